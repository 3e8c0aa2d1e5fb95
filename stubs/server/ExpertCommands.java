package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Server replacement: the commands of designers, foremen, supervisors and workers, renderings and
 * schemes, collections, bookings of one of them.
 * <p>
 * Two type codes name the same kinds. The collecting code (ID0292 objType): 1 rendering, 2 scheme,
 * 3 knowledge, 4 designer, 5 worker, 6 foreman, 7 supervisor. The comment and page-view code
 * (ID0037 objectTypeId, ID0038/ID0039 objectTypeID): 1 designer, 3 worker, 4 foreman, 5 rendering
 * or scheme, 6 supervisor.
 * <p>
 * Store: "collections" {userID, objType, objId}; "objectScores" (the ratings ID0037 lists: objectId,
 * objectTypeId, userID, nickName, userLogos, objectString, objectLevel, professionalLevel,
 * customerServiceLevel, levelPic, createDate); "bookings" (what ID0140 books, in the keys of the
 * booking list); "callRecords" (ID0032). A foreman's sites (ID0263) are in its "foremanSiteses"; a hot
 * recommendation's page names the "servents" {roleId, serventId} of its item in "indexRecommendInfo".
 */
class ExpertCommands implements StubServer.Commands {
	/** By collecting code: the store's list and the id key of its items. */
	private static final String[][] KINDS = {null, {"renderings", "id"}, {"schemes", "id"},
			{"knowledge", "knowledgeID"}, {"designers", "designerID"}, {"workers", "workerId"},
			{"foremen", "foremanId"}, {"supervisors", "supervisorId"}};
	/** Comment and page-view code to collecting code (5 is looked up as a rendering, then as a scheme). */
	private static final int[] OBJ_TYPE = {0, 4, 0, 5, 6, 1, 7};
	/** The bridge's role code (android.showToServent) to collecting code: 1 designer, 2 foreman, 3 supervisor. */
	private static final int[] ROLE_TYPE = {0, 4, 6, 7};
	/** Sort keys of the designer, foreman and supervisor lists: 口碑值, 预约数, 浏览数, 收藏数. */
	private static final String[] SORTS = {"successOrderPoint", "successOrderPoint", "appointmentNum",
			"browsePoints", "collectPoints"};
	private final StubServer server;

	ExpertCommands(StubServer server) {
		this.server = server;
	}

