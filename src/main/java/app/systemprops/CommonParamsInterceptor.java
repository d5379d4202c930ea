/*
 * An OkHttp interceptor that adds a shared set of device, app and account parameters to outgoing
 * GET and POST requests. intercept asks buildParams for a fresh map. That map copies the device
 * and app fields that buildBaseParams computes once and caches, then adds per-call fields only
 * when they are set. GET requests get the fields as extra query parameters, while POST requests
 * have their form body rebuilt with the original fields first. getParamValue and its two helpers
 * read a field back from the request a response carries, and logParamChange logs the map only when
 * it changes.
 */
package app.systemprops;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

	/**
	 * Holds the last map string written to the log so identical repeats are skipped; null until
	 * the first log.
	 */
	private String lastLoggedParams; // 参数变更时才打印参数
	/**
	 * Null until buildBaseParams first runs, then reused for the life of this interceptor, so
	 * fields read at that moment are never refreshed.
	 */
	private HashMap<String, String> cachedBaseParams; // 缓存基础公参

	private HashMap<String, String> buildParams() {

		// Copies the cached base map, so the per-call fields put below never leak into the cache.
		HashMap<String, String> params = new HashMap<>(buildBaseParams());
		long lastBindTime = PushConfig.getInstance().getLastBindTime();
		// Zero means no bind was recorded, and the field is left out rather than sent as 0; uid
		// below follows the same rule, and gnum is left out when null or empty.
		if (lastBindTime != 0) {
			params.put("last_bind", Long.toString(lastBindTime));
		}
		// Read on every call, so lang and country follow locale changes, unlike the cached base
		// fields.
		params.put("lang", PushController.getLanguage(PushEnv.appContext));
		params.put("country", PushController.getCountry(PushEnv.appContext));

		String gnum = PushConfig.getInstance().getGnum();
		if (!TextUtils.isEmpty(gnum)) {
			params.put("gnum", gnum);
		}

		long uid = PushConfig.getInstance().getUid();
		if (uid != 0) {
			params.put("uid", Long.toString(uid));
		}

		return params;
	}

	private HashMap<String, String> buildBaseParams() {
		if (cachedBaseParams != null) {
			return cachedBaseParams;
		}

		HashMap<String, String> base = new HashMap<>();
		Context context = PushEnv.appContext;
		String appId = ConfigReader.getAppId(context);

		base.put("app_id", appId);
		base.put("stamp", PushController.getStamp(context));
		base.put("sdk_version", PushConfig.sdkVersion);
		base.put("source", PushConfig.getInstance().getSource());
		base.put("manufacturer", Build.MANUFACTURER);
		base.put("device_model", Build.MODEL);
		base.put("os_version", ConfigReader.getOsVersion());
		base.put("os_type", Integer.toString(2));
		base.put("version", PushPayloadParser.getVersionName(context, appId));
		base.put("version_code", Integer.toString(ConfigReader.getVersionCode(context)));

		// Assigned only after every field is put, so a returned cache is always complete.
		cachedBaseParams = base;
		return base;
	}

	public static String getLang(Response aResponse) {
		return getParamValue(aResponse, "lang");
	}

	public static String getCountry(Response aResponse) {
		return getParamValue(aResponse, "country");
	}

	/**
	 * Returns the first value whose name equals aKey, scanning query parameters for GET and form
	 * fields for POST; a null response, an empty key, another method or an absent name gives null.
	 * For example, a GET with "?lang=en&lang=fr" returns "en".
	 */
	public static String getParamValue(Response aResponse, String aKey) {
		if (aResponse == null) {
			return null;
		}
		if (TextUtils.isEmpty(aKey)) {
			return null;
		}

		String method = aResponse.request().method();
		if ("GET".equals(method)) {
			HttpUrl httpUrl = aResponse.request().url();
			int queryParameterQuantity = httpUrl.querySize();
			for (int i = 0; i < queryParameterQuantity; i++) {
				String name = httpUrl.queryParameterName(i);
				if (aKey.equals(name)) {
					return httpUrl.queryParameterValue(i);
				}
			}
		} else if ("POST".equals(method)) {
			FormBody body = (FormBody) aResponse.request().body();
			int bodySize = body.size();
			for (int i = 0; i < bodySize; i++) {
				String name = body.name(i);
				if (aKey.equals(name)) {
					return body.value(i);
				}
			}
		}

		return null;
	}

	private void logParamChange(String urlPath, String paramsStr) {

		if (TextUtils.isEmpty(paramsStr)) {
			return;
		}

		if (paramsStr.equals(lastLoggedParams)) {
			return;
		}

		lastLoggedParams = paramsStr;

		// For path "/api/token/bind" only "bind" is logged; for "/api/" nothing follows the last
		// slash, so the full path is kept.
		int lastSlashIndex = urlPath.lastIndexOf("/");
		if (lastSlashIndex >= 0) {
			int targetIndex = lastSlashIndex + 1;
			if (targetIndex < urlPath.length()) {
				urlPath = urlPath.substring(targetIndex);
			}
		}
		ConfigReader.getLogger().debug(urlPath + " -> " + lastLoggedParams);

	}

	@Override
	public Response intercept(Interceptor.Chain aChain) throws IOException {
		Request request = aChain.request();
		Request.Builder requestBuilder = request.newBuilder();

		// Built for each request, so account fields reflect their values at send time.
		HashMap<String, String> params = buildParams();

		String urlPath = request.url().encodedPath();
		logParamChange(urlPath, params.toString());

		Iterator<String> keyIterator = params.keySet().iterator();

		String method = request.method();
		if ("GET".equals(method)) {
			HttpUrl.Builder urlBuilder = request.url().newBuilder();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				// addQueryParameter appends, so a name already in the URL appears twice, and
				// getParamValue returns whichever comes first.
				urlBuilder.addQueryParameter(key, params.get(key));
			}
			requestBuilder.url(urlBuilder.build());
		} else if ("POST".equals(method)) {
			FormBody.Builder formBuilder = new FormBody.Builder();
			FormBody body = (FormBody) request.body();
			int bodySize = body.size();
			// The original form fields are copied first, so they keep their order and the shared
			// fields follow them.
			for (int i = 0; i < bodySize; i++) {
				formBuilder.add(body.name(i), body.value(i));
			}

			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				formBuilder.add(key, params.get(key));
			}

			requestBuilder.post(formBuilder.build());
		}

		// Requests that are neither GET nor POST proceed with their URL and body unchanged.
		return aChain.proceed(requestBuilder.build());
	}
}
