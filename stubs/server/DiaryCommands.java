package server;

import com.google.gson.JsonObject;

/** Server replacement: the commands of decoration diaries, comments and ratings, messages, knowledge, tenders and the account statement. */
class DiaryCommands implements StubServer.Commands {
	private final StubServer server;

	DiaryCommands(StubServer server) {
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
