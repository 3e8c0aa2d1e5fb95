package server;

import com.google.gson.JsonObject;

/** Server replacement: the commands of the service side: pay password, bookings, contracts and phase orders, refunds and after-sales, the wallet's records. */
class ServiceCommands implements StubServer.Commands {
	private final StubServer server;

	ServiceCommands(StubServer server) {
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
