/*
 * Enum singleton that holds one default Gson, plus static helpers. The helpers turn JSON text or
 * elements into beans, lists, JsonObject or JsonArray, and turn objects into JSON. Syntax errors
 * mostly produce null or an empty container instead of an exception. When the default Gson throws
 * IllegalArgumentException, toBean(String) and toJson retry once through GsonHolderTolerant, whose
 * Gson is built to write NaN and infinite numbers.
 */
package com.renvozo.library.mtsub.core.gson;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("EnumClassName")
public enum GsonHolder {
	INSTANCE;

	private static final String TAG = "GsonHolder";

	@NonNull
	private final Gson mGson;

	GsonHolder() {
		mGson = new Gson();
	}

	@NonNull
	public static Gson get() {
		return getInstance().mGson;
	}

	/**
	 * 获取单例对象
	 *
	 * @return {@link GsonHolder}
	 */
	private static GsonHolder getInstance() {
		return GsonHolder.INSTANCE;
	}

	/**
	 * 将Json字符串转实体对象
	 * <p>保留class参数，对于无法识别的字符进行了容错处理</p>
	 *
	 * @param json Json字符串
	 * @param cls  类型
	 * @return 实体对象，有可能为空
	 */
	public static <T> T toBean(String json, Class<T> cls) {
		// Null and empty strings return null without reaching Gson.
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		// A JsonSyntaxException falls through to the final return null. An
		// IllegalArgumentException is retried once with the tolerant Gson, and any exception from
		// that retry is not caught here.
		try {
			GsonHolder holder = GsonHolder.getInstance();
			return holder.mGson.fromJson(json, cls);
		} catch (JsonSyntaxException ignore) {
		} catch (IllegalArgumentException e) {
			return GsonHolderTolerant.get().fromJson(json, cls);
		}

		return null;
	}

	/**
	 * 将数据对象转Json字符串
	 *
	 * @param data 数据对象
	 * @return 字符串
	 */
	public static String toJson(Object data) {
		// A null object becomes an empty string, not the text null.
		if (data == null) {
			return "";
		}
		try {
			return get().toJson(data);
		} catch (IllegalArgumentException e) {
			// By default Gson throws IllegalArgumentException for NaN or infinite doubles, and the
			// tolerant instance writes them instead.
			return GsonHolderTolerant.toJson(data);
		}
	}

	/**
	 * 转换为Json数组对象
	 * <p>解析异常时，返回空的Json数组，请先判断size小于等于0</p>
	 *
	 * @param json Json字符串
	 * @return Json数组对象
	 */
	public static JsonArray toJsonArray(String json) {
		try {
			// Only JsonSyntaxException is caught. Valid JSON that is not an array, such as an
			// object, makes getAsJsonArray throw IllegalStateException to the caller.
			return new JsonParser()
					.parse(json)
					.getAsJsonArray();
		} catch (JsonSyntaxException ignore) {
		}
		return new JsonArray();
	}

	/**
	 * 转换为Json对象
	 * <p>解析异常时，返回空的Json对象，请先判断size小于等于0</p>
	 *
	 * @param json Json字符串
	 * @return Json对象
	 */
	public static JsonObject toJsonObject(String json) {
		try {
			return new JsonParser()
					.parse(json)
					.getAsJsonObject();
		} catch (JsonSyntaxException ignore) {
		}
		return new JsonObject();
	}

	/**
	 * json转集合实体对象
	 *
	 * @param json  json格式的数据
	 * @param clazz 实体类(int、long需要使用包装类)
	 * @param <T>   泛型
	 * @return 集合实体对象
	 */
	public static <T> List<T> toList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			// Parses the text as a list of JsonObject and then maps each element to clazz, so
			// every array element must be an object. For example, [{"a":1},{"a":2}] yields two
			// beans. Beans converted before a failure remain in the returned list.
			Type type = new TypeToken<ArrayList<JsonObject>>() {
			}.getType();
			ArrayList<JsonObject> jsonObjectList = get().fromJson(json, type);
			for (JsonObject jsonObject : jsonObjectList) {
				list.add(get().fromJson(jsonObject, clazz));
			}
		} catch (JsonSyntaxException ignore) {
		}
		return list;
	}

	/**
	 * 将Json元素转实体对象
	 *
	 * @param jsonElement 元素对象
	 * @param cls         类型
	 * @return 实体对象，有可能为空
	 */
	public static <T> T toBean(JsonElement jsonElement, Class<T> cls) {
		if (jsonElement == null) {
			return null;
		}

		try {
			GsonHolder holder = GsonHolder.getInstance();
			return holder.mGson.fromJson(jsonElement, cls);
		} catch (JsonSyntaxException ignore) {
		}
		return null;
	}
}
