package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Server replacement: the commands of the service side: pay password, bookings, contracts and
 * phase orders, refunds and after-sales. Store: "contracts" (orderState 1 waiting for the user, 2
 * confirmed, 3 cancelled, 4 finished), "phaseOrders" (each with its contract's orderCode; the shop's
 * ID0310 and ID0091 pay them; ID0337 keeps on a phase the levels that confirm its payment,
 * objLevel1-3), "serviceRefunds", "serviceAfterSales"; the pay password is the one of
 * the shop's "accounts", the SMS code the one of the account's "smsCodes". A phase's state changes
 * when the app pays, refuses, confirms or applies; a contract whose phases are all finished (17) is
 * finished itself (4).
 */
class ServiceCommands implements StubServer.Commands {
	/** The name of a phase order's state. */
	private static final Map<Integer, String> PHASE_STATES = new HashMap<Integer, String>();
	static {
		String[] names = {"1", "待确认合同", "2", "待托管", "3", "待进场", "4", "已托管", "6", "退款审核中", "7", "待确认付款",
				"17", "已完成", "33", "待支付", "35", "待返修", "36", "待付款"};
		for (int i = 0; i < names.length; i += 2) {
			PHASE_STATES.put(Integer.valueOf(names[i]), names[i + 1]);
		}
	}

	private final StubServer server;

	ServiceCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		String user = request.userID;
		JsonObject r;
		switch (cmdID) {
		case "ID0144": // chekLognPwd: the login password, MD5
			JsonObject me = StubServer.find(server.list("users"), "userID", user);
			return StubServer.code(me != null && StubServer.str(me, "passwordMd5")
					.equalsIgnoreCase(StubServer.str(body, "password")) ? 101441 : 101442);
		case "ID0023": // reqRegSMScode: a code to a registered mobile, kept where the account's ID0009 checks it
			String mobile = StubServer.str(body, "userMobile");
			if (StubServer.find(server.list("users"), "loginName", mobile) == null) {
				return StubServer.code(10132);
			}
			new AccountCommands(server).sendSmsCode(mobile);
			return StubServer.code(10131);
		case "ID0130": // setPassword: the pay password, MD5, of the user's account
			if (user.isEmpty() || StubServer.str(body, "payPassword").isEmpty()) {
				return StubServer.code(101302);
			}
			JsonObject account = ShopCommands.accountOf(server, user);
			account.add("payPasswordMd5", body.get("payPassword"));
			account.addProperty("payPasswordErrors", 0);
			return StubServer.code(101301);
		case "ID0106": // getSubscribeList: the user's bookings of one servant role (-1: all)
			JsonArray books = new JsonArray();
			for (JsonElement e : server.list("bookings")) {
				if (mine(e, user) && ("-1".equals(StubServer.str(body, "bookType"))
						|| StubServer.str(body, "bookType").equals(StubServer.str((JsonObject) e, "servantRoleId")))) {
					books.add(e);
				}
			}
			return page(books, body, "rendreingsList", 101061);
		case "ID0108": // cancelSubscribe: a booking waiting for the servant (18) is cancelled
			JsonObject book = StubServer.find(server.list("bookings"), "id", StubServer.str(body, "bookId"));
			if (book == null || !mine(book, user) || !"18".equals(StubServer.str(book, "bookStateId"))) {
				return StubServer.code(101082);
			}
			book.addProperty("bookStateId", "21");
			book.addProperty("bookState", "已取消");
			return StubServer.code(101081);
		case "ID0305": // getOrderList: contracts in progress (1), finished (2) or all (-1)
			JsonArray orders = new JsonArray();
			for (JsonElement e : server.list("contracts")) {
				int state = StubServer.num((JsonObject) e, "orderState");
				int type = StubServer.num(body, "orderType");
				if (mine(e, user) && (type == -1 || type == 1 && state < 3 || type == 2 && state == 4)) {
					JsonObject order = StubServer.pick(one(e), null, null, "nickName", "orderCode", "orderState",
							"orderType", "orderStateName", "userLogo", "userMobile", "servantId", "orderLastDate",
							"orderFee").get(0).getAsJsonObject();
					order.add("phaseOrders", phases((JsonObject) e));
					orders.add(order);
				}
			}
			return page(orders, body, "orderInfoList", 103051);
		case "ID0308": // getContractOrder: the contract, its phases and the user's coupons
			JsonObject contract = contract(StubServer.str(body, "orderCode"), user);
			if (contract == null) {
				return StubServer.code(103082);
			}
			r = StubServer.code(103081);
			JsonObject info = contract.deepCopy();
			info.addProperty("contractType", StubServer.num(contract, "orderType"));
			info.addProperty("state", StubServer.num(contract, "orderState"));
			r.add("contractInfo", info);
			r.add("phaseOrders", StubServer.pick(phases(contract), null, null,
					"phaseOrderCode", "phaseOrderName", "phaseDesc", "phaseOrderFee", "payCent"));
			r.addProperty("couponNum", coupons(contract, user, 1));
			r.addProperty("noCouponNum", coupons(contract, user, 0));
			return r;
		case "ID0304": // confirmContractTwo: a contract waiting for the user (1) is confirmed or cancelled
			contract = contract(StubServer.str(body, "orderCode"), user);
			if (contract == null || StubServer.num(contract, "orderState") != 1) {
				return StubServer.code(103042);
			}
			boolean confirm = StubServer.num(body, "actionType") == 1;
			JsonObject owned = StubServer.find(server.list("userCoupons"), "sucId", StubServer.str(body, "sucId"));
			if (confirm && owned != null && mine(owned, user) && StubServer.num(owned, "couponState") == 1) {
				// the coupon chosen (ID0349's) is used: an amount off (0) or a factor in tenths (1)
				JsonObject coupon = StubServer.find(server.list("coupons"), "couponId", StubServer.str(owned, "couponId"));
				double value = coupon.get("couponValue").getAsDouble();
				double total = contract.get("originalTotalFee").getAsDouble();
				total = StubServer.num(coupon, "couponType") == 1 ? total * value / 10 : Math.max(total - value, 0);
				// the app's V12ContractInfo holds this total in whole yuan, an int; the phases keep the cents
				contract.addProperty("contractTotalFee", Math.round(total));
				owned.addProperty("couponState", 2);
				// the phases share the direct fee that the coupon leaves by their payCent, as the contract's detail shows them
				double orderFee = contract.get("orderFee").getAsDouble() * total
						/ contract.get("originalTotalFee").getAsDouble();
				for (JsonElement e : phases(contract)) {
					if (!StubServer.str((JsonObject) e, "payCent").isEmpty()) {
						((JsonObject) e).addProperty("phaseOrderFee",
								Math.round(StubServer.num((JsonObject) e, "payCent") * orderFee) / 100.0);
					}
				}
			}
			contract.addProperty("orderState", confirm ? 2 : 3);
			contract.addProperty("orderStateName", confirm ? "已确认" : "已取消");
			for (JsonElement e : phases(contract)) {
				// a confirmed contract's phases wait to be paid in (the shop's ID0310 pays what is due)
				((JsonObject) e).add("waitePayment", confirm ? ((JsonObject) e).get("phaseOrderFee") : new JsonPrimitive(0));
				setState(contract, (JsonObject) e, confirm ? 2 : 1);
			}
			return StubServer.code(103041);
		case "ID0307": // getOrderPhaseDetail: the contract (phaseType 1) and its phases
			JsonObject[] found = phase(StubServer.str(body, "phaseOrderCode"), user);
			if (found == null) {
				return StubServer.code(103072);
			}
			JsonArray projects = new JsonArray();
			JsonObject head = StubServer.pick(one(found[0]), null, null, "productProFee", "platformSuperFee",
					"ppDiscount", "psDiscount").get(0).getAsJsonObject();
			head.addProperty("phaseType", 1);
			head.add("phaseOrderCode", found[0].get("orderCode"));
			head.add("phaseOrderName", found[0].get("nickName"));
			head.add("phaseOrderFee", found[0].get("orderFee"));
			head.add("originalOrderFee", found[0].get("orderFee"));
			head.addProperty("makeUpFee", 0);
			projects.add(head);
			projects.addAll(phases(found[0]));
			r = StubServer.code(103071);
			r.add("contractProjects", projects);
			return r;
		case "ID0100": // getDynamiction: the user's phase orders, newest first
		case "ID0101": // getWaitingTrusteeshipList: those in the given state
			JsonArray rows = new JsonArray();
			for (JsonElement e : server.list("phaseOrders")) {
				JsonObject p = named((JsonObject) e);
				JsonObject c = contract(StubServer.str(p, "orderCode"), user);
				if (c == null || "ID0101".equals(cmdID)
						&& !StubServer.str(p, "phaseOrderState").equals(StubServer.str(body, "orderStates"))) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.add("orderCode", p.get("phaseOrderCode"));
				row.add("orderCodePhase", p.get("phaseOrderCode"));
				row.add("orderPhraseName", p.get("phaseOrderName"));
				row.addProperty("orderPhraseFee", Math.round(p.get("phaseOrderFee").getAsDouble() * 100));
				row.addProperty("orderTotalFee", Math.round(c.get("orderFee").getAsDouble() * 100));
				row.add("orderState", p.get("phaseOrderState"));
				row.add("stateName", p.get("phaseOrderStateName"));
				row.add("servantName", c.get("nickName"));
				row.add("servantId", c.get("servantId"));
				row.add("orderType", c.get("orderType"));
				row.add("userCommunityName", c.get("userCommunityName"));
				row.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd")
						.format(new java.util.Date(p.get("phaseOrderLastDate").getAsLong())));
				row.add("refundId", p.get("refundId"));
				rows.add(row);
			}
			return page(rows, body, "orderInfoList", "ID0100".equals(cmdID) ? 101001 : 101011);
		case "ID0326": // canelPayment: the payment asked for (7, 35) is refused: the work is to be redone (35)
		case "ID0118": // refusePaying: the same from the older order list
			found = phase(StubServer.str(body, "ID0118".equals(cmdID) ? "orderCode" : "phaseOrderCode"), user);
			int ok = "ID0118".equals(cmdID) ? 10211 : 103261;
			if (found == null || StubServer.num(found[1], "phaseOrderState") != 7
					&& StubServer.num(found[1], "phaseOrderState") != 35) {
				return StubServer.code(found == null ? ok + 2 : "ID0118".equals(cmdID) ? 10212 : 103262);
			}
			setState(found[0], found[1], 35);
			return StubServer.code(ok);
		case "ID0337": // submitOrderLevel: the payment asked for (7, 35) is confirmed with the user's three levels (up to 5): finished (17)
			found = phase(StubServer.str(body, "phaseOrderCode"), user);
			if (found == null || StubServer.num(found[1], "phaseOrderState") != 7
					&& StubServer.num(found[1], "phaseOrderState") != 35) {
				return StubServer.code(103372);
			}
			double[] levels = new double[3];
			for (int i = 0; i < 3; i++) {
				String level = StubServer.str(body, "objLevel" + (i + 1));
				levels[i] = level.matches("\\d(\\.\\d+)?") ? Double.parseDouble(level) : 0;
				if (levels[i] <= 0 || levels[i] > 5) {
					return StubServer.code(103372);
				}
			}
			for (int i = 0; i < 3; i++) {
				found[1].addProperty("objLevel" + (i + 1), levels[i]);
			}
			setState(found[0], found[1], 17);
			return StubServer.code(103371);
		case "ID0339": // checkLastOrderPhase: the phase before it must be finished
			found = phase(StubServer.str(body, "phaseOrderCode"), user);
			if (found == null) {
				return StubServer.code(103393);
			}
			JsonObject before = null;
			for (JsonElement e : phases(found[0])) {
				if (StubServer.str((JsonObject) e, "phaseOrderCode").equals(StubServer.str(found[1], "phaseOrderCode"))) {
					break;
				}
				before = (JsonObject) e;
			}
			if (before == null || StubServer.num(before, "phaseOrderState") == 17) {
				return StubServer.code(103391);
			}
			r = StubServer.code(103392);
			r.add("beforeStateName", before.get("phaseOrderName"));
			return r;
		case "ID0315": // applyRefund: a paid phase goes to refund review (6) with a new refund
			found = phase(StubServer.str(body, "phaseOrderCode"), user);
			String reason = StubServer.str(body, "refundReason");
			if (found == null || reason.isEmpty() || !StubServer.str(body, "refundMoney").matches("\\d+(\\.\\d+)?")) {
				return StubServer.code(103152);
			}
			int phaseState = StubServer.num(found[1], "phaseOrderState");
			if (phaseState != 4 && phaseState != 7 && phaseState != 35
					|| Double.parseDouble(StubServer.str(body, "refundMoney")) > found[1].get("phaseOrderFee").getAsDouble()) {
				return StubServer.code(103153);
			}
			JsonObject refund = record(found, "refundId", request);
			refund.addProperty("refundOrderCode", "TK" + StubServer.num(refund, "refundId"));
			refund.addProperty("refundState", 12);
			refund.addProperty("refundStateName", "退款申请中");
			refund.addProperty("refundFee", Double.parseDouble(StubServer.str(body, "refundMoney")));
			refund.addProperty("refundReason", reason);
			refund.addProperty("imagUrls", String.join(",", request.uploads));
			refund.addProperty("createAt", System.currentTimeMillis());
			refund.addProperty("updateDate", System.currentTimeMillis());
			refund.addProperty("stateBefore", phaseState);
			server.list("serviceRefunds").add(refund);
			found[1].add("refundId", refund.get("refundId"));
			setState(found[0], found[1], 6);
			return StubServer.code(103151);
		case "ID0316": // cancelRefund: a refund applied for (12) is cancelled, its phase back as it was
			refund = StubServer.find(server.list("serviceRefunds"), "refundId", StubServer.str(body, "refundId"));
			if (refund == null || !mine(refund, user) || StubServer.num(refund, "refundState") != 12) {
				return StubServer.code(10212);
			}
			refund.addProperty("refundState", 14);
			refund.addProperty("refundStateName", "已取消");
			refund.addProperty("updateDate", System.currentTimeMillis());
			found = phase(StubServer.str(refund, "phaseOrderCode"), user);
			setState(found[0], found[1], StubServer.num(refund, "stateBefore"));
			return StubServer.code(10211);
		case "ID0329": // getRefundList: the user's refunds, newest first
			return page(newestFirst("serviceRefunds", user), body, "refunds", 103291);
		case "ID0330": // getRefundInfo
			refund = StubServer.find(server.list("serviceRefunds"), "refundId", StubServer.str(body, "refundId"));
			if (refund == null || !mine(refund, user)) {
				return StubServer.code(103302);
			}
			r = StubServer.code(103301);
			r.add("refund", refund);
			return r;
		case "ID0340": // checkApplyCustomer: a finished phase without an open after-sales request
		case "ID0325": // applyAftermarket: a new after-sales request (23) with its proof photos
			found = phase(StubServer.str(body, "phaseOrderCode"), user);
			boolean check = "ID0340".equals(cmdID);
			if (found == null) {
				return StubServer.code(check ? 103402 : 103252);
			}
			for (JsonElement e : server.list("serviceAfterSales")) {
				if (StubServer.str((JsonObject) e, "phaseOrderCode").equals(StubServer.str(found[1], "phaseOrderCode"))
						&& StubServer.num((JsonObject) e, "csState") == 23) {
					return StubServer.code(check ? 103403 : 103253);
				}
			}
			if (StubServer.num(found[1], "phaseOrderState") != 17) {
				return StubServer.code(check ? 103402 : 103254);
			}
			if (check) {
				return StubServer.code(103401);
			}
			if (StubServer.str(body, "repairReason").isEmpty()) {
				return StubServer.code(103255);
			}
			JsonObject service = record(found, "csId", request);
			service.addProperty("csState", 23);
			service.addProperty("csStateName", "售后申请中");
			service.add("csReason", body.get("repairReason"));
			service.addProperty("proofCharts", String.join(",", request.uploads));
			service.add("phaseOrderDate", found[1].get("phaseOrderLastDate"));
			service.add("userCommunityName", found[0].get("userCommunityName"));
			service.addProperty("csCreateTime", System.currentTimeMillis());
			service.addProperty("csUpdateDate", System.currentTimeMillis());
			server.list("serviceAfterSales").add(service);
			return StubServer.code(103251);
		case "ID0328": // cancelAftermarket: an open after-sales request (23) is cancelled
			service = StubServer.find(server.list("serviceAfterSales"), "csId",
					StubServer.str(body, body.has("csId") ? "csId" : "afterServiceId"));
			if (service == null || !mine(service, user) || StubServer.num(service, "csState") != 23) {
				return StubServer.code(103282);
			}
			service.addProperty("csState", 24);
			service.addProperty("csStateName", "已取消");
			service.addProperty("csUpdateDate", System.currentTimeMillis());
			return StubServer.code(103281);
		case "ID0331": // getCustomerList: the user's after-sales requests, newest first
			return page(newestFirst("serviceAfterSales", user), body, "customerServices", 103311);
		case "ID0332": // getCustomerInfo
			service = StubServer.find(server.list("serviceAfterSales"), "csId", StubServer.str(body, "csId"));
			if (service == null || !mine(service, user)) {
				return StubServer.code(103322);
			}
			r = StubServer.code(103321);
			r.add("customerService", service);
			return r;
		default:
			return null;
		}
	}

	/** The object of the given name in the store, made empty where data.json has none. */
	private JsonObject object(String name) {
		if (!server.data.has(name)) {
			server.data.add(name, new JsonObject());
		}
		return server.data.getAsJsonObject(name);
	}

	private static boolean mine(JsonElement item, String userID) {
		return !userID.isEmpty() && userID.equals(StubServer.str((JsonObject) item, "userID"));
	}

	private static JsonArray one(JsonElement item) {
		JsonArray a = new JsonArray();
		a.add(item);
		return a;
	}

	/** Page currentPage of the items, requestRow to a page, under the given key. */
	private static JsonObject page(JsonArray items, JsonObject body, String key, int resCode) {
		int rows = Math.max(StubServer.num(body, "requestRow"), 1);
		JsonObject r = StubServer.code(resCode);
		r.addProperty("totalPage", (items.size() + rows - 1) / rows);
		r.addProperty("currentPage", Math.max(StubServer.num(body, "currentPage"), 1));
		r.add(key, StubServer.page(items, StubServer.num(body, "currentPage"), rows));
		return r;
	}

	private JsonArray newestFirst(String list, String userID) {
		JsonArray out = new JsonArray();
		JsonArray items = server.list(list);
		for (int i = items.size() - 1; i >= 0; i--) {
			if (mine(items.get(i), userID)) {
				out.add(items.get(i));
			}
		}
		return out;
	}

	private JsonObject contract(String orderCode, String userID) {
		JsonObject contract = StubServer.find(server.list("contracts"), "orderCode", orderCode);
		return contract != null && mine(contract, userID) ? contract : null;
	}

	/** The contract's phase orders, each with the name of its state. */
	private JsonArray phases(JsonObject contract) {
		JsonArray out = new JsonArray();
		for (JsonElement e : server.list("phaseOrders")) {
			if (StubServer.str((JsonObject) e, "orderCode").equals(StubServer.str(contract, "orderCode"))) {
				out.add(named((JsonObject) e));
			}
		}
		return out;
	}

	private static JsonObject named(JsonObject phase) {
		String name = PHASE_STATES.get(StubServer.num(phase, "phaseOrderState"));
		if (name != null) {
			phase.addProperty("phaseOrderStateName", name);
		}
		return phase;
	}

	/** The user's contract holding the phase order, and the phase order; null where there is none. */
	private JsonObject[] phase(String phaseOrderCode, String userID) {
		JsonObject p = StubServer.find(server.list("phaseOrders"), "phaseOrderCode", phaseOrderCode);
		JsonObject c = p == null ? null : contract(StubServer.str(p, "orderCode"), userID);
		return c == null ? null : new JsonObject[] {c, named(p)};
	}

	/** Sets the phase's state; a contract whose phases are all finished (17) is finished (4). */
	private void setState(JsonObject contract, JsonObject phase, int state) {
		phase.addProperty("phaseOrderState", state);
		named(phase).addProperty("phaseOrderLastDate", System.currentTimeMillis());
		boolean finished = true;
		for (JsonElement e : phases(contract)) {
			finished &= StubServer.num((JsonObject) e, "phaseOrderState") == 17;
		}
		if (finished) {
			contract.addProperty("orderState", 4);
			contract.addProperty("orderStateName", "已完成");
		}
		contract.addProperty("orderLastDate", System.currentTimeMillis());
	}

	/** The user's coupons for the contract that the shop's ID0349 finds: usable (1) or not (0). */
	private int coupons(JsonObject contract, String user, int usable) {
		JsonObject body = new JsonObject();
		body.add("orderType", contract.get("orderType"));
		body.add("totalFee", contract.get("originalTotalFee"));
		body.addProperty("isAvailable", usable);
		Map<String, String> params = new HashMap<String, String>();
		params.put("body", body.toString());
		StubServer.Request request = new StubServer.Request(params, new ArrayList<String>(), "", "", user);
		return new ShopCommands(server).answer("ID0349", request).getAsJsonArray("coupons").size();
	}

	/** A new refund or after-sales record of the phase, with the servant as the other party. */
	private JsonObject record(JsonObject[] found, String idKey, StubServer.Request request) {
		JsonObject o = new JsonObject();
		o.addProperty(idKey, server.nextId());
		o.addProperty("userID", request.userID);
		o.add("userName", found[0].get("nickName"));
		o.add("userLogo", found[0].get("userLogo"));
		o.add("userMobile", found[0].get("userMobile"));
		o.add("orderCode", found[0].get("orderCode"));
		o.add("phaseOrderCode", found[1].get("phaseOrderCode"));
		o.add("phaseOrderName", found[1].get("phaseOrderName"));
		o.add("phaseOrderFee", found[1].get("phaseOrderFee"));
		return o;
	}
}
