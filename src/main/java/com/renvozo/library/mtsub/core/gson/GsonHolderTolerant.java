/*
 * Package-private enum singleton with the same helpers as GsonHolder. It is backed by a Gson built
 * with serializeSpecialFloatingPointValues, so NaN and infinite float or double values are written
 * as JSON instead of raising IllegalArgumentException. GsonHolder falls back to it. Unlike
 * GsonHolder, toJson and toBean(String) here have no further fallback: an IllegalArgumentException
 * raised inside them reaches the caller.
 */
package com.renvozo.library.mtsub.core.gson;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 容错的Json对象
 */
@SuppressLint("EnumClassName")
enum GsonHolderTolerant {
	INSTANCE;

	private static final String TAG = "GsonHolderTolerant";

	@NonNull
	private final Gson mGson;

	/**
	 * The floating-point option is the only setting that differs from GsonHolder's plain Gson;
	 * every other setting stays at its default.
	 */
	GsonHolderTolerant() {
		GsonBuilder builder = new GsonBuilder();
		builder.serializeSpecialFloatingPointValues();
		mGson = builder.create();
	}

	@NonNull
	public static Gson get() {
		return getInstance().mGson;
	}

	/**
	 * 获取单例对象
	 *
	 * @return {@link GsonHolderTolerant}
	 */
	private static GsonHolderTolerant getInstance() {
		return GsonHolderTolerant.INSTANCE;
	}

	/**
	 * 将Json字符串转实体对象
	 *
	 * @param json Json字符串
	 * @param cls  类型
	 * @return 实体对象，有可能为空
	 */
	public static <T> T toBean(String json, Class<T> cls) {
		// Null and empty strings return null without reaching Gson, and only syntax errors are
		// turned into null.
		if (TextUtils.isEmpty(json)) {
			return null;
		}

		try {
			GsonHolderTolerant holder = GsonHolderTolerant.getInstance();
			return holder.mGson.fromJson(json, cls);
		} catch (JsonSyntaxException ignore) {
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
		// A null object becomes an empty string, matching GsonHolder.toJson.
		if (data == null) {
			return "";
		}

		return get().toJson(data);
	}

	/**
	 * 转换为Json数组对象
	 * <p>解析异常时，返回空的Json数组，请先判断size小于等于0</p>
	 *
	 * @param json Json字符串
	 * @return Json数组对象
	 */
	public static JsonArray toJsonArray(String json) {
		// Only JsonSyntaxException is caught. JSON that parses to a non-array makes getAsJsonArray
		// throw IllegalStateException to the caller.
		try {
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
		// Only JsonSyntaxException is caught. JSON that parses to a non-object makes
		// getAsJsonObject throw IllegalStateException to the caller.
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
		List<T> list = new ArrayList<T>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		try {
			// Reads the text as a list of JsonObject first, so each element must be an object.
			// Beans added before a syntax error are kept.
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
		// A null element returns null, and a syntax error also returns null.
		if (jsonElement == null) {
			return null;
		}

		try {
			GsonHolderTolerant holder = GsonHolderTolerant.getInstance();
			return holder.mGson.fromJson(jsonElement, cls);
		} catch (JsonSyntaxException ignore) {
		}
		return null;
	}
}
