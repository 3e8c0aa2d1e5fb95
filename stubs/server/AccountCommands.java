package server;

import com.google.gson.JsonObject;

/** Server replacement: the commands of the main screen's tabs and of the account: register, SMS codes, profile, password, feedback, applications. */
class AccountCommands implements StubServer.Commands {
	private final StubServer server;

	AccountCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		switch (cmdID) {
		default:
			return null;
		}
	}
}
