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
		case "ID0008": // rLoad: an SMS code to the phone, kept in "smsCodes" until it is used
			if (!mobile.matches("1\\d{10}")) {
				return StubServer.code(10099);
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
		default:
			return null;
		}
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
