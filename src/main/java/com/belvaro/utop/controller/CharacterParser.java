/*
 * Maps each character to a lowercase pinyin initial by its GB2312 zone/position code. ASCII is
 * lower-cased, level-one hanzi are looked up in the STARTS ranges, and anything else is returned
 * unchanged.
 */
package com.belvaro.utop.controller;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（小写），用于城市搜索。GB2312 一级汉字按拼音排序，按区位码落在哪一段取首字母；
 * 其余字符原样保留（字母转小写）
 */
public class CharacterParser {

	/** 各首字母在 GB2312 中的起始区位码，最后一项是一级汉字的结尾 */
	private static final int[] STARTS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/** 每个汉字换成拼音首字母 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			sb.append(initial(c));
		}
		return sb.toString();
	}

	private char initial(char c) {
		if (c < 0x80) {
			return Character.toLowerCase(c);
		}
		byte[] b;
		try {
			b = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		// A character GB2312 cannot encode gives a byte count other than two (e.g. one substituted
		// byte), so it is kept as is.
		if (b.length != 2) {
			return c;
		}
		// Each byte minus 160 gives the zone and the position; e.g. bytes 0xB0 0xA1 give
		// (176-160)*100+(161-160)=1601, the first entry of STARTS, which maps to 'a'.
		int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
		// LETTERS has 23 entries and STARTS has 24, so STARTS[i + 1] stays in bounds; codes below
		// 1601 or from 5590 up match no range.
		for (int i = 0; i < LETTERS.length; i++) {
			if (code >= STARTS[i] && code < STARTS[i + 1]) {
				return LETTERS[i];
			}
		}
		return c;
	}
}
