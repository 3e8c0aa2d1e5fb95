package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Server replacement: the commands of the shop: goods, cart, addresses, goods orders, refunds and repairs, coupons,
 * payment and the wallet's balances.
 * <p>
 * The store's lists: "shops", "goods", "cart", "addresses", "goodsOrders" (state 1 waiting for payment, 10 partly
 * paid, 2 waiting for delivery, 3 delivered, 4 done, 5 closed, 6 cancel asked), "refunds" and "afterSales" (state 1
 * in hand, 4 cancelled), "goodsComments", "accounts" (per userID: walletAssets, decorationLoanAssets, payPasswordMd5,
 * payPasswordErrors), "accountDetails" (the wallet's records, newest first: a payment from the wallet adds one),
 * "coupons" (what a coupon is) and "userCoupons" (whose it is, by sucId), "payments" (third-party payments begun,
 * none of them paid here). Service orders (orderType 1) are the items of "phaseOrders", found by
 * phaseOrderCode or frOrderCode. The shop's web pages are served by page().
 */
class ShopCommands implements StubServer.Commands {
	private static final String WALLET = "yue";
	private static final String LOAN = "zxd";
	private static final int GOODS_ORDER = 2;
	/** The commands of goods() below, a signed-in user's own: a guest gets 10002, the code of an expired login. */
	private static final List<String> SIGNED_IN = java.util.Arrays.asList("ID0201", "ID0202", "ID0204", "ID0205",
			"ID0206", "ID0207", "ID0208", "ID0209", "ID0210", "ID0211", "ID0212", "ID0213", "ID0214", "ID0215", "ID0216",
			"ID0217", "ID0218", "ID0219", "ID0220", "ID0221", "ID0222", "ID0223", "ID0336", "ID0346", "ID0347", "ID0348");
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
		case "ID0335": // checkPayPassword: 103351 right, 103354 none set, 103355 wrong, 103353 wrong for the fifth time or frozen
			if (user.isEmpty() || StubServer.str(body, "payPassword").isEmpty()) {
				return StubServer.code(103359);
			}
			int[] checked = {103351, 103354, 103355, 103353, 103353};
			return StubServer.code(checked[payPassword(server, user, StubServer.str(body, "payPassword"))]);
		case "ID0349": // isAvailableCoupon: a contract named by orderCode counts at its own total, as ID0308 does
			JsonObject contract = StubServer.find(server.list("contracts"), "orderCode", StubServer.str(body, "orderCode"));
			JsonObject r = StubServer.code(103491);
			BigDecimal total = contract != null && user.equals(StubServer.str(contract, "userID"))
					? money(contract, "originalTotalFee") : money(body, "totalFee");
			r.add("coupons", coupons(user, StubServer.num(body, "orderType"), total, StubServer.num(body, "isAvailable") == 1));
			return r;
		default:
			if (user.isEmpty()) {
				return SIGNED_IN.contains(cmdID) ? StubServer.code(10002) : null;
			}
			return goods(cmdID, request);
		}
	}

	/** The commands of a signed-in user's cart, addresses, goods orders, refunds, repairs, comments and coupons. */
	private JsonObject goods(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		String user = request.userID;
		JsonObject r;
		switch (cmdID) {
		case "ID0216": // getGoodsCarList
			r = StubServer.code(102161);
			r.add("shopCartList", cart(user, request.base));
			return r;
		case "ID0217": // deleteGoodsCarInfo
			JsonObject item = mine(server.list("cart"), "cartId", StubServer.str(body, "cartId"), user);
			if (item == null) {
				return StubServer.code(102172);
			}
			server.list("cart").remove(item);
			return StubServer.code(102171);
		case "ID0218": // ConfirmOrderInfo
			return confirmOrder(user, body);
		case "ID0219": // getAddressList
			r = StubServer.code(102191);
			r.add("shopOrderAddressList", mineAll(server.list("addresses"), user));
			return r;
		case "ID0220": // addAddressInfo
		case "ID0221": // UpdateAddressInfo
			return saveAddress(cmdID.equals("ID0220"), user, body);
		case "ID0222": // deleteAddressById
			item = mine(server.list("addresses"), "id", StubServer.str(body, "addressId"), user);
			if (item == null) {
				return StubServer.code(102222);
			}
			server.list("addresses").remove(item);
			return StubServer.code(102221);
		case "ID0223": // getDefalutAddressInfo
			r = StubServer.code(102231);
			BigDecimal total = money(body, "goodsTotalMoneys");
			r.addProperty("couponNum", coupons(user, GOODS_ORDER, total, true).size());
			r.addProperty("noCouponNum", coupons(user, GOODS_ORDER, total, false).size());
			for (JsonElement e : mineAll(server.list("addresses"), user)) {
				if (StubServer.num(e.getAsJsonObject(), "defaultFlag") == 1) {
					r.add("enableAddressInfo", e);
				}
			}
			return r;
		case "ID0201": // getGoodsOrderList: selectType 1 all, 2 done
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonElement e : mineAll(server.list("goodsOrders"), user)) {
				if (StubServer.num(body, "selectType") != 2 || StubServer.num(e.getAsJsonObject(), "state") == 4) {
					orders.add(shopOrder(e.getAsJsonObject(), request.base));
				}
			}
			orders.sort((a, b) -> StubServer.str(b, "createAt").compareTo(StubServer.str(a, "createAt")));
			return paged(102011, "orderList", orders, body);
		case "ID0202": // getGoodsOrderDesc
			JsonObject order = mine(server.list("goodsOrders"), "orderId", StubServer.str(body, "orderId"), user);
			if (order == null) {
				return StubServer.code(102022);
			}
			r = StubServer.code(102021);
			r.add("shopOrder", shopOrder(order, request.base));
			return r;
		case "ID0204": // closeOrderById: an unpaid order is closed
			return changeOrder(user, body, 102041, 1, 5, "已关闭");
		case "ID0205": // cancelOrderById: a paid or delivered order asks the shop to cancel
			order = mine(server.list("goodsOrders"), "orderId", StubServer.str(body, "orderId"), user);
			int state = order == null ? 0 : StubServer.num(order, "state");
			return changeOrder(user, body, 102051, state == 2 || state == 3 ? state : -1, 6, "申请取消中");
		case "ID0336": // closeAppliOrderById: the cancel asked for is taken back
			order = mine(server.list("goodsOrders"), "orderId", StubServer.str(body, "orderId"), user);
			state = order == null ? 0 : StubServer.num(order, "stateBeforeCancel");
			return changeOrder(user, body, 103361, 6, state, state == 2 ? "待发货" : "已发货");
		case "ID0206": // confirmDeliver, with the pay password as secretKey
			switch (payPassword(server, user, StubServer.str(body, "secretKey"))) {
			case 1:
				return StubServer.code(102062);
			case 2:
				return StubServer.code(102065);
			case 3:
			case 4:
				return StubServer.code(102066);
			default:
				return changeOrder(user, body, 102061, 3, 4, "交易完成");
			}
		case "ID0209": // applyGoodsRefund
			return apply(request, "refunds", "refundId", "isExistApplyingRefund", 10209);
		case "ID0208": // applyGoodsRepaire
			return apply(request, "afterSales", "afterSaleId", "isExistApplyingAfterSale", 10208);
		case "ID0210": // getRefundOrderList
			return paged(102101, "refundList", views(user, "refunds", request.base), body);
		case "ID0211": // getRepaireOrderList
			return paged(102111, "afterSaleList", views(user, "afterSales", request.base), body);
		case "ID0212": // getRefundDesc
			item = mine(server.list("refunds"), "refundId", StubServer.str(body, "refundId"), user);
			r = StubServer.code(item == null ? 102122 : 102121);
			if (item != null) {
				r.add("shopRefundDetail", view(item, "refunds", request.base));
			}
			return r;
		case "ID0213": // getRepaireDesc
			item = mine(server.list("afterSales"), "afterSaleId", StubServer.str(body, "afterSaleId"), user);
			r = StubServer.code(item == null ? 102132 : 102131);
			if (item != null) {
				r.add("afterSaleDetails", view(item, "afterSales", request.base));
			}
			return r;
		case "ID0214": // cancelGoodsRefund
			return cancel(user, "refunds", "refundId", StubServer.str(body, "refundId"), "isExistApplyingRefund", 10214);
		case "ID0215": // cancelGoodsRepaire
			return cancel(user, "afterSales", "afterSaleId", StubServer.str(body, "afterSaleId"),
					"isExistApplyingAfterSale", 10215);
		case "ID0207": // commitGoodsPicComment: 102072 no content, 102073 no such bought goods
			return comment(request);
		case "ID0346": // getSelfCoupon
			List<JsonObject> coupons = new ArrayList<JsonObject>();
			for (JsonElement e : mineAll(server.list("userCoupons"), user)) {
				JsonObject coupon = coupon(e.getAsJsonObject());
				if (coupon != null) {
					coupon.addProperty("exitState", StubServer.num(coupon, "couponState") == 1 ? 1 : 0);
					coupons.add(coupon);
				}
			}
			return paged(103461, "coupons", coupons, body);
		case "ID0347": // receiveGifts: the shop hands over a gift, which is then used
			item = mine(server.list("userCoupons"), "sucId", StubServer.str(body, "sucId"), user);
			JsonObject coupon = item == null ? null : coupon(item);
			if (coupon == null || StubServer.num(coupon, "couponType") != 2) {
				return StubServer.code(103472);
			}
			int couponState = StubServer.num(coupon, "couponState");
			if (couponState != 1) {
				return StubServer.code(couponState == 3 ? 103473 : 103474);
			}
			if (Long.parseLong(StubServer.str(coupon, "beginDate")) > System.currentTimeMillis()) {
				return StubServer.code(103475);
			}
			item.addProperty("couponState", 2);
			r = StubServer.code(103471);
			r.addProperty("state", 2);
			return r;
		case "ID0348": // exchangeCoupon
			return exchange(user, StubServer.str(body, "couponCode").trim());
		default:
			return null;
		}
	}

	/**
	 * The shop's web pages at the paths that the app makes from ID0254's hostNameShop (index, goods detail, goods
	 * comments, shop), the page's own add-to-cart (a form post with userId and the token) and the banks' pay pages;
	 * null for another path. The buttons call the app's bridge "android" the way the shop's pages do.
	 */
	static String page(StubServer server, String path, Map<String, String> query) {
		ShopCommands shop = new ShopCommands(server);
		JsonObject goods = StubServer.find(server.list("goods"), "goodsId", String.valueOf(query.get("goodsId")));
		JsonObject owner = goods == null ? null : StubServer.find(server.list("shops"), "shopId", StubServer.str(goods, "shopId"));
		StringBuilder html = new StringBuilder();
		switch (path) {
		case "/utopMall/wap/index":
			html.append("<title>utopMall 优家商城</title><a href=\"javascript:android.showToCart()\">购物车</a> "
					+ "<a href=\"javascript:android.sweepMallCode()\">扫一扫</a>");
			if (query.get("userId") == null) {
				html.append(" <a href=\"javascript:android.showWapLogin()\">登录</a>");
			}
			for (JsonElement e : server.list("goods")) {
				html.append(shop.goodsLink(e.getAsJsonObject()));
			}
			break;
		case "/utopMall/wap/goods/goodsDetail":
			if (goods == null) {
				return null;
			}
			JsonObject bean = new JsonObject();
			for (String key : new String[] {"shopId", "shopName", "shopLogoPath"}) {
				bean.add(key, owner.get(key));
			}
			bean.add("shopMobile", owner.get("shopPhone"));
			JsonObject info = goods.deepCopy();
			info.addProperty("goodsCount", 1);
			JsonArray infos = new JsonArray();
			infos.add(info);
			bean.add("cartGoodsDetails", infos);
			html.append("<title>").append(esc(StubServer.str(goods, "goodsName"))).append("</title><h1>")
					.append(esc(StubServer.str(goods, "goodsName"))).append("</h1><p>¥").append(StubServer.str(goods, "goodsPrice"))
					.append(" 运费¥").append(StubServer.str(goods, "shipFee")).append(" ").append(esc(StubServer.str(goods, "goodsColor")))
					.append(" ").append(esc(StubServer.str(goods, "goodsModel"))).append("</p>")
					.append("<script>var order = ").append(bean).append(";function setUserId(u, t, type) {"
							+ "document.forms[0].userId.value = u; document.forms[0].token.value = t;}"
							+ "android.getTokenByApp('cart');</script>")
					.append("<form method=\"post\" action=\"/utopMall/wap/cart/add\"><input type=\"hidden\" name=\"goodsId\" value=\"")
					.append(StubServer.str(goods, "goodsId")).append("\"><input type=\"hidden\" name=\"userId\">"
							+ "<input type=\"hidden\" name=\"token\"><input name=\"goodsCount\" value=\"1\">"
							+ "<button>加入购物车</button></form>")
					.append("<button onclick=\"android.showToOrder(JSON.stringify(order))\">立即购买</button>")
					.append("<a href=\"javascript:android.showToCart()\">购物车</a> ")
					.append("<a href=\"javascript:android.showComment('").append(StubServer.str(goods, "goodsId")).append("')\">评论</a> ")
					.append(shop.shopLink(owner));
			break;
		case "/utopMall/wap/goods/comment":
			if (goods == null) {
				return null;
			}
			html.append("<title>商品评论</title><h1>").append(esc(StubServer.str(goods, "goodsName"))).append("</h1>");
			for (JsonElement e : server.list("goodsComments")) {
				JsonObject c = e.getAsJsonObject();
				if (StubServer.str(c, "goodsId").equals(StubServer.str(goods, "goodsId"))) {
					html.append("<p>").append(esc(StubServer.str(c, "nickName"))).append(" ").append(StubServer.str(c, "commentLevel"))
							.append("星：").append(esc(StubServer.str(c, "content")));
					for (JsonElement pic : c.getAsJsonArray("pics")) {
						html.append("<img src=\"").append(pic.getAsString()).append("\">");
					}
					html.append("</p>");
				}
			}
			break;
		case "/utopMall/wap/shop/toShop":
			owner = StubServer.find(server.list("shops"), "shopId", String.valueOf(query.get("shopId")));
			if (owner == null) {
				return null;
			}
			html.append("<title>").append(esc(StubServer.str(owner, "shopName"))).append("</title><h1>")
					.append(esc(StubServer.str(owner, "shopName"))).append("</h1><p>").append(esc(StubServer.str(owner, "shopAddress")))
					.append("</p><a href=\"javascript:android.telPhone('").append(StubServer.str(owner, "shopPhone")).append("')\">")
					.append(StubServer.str(owner, "shopPhone")).append("</a>");
			for (JsonElement e : server.list("goods")) {
				if (StubServer.str(e.getAsJsonObject(), "shopId").equals(StubServer.str(owner, "shopId"))) {
					html.append(shop.goodsLink(e.getAsJsonObject()));
				}
			}
			break;
		case "/utopMall/wap/cart/add":
			JsonObject header = new JsonObject();
			header.addProperty("userID", String.valueOf(query.get("userId")));
			header.addProperty("token", String.valueOf(query.get("token")));
			boolean added = query.get("token") != null && !query.get("token").isEmpty() && server.tokenValid(header)
					&& shop.addToCart(query.get("userId"), String.valueOf(query.get("goodsId")),
							String.valueOf(query.get("goodsCount")).matches("\\d+") ? Integer.parseInt(query.get("goodsCount")) : 0);
			html.append("<title>购物车</title><p>").append(added ? "已加入购物车" : "未能加入购物车，请先登录").append("</p>")
					.append("<a href=\"javascript:android.showToCart()\">去购物车</a>");
			break;
		default:
			if (!path.startsWith("/utopMall/pay/")) {
				return null;
			}
			JsonObject payment = StubServer.find(server.list("payments"), "payOrderCode", String.valueOf(query.get("payOrderCode")));
			if (payment == null) {
				return null;
			}
			html.append("<title>网银支付</title><p>支付单 ").append(StubServer.str(payment, "payOrderCode")).append(" ¥")
					.append(StubServer.str(payment, "money")).append("</p><p>未支付：本机没有可用的网银</p>"
							+ "<a href=\"javascript:android.returnOrder()\">返回商户</a>");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" + html.insert(html.indexOf("</title>") + 8, "</head><body>")
				+ "</body></html>";
	}

	private String goodsLink(JsonObject goods) {
		return "<p><a href=\"javascript:android.showToGoodsDetail('" + StubServer.str(goods, "goodsId") + "')\">"
				+ esc(StubServer.str(goods, "goodsName")) + " ¥" + StubServer.str(goods, "goodsPrice") + "</a></p>";
	}

	private String shopLink(JsonObject shop) {
		return "<a href=\"javascript:android.showToShop('" + StubServer.str(shop, "shopId") + "','" + esc(StubServer.str(shop, "shopName"))
				+ "')\">" + esc(StubServer.str(shop, "shopName")) + "</a> <a href=\"javascript:android.showToMap('"
				+ StubServer.str(shop, "shopLongitude") + "','" + StubServer.str(shop, "shopLatitude") + "','"
				+ StubServer.str(shop, "shopPhone") + "','" + esc(StubServer.str(shop, "shopName")) + "','"
				+ esc(StubServer.str(shop, "shopAddress")) + "')\">地图</a>";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** The user's cart by shop, as the cart screen reads it. */
	private JsonArray cart(String user, String base) {
		JsonArray shops = new JsonArray();
		for (JsonElement e : mineAll(server.list("cart"), user)) {
			JsonObject goods = StubServer.find(server.list("goods"), "goodsId", StubServer.str(e.getAsJsonObject(), "goodsId"));
			JsonObject shop = StubServer.find(server.list("shops"), "shopId", StubServer.str(goods, "shopId"));
			JsonObject bean = StubServer.find(shops, "shopId", StubServer.str(shop, "shopId"));
			if (bean == null) {
				bean = new JsonObject();
				bean.addProperty("shopId", StubServer.str(shop, "shopId"));
				bean.addProperty("shopName", StubServer.str(shop, "shopName"));
				bean.addProperty("shopLogoPath", base + StubServer.str(shop, "shopLogoPath"));
				bean.addProperty("shopMobile", StubServer.str(shop, "shopPhone"));
				bean.addProperty("buyerid", user);
				bean.add("cartGoodsDetails", new JsonArray());
				shops.add(bean);
			}
			JsonObject info = goods.deepCopy();
			info.addProperty("goodsUrl", base + StubServer.str(goods, "goodsUrl"));
			info.add("cartId", e.getAsJsonObject().get("cartId"));
			info.add("goodsCount", e.getAsJsonObject().get("goodsCount"));
			bean.getAsJsonArray("cartGoodsDetails").add(info);
		}
		return shops;
	}

	/** Adds goods to the user's cart (or to the count already there); false for unknown goods or a count below 1. */
	boolean addToCart(String user, String goodsId, int count) {
		if (StubServer.find(server.list("goods"), "goodsId", goodsId) == null || count < 1) {
			return false;
		}
		for (JsonElement e : mineAll(server.list("cart"), user)) {
			if (StubServer.str(e.getAsJsonObject(), "goodsId").equals(goodsId)) {
				e.getAsJsonObject().addProperty("goodsCount", StubServer.num(e.getAsJsonObject(), "goodsCount") + count);
				return true;
			}
		}
		JsonObject item = new JsonObject();
		item.addProperty("cartId", server.nextId());
		item.addProperty("userID", user);
		item.addProperty("goodsId", goodsId);
		item.addProperty("goodsCount", count);
		server.list("cart").add(item);
		return true;
	}

	/**
	 * ID0218: one order a shop from orderInfo (the cart's beans as a JSON string), at the store's prices, to the
	 * user's address, less the coupon sucId (0 none; amount off the goods, or a rate out of 10), freight the largest
	 * of the shop's; the ordered goods leave the cart. 102181 with shopOrder; 102182 no such address; 102183 a coupon
	 * that does not apply; 102184 unknown goods or a count out of stock.
	 */
	private JsonObject confirmOrder(String user, JsonObject body) {
		JsonObject address = mine(server.list("addresses"), "id", StubServer.str(body, "addressId"), user);
		if (address == null) {
			return StubServer.code(102182);
		}
		JsonArray beans = new com.google.gson.JsonParser().parse(StubServer.str(body, "orderInfo")).getAsJsonArray();
		BigDecimal goodsTotal = BigDecimal.ZERO;
		for (JsonElement bean : beans) {
			for (JsonElement e : bean.getAsJsonObject().getAsJsonArray("cartGoodsDetails")) {
				JsonObject goods = StubServer.find(server.list("goods"), "goodsId", StubServer.str(e.getAsJsonObject(), "goodsId"));
				int count = StubServer.num(e.getAsJsonObject(), "goodsCount");
				if (goods == null || count < 1 || count > StubServer.num(goods, "stock")) {
					return StubServer.code(102184);
				}
				goodsTotal = goodsTotal.add(money(goods, "goodsPrice").multiply(new BigDecimal(count)));
			}
		}
		JsonObject owned = null;
		if (StubServer.num(body, "sucId") > 0) {
			owned = mine(server.list("userCoupons"), "sucId", StubServer.str(body, "sucId"), user);
			JsonObject chosen = owned == null ? null : coupon(owned);
			if (chosen == null || StubServer.find(coupons(user, GOODS_ORDER, goodsTotal, true), "sucId",
					StubServer.str(body, "sucId")) == null) {
				return StubServer.code(102183);
			}
		}
		JsonObject coupon = owned == null ? null : coupon(owned);
		BigDecimal off = coupon == null || StubServer.num(coupon, "couponType") != 0 ? BigDecimal.ZERO
				: money(coupon, "couponValue").min(goodsTotal);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		List<String> codes = new ArrayList<String>(), amounts = new ArrayList<String>();
		JsonArray ids = new JsonArray();
		BigDecimal totalMoney = BigDecimal.ZERO;
		for (JsonElement bean : beans) {
			JsonObject shopBean = bean.getAsJsonObject();
			JsonObject order = new JsonObject();
			int id = server.nextId();
			order.addProperty("orderId", String.valueOf(id));
			order.addProperty("orderCode", "G" + date.substring(0, 10).replace("-", "") + id);
			order.addProperty("userID", user);
			order.addProperty("state", 1);
			order.addProperty("stateName", "待付款");
			order.addProperty("shopId", StubServer.str(shopBean, "shopId"));
			JsonArray details = new JsonArray();
			BigDecimal orderGoods = BigDecimal.ZERO, shipFee = BigDecimal.ZERO;
			for (JsonElement e : shopBean.getAsJsonArray("cartGoodsDetails")) {
				JsonObject goods = StubServer.find(server.list("goods"), "goodsId", StubServer.str(e.getAsJsonObject(), "goodsId"));
				int count = StubServer.num(e.getAsJsonObject(), "goodsCount");
				goods.addProperty("stock", StubServer.num(goods, "stock") - count);
				JsonObject detail = new JsonObject();
				detail.addProperty("orderDetailId", String.valueOf(server.nextId()));
				for (String key : new String[] {"goodsId", "goodsName", "goodsUrl", "goodsColor", "goodsModel", "goodsPrice", "shopId"}) {
					detail.add(key, goods.get(key));
				}
				detail.addProperty("goodsCount", count);
				detail.addProperty("isExistApplyingRefund", 0);
				detail.addProperty("isExistApplyingAfterSale", 0);
				details.add(detail);
				orderGoods = orderGoods.add(money(goods, "goodsPrice").multiply(new BigDecimal(count)));
				shipFee = shipFee.max(money(goods, "shipFee"));
				JsonObject inCart = mine(server.list("cart"), "cartId", StubServer.str(e.getAsJsonObject(), "cartId"), user);
				server.list("cart").remove(inCart);
			}
			BigDecimal paidGoods = orderGoods.subtract(off.min(orderGoods));
			off = off.subtract(off.min(orderGoods));
			if (coupon != null && StubServer.num(coupon, "couponType") == 1) {
				paidGoods = orderGoods.multiply(money(coupon, "couponValue")).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
			}
			for (JsonElement e : details) {
				JsonObject detail = e.getAsJsonObject();
				BigDecimal line = money(detail, "goodsPrice").multiply(new BigDecimal(StubServer.num(detail, "goodsCount")));
				detail.addProperty("couponTotalFee", orderGoods.signum() == 0 ? line
						: line.multiply(paidGoods).divide(orderGoods, 2, RoundingMode.HALF_UP));
			}
			BigDecimal orderTotal = paidGoods.add(shipFee);
			order.addProperty("shipFee", shipFee);
			order.addProperty("goodsTotalMoney", orderGoods);
			order.addProperty("originalTotalFee", orderGoods.add(shipFee));
			order.addProperty("orderTotalMoney", orderTotal);
			order.addProperty("alreadyPayment", 0);
			order.addProperty("waitePayment", orderTotal);
			order.addProperty("createAt", date);
			order.addProperty("buyerName", StubServer.str(address, "buyerName"));
			order.addProperty("buyerPhone", StubServer.str(address, "buyerPhone"));
			order.addProperty("buyerAddress", StubServer.str(address, "provinceName") + StubServer.str(address, "cityName")
					+ StubServer.str(address, "areaName") + StubServer.str(address, "address"));
			order.addProperty("userMessage", StubServer.str(shopBean, "message"));
			order.add("shopOrderDetailes", details);
			server.list("goodsOrders").add(order);
			codes.add(StubServer.str(order, "orderCode"));
			amounts.add(text(orderTotal));
			ids.add(StubServer.str(order, "orderId"));
			totalMoney = totalMoney.add(orderTotal);
		}
		if (owned != null) {
			owned.addProperty("couponState", 2);
		}
		JsonObject shopOrder = new JsonObject();
		shopOrder.addProperty("orderCode", String.join(",", codes));
		shopOrder.addProperty("amounts", String.join(",", amounts));
		shopOrder.add("orderIds", ids);
		shopOrder.addProperty("totalMoney", totalMoney);
		JsonObject r = StubServer.code(102181);
		r.add("shopOrder", shopOrder);
		return r;
	}

	/** ID0220 adds and ID0221 changes (by addressId) an address; a default one leaves the others not default. 10NNN2: a field missing or no such address. */
	private JsonObject saveAddress(boolean add, String user, JsonObject body) {
		int ok = add ? 102201 : 102211;
		JsonObject address = add ? new JsonObject() : mine(server.list("addresses"), "id", StubServer.str(body, "addressId"), user);
		String[] keys = {"buyerName", "buyerPhone", "zipCode", "provinceName", "cityName", "areaName", "address"};
		for (String key : new String[] {"buyerName", "buyerPhone", "address"}) {
			if (StubServer.str(body, key).trim().isEmpty()) {
				address = null;
			}
		}
		if (address == null) {
			return StubServer.code(ok + 1);
		}
		for (String key : keys) {
			address.addProperty(key, StubServer.str(body, key).trim());
		}
		address.addProperty("defaultFlag", StubServer.num(body, "defaultFlag"));
		if (add) {
			address.addProperty("id", String.valueOf(server.nextId()));
			address.addProperty("userID", user);
			server.list("addresses").add(address);
		}
		if (StubServer.num(body, "defaultFlag") == 1) {
			for (JsonElement e : mineAll(server.list("addresses"), user)) {
				if (e != address) {
					e.getAsJsonObject().addProperty("defaultFlag", 0);
				}
			}
		}
		return StubServer.code(ok);
	}

	/** A goods order of the user, in state from, goes to state to; ok with state and stateName, else ok + 1. */
	private JsonObject changeOrder(String user, JsonObject body, int ok, int from, int to, String toName) {
		JsonObject order = mine(server.list("goodsOrders"), "orderId", StubServer.str(body, "orderId"), user);
		if (order == null || StubServer.num(order, "state") != from
				|| !StubServer.str(body, "orderCode").isEmpty() && !StubServer.str(body, "orderCode").equals(StubServer.str(order, "orderCode"))) {
			return StubServer.code(ok + 1);
		}
		if (to == 6) {
			order.addProperty("stateBeforeCancel", from);
		}
		order.addProperty("state", to);
		order.addProperty("stateName", toName);
		return withState(StubServer.code(ok), order);
	}

	/**
	 * ID0209 and ID0208: a refund (refundMoney up to what was paid for the goods, refundType 1 money only, 2 goods
	 * back) or a repair of bought goods of a done order, with the uploaded photos. prefix1 ok; prefix2 no reason;
	 * prefix3 one already in hand or no such goods; prefix4 an amount out of range.
	 */
	private JsonObject apply(StubServer.Request request, String list, String idKey, String flag, int prefix) {
		JsonObject body = request.body;
		JsonObject order = mine(server.list("goodsOrders"), "orderId", StubServer.str(body, "orderId"), request.userID);
		JsonObject detail = order == null || StubServer.num(order, "state") != 4 ? null
				: StubServer.find(order.getAsJsonArray("shopOrderDetailes"), "orderDetailId", StubServer.str(body, "orderDetailId"));
		if (StubServer.str(body, "reason").trim().isEmpty()) {
			return StubServer.code(prefix * 10 + 2);
		}
		if (detail == null || StubServer.num(detail, flag) != 0
				|| !StubServer.str(detail, "goodsId").equals(StubServer.str(body, "goodsId"))) {
			return StubServer.code(prefix * 10 + 3);
		}
		BigDecimal refund = money(body, "refundMoney");
		if (list.equals("refunds") && (refund.signum() <= 0 || refund.compareTo(money(detail, "couponTotalFee")) > 0)) {
			return StubServer.code(prefix * 10 + 4);
		}
		JsonObject item = new JsonObject();
		item.addProperty(idKey, String.valueOf(server.nextId()));
		item.addProperty("userID", request.userID);
		item.addProperty("orderId", StubServer.str(order, "orderId"));
		item.addProperty("orderDetailId", StubServer.str(detail, "orderDetailId"));
		item.addProperty("reason", StubServer.str(body, "reason").trim());
		item.addProperty("refundMoney", refund);
		item.addProperty("refundType", StubServer.num(body, "refundType"));
		item.addProperty("state", 1);
		item.addProperty("stateName", "处理中");
		item.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonArray images = new JsonArray();
		for (String url : request.uploads) {
			images.add(url);
		}
		item.add("evidenceImages", images);
		server.list(list).add(item);
		detail.addProperty(flag, 1);
		return StubServer.code(prefix * 10 + 1);
	}

	/** ID0214 and ID0215: one in hand (state 1) is cancelled (4), and the goods may be applied for again. */
	private JsonObject cancel(String user, String list, String idKey, String id, String flag, int prefix) {
		JsonObject item = mine(server.list(list), idKey, id, user);
		if (item == null) {
			return StubServer.code(prefix * 10 + 2);
		}
		JsonObject r = StubServer.code(prefix * 10 + (StubServer.num(item, "state") == 1 ? 1 : 2));
		if (StubServer.num(item, "state") == 1) {
			item.addProperty("state", 4);
			item.addProperty("stateName", "已取消");
			JsonObject order = StubServer.find(server.list("goodsOrders"), "orderId", StubServer.str(item, "orderId"));
			StubServer.find(order.getAsJsonArray("shopOrderDetailes"), "orderDetailId",
					StubServer.str(item, "orderDetailId")).addProperty(flag, 0);
		}
		return withState(r, item);
	}

	/** The user's refunds or repairs, newest first, as their lists read them. */
	private List<JsonObject> views(String user, String list, String base) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : mineAll(server.list(list), user)) {
			out.add(0, view(e.getAsJsonObject(), list, base));
		}
		return out;
	}

	/** A refund or repair with its order's shop, amounts and goods, under the names that its list and detail read. */
	private JsonObject view(JsonObject item, String list, String base) {
		JsonObject order = shopOrder(StubServer.find(server.list("goodsOrders"), "orderId", StubServer.str(item, "orderId")), base);
		JsonObject detail = StubServer.find(order.getAsJsonArray("shopOrderDetailes"), "orderDetailId",
				StubServer.str(item, "orderDetailId"));
		JsonObject v = item.deepCopy();
		for (String key : new String[] {"shopId", "shopName", "shopLogoPath", "shopPhone", "orderTotalMoney", "orderId"}) {
			v.add(key, order.get(key));
		}
		JsonObject goods = new JsonObject();
		for (String key : new String[] {"goodsName", "goodsColor", "goodsModel"}) {
			goods.add(key, detail.get(key));
		}
		goods.add("goodsPicUrl", detail.get("goodsUrl"));
		goods.add("goodsLogo", detail.get("goodsUrl"));
		JsonArray goodsList = new JsonArray();
		goodsList.add(goods);
		v.addProperty("updateDate", StubServer.str(item, "updateTime"));
		v.addProperty("refundTime", StubServer.str(item, "updateTime"));
		v.addProperty("refundTypeName", StubServer.num(item, "refundType") == 2 ? "退货退款" : "仅退款");
		v.add("goodsCount", detail.get("goodsCount"));
		v.add("shopGoods", goodsList);
		v.add("refundGoodses", goodsList);
		v.add("totalMoney", order.get("orderTotalMoney"));
		v.add("shopOrderId", order.get("orderCode"));
		v.add("shopGoodsBuyersVersionVoes", goodsList);
		return v;
	}

	/** ID0207: a review of goods the user bought, with its photos; shown on the goods' comment page. */
	private JsonObject comment(StubServer.Request request) {
		JsonObject body = request.body;
		if (StubServer.str(body, "content").trim().isEmpty()) {
			return StubServer.code(102072);
		}
		JsonObject detail = null;
		for (JsonElement e : mineAll(server.list("goodsOrders"), request.userID)) {
			JsonObject found = StubServer.find(e.getAsJsonObject().getAsJsonArray("shopOrderDetailes"), "orderDetailId",
					StubServer.str(body, "shopOrderDetailId"));
			detail = found != null && StubServer.num(e.getAsJsonObject(), "state") == 4 ? found : detail;
		}
		if (detail == null || !StubServer.str(detail, "goodsId").equals(StubServer.str(body, "shopGoodsDetailId"))) {
			return StubServer.code(102073);
		}
		JsonObject user = StubServer.find(server.list("users"), "userID", request.userID);
		JsonObject comment = new JsonObject();
		comment.addProperty("goodsId", StubServer.str(detail, "goodsId"));
		comment.addProperty("nickName", StubServer.str(user, "nickName"));
		comment.addProperty("commentLevel", StubServer.str(body, "commentLevel"));
		comment.addProperty("content", StubServer.str(body, "content").trim());
		JsonArray pics = new JsonArray();
		for (String url : request.uploads) {
			pics.add(url);
		}
		comment.add("pics", pics);
		server.list("goodsComments").add(comment);
		return StubServer.code(102071);
	}

	/** ID0348: a coupon code gives the user that coupon. 103482 already had, 103483 none left, 103484 expired, 103485 no such code. */
	private JsonObject exchange(String user, String code) {
		JsonObject kind = code.isEmpty() ? null : StubServer.find(server.list("coupons"), "couponCode", code);
		if (kind == null) {
			return StubServer.code(103485);
		}
		for (JsonElement e : mineAll(server.list("userCoupons"), user)) {
			if (StubServer.str(e.getAsJsonObject(), "couponId").equals(StubServer.str(kind, "couponId"))) {
				return StubServer.code(103482);
			}
		}
		if (Long.parseLong(StubServer.str(kind, "endDate")) < System.currentTimeMillis()) {
			return StubServer.code(103484);
		}
		if (StubServer.num(kind, "stock") < 1) {
			return StubServer.code(103483);
		}
		kind.addProperty("stock", StubServer.num(kind, "stock") - 1);
		JsonObject owned = new JsonObject();
		owned.addProperty("sucId", server.nextId());
		owned.addProperty("userID", user);
		owned.add("couponId", kind.get("couponId"));
		owned.addProperty("couponState", 1);
		owned.addProperty("ownType", 0);
		server.list("userCoupons").add(owned);
		return StubServer.code(103481);
	}

	/** A goods order with its shop's name, logo and phone, and the pictures' full URLs. */
	private JsonObject shopOrder(JsonObject order, String base) {
		JsonObject o = order.deepCopy();
		JsonObject shop = StubServer.find(server.list("shops"), "shopId", StubServer.str(order, "shopId"));
		o.addProperty("shopName", StubServer.str(shop, "shopName"));
		o.addProperty("shopLogoPath", base + StubServer.str(shop, "shopLogoPath"));
		o.addProperty("shopPhone", StubServer.str(shop, "shopPhone"));
		for (JsonElement e : o.getAsJsonArray("shopOrderDetailes")) {
			e.getAsJsonObject().addProperty("goodsUrl", base + StubServer.str(e.getAsJsonObject(), "goodsUrl"));
		}
		return o;
	}

	/** Page currentPage of the items, requestRow to a page, with totalPage and currentPage. */
	private static JsonObject paged(int code, String name, List<JsonObject> items, JsonObject body) {
		JsonArray all = new JsonArray();
		for (JsonObject o : items) {
			all.add(o);
		}
		int rows = Math.max(StubServer.num(body, "requestRow"), 1);
		JsonObject r = StubServer.code(code);
		r.addProperty("totalPage", (all.size() + rows - 1) / rows);
		r.addProperty("currentPage", Math.max(StubServer.num(body, "currentPage"), 1));
		r.add(name, StubServer.page(all, StubServer.num(body, "currentPage"), rows));
		return r;
	}

	/** The item of the list whose key has the value, if it is the user's. */
	private static JsonObject mine(JsonArray items, String key, String value, String user) {
		JsonObject item = StubServer.find(items, key, value);
		return item != null && StubServer.str(item, "userID").equals(user) ? item : null;
	}

	private static JsonArray mineAll(JsonArray items, String user) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			if (StubServer.str(e.getAsJsonObject(), "userID").equals(user)) {
				out.add(e);
			}
		}
		return out;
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
			if (ways[i].equals(WALLET) && new BigDecimal(moneys[i].trim()).signum() > 0) {
				walletRecord(user, codes, orderType, new BigDecimal(moneys[i].trim()), money(account, key));
			}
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

	/** A payment from the wallet, the newest of the records that the account's ID0275 lists, with the balance after it. */
	private void walletRecord(String user, String codes, int orderType, BigDecimal money, BigDecimal balance) {
		JsonObject record = new JsonObject();
		record.addProperty("userId", user);
		record.addProperty("orderNo", codes);
		record.addProperty("remark", orderType == GOODS_ORDER ? "商城订单钱包支付" : "服务订单钱包支付");
		record.addProperty("expenditureDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		record.addProperty("balance", text(balance));
		record.addProperty("expenditureType", "2");
		record.addProperty("money", text(money));
		record.addProperty("recordType", "订单支付");
		JsonArray records = new JsonArray();
		records.add(record);
		records.addAll(server.list("accountDetails"));
		server.data.add("accountDetails", records);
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
		order = order != null ? order : StubServer.find(server.list("phaseOrders"), "frOrderCode", code);
		return order != null && StubServer.str(order, "userID").equals(user) ? order : null;
	}

	/** A goods order waiting for (the rest of) its payment, or a service order to be put in trust or paid (2, 33, 35, 36). */
	private static boolean payable(JsonObject order) {
		if (order.has("shopOrderDetailes")) {
			int state = StubServer.num(order, "state");
			return state == 1 || state == 10;
		}
		int phaseState = StubServer.num(order, "phaseOrderState");
		return phaseState == 2 || phaseState == 33 || phaseState == 35 || phaseState == 36;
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
		r.addProperty("state", StubServer.num(order, order.has("state") ? "state" : "phaseOrderState"));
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
