/*
 * Its one public field becomes the report's message key through MxStatAgent.postModel.
 */
package com.jalmelio.sdk.statistics.model;

public class ErrorInfoPbModel {
	public String message;
}
