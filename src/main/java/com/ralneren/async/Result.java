/*
 * Response status fields plus paging constants: page size 15, start page 1.
 */
package com.ralneren.async;

public class Result {
    public static final int PAGE_SIZE = 15;
    public static final int PAGE_START = 1;
    public String resCode;
    public String resMsg;
    public String message;
    public int totalPage;
}
