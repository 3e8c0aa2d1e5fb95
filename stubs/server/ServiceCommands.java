package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Server replacement: the commands of the service side: pay password, bookings, contracts and
 * phase orders, refunds and after-sales. Contracts ("contracts") hold their phase orders
 * ("phaseOrders"); a phase's state changes when the app pays, refuses, confirms or applies, and
 * a contract whose phases are all finished (17) is finished itself (4).
 */
class ServiceCommands implements StubServer.Commands {
	private final StubServer server;
	private final Random random = new Random();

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
		case "ID0023": // reqRegSMScode: a new code for a registered mobile, at most one a minute
			String mobile = StubServer.str(body, "userMobile");
			if (StubServer.find(server.list("users"), "loginName", mobile) == null) {
				return StubServer.code(10132);
			}
			JsonObject sent = object("smsCodes").getAsJsonObject(mobile);
			if (sent != null && System.currentTimeMillis() - sent.get("time").getAsLong() < 60000) {
				return StubServer.code(10134);
			}
			sent = new JsonObject();
			sent.addProperty("code", String.valueOf(100000 + random.nextInt(900000)));
			sent.addProperty("time", System.currentTimeMillis());
			object("smsCodes").add(mobile, sent);
			return StubServer.code(10131);
		case "ID0130": // setPassword: the pay password, MD5
			if (user.isEmpty() || StubServer.str(body, "payPassword").isEmpty()) {
				return StubServer.code(101302);
			}
			object("payPasswords").addProperty(user, StubServer.str(body, "payPassword"));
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
					orders.add(StubServer.pick(one(e), null, null, "nickName", "orderCode", "orderState",
							"orderType", "orderStateName", "userLogo", "userMobile", "servantId", "orderLastDate",
							"orderFee", "phaseOrders").get(0));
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
			info.remove("phaseOrders");
			info.addProperty("contractType", StubServer.num(contract, "orderType"));
			info.addProperty("state", StubServer.num(contract, "orderState"));
			r.add("contractInfo", info);
			r.add("phaseOrders", StubServer.pick(contract.getAsJsonArray("phaseOrders"), null, null,
					"phaseOrderCode", "phaseOrderName", "phaseDesc", "phaseOrderFee", "payCent"));
			int coupons = 0;
			for (JsonElement e : server.list("coupons")) {
				coupons += mine(e, user) && StubServer.num((JsonObject) e, "state") == 1 ? 1 : 0;
			}
			r.addProperty("couponNum", coupons);
			r.addProperty("noCouponNum", server.list("coupons").size() - coupons);
			return r;
		case "ID0304": // confirmContractTwo: a contract waiting for the user (1) is confirmed or cancelled
			contract = contract(StubServer.str(body, "orderCode"), user);
			if (contract == null || StubServer.num(contract, "orderState") != 1) {
				return StubServer.code(103042);
			}
			boolean confirm = StubServer.num(body, "actionType") == 1;
			contract.addProperty("orderState", confirm ? 2 : 3);
			contract.addProperty("orderStateName", confirm ? "已确认" : "已取消");
			contract.addProperty("orderLastDate", System.currentTimeMillis());
			for (JsonElement e : contract.getAsJsonArray("phaseOrders")) {
				setState(contract, (JsonObject) e, confirm ? 2 : 3, confirm ? "待托管" : "已取消");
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
			projects.addAll(found[0].getAsJsonArray("phaseOrders"));
			r = StubServer.code(103071);
			r.add("contractProjects", projects);
			return r;
		case "ID0100": // getDynamiction: the user's phase orders, newest first
		case "ID0101": // getWaitingTrusteeshipList: those in the given state
			JsonArray rows = new JsonArray();
			for (JsonElement c : server.list("contracts")) {
				for (JsonElement e : mine(c, user) ? ((JsonObject) c).getAsJsonArray("phaseOrders") : new JsonArray()) {
					JsonObject p = (JsonObject) e;
					if ("ID0101".equals(cmdID) && !StubServer.str(p, "phaseOrderState").equals(StubServer.str(body, "orderStates"))) {
						continue;
					}
					JsonObject row = new JsonObject();
					row.add("orderCode", p.get("phaseOrderCode"));
					row.add("orderCodePhase", p.get("phaseOrderCode"));
					row.add("orderPhraseName", p.get("phaseOrderName"));
					row.addProperty("orderPhraseFee", Math.round(p.get("phaseOrderFee").getAsDouble() * 100));
					row.addProperty("orderTotalFee", Math.round(((JsonObject) c).get("orderFee").getAsDouble() * 100));
					row.add("orderState", p.get("phaseOrderState"));
					row.add("stateName", p.get("phaseOrderStateName"));
					row.add("servantName", ((JsonObject) c).get("nickName"));
					row.add("servantId", ((JsonObject) c).get("servantId"));
					row.add("orderType", ((JsonObject) c).get("orderType"));
					row.add("userCommunityName", ((JsonObject) c).get("userCommunityName"));
					row.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd")
							.format(new java.util.Date(p.get("phaseOrderLastDate").getAsLong())));
					row.add("refundId", p.get("refundId"));
					rows.add(row);
				}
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
			setState(found[0], found[1], 35, "待返修");
			return StubServer.code(ok);
		case "ID0339": // checkLastOrderPhase: the phase before it must be finished
			found = phase(StubServer.str(body, "phaseOrderCode"), user);
			if (found == null) {
				return StubServer.code(103393);
			}
			JsonObject before = null;
			for (JsonElement e : found[0].getAsJsonArray("phaseOrders")) {
				if (e == found[1]) {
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
			refund.add("stateNameBefore", found[1].get("phaseOrderStateName"));
			server.list("refunds").add(refund);
			found[1].add("refundId", refund.get("refundId"));
			setState(found[0], found[1], 6, "退款审核中");
			return StubServer.code(103151);
		case "ID0316": // cancelRefund: a refund being applied for (12) is cancelled, its phase as before
			refund = StubServer.find(server.list("refunds"), "refundId", StubServer.str(body, "refundId"));
			if (refund == null || !mine(refund, user) || StubServer.num(refund, "refundState") != 12) {
				return StubServer.code(10212);
			}
			refund.addProperty("refundState", 14);
			refund.addProperty("refundStateName", "已取消");
			refund.addProperty("updateDate", System.currentTimeMillis());
			found = phase(StubServer.str(refund, "phaseOrderCode"), user);
			setState(found[0], found[1], StubServer.num(refund, "stateBefore"), StubServer.str(refund, "stateNameBefore"));
			return StubServer.code(10211);
		case "ID0329": // getRefundList: the user's refunds, newest first
			return page(newestFirst("refunds", user), body, "refunds", 103291);
		case "ID0330": // getRefundInfo
			refund = StubServer.find(server.list("refunds"), "refundId", StubServer.str(body, "refundId"));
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
			for (JsonElement e : server.list("afterSales")) {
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
			server.list("afterSales").add(service);
			return StubServer.code(103251);
		case "ID0328": // cancelAftermarket: an open after-sales request (23) is cancelled
			service = StubServer.find(server.list("afterSales"), "csId",
					StubServer.str(body, body.has("csId") ? "csId" : "afterServiceId"));
			if (service == null || !mine(service, user) || StubServer.num(service, "csState") != 23) {
				return StubServer.code(103282);
			}
			service.addProperty("csState", 24);
			service.addProperty("csStateName", "已取消");
			service.addProperty("csUpdateDate", System.currentTimeMillis());
			return StubServer.code(103281);
		case "ID0331": // getCustomerList: the user's after-sales requests, newest first
			return page(newestFirst("afterSales", user), body, "customerServices", 103311);
		case "ID0332": // getCustomerInfo
			service = StubServer.find(server.list("afterSales"), "csId", StubServer.str(body, "csId"));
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

	/** The user's contract holding the phase order, and the phase order; null where there is none. */
	JsonObject[] phase(String phaseOrderCode, String userID) {
		for (JsonElement c : server.list("contracts")) {
			JsonObject p = StubServer.find(((JsonObject) c).getAsJsonArray("phaseOrders"), "phaseOrderCode", phaseOrderCode);
			if (p != null && mine(c, userID)) {
				return new JsonObject[] {(JsonObject) c, p};
			}
		}
		return null;
	}

	/** Sets the phase's state; a contract whose phases are all finished (17) is finished (4). */
	static void setState(JsonObject contract, JsonObject phase, int state, String name) {
		phase.addProperty("phaseOrderState", state);
		phase.addProperty("phaseOrderStateName", name);
		phase.addProperty("phaseOrderLastDate", System.currentTimeMillis());
		boolean finished = true;
		for (JsonElement e : contract.getAsJsonArray("phaseOrders")) {
			finished &= StubServer.num((JsonObject) e, "phaseOrderState") == 17;
		}
		if (finished) {
			contract.addProperty("orderState", 4);
			contract.addProperty("orderStateName", "已完成");
		}
		contract.addProperty("orderLastDate", System.currentTimeMillis());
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
