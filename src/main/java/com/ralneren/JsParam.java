/*
 * Plain holder for a method name, a callback name and a parameter string.
 */
package com.ralneren;

public class JsParam {
    public String method;
    public String callback;
    public String param;
}
