package com.belvaro.utop.compare;

import android.text.TextUtils;

import com.belvaro.utop.model.City;

import java.util.Comparator;

/**
 * @Description城市字母排序
 * 
 */
public class CityComparator implements Comparator<City> {

	@Override
	public int compare(City c1, City c2) {

		// A city with an empty acronym sorts before a city with an acronym.
		if (TextUtils.isEmpty(c1.getCityAcronym()))
			return TextUtils.isEmpty(c2.getCityAcronym()) ? 0 : Integer.MIN_VALUE;
		if (TextUtils.isEmpty(c2.getCityAcronym()))
			return Integer.MAX_VALUE;
		
		// Only the first letter is compared, so cities with the same initial compare equal. A
		// stable sort keeps them in input order.
		char a1 = c1.getCityAcronym().charAt(0);
		char a2 = c2.getCityAcronym().charAt(0);
		return a1 - a2;
	}

}
