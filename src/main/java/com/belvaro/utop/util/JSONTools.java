package com.belvaro.utop.util;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to objects and request headers to JSON text.
 */
public class JSONTools {

	/** Each element of the array as an object of the class (an ArrayList). */
	public static <T> List<T> getJSONToList(JSONArray array, Class<T> cls) {
		Gson gson = new Gson();
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(gson.fromJson(array.opt(i).toString(), cls));
		}
		return list;
	}

	/** The header of a GET request as JSON text. */
	public static String JSONToStrHeader_get(Map<String, String> header) {
		return new Gson().toJson(header);
	}

	/** The header of a POST request as JSON text. */
	public static String JSONToStrHeader_post(Map<String, String> header) {
		return new Gson().toJson(header);
	}
}