	@Override
	public JsonObject answer(String cmdID, StubServer.Request request) {
		JsonObject body = request.body;
		JsonObject r;
		switch (cmdID) {
		case "ID0265": // getDesigner
			return paged(request, 4, 10651, "rendreingsList", item -> match(body, "specialtyId", item, "specialtyIds")
					&& match(body, "spaceId", item, "spaceIds") && same(body, "workExperience", item, "experienceId")
					&& same(body, "qualificationRating", item, "qualificationRating")
					&& same(body, "cityCode", item, "cityCode") && keyOf(body, "auth", item, "designerIsAuthent")
					&& priced(body, item) && named(body, item, "designerName", "specialtys"),
					sort(SORTS, body, "sortType"));
		case "ID0266": // queryForeMan
			return paged(request, 6, 10661, "foremanList", item -> same(body, "foremanExperience", item, "experienceId")
					&& valueOf(body, "featuresId", item, "specialtyFeatureIds") && keyOf(body, "auth", item, "foremanAuthzs")
					&& named(body, item, "nickName"), sort(SORTS, body, "sortType"));
		case "ID0267": // querySupervisor
			return paged(request, 7, 10671, "supervisorList", item -> same(body, "experience", item, "experienceId")
					&& valueOf(body, "featuresId", item, "specialtyFeatureIds")
					&& same(body, "qualificationRating", item, "qualificationRating")
					&& keyOf(body, "auth", item, "authzs") && priced(body, item) && named(body, item, "nickName"),
					sort(SORTS, body, "sortType"));
		case "ID0121": // getMutRenderings: schemes where doorModelId is sent, single renderings otherwise
			if (body.has("doorModelId")) {
				return paged(request, 2, 11211, "rendreingsList", item -> same(body, "renderingsId", item, "renderingsId")
						&& same(body, "doorModelId", item, "doorModelId") && same(body, "offerId", item, "offerId")
						&& same(body, "cityCode", item, "cityCode") && named(body, item, "frameName", "description"),
						sort(new String[] {"", "", "", "createTime", "collectionNum", "browsePoints"}, body,
								"classificationId"));
			}
			return paged(request, 1, 11211, "rendreingsList", item -> same(body, "renderingsId", item, "renderingsId")
					&& same(body, "spaceId", item, "spaceId"),
					sort(new String[] {"", "createTime", "browserNum"}, body, "classificationId"));
		case "ID0030": // getList_Worker
			return workers(request);
		case "ID0031": // getListWorker: the workers in the map's rectangle
			double[] box = new double[4];
			String[] corners = {"userLongitudeLeft", "userLatitudeLeft", "userLongitudeRight", "userLatitudeRight"};
			for (int i = 0; i < 4; i++) {
				if (!StubServer.str(body, corners[i]).matches("-?[\\d.]+")) {
					return StubServer.code(10319);
				}
				box[i] = Double.parseDouble(StubServer.str(body, corners[i]));
			}
			r = StubServer.code(10311);
			r.add("workersList", shown(request, 5, filter(5, item -> valueIn(body, "jobScopeId", item, "jobScopeIds")
					&& within(number(item, "workerLongitude"), box[0], box[2])
					&& within(number(item, "workerLatitude"), box[1], box[3]))));
			return r;
		case "ID0028": // initJobScope
			r = StubServer.code(10281);
			r.add("jobScopeList", server.list("jobScopes"));
			return r;
		case "ID0021": // getDesignerDetail, with the designer's schemes
			r = detail(request, 4, StubServer.str(body, "designerID"));
			if (r == null) {
				return StubServer.code(10212);
			}
			r.add("designerCollectivePics", shown(request, 2, filter(2,
					item -> StubServer.str(item, "designerId").equals(StubServer.str(body, "designerID")))));
			r.addProperty("resCode", 10211);
			return r;
		case "ID0124": // showInfoChief
			return wrapped(11241, "foremanInfo", detail(request, 6, StubServer.str(body, "foremanId")));
		case "ID0263": // getGDDetail: a foreman's site, with the foreman's name
			for (JsonObject foreman : filter(6, item -> true)) {
				JsonObject site = StubServer.find(foreman.getAsJsonArray("foremanSiteses"), "foremanSitesId",
						StubServer.str(body, "foremanSitesId"));
				if (site != null) {
					r = withBase(site, request.base).getAsJsonObject();
					r.addProperty("foremanName", StubServer.str(foreman, "nickName"));
					return wrapped(102631, "foremanSites", r);
				}
			}
			return StubServer.code(102632);
		case "ID0127": // showInfoSupervisor
			return wrapped(11271, "supervisor", detail(request, 7, StubServer.str(body, "supervisorID")));
		case "ID0125": // getMutRenderingDetail: a scheme
			r = detail(request, 2, StubServer.str(body, "id"));
			if (r == null) {
				return StubServer.code(11252);
			}
			r.addProperty("resCode", 11251);
			return r;
		case "ID0037": // queryROList: an object's ratings, newest first, with the averages of its scores
			return ratings(body);
		case "ID0038": // pageViewUp
			return count(body, "browsePoints", "browserNum", 10381);
		case "ID0039": // collectionUp
			return count(body, "collectPoints", "collectionNum", 10391);
		case "ID0129": // watchMutRendering: a scheme was looked at
			return bump(2, StubServer.str(body, "id"), "browsePoints", 11291);
		case "ID0128": // keepMutRendering: a scheme was liked
			return bump(2, StubServer.str(body, "id"), "collectionNum", 11281);
		case "ID0292": // sendCollection
			return collect(request);
		case "ID0293": // getCollectionRendering
			return collection(request, 1, 102931, "rendreingsList");
		case "ID0294": // getCollectionDrawing
			return collection(request, 2, 102941, "rendreingsList");
		case "ID0295": // getCollectionKnowledge
			return collection(request, 3, 102951, "knowledgeList");
		case "ID0296": // getCollectionDesigner
			return collection(request, 4, 102961, "rendreingsList");
		case "ID0297": // getCollectionForeman
			return collection(request, 6, 102971, "foremanList");
		case "ID0298": // getCollectionSupervisor
			return collection(request, 7, 102981, "supervisorList");
		case "ID0299": // getCollectionWorker
			return collection(request, 5, 102991, "workersList");
		case "ID0131": // getBookById: 101311 bookable, 101312 booked already, 101313 takes no bookings
			return bookable(request);
		case "ID0140": // book
			return book(request);
		case "ID0032": // getScoreState: a call to a worker is recorded
			if (StubServer.str(body, "calledId").isEmpty()) {
				return StubServer.code(10322);
			}
			JsonObject call = new JsonObject();
			for (String key : new String[] {"calledPhone", "calledId", "calledIdenttityType", "callingId", "callingDate"}) {
				call.addProperty(key, StubServer.str(body, key));
			}
			server.list("callRecords").add(call);
			return StubServer.code(10321);
		default:
			return null;
		}
	}

