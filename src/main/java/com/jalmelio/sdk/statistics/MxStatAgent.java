/*
 * init has to run before any report, because every method reads the context, app id and server it
 * stores. Models are copied by reflection over their public fields, so a new public field is
 * reported with no code here, and a field holding null drops its key.
 */
package com.jalmelio.sdk.statistics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalmelio.sdk.statistics.model.ActiveGlobalJsonModel;
import com.jalmelio.sdk.statistics.model.ErrorInfoPbModel;
import com.jalmelio.sdk.statistics.utils.BaseUtil;
import com.jalmelio.sdk.statistics.utils.MxConfigUtils;
import com.jalmelio.sdk.statistics.utils.OrderedJsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The statistics SDK's entry. One report is the device base, the app id and the model's fields,
 * POSTed as JSON text, off the main thread, to the server named by the app's "stat_server"
 * meta-data.
 */
public class MxStatAgent {
	public static final String TAG = "MxStatAgent";
	private static Context sContext;
	private static String sAppId;
	private static String sServer;
	/**
	 * Read only by send. AppTestBase.reports parses those debug lines back into the JSON that was
	 * sent.
	 */
	private static boolean sDebug;

	public static void init(Context context, String appid) {
		sContext = context.getApplicationContext();
		sAppId = appid;
		try {
			// With no meta-data at all this throws NullPointerException and sServer stays null, so
			// every later send fails in its thread and is only logged.
			sServer = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("stat_server");
		} catch (Exception e) {
			Log.w(TAG, "no stat_server meta-data", e);
		}
	}

	/** In debug mode each report is also logged. */
	public static void enableDebugMode(boolean debug) {
		sDebug = debug;
	}

	/** The preferences file and key where the app keeps its first install time. */
	public static void setPreferenecPath(String prefName, String key) {
		MxConfigUtils.sPreferenceName = prefName;
		MxConfigUtils.sPreferenceKey = key;
	}

	public static void onEvent(String eventID) {
		onEvent(eventID, null, null);
	}

	/** A null key or value leaves that field out. */
	public static void onEvent(String eventID, String key, String value) {
		try {
			JSONObject report = BaseUtil.getJsonBase(sContext).put("appid", sAppId);
			// put with a null value removes the name, so onEvent(id) sends neither key nor value.
			send(report.put("event", eventID).put("key", key).put("value", value));
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	public static void postModel(ActiveGlobalJsonModel model) {
		try {
			send(putFields(BaseUtil.getJsonBase(sContext).put("appid", sAppId), model));
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	public static void postModel(ErrorInfoPbModel model) {
		try {
			// getMessageBase gives an object, not JSON, so its fields are copied in first, and the
			// ordered object keeps them ahead of appid and message.
			JSONObject report = putFields(new OrderedJsonObject(), BaseUtil.getMessageBase(sContext));
			send(putFields(report.put("appid", sAppId), model));
		} catch (JSONException e) {
			Log.w(TAG, e);
		}
	}

	private static JSONObject putFields(JSONObject report, Object model) throws JSONException {
		// getFields gives public fields only, in no set order. A field with the same name as a
		// base key overwrites that key.
		for (Field field : model.getClass().getFields()) {
			try {
				report.put(field.getName(), field.get(model));
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return report;
	}

	private static void send(final JSONObject report) {
		// Logged on the caller's thread before the new thread starts, so the log order is the call
		// order even when posts finish out of order.
		if (sDebug) {
			Log.d(TAG, report.toString());
		}
		// One thread per report, named TAG, which is how Start finds the threads and waits for
		// them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(sServer).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream out = conn.getOutputStream();
					out.write(report.toString().getBytes("UTF-8"));
					out.close();
					// Reading the response code completes the exchange. The code and body are not
					// checked, and a failure is only logged, never retried.
					conn.getResponseCode();
					conn.disconnect();
				} catch (Exception e) {
					Log.w(TAG, "report not sent: " + e);
				}
			}
		}, TAG).start();
	}
}
