package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * Server replacement: the commands of the shop: goods, cart, addresses, goods orders, refunds and repairs, coupons,
 * payment and the wallet's balances.
 * <p>
 * The store's lists: "accounts" (per userID: walletAssets, decorationLoanAssets, payPasswordMd5, payPasswordErrors),
 * "goodsOrders", "coupons" (what a coupon is) and "userCoupons" (whose it is, by sucId), "payments" (third-party
 * payments begun, none of them paid here). Service orders (orderType 1) are the items of "phaseOrders", found by
 * phaseOrderCode or frOrderCode.
 */
class ShopCommands implements StubServer.Commands {
	private static final String WALLET = "yue";
	private static final String LOAN = "zxd";
	private static final int GOODS_ORDER = 2;
	private final StubServer server;

	ShopCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		String user = request.userID;
		switch (cmdID) {
		case "ID0273": // getAccount
			return account(user, StubServer.str(body, "mobile"));
		case "ID0274": // rechargeAccount: only through a third party, which leaves it unpaid
			BigDecimal money = money(body, "money");
			if (user.isEmpty() || money.signum() <= 0 || money.compareTo(new BigDecimal(50000)) > 0) {
				return StubServer.code(102742);
			}
			return thirdParty(StubServer.code(102741), request, "", money, StubServer.str(body, "bankType"));
		case "ID0310": // checkOrder
			return checkOrder(request);
		case "ID0091": // payZero
			JsonObject order = order(user, GOODS_ORDER, StubServer.str(body, "orderCode"));
			if (order == null) {
				order = order(user, 1, StubServer.str(body, "orderCode"));
			}
			if (order == null || !payable(order) || due(order).signum() > 0) {
				return StubServer.code(100912);
			}
			pay(order, BigDecimal.ZERO);
			return withState(StubServer.code(100911), order);
		case "ID0349": // isAvailableCoupon
			JsonObject r = StubServer.code(103491);
			r.add("coupons", coupons(user, StubServer.num(body, "orderType"), money(body, "totalFee"),
					StubServer.num(body, "isAvailable") == 1));
			return r;
		default:
			return null;
		}
	}

	/** 102731 with the balances as text; 102732 for a guest or another user's mobile. */
	private JsonObject account(String user, String mobile) {
		JsonObject u = StubServer.find(server.list("users"), "userID", user);
		if (u == null || !StubServer.str(u, "loginName").equals(mobile)) {
			return StubServer.code(102732);
		}
		JsonObject account = accountOf(server, user);
		JsonObject r = StubServer.code(102731);
		r.addProperty("walletAssets", text(money(account, "walletAssets")));
		r.addProperty("decorationLoanAssets", text(money(account, "decorationLoanAssets")));
		r.addProperty("totalAssets", text(money(account, "walletAssets").add(money(account, "decorationLoanAssets"))));
		return r;
	}

	/** The user's account, made empty (no money, no pay password) where the store has none. */
	static JsonObject accountOf(StubServer server, String user) {
		JsonObject account = StubServer.find(server.list("accounts"), "userID", user);
		if (account == null) {
			account = new JsonObject();
			account.addProperty("userID", user);
			server.list("accounts").add(account);
		}
		return account;
	}

	/**
	 * Checks a pay password (MD5) against the stored one: 0 right, 1 none set, 2 wrong, 3 wrong for the fifth time,
	 * 4 frozen after five wrong ones. A right one clears the count of wrong ones.
	 */
	static int payPassword(StubServer server, String user, String md5) {
		JsonObject account = accountOf(server, user);
		int errors = StubServer.num(account, "payPasswordErrors");
		if (StubServer.str(account, "payPasswordMd5").isEmpty()) {
			return 1;
		}
		if (errors >= 5) {
			return 4;
		}
		if (StubServer.str(account, "payPasswordMd5").equalsIgnoreCase(md5)) {
			account.addProperty("payPasswordErrors", 0);
			return 0;
		}
		account.addProperty("payPasswordErrors", errors + 1);
		return errors + 1 >= 5 ? 3 : 2;
	}

	/**
	 * ID0310: the orders (orderCodes, comma-separated) are paid from the wallet and the loan (payWays "yue", "zxd",
	 * "yue,zxd" with payMoneys to match, and the pay password), or begun with a third party (alipay, wxpay,
	 * unionpay, abc, icbc), which leaves them unpaid. 103101 with payMoney, what is left to pay; 103102 no order;
	 * 103105 an unknown order; 103108 already paid; 103104 no pay password; 103107 wrong, 103103 wrong for the
	 * fifth time, 103106 frozen; 103109 more than the balance or than is due.
	 */
	private JsonObject checkOrder(StubServer.Request request) {
		JsonObject body = request.body;
		String user = request.userID;
		int orderType = StubServer.num(body, "orderType");
		String codes = StubServer.str(body, "orderCodes");
		if (user.isEmpty() || codes.isEmpty()) {
			return StubServer.code(103102);
		}
		JsonArray orders = new JsonArray();
		BigDecimal due = BigDecimal.ZERO;
		for (String code : codes.split(",")) {
			JsonObject order = order(user, orderType, code.trim());
			if (order == null) {
				return StubServer.code(103105);
			}
			if (!payable(order)) {
				return StubServer.code(103108);
			}
			orders.add(order);
			due = due.add(due(order));
		}
		String[] ways = StubServer.str(body, "payWays").split(",");
		if (!ways[0].equals(WALLET) && !ways[0].equals(LOAN)) {
			return thirdParty(StubServer.code(103101), request, codes, due, ways[0]);
		}
		switch (payPassword(server, user, StubServer.str(body, "payPassword"))) {
		case 1:
			return StubServer.code(103104);
		case 2:
			return StubServer.code(103107);
		case 3:
			return StubServer.code(103103);
		case 4:
			return StubServer.code(103106);
		default:
		}
		JsonObject account = accountOf(server, user);
		String[] moneys = StubServer.str(body, "payMoneys").split(",");
		BigDecimal paid = BigDecimal.ZERO;
		for (int i = 0; i < ways.length; i++) {
			BigDecimal part = i < moneys.length && moneys[i].trim().matches("\\d+(\\.\\d+)?")
					? new BigDecimal(moneys[i].trim()) : BigDecimal.ZERO;
			String key = ways[i].equals(WALLET) ? "walletAssets" : ways[i].equals(LOAN) ? "decorationLoanAssets" : "";
			if (key.isEmpty() || part.compareTo(money(account, key)) > 0) {
				return StubServer.code(103109);
			}
			paid = paid.add(part);
		}
		if (paid.signum() <= 0 || paid.compareTo(due) > 0) {
			return StubServer.code(103109);
		}
		for (int i = 0; i < ways.length; i++) {
			String key = ways[i].equals(WALLET) ? "walletAssets" : "decorationLoanAssets";
			account.addProperty(key, money(account, key).subtract(new BigDecimal(moneys[i].trim())));
		}
		BigDecimal left = paid;
		for (JsonElement e : orders) {
			BigDecimal part = left.min(due(e.getAsJsonObject()));
			pay(e.getAsJsonObject(), part);
			left = left.subtract(part);
		}
		JsonObject r = StubServer.code(103101);
		r.addProperty("payMoney", due.subtract(paid));
		return r;
	}

	/** A third-party payment begun: what the app hands to that party, kept in "payments" as unpaid. */
	private JsonObject thirdParty(JsonObject r, StubServer.Request request, String codes, BigDecimal money,
			String way) {
		String payOrderCode = "P" + server.nextId();
		JsonObject payment = new JsonObject();
		payment.addProperty("payOrderCode", payOrderCode);
		payment.addProperty("userID", request.userID);
		payment.addProperty("orderCodes", codes);
		payment.addProperty("money", money);
		payment.addProperty("payWay", way);
		payment.addProperty("state", "unpaid");
		server.list("payments").add(payment);
		r.addProperty("payOrderCode", payOrderCode);
		r.addProperty("payUrl", request.base + "/utopMall/pay/" + way + "?payOrderCode=" + payOrderCode);
		r.addProperty("payTn", payOrderCode);
		JsonObject wx = new JsonObject();
		wx.addProperty("partnerId", "0");
		wx.addProperty("prepayId", payOrderCode);
		wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
		wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		wx.addProperty("package", "Sign=WXPay");
		wx.addProperty("sign", "");
		r.add("wxPayInfo", wx);
		return r;
	}

	/** The user's goods order (orderType 2, by orderCode) or service order (1, by phaseOrderCode or frOrderCode). */
	private JsonObject order(String user, int orderType, String code) {
		if (code.isEmpty()) {
			return null;
		}
		if (orderType == GOODS_ORDER) {
			JsonObject order = StubServer.find(server.list("goodsOrders"), "orderCode", code);
			return order != null && StubServer.str(order, "userID").equals(user) ? order : null;
		}
		JsonObject order = StubServer.find(server.list("phaseOrders"), "phaseOrderCode", code);
		return order != null ? order : StubServer.find(server.list("phaseOrders"), "frOrderCode", code);
	}

	/** A goods order waiting for (the rest of) its payment, or a service order with money due. */
	private static boolean payable(JsonObject order) {
		if (order.has("shopOrderDetailes")) {
			int state = StubServer.num(order, "state");
			return state == 1 || state == 10;
		}
		return StubServer.num(order, "phaseOrderState") != 3;
	}

	private static BigDecimal due(JsonObject order) {
		return money(order, "waitePayment");
	}

	/** Pays part of an order: in full, a goods order waits for delivery (2) and a service order goes on (3); else 10 and 36. */
	private static void pay(JsonObject order, BigDecimal part) {
		BigDecimal left = due(order).subtract(part);
		order.addProperty("alreadyPayment", money(order, "alreadyPayment").add(part));
		order.addProperty("waitePayment", left);
		if (!order.has("shopOrderDetailes")) {
			order.addProperty("phaseOrderState", left.signum() > 0 ? 36 : 3);
		} else {
			order.addProperty("state", left.signum() > 0 ? 10 : 2);
			order.addProperty("stateName", left.signum() > 0 ? "部分付款" : "待发货");
		}
	}

	private static JsonObject withState(JsonObject r, JsonObject order) {
		r.addProperty("state", StubServer.num(order, order.has("shopOrderDetailes") ? "state" : "phaseOrderState"));
		r.addProperty("stateName", StubServer.str(order, "stateName"));
		return r;
	}

	/**
	 * The user's coupons (gifts aside) for an order of the type and goods total: available, those not used, not
	 * expired, for this type of order (or any) and reached by the total; else the others.
	 */
	private JsonArray coupons(String user, int orderType, BigDecimal total, boolean available) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.list("userCoupons")) {
			JsonObject coupon = coupon(e.getAsJsonObject());
			if (!StubServer.str(e.getAsJsonObject(), "userID").equals(user) || coupon == null
					|| StubServer.num(coupon, "couponType") == 2) {
				continue;
			}
			int forType = StubServer.num(coupon, "orderType");
			boolean usable = StubServer.num(coupon, "couponState") == 1 && (forType == 0 || forType == orderType)
					&& total.compareTo(money(coupon, "minFee")) >= 0;
			if (usable == available) {
				coupon.addProperty("exitState", usable ? 1 : 0);
				out.add(coupon);
			}
		}
		return out;
	}

	/** The user's coupon as the app reads it: what the coupon is, with sucId, ownType and its state (3 once expired). */
	private JsonObject coupon(JsonObject owned) {
		JsonObject kind = StubServer.find(server.list("coupons"), "couponId", StubServer.str(owned, "couponId"));
		if (kind == null) {
			return null;
		}
		JsonObject coupon = kind.deepCopy();
		coupon.remove("couponCode");
		coupon.addProperty("sucId", StubServer.num(owned, "sucId"));
		coupon.addProperty("ownType", StubServer.num(owned, "ownType"));
		int state = StubServer.num(owned, "couponState");
		coupon.addProperty("couponState",
				state == 1 && Long.parseLong(StubServer.str(kind, "endDate")) < System.currentTimeMillis() ? 3 : state);
		return coupon;
	}

	static BigDecimal money(JsonObject o, String key) {
		String v = StubServer.str(o, key).trim();
		return v.matches("-?\\d+(\\.\\d+)?") ? new BigDecimal(v) : BigDecimal.ZERO;
	}

	private static String text(BigDecimal money) {
		return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
