/*
 * Reads an entire input stream into memory and decodes it as UTF-8 text, returning null if an I/O
 * error occurs.
 */
package com.belvaro.utop.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的操作
 */

public class StreamTools {
	/**
	 * 把流转换成字符串
	 * 
	 * @param is
	 *            流
	 * @return 转换之后的字符串，读取失败时返回 null
	 */
	public static String streamToStr(InputStream is) {
		// 在读取之前需要在内存中申请内存空间：ByteArrayOutputStream bos
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buf = new byte[1024];
		try {
			// Copies in 1024-byte chunks until read returns -1. The finally block closes the
			// stream on both success and failure, so the caller cannot reuse it afterwards.
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			bos.close();
			byte[] data = bos.toByteArray();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
