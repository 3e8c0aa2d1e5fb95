package com.belvaro.utop.util;

public class GetFileSize {

	/** True when a file of that many bytes is larger than the limit in KB. */
	public static boolean FormetFileSize(long size, int limitKb) {
		return size > limitKb * 1024L;
	}
}
