package com.ralneren.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkhttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET on the calling thread; returns the body as text.
     */
    public static String get(String url, String tag) throws IOException {
        return client.newCall(new Request.Builder().url(url).tag(tag).build()).execute().body().string();
    }

    public static void getAsync(String url, String tag, Callback callback) {
        client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(callback);
    }

    /**
     * POSTs the form fields header and body, each the JSON of its map.
     */
    public static void postAsync(String url, String tag, Map<String, Object> header, Map<String, Object> body, Callback callback) {
        FormBody form = new FormBody.Builder()
                .add("header", GsonUtils.gson.toJson(header))
                .add("body", GsonUtils.gson.toJson(body))
                .build();
        client.newCall(new Request.Builder().url(url).tag(tag).post(form).build()).enqueue(callback);
    }
}
