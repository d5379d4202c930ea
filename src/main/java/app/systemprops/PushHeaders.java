/*
 * Starts a new OkHttp request builder carrying the fixed push version header.
 */
package app.systemprops;

import okhttp3.Request;

public class PushHeaders {

	public static Request.Builder buildVersionHeader() {
		return new Request.Builder().header("X-PUSH-VERSION", "V3");
	}
}
