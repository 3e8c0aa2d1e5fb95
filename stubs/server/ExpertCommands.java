package server;

import com.google.gson.JsonObject;

/** Server replacement: the commands of designers, foremen, supervisors and workers, renderings and schemes, collections, bookings of one of them. */
class ExpertCommands implements StubServer.Commands {
	private final StubServer server;

	ExpertCommands(StubServer server) {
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
