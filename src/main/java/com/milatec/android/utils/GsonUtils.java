package com.milatec.android.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Gson 解析工具
 */
public class GsonUtils {

	public String toJsonString(Object object) {
		return new Gson().toJson(object);
	}

	/**
	 * key 对应节点的 JSON 文本：字符串带引号，例如 {"o":"123"} 取 "o" 得到 "\"123\""，对象为其 JSON
	 * 文本。A missing key gives null.
	 */
	public static String getNoteJsonString(String json, String key) {
		JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
		if (element == null) {
			return null;
		}
		return element.toString();
	}

	/**
	 * Like getNoteJsonString, but a string or number comes without quotes: {"status":200} gives
	 * "200".
	 */
	public static String getNoteJsonStringNoMarks(String json, String key) {
		JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
		if (element == null) {
			return null;
		}
		if (element.isJsonPrimitive()) {
			return element.getAsString();
		}
		return element.toString();
	}

	/**
	 * Same as getNoteJsonStringNoMarks.
	 */
	public static String getNoteString(String json, String key) {
		return getNoteJsonStringNoMarks(json, key);
	}

	public static <T> T parserJsonToArrayBean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	/**
	 * 解析 json 中 key 节点为 bean
	 */
	public static <T> T parserJsonToArrayBean(String json, String key, Class<T> clazz) {
		JsonElement element = JsonParser.parseString(json).getAsJsonObject().get(key);
		return new Gson().fromJson(element, clazz);
	}
}
