/*
 * Converts JSON text into a bean with GsonHolder's shared Gson. If Gson rejects the text, it
 * retries with the text wrapped as the value of a data key, so a bean with a data list field can
 * hold a top-level array. Any other failure returns null.
 */
package com.renvozo.library.mtsub.core.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	public static Gson getGson() {
		return GsonHolder.get();
	}

	/**
	 * 将Json字符串转实体对象
	 * <p>解析失败时，尝试把数组包装到 "data" 字段后再解析</p>
	 *
	 * @param jsonData Json字符串
	 * @param cls      类型
	 * @return 实体对象，有可能为空
	 */
	public static <T> T toBean(String jsonData, Class<T> cls) {
		try {
			if (TextUtils.isEmpty(jsonData)) {
				return null;
			}
			return JsonUtils.getGson().fromJson(jsonData, cls);
		} catch (JsonSyntaxException e) {
			// Example: parsing [1,2] into an object type fails, so it is retried as
			// {"data":[1,2]}. Text that is not an array fails in the JSONArray constructor and
			// yields null.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("data", new JSONArray(jsonData));
				return JsonUtils.getGson().fromJson(jsonObject.toString(), cls);
			} catch (Exception ex) {
				//ignore
			}
		} catch (Exception e) {
			// ignore
		}

		return null;
	}
}
