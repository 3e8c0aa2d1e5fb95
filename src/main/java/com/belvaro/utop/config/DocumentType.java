package com.belvaro.utop.config;

/**
 * 
 * @Description 重要文件类型
 * 
 */
public class DocumentType {
	/**
	 * 儿子代办
	 */
	public static final int DocumentType1 = 1;
	/**
	 * 父母代办
	 */
	public static final int DocumentType2 = 2;
}
