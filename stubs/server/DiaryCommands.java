package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Server replacement: the commands of decoration diaries, comments and ratings, messages, knowledge, tenders and the account statement. */
class DiaryCommands implements StubServer.Commands {
	private final StubServer server;

	DiaryCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		String me = request.userID;
		JsonObject diary = StubServer.find(server.list("diaries"), "diaryId", StubServer.str(body, "diaryId"));
		JsonObject r;
		switch (cmdID) {
		case "ID0280": // getDecorDiarys: all users' diaries of a label ("-1": every label), newest first
			return diaries(request, "lableId", StubServer.str(body, "lableId").equals("-1") ? null
					: StubServer.str(body, "lableId"));
		case "ID0288": // getUserDecorDiarys: the sender's own diaries
			return me.isEmpty() ? StubServer.code(10003) : diaries(request, "userId", me);
		case "ID0285": // getOtherDecorDiarys: one user's diaries
			return diaries(request, "userId", StubServer.str(body, "toUserId"));
		case "ID0281": // getDiarysDetail: the diary with its comments and their replies
			if (diary == null) {
				return StubServer.code(102812);
			}
			r = StubServer.code(102811);
			r.add("decorDiary", diaryOut(diary, me));
			r.add("diaryComments", diary.getAsJsonArray("comments"));
			return r;
		case "ID0345": // queryEditDecorDiarysDetail: one of the sender's diaries, to edit
			if (diary == null || !StubServer.str(diary, "userId").equals(me)) {
				return StubServer.code(103452);
			}
			r = StubServer.code(103451);
			r.add("decorDiary", diaryOut(diary, me));
			return r;
		case "ID0279": // augmentDecorDiarys: write a diary (no diaryId) or change one of the sender's own
			return write(request, diary);
		case "ID0278": // deleteDecorDiarys
			if (diary == null || !StubServer.str(diary, "userId").equals(me)) {
				return StubServer.code(102782);
			}
			server.list("diaries").remove(diary);
			return StubServer.code(102781);
		case "ID0300": // diaryPoint: one like a user
			if (diary == null || me.isEmpty()) {
				return StubServer.code(103003);
			}
			if (diary.getAsJsonArray("likers").contains(new JsonPrimitive(me))) {
				return StubServer.code(103002);
			}
			diary.getAsJsonArray("likers").add(me);
			tell(diary, me, 2, "");
			return StubServer.code(103001);
		case "ID0282": // commentDiarys: a comment, a floor of its own
			if (diary == null || me.isEmpty() || StubServer.str(body, "commentContext").trim().isEmpty()) {
				return StubServer.code(102822);
			}
			JsonArray comments = diary.getAsJsonArray("comments");
			JsonObject comment = person(me, "userId", "roleId", "nickName", "logo");
			comment.addProperty("commentId", server.nextId());
			comment.addProperty("commentContext", StubServer.str(body, "commentContext"));
			comment.addProperty("commentDate", String.valueOf(System.currentTimeMillis()));
			comment.addProperty("floor", comments.size() + 1);
			comment.add("replyComments", new JsonArray());
			comments.add(comment);
			tell(diary, me, 1, StubServer.str(body, "commentContext"));
			return StubServer.code(102821);
		case "ID0283": // replyComments: a reply to a comment's writer or to a replier
			JsonObject to = diary == null ? null : StubServer.find(diary.getAsJsonArray("comments"), "commentId",
					StubServer.str(body, "commentId"));
			JsonObject toUser = StubServer.find(server.list("users"), "userID", StubServer.str(body, "toUserId"));
			if (to == null || me.isEmpty() || StubServer.str(body, "replyContext").trim().isEmpty()) {
				return StubServer.code(102832);
			}
			JsonObject reply = person(me, "userId", "roleId", "nickName", "logo");
			reply.remove("logo");
			reply.addProperty("toUserId", StubServer.num(body, "toUserId"));
			reply.addProperty("toRoleId", StubServer.num(body, "toRoleId"));
			reply.addProperty("toNickName", toUser == null ? "" : StubServer.str(toUser, "nickName"));
			reply.addProperty("replyContext", StubServer.str(body, "replyContext"));
			to.getAsJsonArray("replyComments").add(reply);
			tell(diary, me, 1, StubServer.str(body, "replyContext"));
			return StubServer.code(102831);
		case "ID0284": // queryMyDiaryReplyList: replies and likes to the sender's diaries, read from now on
			JsonArray mine = new JsonArray();
			for (JsonElement e : server.list("diaryMessages")) {
				if (StubServer.str(e.getAsJsonObject(), "toUserId").equals(me)) {
					e.getAsJsonObject().addProperty("read", true);
					mine.add(e);
				}
			}
			return paged(null, mine, body, 10, "diaryComments");
		case "ID0287": // clearUserComment
			JsonArray kept = new JsonArray();
			for (JsonElement e : server.list("diaryMessages")) {
				if (!StubServer.str(e.getAsJsonObject(), "toUserId").equals(me)) {
					kept.add(e);
				}
			}
			server.data.add("diaryMessages", kept);
			return StubServer.code(me.isEmpty() ? 102872 : 102871);
		case "ID0004": // ratingOperation / ratingPicOperation: a rating of a worker or an order
			return rate(request);
		case "ID0013": // getKnowledge: articles of one type
			return paged(null, filter(server.list("knowledge"), "knowledgeTypeID", StubServer.str(body,
					"knowledgeTypeID"), request.base), body, 10, "knowledgeList");
		case "ID0122": // queryOrderNotice: the sender's order notices
			return paged(null, filter(server.list("orderNotices"), "userId", me, null), body, 15, "noticeList");
		case "ID0006": // getSystemMsg: the announcements
			return paged(null, server.list("announcements"), body, 10, "noticeList");
		case "ID0044": // sendRenovationInfo: post a tender, every field required
			return tender(request);
		case "ID0048": // queryRenovationCount
			r = StubServer.code(10481);
			r.addProperty("renovationCount", server.list("tenders").size());
			return r;
		case "ID0045": // getListZXXX: every tender that passed the check
			return paged(null, filter(server.list("tenders"), "checkState", "审核通过", null), body, 10, "consultantList");
		case "ID0250": // getListMyZXXX: the sender's tenders
			return paged(null, filter(server.list("tenders"), "userId", me, null), body, 10, "consultantList");
		case "ID0252": // deleteTenderId: one of the sender's tenders
			JsonObject tender = StubServer.find(server.list("tenders"), "flowId", StubServer.str(body, "flowsId"));
			if (tender == null || !StubServer.str(tender, "userId").equals(me)) {
				return StubServer.code(102522);
			}
			server.list("tenders").remove(tender);
			return StubServer.code(102521);
		case "ID0275": // getAccountDetails: the records of the sender's wallet, by its mobile
			JsonObject user = StubServer.find(server.list("users"), "userID", me);
			String mobile = user == null || !StubServer.str(user, "loginName").equals(StubServer.str(body, "mobile"))
					? "-" : me;
			return paged(StubServer.code(102751), filter(server.list("accountDetails"), "userId", mobile, null),
					body, 15, "accountDetails");
		default:
			return null;
		}
	}

	/** The page of the knowledge article at that path (its knowledgeInfoPath): its title and text; null for another path. */
	static String article(StubServer server, String path) {
		JsonObject article = StubServer.find(server.list("knowledge"), "knowledgeInfoPath", path);
		return article == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ StubServer.str(article, "knowledgeTitle") + "</title></head><body><h1>" + StubServer.str(article, "knowledgeTitle")
				+ "</h1><p>" + StubServer.str(article, "knowledgeDescription") + "</p></body></html>";
	}

	/**
	 * A page of the diaries whose key has the value (all when value is null), newest first; the
	 * sender's unread messages, and the time of the newest diary of all, which ID0344 compares.
	 */
	private JsonObject diaries(StubServer.Request request, String key, String value) {
		JsonArray out = new JsonArray();
		long newest = 0;
		for (JsonElement e : server.list("diaries")) {
			JsonObject diary = e.getAsJsonObject();
			newest = Math.max(newest, Long.parseLong(StubServer.str(diary, "createTime")));
			if (value == null || StubServer.str(diary, key).equals(value)) {
				out.add(diaryOut(diary, request.userID));
			}
		}
		java.util.List<JsonElement> sorted = new java.util.ArrayList<JsonElement>();
		for (JsonElement e : out) {
			sorted.add(e);
		}
		sorted.sort((a, b) -> Long.compare(Long.parseLong(StubServer.str(b.getAsJsonObject(), "releaseDate")),
				Long.parseLong(StubServer.str(a.getAsJsonObject(), "releaseDate"))));
		out = new JsonArray();
		for (JsonElement e : sorted) {
			out.add(e);
		}
		JsonObject r = paged(StubServer.code(102801), out, request.body, 10, "decorDiarys");
		int unread = 0;
		for (JsonElement e : server.list("diaryMessages")) {
			JsonObject m = e.getAsJsonObject();
			if (StubServer.str(m, "toUserId").equals(request.userID) && !m.has("read")) {
				unread++;
			}
		}
		r.addProperty("newInfoNumber", unread);
		r.addProperty("timeTemp", String.valueOf(newest));
		return r;
	}

	/** A diary as the app reads it: counts of its likes and comments, and whether the sender liked it. */
	private static JsonObject diaryOut(JsonObject diary, String me) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"diaryId", "userId", "roleId", "nickName", "diaryTitle", "diaryType", "logo",
				"diaryContext", "picPaths"}) {
			o.add(key, diary.get(key));
		}
		o.addProperty("releaseDate", StubServer.str(diary, "createTime"));
		o.addProperty("pointNumber", diary.getAsJsonArray("likers").size());
		o.addProperty("commentNumber", diary.getAsJsonArray("comments").size());
		o.addProperty("isPoint", diary.getAsJsonArray("likers").contains(new JsonPrimitive(me)) ? 1 : 0);
		return o;
	}

	private JsonObject write(StubServer.Request request, JsonObject diary) {
		JsonObject body = request.body;
		String me = request.userID;
		boolean question = StubServer.num(body, "diaryType") == 2;
		if (me.isEmpty() || StubServer.str(body, "diaryContext").trim().isEmpty()
				|| !question && StubServer.str(body, "diaryTitle").trim().isEmpty()
				|| body.has("diaryId") && (diary == null || !StubServer.str(diary, "userId").equals(me))) {
			return StubServer.code(102792);
		}
		if (diary == null) {
			diary = person(me, "userId", "roleId", "nickName", "logo");
			diary.addProperty("diaryId", server.nextId());
			diary.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
			diary.addProperty("lableId", StubServer.str(body, "lableId").isEmpty() ? "1" : StubServer.str(body, "lableId"));
			diary.add("picPaths", new JsonArray());
			diary.add("likers", new JsonArray());
			diary.add("comments", new JsonArray());
			server.list("diaries").add(diary);
		}
		diary.addProperty("diaryType", question ? 2 : 1);
		diary.addProperty("diaryTitle", question ? "" : StubServer.str(body, "diaryTitle"));
		diary.addProperty("diaryContext", StubServer.str(body, "diaryContext"));
		for (String url : request.uploads) {
			diary.getAsJsonArray("picPaths").add(url);
		}
		return StubServer.code(102791);
	}

	/**
	 * 10042 no stars or no text, 10043 more than 200 characters, 10041 stored; each with the
	 * object's average of stars, which the caller reads whatever the code.
	 */
	private JsonObject rate(StubServer.Request request) {
		JsonObject body = request.body;
		String text = StubServer.str(body, "objectString").trim();
		double level = StubServer.str(body, "objectLevel").matches("[0-9.]+")
				? Double.parseDouble(StubServer.str(body, "objectLevel")) : 0;
		JsonObject r = StubServer.code(10041);
		if (request.userID.isEmpty() || level <= 0 || text.isEmpty() || StubServer.str(body, "objectId").isEmpty()) {
			r = StubServer.code(10042);
		} else if (text.length() > 200) {
			r = StubServer.code(10043);
		} else {
			JsonObject user = StubServer.find(server.list("users"), "userID", request.userID);
			JsonObject score = new JsonObject();
			for (String key : new String[] {"objectId", "objectTypeId", "objectLevel", "professionalLevel",
					"customerServiceLevel", "objectString"}) {
				score.addProperty(key, StubServer.str(body, key));
			}
			score.addProperty("userID", request.userID);
			score.addProperty("nickName", StubServer.str(user, "nickName"));
			score.addProperty("userLogos", StubServer.str(user, "userLogo"));
			score.addProperty("levelPic", "");
			score.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			JsonArray pics = new JsonArray();
			for (String url : request.uploads) {
				pics.add(url);
			}
			score.add("picPaths", pics);
			server.list("objectScores").add(score);
		}
		double sum = 0;
		int n = 0;
		for (JsonElement e : server.list("objectScores")) {
			JsonObject s = e.getAsJsonObject();
			if (StubServer.str(s, "objectId").equals(StubServer.str(body, "objectId"))
					&& StubServer.str(s, "objectTypeId").equals(StubServer.str(body, "objectTypeId"))) {
				sum += Double.parseDouble(StubServer.str(s, "objectLevel"));
				n++;
			}
		}
		r.addProperty("average", n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0);
		return r;
	}

	/** 10449 when a field is missing; 10441 stores the tender, to be checked ("0") before the public list shows it. */
	private JsonObject tender(StubServer.Request request) {
		JsonObject body = request.body;
		for (String key : new String[] {"provinceCode", "cityCode", "areaCode", "communityName", "renovationSquare",
				"renovationBudget", "renovationLevel"}) {
			if (StubServer.str(body, key).trim().isEmpty()) {
				return StubServer.code(10449);
			}
		}
		if (request.userID.isEmpty()) {
			return StubServer.code(10003);
		}
		JsonObject province = StubServer.find(server.list("provinces"), "provinceCode", StubServer.str(body, "provinceCode"));
		JsonObject city = StubServer.find(server.list("cities"), "cityCode", StubServer.str(body, "cityCode"));
		JsonObject area = city == null ? null
				: StubServer.find(city.getAsJsonArray("counties"), "areaCode", StubServer.str(body, "areaCode"));
		JsonObject t = new JsonObject();
		t.addProperty("flowId", server.nextId());
		t.addProperty("userId", request.userID);
		t.addProperty("provinceName", province == null ? "" : StubServer.str(province, "provinceName"));
		t.addProperty("cityName", city == null ? "" : StubServer.str(city, "cityName"));
		t.addProperty("areaName", area == null ? "" : StubServer.str(area, "areaName"));
		t.addProperty("biotopeName", StubServer.str(body, "communityName"));
		t.addProperty("floorSpace", StubServer.str(body, "renovationSquare"));
		t.addProperty("renovationBudget", StubServer.str(body, "renovationBudget"));
		t.addProperty("decorateLevel", StubServer.str(body, "renovationLevel"));
		t.addProperty("checkState", "待审核");
		t.addProperty("remarks", "");
		t.addProperty("publishDate", String.valueOf(System.currentTimeMillis()));
		addFirst("tenders", t);
		return StubServer.code(10441);
	}

	/** The user's keys under the names given (userID, the role of an owner 7, nickName, userLogo). */
	private JsonObject person(String userID, String idKey, String roleKey, String nameKey, String logoKey) {
		JsonObject user = StubServer.find(server.list("users"), "userID", userID);
		JsonObject o = new JsonObject();
		o.addProperty(idKey, Integer.parseInt(userID));
		o.addProperty(roleKey, 7);
		o.addProperty(nameKey, user == null ? "" : StubServer.str(user, "nickName"));
		o.addProperty(logoKey, user == null ? "" : StubServer.str(user, "userLogo"));
		return o;
	}

	/** A message to the writer of the diary about another user's like (2) or comment (1). */
	private void tell(JsonObject diary, String from, int type, String text) {
		if (StubServer.str(diary, "userId").equals(from)) {
			return;
		}
		JsonObject m = person(from, "userId", "roleId", "nickName", "logo");
		m.addProperty("toUserId", StubServer.str(diary, "userId"));
		m.addProperty("commentType", type);
		m.addProperty("commentContext", text);
		JsonArray pics = diary.getAsJsonArray("picPaths");
		m.addProperty("firstPicPath", pics.size() > 0 ? pics.get(0).getAsString() : "");
		m.addProperty("commentDate", String.valueOf(System.currentTimeMillis()));
		m.addProperty("diaryId", StubServer.num(diary, "diaryId"));
		addFirst("diaryMessages", m);
	}

	/** Puts the item before the others of the list, where the newest stand. */
	private void addFirst(String list, JsonObject item) {
		JsonArray items = new JsonArray();
		items.add(item);
		items.addAll(server.list(list));
		server.data.add(list, items);
	}

	/** The items whose key has the value; values of keys ending in "Path" that start with "/" get the base. */
	private static JsonArray filter(JsonArray items, String key, String value, String base) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			if (!StubServer.str(item, key).equals(value)) {
				continue;
			}
			if (base != null) {
				item = item.deepCopy();
				for (String k : item.keySet()) {
					if (k.endsWith("Path") && StubServer.str(item, k).startsWith("/")) {
						item.addProperty(k, base + StubServer.str(item, k));
					}
				}
			}
			out.add(item);
		}
		return out;
	}

	/** r (or a new object) with page currentPage of the items under name, totalPage and currentPage. */
	private static JsonObject paged(JsonObject r, JsonArray items, JsonObject body, int defaultRows, String name) {
		int rows = StubServer.num(body, "requestRow") > 0 ? StubServer.num(body, "requestRow") : defaultRows;
		int page = Math.max(1, StubServer.num(body, "currentPage"));
		if (r == null) {
			r = new JsonObject();
		}
		r.add(name, StubServer.page(items, page, rows));
		r.addProperty("currentPage", page);
		r.addProperty("totalPage", (items.size() + rows - 1) / rows);
		return r;
	}
}