	/**
	 * The page of the hot recommendation hrId (indexType 7): its description and the designers, foremen and
	 * supervisors it names, each a link that calls the app's bridge "android" with its id and role; null for another hrId.
	 */
	static String recommendation(StubServer server, String hrId) {
		JsonObject recommendation = StubServer.find(server.list("indexRecommendInfo"), "hrId", hrId);
		if (recommendation == null || StubServer.num(recommendation, "indexType") != 7) {
			return null;
		}
		String title = StubServer.str(recommendation, "recommendDesc");
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h1>").append(title).append("</h1>");
		for (JsonElement e : recommendation.getAsJsonArray("servents")) {
			int role = StubServer.num(e.getAsJsonObject(), "roleId");
			String id = StubServer.str(e.getAsJsonObject(), "serventId");
			JsonObject servent = StubServer.find(server.list(KINDS[ROLE_TYPE[role]][0]), KINDS[ROLE_TYPE[role]][1], id);
			html.append("<p><a href=\"javascript:android.showToServent('").append(id).append("','").append(role)
					.append("')\">").append(StubServer.str(servent, role == 1 ? "designerName" : "nickName")).append("</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	/** The kind's items that pass the filter. */
	private List<JsonObject> filter(int objType, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : server.list(KINDS[objType][0])) {
			if (keep.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** {resCode, totalPage, currentPage, listKey: the page asked for} of the kind's items that pass, in order. */
	private JsonObject paged(StubServer.Request request, int objType, int resCode, String listKey,
			Predicate<JsonObject> keep, Comparator<JsonObject> order) {
		List<JsonObject> items = filter(objType, keep);
		items.sort(order);
		return page(request.body, resCode, listKey, shown(request, objType, items));
	}

	private static JsonObject page(JsonObject body, int resCode, String listKey, JsonArray items) {
		int rows = Math.max(1, StubServer.num(body, "requestRow"));
		int current = Math.max(1, StubServer.num(body, "currentPage"));
		JsonObject r = StubServer.code(resCode);
		r.addProperty("totalPage", Math.max(1, (items.size() + rows - 1) / rows));
		r.addProperty("currentPage", current);
		r.addProperty("totoalRow", items.size());
		r.add(listKey, StubServer.page(items, current, rows));
		return r;
	}

	/** Highest value of the key named by the body's sort code first; the store's order where the code names none. */
	private static Comparator<JsonObject> sort(String[] keys, JsonObject body, String codeKey) {
		int code = StubServer.num(body, codeKey);
		String key = code > 0 && code < keys.length ? keys[code] : "";
		return (a, b) -> key.isEmpty() ? 0 : Double.compare(number(b, key), number(a, key));
	}

	/** The items as the sender sees them: objId set to the item's id where the sender collected it, image paths made URLs. */
	private JsonArray shown(StubServer.Request request, int objType, List<JsonObject> items) {
		JsonArray out = new JsonArray();
		for (JsonObject item : items) {
			JsonObject o = withBase(item, request.base).getAsJsonObject();
			String id = StubServer.str(item, KINDS[objType][1]);
			if (collectedAt(request.userID, objType, id) >= 0) {
				o.addProperty("objId", Integer.parseInt(id));
			}
			out.add(o);
		}
		return out;
	}

	private static JsonElement withBase(JsonElement e, String base) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
			return new JsonPrimitive(base + e.getAsString());
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(withBase(x, base));
			}
			return a;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				o.add(f.getKey(), withBase(f.getValue(), base));
			}
			return o;
		}
		return e;
	}

	/** One item as the sender sees it, or null for an unknown id. */
	private JsonObject detail(StubServer.Request request, int objType, String id) {
		JsonObject item = StubServer.find(server.list(KINDS[objType][0]), KINDS[objType][1], id);
		if (item == null) {
			return null;
		}
		List<JsonObject> one = new ArrayList<JsonObject>();
		one.add(item);
		return shown(request, objType, one).get(0).getAsJsonObject();
	}

	private static JsonObject wrapped(int resCode, String key, JsonObject item) {
		JsonObject r = StubServer.code(item == null ? resCode + 1 : resCode);
		r.add(key, item);
		return r;
	}

	/** No filter where the body leaves the key out or sends "" or "-1". */
	private static boolean open(JsonObject body, String key) {
		String v = StubServer.str(body, key);
		return v.isEmpty() || "-1".equals(v);
	}

	private static boolean same(JsonObject body, String key, JsonObject item, String itemKey) {
		return open(body, key) || StubServer.str(body, key).equals(StubServer.str(item, itemKey));
	}

	/** The body's value is one of the item's list of values. */
	private static boolean match(JsonObject body, String key, JsonObject item, String listKey) {
		return open(body, key) || item.has(listKey) && item.getAsJsonArray(listKey).contains(new JsonPrimitive(StubServer.str(body, key)));
	}

	private static boolean valueIn(JsonObject body, String key, JsonObject item, String listKey) {
		return open(body, key) || item.getAsJsonArray(listKey).contains(new JsonPrimitive(StubServer.num(body, key)));
	}

	/** The body's value is a key of one of the item's maps (the authentications). */
	private static boolean keyOf(JsonObject body, String key, JsonObject item, String mapsKey) {
		for (JsonElement e : item.getAsJsonArray(mapsKey)) {
			if (e.getAsJsonObject().has(StubServer.str(body, key))) {
				return true;
			}
		}
		return open(body, key);
	}

	/** The body's value is a value of one of the item's maps (the services). */
	private static boolean valueOf(JsonObject body, String key, JsonObject item, String mapsKey) {
		for (JsonElement e : item.getAsJsonArray(mapsKey)) {
			if (e.getAsJsonObject().entrySet().iterator().next().getValue().getAsString().equals(StubServer.str(body, key))) {
				return true;
			}
		}
		return open(body, key);
	}

	/** The item's price range meets the one asked for. */
	private static boolean priced(JsonObject body, JsonObject item) {
		return (StubServer.str(body, "priceMin").isEmpty() || number(item, "priceMax") >= number(body, "priceMin"))
				&& (StubServer.str(body, "priceMax").isEmpty() || number(item, "priceMin") <= number(body, "priceMax"));
	}

	/** The keyword is in one of the named texts. */
	private static boolean named(JsonObject body, JsonObject item, String... keys) {
		String keyword = StubServer.str(body, "keyword").trim();
		for (String key : keys) {
			if (StubServer.str(item, key).contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private static boolean within(double v, double a, double b) {
		return v >= Math.min(a, b) && v <= Math.max(a, b);
	}

	private static double number(JsonObject o, String key) {
		String v = StubServer.str(o, key);
		return v.matches("-?[\\d.]+") ? Double.parseDouble(v) : 0;
	}

	/** Workers by job scope, county and keyword, each with its distance from the sender in km; 10302 without a position. */
	private JsonObject workers(StubServer.Request request) {
		JsonObject body = request.body;
		double lat = number(body, "userLatitude"), lng = number(body, "userLongitude");
		if (lat == 0 && lng == 0) {
			return StubServer.code(10302);
		}
		String keyword = StubServer.str(body, "keyword").trim();
		List<JsonObject> items = filter(5, item -> valueIn(body, "jobScopeId", item, "jobScopeIds")
				&& same(body, "requestArea", item, "areaCode") && (StubServer.str(item, "nickName").contains(keyword)
						|| item.get("jobScopeName").toString().contains(keyword)));
		JsonArray shown = shown(request, 5, items);
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement e : shown) {
			JsonObject w = e.getAsJsonObject();
			double dy = (number(w, "workerLatitude") - lat) * 111.2;
			double dx = (number(w, "workerLongitude") - lng) * 111.2 * Math.cos(Math.toRadians(lat));
			w.addProperty("distance", Math.round(Math.sqrt(dx * dx + dy * dy) * 100) / 100.0);
			sorted.add(w);
		}
		int sortType = StubServer.num(body, "sortType");
		if (sortType == 2) {
			sorted.sort((a, b) -> Double.compare(number(b, "workerLevel"), number(a, "workerLevel")));
		} else if (sortType == 3) {
			sorted.sort((a, b) -> Double.compare(number(a, "distance"), number(b, "distance")));
		}
		JsonArray out = new JsonArray();
		sorted.forEach(out::add);
		return page(body, 10301, "workersList", out);
	}

	/** The ratings of one object, a page of them, and the averages of all its scores. */
	private JsonObject ratings(JsonObject body) {
		if (StubServer.str(body, "objectId").isEmpty() || StubServer.str(body, "objectTypeId").isEmpty()) {
			return StubServer.code(10372);
		}
		JsonArray mine = new JsonArray();
		double[] sums = new double[3];
		String[] levels = {"objectLevel", "professionalLevel", "customerServiceLevel"};
		JsonArray all = server.list("objectScores");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject score = all.get(i).getAsJsonObject();
			if (StubServer.str(score, "objectId").equals(StubServer.str(body, "objectId"))
					&& StubServer.str(score, "objectTypeId").equals(StubServer.str(body, "objectTypeId"))) {
				mine.add(score);
				for (int k = 0; k < 3; k++) {
					sums[k] += number(score, levels[k]);
				}
			}
		}
		JsonObject r = page(body, 10371, "objectScoreList", mine);
		String[] keys = {"level", "professionalLevel", "customerServiceLevel"};
		for (int k = 0; k < 3; k++) {
			r.addProperty(keys[k], mine.size() == 0 ? 0 : Math.round(sums[k] * 10 / mine.size()) / 10.0);
		}
		return r;
	}

	/** One more look (or collection) at the object of the page-view type code: 10381 (10391), or one more for an unknown object. */
	private JsonObject count(JsonObject body, String key, String renderingKey, int resCode) {
		int type = StubServer.num(body, "objectTypeID");
		String id = StubServer.str(body, "objectID");
		if (type == 5) { // a rendering, else a scheme, which counts looks as the people do
			return find(1, id) != null ? bump(1, id, renderingKey, resCode)
					: bump(2, id, "browsePoints".equals(key) ? key : renderingKey, resCode);
		}
		return type > 0 && type < OBJ_TYPE.length && OBJ_TYPE[type] > 0 ? bump(OBJ_TYPE[type], id, key, resCode)
				: StubServer.code(resCode + 1);
	}

	private JsonObject bump(int objType, String id, String key, int resCode) {
		JsonObject item = find(objType, id);
		if (item == null) {
			return StubServer.code(resCode + 1);
		}
		item.addProperty(key, StubServer.num(item, key) + 1);
		return StubServer.code(resCode);
	}

	private JsonObject find(int objType, String id) {
		return objType > 0 && objType < KINDS.length ? StubServer.find(server.list(KINDS[objType][0]), KINDS[objType][1], id)
				: null;
	}

	/** The index in "collections" of the user's collection of that object, or -1. */
	private int collectedAt(String userID, int objType, String id) {
		JsonArray all = server.list("collections");
		for (int i = 0; i < all.size(); i++) {
			JsonObject c = all.get(i).getAsJsonObject();
			if (!userID.isEmpty() && StubServer.str(c, "userID").equals(userID)
					&& StubServer.num(c, "objType") == objType && StubServer.str(c, "objId").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/** Collects (isCollection 1) or lets go (0) an object: 102921; 10002 for a guest, 102922 for an unknown object. */
	private JsonObject collect(StubServer.Request request) {
		if (request.userID.isEmpty()) {
			return StubServer.code(10002);
		}
		int objType = StubServer.num(request.body, "objType");
		String id = StubServer.str(request.body, "objId");
		if (find(objType, id) == null) {
			return StubServer.code(102922);
		}
		int at = collectedAt(request.userID, objType, id);
		if (StubServer.num(request.body, "isCollection") == 1 && at < 0) {
			JsonObject c = new JsonObject();
			c.addProperty("userID", request.userID);
			c.addProperty("objType", objType);
			c.addProperty("objId", id);
			server.list("collections").add(c);
		} else if (StubServer.num(request.body, "isCollection") == 0 && at >= 0) {
			server.list("collections").remove(at);
		}
		return StubServer.code(102921);
	}

	/** A page of what the sender collected of one kind, the latest first. */
	private JsonObject collection(StubServer.Request request, int objType, int resCode, String listKey) {
		if (request.userID.isEmpty()) {
			return StubServer.code(10002);
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		JsonArray all = server.list("collections");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject c = all.get(i).getAsJsonObject();
			JsonObject item = find(objType, StubServer.str(c, "objId"));
			if (StubServer.str(c, "userID").equals(request.userID) && StubServer.num(c, "objType") == objType && item != null) {
				items.add(item);
			}
		}
		return page(request.body, resCode, listKey, shown(request, objType, items));
	}

	/** The servant of the booking role: 1 designer, 4 foreman, 6 supervisor. */
	private JsonObject servant(JsonObject body) {
		int role = StubServer.num(body, "servantRoleId");
		return role == 1 || role == 4 || role == 6 ? find(OBJ_TYPE[role], StubServer.str(body, "businessID")) : null;
	}

	private JsonObject booking(StubServer.Request request) {
		for (JsonElement e : server.list("bookings")) {
			JsonObject b = e.getAsJsonObject();
			if (StubServer.str(b, "userID").equals(request.userID) && "18".equals(StubServer.str(b, "bookStateId"))
					&& StubServer.str(b, "businessID").equals(StubServer.str(request.body, "businessID"))
					&& StubServer.str(b, "servantRoleId").equals(StubServer.str(request.body, "servantRoleId"))) {
				return b;
			}
		}
		return null;
	}

	private JsonObject bookable(StubServer.Request request) {
		JsonObject servant = servant(request.body);
		if (request.userID.isEmpty()) {
			return StubServer.code(10002);
		}
		if (servant == null) {
			return StubServer.code(101319);
		}
		return StubServer.code(booking(request) != null ? 101312 : StubServer.num(servant, "state") == 1 ? 101311 : 101313);
	}

	/** A booking waiting for the servant (state 18): 101401; 101402 for a missing name or mobile, or a servant not to be booked now. */
	private JsonObject book(StubServer.Request request) {
		JsonObject body = request.body;
		JsonObject servant = servant(body);
		if (request.userID.isEmpty()) {
			return StubServer.code(10002);
		}
		if (servant == null || StubServer.num(servant, "state") != 1 || booking(request) != null
				|| StubServer.str(body, "clientName").trim().isEmpty() || StubServer.str(body, "clientMobile").trim().isEmpty()) {
			return StubServer.code(101402);
		}
		JsonObject b = new JsonObject();
		for (Map.Entry<String, JsonElement> f : body.entrySet()) {
			b.add(f.getKey(), f.getValue());
		}
		int role = StubServer.num(body, "servantRoleId");
		b.addProperty("id", server.nextId());
		b.addProperty("userID", request.userID);
		b.addProperty("servantRoleName", role == 1 ? "设计师" : role == 4 ? "工长" : "监理");
		b.addProperty("serviceProviderName", StubServer.str(servant, role == 1 ? "designerName" : "nickName"));
		b.addProperty("serviceProviderTel", StubServer.str(servant, role == 1 ? "designerMobileNum"
				: role == 4 ? "foremanMobile" : "mobileNo"));
		b.addProperty("bookState", "待确认");
		b.addProperty("bookStateId", "18");
		b.addProperty("bookDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		b.addProperty("remarks", StubServer.str(body, "description"));
		server.list("bookings").add(b);
		return StubServer.code(101401);
	}
}
