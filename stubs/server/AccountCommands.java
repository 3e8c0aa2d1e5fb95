package server;

import com.google.gson.JsonObject;

import java.util.Random;

/** Server replacement: the commands of the main screen's tabs and of the account: register, SMS codes, profile, password, feedback, applications. */
class AccountCommands implements StubServer.Commands {
	private final StubServer server;
	private final Random random = new Random();

	AccountCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		String mobile = StubServer.str(body, "userMobile");
		JsonObject r;
		switch (cmdID) {
		case "ID0008": // rLoad: an SMS code to a phone not registered yet, kept in "smsCodes" until it is used
			if (!mobile.matches("1\\d{10}")) {
				return StubServer.code(10099);
			}
			if (StubServer.find(server.list("users"), "loginName", mobile) != null) {
				return StubServer.code(10092);
			}
			r = StubServer.code(10091);
			r.addProperty("authCode", sendSmsCode(mobile));
			return r;
		case "ID0009": // veriPassword: the SMS code last sent to the phone; a checked code marks the phone verified
			JsonObject sent = StubServer.find(server.list("smsCodes"), "userMobile", mobile);
			if (sent == null || !StubServer.str(sent, "smsCode").equals(StubServer.str(body, "smsCode"))) {
				return StubServer.code(10102);
			}
			sent.addProperty("verified", true);
			return StubServer.code(10101);
		case "ID0260": // sendGDapplyInfo: a service application, kept in "applications"
			for (String key : new String[] {"userName", "serviceType", "userMobile"}) {
				if (StubServer.str(body, key).isEmpty()) {
					return StubServer.code(102609);
				}
			}
			JsonObject application = body.deepCopy();
			application.addProperty("applyId", server.nextId());
			application.addProperty("userID", request.userID);
			application.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			server.list("applications").add(application);
			return StubServer.code(102601);
		case "ID0010": // setPassword: registers the phone that ID0009 verified
			if (!verified(mobile) || StubServer.find(server.list("users"), "loginName", mobile) != null) {
				return StubServer.code(10112);
			}
			JsonObject user = new JsonObject();
			user.addProperty("userID", String.valueOf(server.nextId()));
			user.addProperty("loginName", mobile);
			user.addProperty("passwordMd5", StubServer.str(body, "password"));
			user.addProperty("nickName", "");
			server.list("users").add(user);
			return StubServer.code(10111);
		case "ID0024": // updatePassword (Map): a new password for the phone that ID0009 verified
			user = StubServer.find(server.list("users"), "loginName", mobile);
			if (user == null || !verified(mobile)) {
				return StubServer.code(10242);
			}
			user.addProperty("passwordMd5", StubServer.str(body, "password"));
			return StubServer.code(10241);
		case "ID0047": // updatePassword: the signed-in user's, when the old one matches
			user = StubServer.find(server.list("users"), "userID", request.userID);
			if (user == null || !StubServer.str(user, "passwordMd5").equalsIgnoreCase(StubServer.str(body, "oldPwd"))) {
				return StubServer.code(10472);
			}
			if (!StubServer.str(body, "newPwd").matches("[0-9a-fA-F]{32}")) {
				return StubServer.code(10473);
			}
			user.addProperty("passwordMd5", StubServer.str(body, "newPwd"));
			r = StubServer.code(10471);
			r.addProperty("userID", request.userID);
			r.addProperty("token", StubServer.str(request.header, "token"));
			return r;
		case "ID0017": // updateUserInfo: the signed-in user's fields that are sent and not empty
			user = StubServer.find(server.list("users"), "userID", request.userID);
			if (user == null) {
				return StubServer.code(10196);
			}
			for (String key : new String[] {"userLogo", "nickName", "sex", "villageName", "userAddress",
					"provinceCode", "cityCode", "areaCode"}) {
				if (!StubServer.str(body, key).isEmpty()) {
					user.addProperty(key, StubServer.str(body, key));
				}
			}
			return StubServer.code(10191);
		case "ID0015": // uploadFeedback: 1 to 150 characters of text, a contact of at most 11 digits
			String content = StubServer.str(body, "content");
			if (content.trim().isEmpty() || content.length() > 150) {
				return StubServer.code(10182);
			}
			if (!StubServer.str(body, "contact").matches("\\d{0,11}")) {
				return StubServer.code(10183);
			}
			JsonObject feedback = body.deepCopy();
			feedback.addProperty("userID", request.userID);
			server.list("feedbacks").add(feedback);
			return StubServer.code(10181);
		case "ID0019": // uploadUserLogs: the body is the device's log list; the caller reads no code
			server.list("logs").add(body);
			return StubServer.code(10201);
		default:
			return null;
		}
	}

	/** True once, after ID0009 has checked the code sent to the phone. */
	private boolean verified(String mobile) {
		JsonObject sent = StubServer.find(server.list("smsCodes"), "userMobile", mobile);
		if (sent == null || !sent.get("verified").getAsBoolean()) {
			return false;
		}
		server.list("smsCodes").remove(sent);
		return true;
	}

	/** A new 6-digit code for the phone, replacing any code sent to it before. */
	String sendSmsCode(String mobile) {
		JsonObject sent = StubServer.find(server.list("smsCodes"), "userMobile", mobile);
		if (sent == null) {
			sent = new JsonObject();
			sent.addProperty("userMobile", mobile);
			server.list("smsCodes").add(sent);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sent.addProperty("smsCode", code);
		sent.addProperty("verified", false);
		return code;
	}
}
