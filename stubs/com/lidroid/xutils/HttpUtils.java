// Working replacement of the xUtils 2 class HttpUtils for this project, written from the project's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Runs each request over HttpURLConnection on its own background thread and calls the callback
 * on the main thread: onStart, then onLoading while a POST body is written, then onSuccess or
 * onFailure. An HTTP status of 300 or above, or an I/O error, goes to onFailure.
 */
public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	private interface Call<T> {
		T run(Handler main, RequestCallBack<T> callBack) throws IOException, HttpException;
	}

	/** Responses are never cached, so the expiry has nothing to act on. */
	public void configCurrentHttpCacheExpiry(long expiryMillis) {
	}

	/**
	 * Query-string parameters go in the URL for either method. A POST sends the body parameters
	 * as a urlencoded form, or as multipart/form-data when a file was added.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			RequestCallBack<String> callBack) {
		// Nothing is returned that could cancel the request, unlike xUtils, whose send gives back
		// an HttpHandler.
		start(callBack, new Call<String>() {
			@Override
			public String run(Handler main, RequestCallBack<String> callBack) throws IOException, HttpException {
				String query = encode(params.getQueryStringParams());
				String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
				HttpURLConnection conn = open(full, method.name());
				try {
					if (method == HttpMethod.POST) {
						writeBody(conn, params, main, callBack);
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(response(conn), out);
					return out.toString("UTF-8");
				} finally {
					conn.disconnect();
				}
			}
		});
	}

	/** Saves the body of a GET of url to the file at target; onSuccess gets that file. */
	public void download(final String url, final String target, RequestCallBack<File> callBack) {
		start(callBack, new Call<File>() {
			@Override
			public File run(Handler main, RequestCallBack<File> callBack) throws IOException, HttpException {
				HttpURLConnection conn = open(url, "GET");
				try {
					InputStream in = response(conn);
					File file = new File(target);
					OutputStream out = new FileOutputStream(file);
					try {
						// No onLoading calls report download progress here, unlike xUtils, which
						// reports the bytes received so far with isUploading false.
						copy(in, out);
					} finally {
						out.close();
					}
					return file;
				} finally {
					conn.disconnect();
				}
			}
		});
	}

	private static <T> void start(final RequestCallBack<T> callBack, final Call<T> call) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Each request gets a thread of its own and a single attempt, unlike xUtils, which runs
		// requests on a shared pool of threads and retries failed ones.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpException error;
				try {
					final ResponseInfo<T> info = new ResponseInfo<T>(call.run(main, callBack));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
					return;
				} catch (HttpException e) {
					error = e;
				} catch (IOException e) {
					error = new HttpException(String.valueOf(e.getMessage()), e);
				}
				final HttpException failure = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, failure.getMessage());
					}
				});
			}
		}, "HttpUtils").start();
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		return conn;
	}

	private static InputStream response(HttpURLConnection conn) throws IOException, HttpException {
		int status = conn.getResponseCode();
		if (status >= 300) {
			throw new HttpException(status + " " + conn.getResponseMessage(), null);
		}
		return conn.getInputStream();
	}

	private static <T> void writeBody(HttpURLConnection conn, RequestParams params, Handler main,
			final RequestCallBack<T> callBack) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params.getFileParams().isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			body.write(encode(params.getBodyParams()).getBytes("UTF-8"));
		} else {
			String boundary = "----xutils" + System.nanoTime();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> p : params.getBodyParams()) {
				part(body, boundary, "name=\"" + p.getKey() + "\"", "text/plain; charset=UTF-8");
				body.write(p.getValue().getBytes("UTF-8"));
				body.write("\r\n".getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> f : params.getFileParams()) {
				part(body, boundary, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName() + "\"",
						"application/octet-stream");
				InputStream in = new FileInputStream(f.getValue());
				try {
					copy(in, body);
				} finally {
					in.close();
				}
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		final byte[] bytes = body.toByteArray();
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		try {
			for (int done = 0; done < bytes.length;) {
				int n = Math.min(8192, bytes.length - done);
				out.write(bytes, done, n);
				done += n;
				final long current = done;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(bytes.length, current, true);
					}
				});
			}
		} finally {
			out.close();
		}
	}

	private static void part(OutputStream body, String boundary, String disposition, String type)
			throws IOException {
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition
				+ "\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
	}

	private static String encode(List<Map.Entry<String, String>> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
