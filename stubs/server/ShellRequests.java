package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Server replacement: the host shell's requests, which are not cmdID-shaped. The push post (CRM2109)
 * at the path of the app_url setting, the bundle update info at app_update_url's, and the bundle zip
 * that the update info names, built from the files under stubs/server/rn.
 */
class ShellRequests {
	static final String PUSH = "/crm/push";
	static final String UPDATE = "/rn/update";
	static final String BUNDLE = "/rn/bundle/";
	private static final File BUNDLE_FILES = new File("stubs/server/rn");
	private final StubServer server;

	ShellRequests(StubServer server) {
		this.server = server;
	}

	/** Answers the request when its path is one of the shell's; false when it is not. */
	boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		JsonObject update = server.data.getAsJsonObject("rnUpdate");
		if (PUSH.equals(path)) {
			Map<String, String> params = new HashMap<String, String>();
			StubServer.parseUrlEncoded(new String(StubServer.readAll(ex.getRequestBody()), Charset.forName("ISO-8859-1")),
					params);
			JsonObject answer = pushToken(StubServer.toObject(params.get("header")), StubServer.toObject(params.get("body")));
			StubServer.send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} else if (UPDATE.equals(path)) {
			JsonObject info = update.deepCopy();
			for (JsonElement e : info.getAsJsonArray("channels")) {
				JsonObject channel = e.getAsJsonObject();
				channel.addProperty("furl", base + BUNDLE + StubServer.str(channel, "rncode") + ".zip");
				channel.addProperty("size", (zip().length + 1023) / 1024 + "KB");
			}
			StubServer.send(ex, 200, "application/json;charset=UTF-8", info.toString().getBytes("UTF-8"));
		} else if (path.startsWith(BUNDLE) && path.endsWith(".zip")
				&& StubServer.find(update.getAsJsonArray("channels"), "rncode",
						path.substring(BUNDLE.length(), path.length() - 4)) != null) {
			StubServer.send(ex, 200, "application/zip", zip());
		} else {
			return false;
		}
		return true;
	}

	/** CRM2109: keeps the push token of the device for the user whose token it is. */
	private JsonObject pushToken(JsonObject header, JsonObject body) {
		String userId = StubServer.str(header, "userId");
		if (!"CRM2109".equals(StubServer.str(header, "cmdID")) || userId.isEmpty()
				|| !userId.equals(server.tokens.get(StubServer.str(header, "token")))) {
			return StubServer.code(10003);
		}
		if (StubServer.str(body, "deviceToken").isEmpty()) {
			return StubServer.code(121092);
		}
		String device = StubServer.str(header, "uniquelyNo");
		JsonObject entry = StubServer.find(server.list("pushDevices"), "uniquelyNo", device);
		if (entry == null) {
			entry = new JsonObject();
			server.list("pushDevices").add(entry);
		}
		entry.addProperty("uniquelyNo", device);
		entry.addProperty("deviceType", StubServer.str(header, "deviceType"));
		entry.addProperty("userId", userId);
		entry.addProperty("roleType", StubServer.str(header, "roleType"));
		entry.addProperty("deviceToken", StubServer.str(body, "deviceToken"));
		return StubServer.code(121091);
	}

	/** The files under stubs/server/rn, zipped with their paths below it. */
	private static byte[] zip() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		add(zip, BUNDLE_FILES, "");
		zip.close();
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (f.isDirectory()) {
				add(zip, f, prefix + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}
}
