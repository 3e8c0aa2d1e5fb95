package com.belvaro.utop.province;

import com.belvaro.utop.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens that pick a province, city and district. initProvinceDatas reads the asset
 * province_data.txt: one "code name" per line, in order; a code ending in 0000 is a province, one
 * ending in 00 a city of the province above it, any other a district of the city above it.
 */
public class ProvinceActivity extends BaseActivity {

	private static final String PROVINCE_FILE = "province_data.txt";

	/** 所有省 */
	protected String[] mProvinceDatas = new String[0];
	/** 省 - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 省名 - 省编码 */
	protected Map<String, String> mProvinceCodeDatasMap = new HashMap<String, String>();
	/** 市名 - 市编码 */
	protected Map<String, String> mCitisCodeDatasMap = new HashMap<String, String>();
	/** 区名 - 区编码 */
	protected Map<String, String> mDistrictCodeDatasMap = new HashMap<String, String>();

	protected void initProvinceDatas() {
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		Map<String, List<String>> districts = new LinkedHashMap<String, List<String>>();
		String province = null;
		String city = null;
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(getAssets().open(PROVINCE_FILE), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split("\\s+", 2);
				if (fields.length < 2) {
					continue;
				}
				String code = fields[0];
				String name = fields[1];
				if (code.endsWith("0000")) {
					province = name;
					cities.put(name, new ArrayList<String>());
					mProvinceCodeDatasMap.put(name, code);
				} else if (code.endsWith("00")) {
					city = name;
					cities.get(province).add(name);
					districts.put(name, new ArrayList<String>());
					mCitisCodeDatasMap.put(name, code);
				} else {
					districts.get(city).add(name);
					mDistrictCodeDatasMap.put(name, code);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mProvinceDatas = cities.keySet().toArray(new String[0]);
		for (Map.Entry<String, List<String>> entry : cities.entrySet()) {
			mCitisDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
		for (Map.Entry<String, List<String>> entry : districts.entrySet()) {
			mDistrictDatasMap.put(entry.getKey(), entry.getValue().toArray(new String[0]));
		}
	}
}
