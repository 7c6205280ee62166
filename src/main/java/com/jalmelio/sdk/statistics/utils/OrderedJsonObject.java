package com.jalmelio.sdk.statistics.utils;

import org.json.JSONObject;

/**
 * A JSONObject whose fields keep the order they were put in: Android's JSONObject holds them in
 * a LinkedHashMap.
 */
public class OrderedJsonObject extends JSONObject {
}
