package com.belvaro.utop.alipay;

import com.ralneren.alipay.PayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The result string of an Alipay pay call, "resultStatus={..};memo={..};result={..}", read into
 * the same fields as PayResult reads from a payV2 map.
 */
public class Result extends PayResult {
	public String resultStatus;

	public Result(String rawResult) {
		super(toMap(rawResult));
		resultStatus = getResultStatus();
	}

	private static Map<String, String> toMap(String rawResult) {
		Map<String, String> map = new HashMap<String, String>();
		if (rawResult == null) {
			return map;
		}
		for (String part : rawResult.split("\\};")) {
			int start = part.indexOf("={");
			if (start > 0) {
				String value = part.substring(start + 2);
				if (value.endsWith("}")) {
					value = value.substring(0, value.length() - 1);
				}
				map.put(part.substring(0, start), value);
			}
		}
		return map;
	}
}
