/*
 * Each public field becomes a report key of the same name through MxStatAgent.postModel.
 */
package com.jalmelio.sdk.statistics.model;

public class ActiveGlobalJsonModel {
	public String pack;
	public String referer;
	public String packagename;
	public String osbuildshanzai;
}
