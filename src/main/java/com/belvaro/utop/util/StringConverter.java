/*
 * Gson adapter for String values. It reads any JSON primitive as its text form and writes both
 * null and the literal "null" as an empty string.
 */
package com.belvaro.utop.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringConverter implements JsonSerializer<String>,
		JsonDeserializer<String> {
	@Override
	public String deserialize(JsonElement json, Type arg1,
			JsonDeserializationContext arg2) throws JsonParseException {
		// Numbers and booleans come back as text, so 12 becomes "12". A JSON object or array makes
		// getAsJsonPrimitive throw.
		return json.getAsJsonPrimitive().getAsString();
	}

	// null 和 "null" 都序列化为空字符串
	@Override
	public JsonElement serialize(String src, Type arg1,
			JsonSerializationContext arg2) {

		return (src != null && !src.equals("null")) ? new JsonPrimitive(
				src.toString()) : new JsonPrimitive("");
	}
}
