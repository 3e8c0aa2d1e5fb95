package server;

import com.google.gson.JsonObject;

/** Server replacement: the commands of the shop: goods, cart, addresses, goods orders, refunds and repairs, coupons, payment and the wallet's balances. */
class ShopCommands implements StubServer.Commands {
	private final StubServer server;

	ShopCommands(StubServer server) {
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
