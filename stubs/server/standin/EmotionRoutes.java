// Stand-in server: the emotion packages (their pages, single emotions, downloads, votes, shares and
// deletes) and the face shop (its list, package pages, orders and purchase records), answered from
// data/emotion.json and the state of each account. An order stays unpaid unless a test's own call
// markOrderPaid pays it; a paid package's file is given only to an account that bought it.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps two kinds of state: the per-instance maps packages, downloaders and voters, which are
 * guarded by this object's lock, and the static order data, which every instance shares, so
 * markOrderPaid reaches orders made through any server. Every handler returns the body bytes. The
 * emotion routes wrap their data in error_code and error_msg through answer. The face shop routes
 * put errno and usermsg beside their own fields through faceAnswer.
 */
public class EmotionRoutes {
    /**
     * These codes go back in error_code or in errno; the face shop routes also reuse
     * NO_SUCH_PACKAGE and SIGN_IN_FIRST.
     */
    static final int NO_SUCH_PACKAGE = 170001;
    static final int NOT_THE_OWNER = 170002;
    static final int FOLLOW_FORUM_FIRST = 170003;
    static final int ALREADY_VOTED = 170004;
    static final int NOT_DOWNLOADABLE = 170005;
    static final int SIGN_IN_FIRST = 1;
    static final int BUY_FIRST = 210001;
    static final int NO_SUCH_ORDER = 210002;

    /** Orders by id: account, package id, and the time it was paid (0 while unpaid). */
    private static final Map<String, Object[]> sOrders = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Order ids are "order" plus this counter, so they run order1, order2 and so on; the counter
     * is static and never reset, so ids keep rising across instances.
     */
    private static final java.util.concurrent.atomic.AtomicInteger sNextOrder = new java.util.concurrent.atomic.AtomicInteger(1);
    /** Download tickets: the package file each one opens. */
    private final Map<String, Integer> tickets = new java.util.concurrent.ConcurrentHashMap<>();

    private final StandInServer server;
    private final JSONObject data;
    /**
     * Package objects from the data file, keyed by id and kept in file order. Their download and
     * share counts are changed in place, and deletePackage removes entries.
     */
    private final Map<Integer, JSONObject> packages = new LinkedHashMap<>();
    private final Map<Integer, Set<String>> downloaders = new HashMap<>();
    /**
     * Accounts that voted, per package; the vote_num that packageJson sends adds this set's size
     * to the file's own votes count.
     */
    private final Map<Integer, Set<String>> voters = new HashMap<>();

    /**
     * Reads data/emotion.json once and registers every route. A package without an integer id
     * throws JSONException out of the constructor. A repeated id replaces the earlier object but
     * keeps that object's place in the map's order.
     */
    EmotionRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/emotion.json"));
        JSONArray all = data.getJSONArray("packages");
        for (int i = 0; i < all.length(); i++) {
            packages.put(all.getJSONObject(i).getInt("id"), all.getJSONObject(i));
        }
        server.route("c/e/meme/meme", this::packageDetail);
        server.route("c/e/meme/delPackage", this::deletePackage);
        server.route("c/e/meme/commitVote", this::vote);
        server.route("c/e/meme/download", this::downloadInfo);
        server.route("c/e/meme/packfile", this::packFile);
        server.route("c/e/meme/share", this::share);
        server.route("c/e/meme/picInfo", this::picture);
        server.route("c/e/faces/getfacelist", this::shopList);
        server.route("c/e/faces/getpackdetail", this::facePackage);
        server.route("c/e/faces/getdownloadinfo", this::faceDownloadInfo);
        server.route("c/e/faces/buyfacepack", this::buy);
        server.route("c/e/faces/querybuyresult", this::queryOrder);
        server.route("c/e/faces/getbuyhistory", this::buyHistory);
    }

    /** A test's own call: the payment of the order went through. False for no such order. */
    public static boolean markOrderPaid(String orderId) {
        Object[] order = sOrders.get(orderId);
        if (order == null) {
            return false;
        }
        // Dividing the milliseconds by 1000 keeps the value a long, so order[2] stays a Long,
        // which bought, queryOrder and buyHistory cast; paying the same order again only moves its
        // time forward.
        order[2] = System.currentTimeMillis() / 1000;
        return true;
    }

    /**
     * Scans every order of every account. A package counts as bought only if this account has an
     * order for it with a paid time above zero. A null account never matches, because
     * order[0].equals(null) is false.
     */
    private static boolean bought(String account, int packageId) {
        for (Object[] order : sOrders.values()) {
            if (order[0].equals(account) && (Integer) order[1] == packageId && (Long) order[2] > 0) {
                return true;
            }
        }
        return false;
    }

    /** Free packages are the account's for the taking; a paid one once the account bought it. */
    private static boolean mayDownload(JSONObject pack, String account) throws JSONException {
        // Because of the short-circuit, bought is never checked for a free package. A bought
        // package still needs a downloadable status.
        return downloadable(pack) && (pack.getInt("price") == 0 || bought(account, pack.getInt("id")));
    }

    /** The pack file's url, with a ticket for this one download. */
    private String packUrl(int id) {
        String ticket = java.util.UUID.randomUUID().toString();
        tickets.put(ticket, id);
        return server.address() + "c/e/meme/packfile?pck_id=" + id + "&ticket=" + ticket;
    }

    /**
     * With null data the key is left out, so answer(0, "", null) gives
     * {"error_code":0,"error_msg":""}.
     */
    static byte[] answer(int errorCode, String errorMsg, Object data) throws JSONException {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static int intParam(StandInServer.Request request, String name) {
        try {
            // A missing parameter reaches parseInt as null, which throws NumberFormatException
            // just as a non-number does, so both give -1.
            return Integer.parseInt(request.params.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns the shared object itself, so a caller that changes it takes this lock, as
     * downloadInfo and share do.
     */
    synchronized JSONObject pack(int id) {
        return packages.get(id);
    }

    String picUrl(int picId) {
        // The picture id modulo 8 picks one of eight files, so id 21 gives e5.png; picFile names
        // the data path of the same file.
        return server.address() + "img/emotion/e" + picId % 8 + ".png";
    }

    private static String picFile(int picId) {
        return "data/img/emotion/e" + picId % 8 + ".png";
    }

    /**
     * Creates the set on first use and keeps it in the map, so later calls for the same id share
     * it.
     */
    private synchronized Set<String> of(Map<Integer, Set<String>> map, int id) {
        Set<String> set = map.get(id);
        if (set == null) {
            set = new HashSet<>();
            map.put(id, set);
        }
        return set;
    }

    /** The package as the app reads it, seen by the given account. */
    private synchronized JSONObject packageJson(JSONObject pack, String account) throws JSONException {
        int id = pack.getInt("id");
        JSONArray picIds = pack.getJSONArray("pics");
        JSONArray pics = new JSONArray();
        for (int i = 0; i < picIds.length(); i++) {
            pics.put(new JSONObject().put("id", picIds.getInt(i)).put("thumbnail", picUrl(picIds.getInt(i))));
        }
        JSONObject owner = data.getJSONObject("users").getJSONObject(pack.getString("owner"));
        JSONObject json = new JSONObject().put("id", id).put("name", pack.getString("name"))
                .put("cover", picUrl(picIds.getInt(0))).put("num", picIds.length())
                .put("download", pack.getInt("download")).put("share", pack.getInt("share"))
                .put("owner", pack.getString("owner")).put("author", owner.getString("name"))
                .put("avatar", server.address() + owner.getString("avatar")).put("status", pack.getInt("status"))
                .put("vote_num", String.valueOf(pack.getInt("votes") + of(voters, id).size()))
                .put("has_vote", of(voters, id).contains(account) ? 1 : 0).put("pics", pics)
                .put("forum_id", pack.getLong("forum_id"));
        if (pack.getLong("forum_id") > 0) {
            JSONObject forum = data.getJSONObject("forums").getJSONObject(String.valueOf(pack.getLong("forum_id")));
            json.put("forum_name", forum.getString("name")).put("forum_avatar", server.address() + forum.getString("avatar"));
        }
        return json;
    }

    private byte[] packageDetail(StandInServer.Request request) throws Exception {
        JSONObject pack = pack(intParam(request, "id"));
        if (pack == null) {
            return answer(NO_SUCH_PACKAGE, "The package does not exist", null);
        }
        return answer(0, "", packageJson(pack, request.account(null)));
    }

    /**
     * An account that is not signed in never matches the owner string. Removal only drops the
     * package from packages; its voter and downloader sets and its orders stay, and buyHistory
     * skips orders whose package is gone.
     */
    private byte[] deletePackage(StandInServer.Request request) throws Exception {
        int id = intParam(request, "package_id");
        JSONObject pack = pack(id);
        if (pack == null) {
            return answer(NO_SUCH_PACKAGE, "The package does not exist", null);
        }
        if (!pack.getString("owner").equals(request.account(null))) {
            return answer(NOT_THE_OWNER, "Only its author can delete a package", null);
        }
        synchronized (this) {
            packages.remove(id);
        }
        return answer(0, "", null);
    }

    /**
     * The checks run in order: signed in, then status 5, then following the package's forum
     * through ForumRoutes.followed, then an earlier vote. Set.add returns false for an account
     * already in the set, which is how a repeat vote is caught.
     */
    private byte[] vote(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject pack = pack(intParam(request, "pkg_id"));
        if (account == null) {
            return answer(SIGN_IN_FIRST, "Sign in first", null);
        }
        if (pack == null || pack.getInt("status") != 5) {
            return answer(NO_SUCH_PACKAGE, "This package is not in a vote", null);
        }
        if (!ForumRoutes.followed(account).contains(pack.getLong("forum_id"))) {
            return answer(FOLLOW_FORUM_FIRST, "Follow the forum first", null);
        }
        if (!of(voters, pack.getInt("id")).add(account)) {
            return answer(ALREADY_VOTED, "You already voted for this package", null);
        }
        return answer(0, "", null);
    }

    private static boolean downloadable(JSONObject pack) throws JSONException {
        int status = pack.getInt("status");
        // Only statuses 0, 1 and 3 allow a download.
        return status == 0 || status == 1 || status == 3;
    }

    /**
     * A missing package gets NOT_DOWNLOADABLE here, not NO_SUCH_PACKAGE.
     */
    private byte[] downloadInfo(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        int id = intParam(request, "pck_id");
        JSONObject pack = pack(id);
        if (account == null) {
            return answer(SIGN_IN_FIRST, "Sign in first", null);
        }
        if (pack == null || !downloadable(pack)) {
            return answer(NOT_DOWNLOADABLE, "This package cannot be downloaded now", null);
        }
        if (!mayDownload(pack, account)) {
            return answer(BUY_FIRST, "Buy the package first", null);
        }
        // The count rises only the first time an account downloads a package. Holding the lock
        // keeps two calls from losing an increment. Every call still makes a new ticket.
        synchronized (this) {
            if (of(downloaders, id).add(account)) {
                pack.put("download", pack.getInt("download") + 1);
            }
        }
        return answer(0, "", new JSONObject().put("name", pack.getString("name"))
                .put("pack_url", packUrl(id)));
    }

    /** The package's zip: its icon list.png and one picture per emotion. */
    private byte[] packFile(StandInServer.Request request) throws Exception {
        JSONObject pack = pack(intParam(request, "pck_id"));
        // The ticket is removed before the checks, so a ticket used with the wrong pck_id is spent
        // as well. A missing ticket becomes the string "null", which matches no UUID key.
        Integer ticket = tickets.remove(String.valueOf(request.params.get("ticket")));
        if (pack == null || ticket == null || ticket != pack.getInt("id")) {
            throw new IllegalArgumentException("no such package file");
        }
        JSONArray picIds = pack.getJSONArray("pics");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // list.png is a copy of the first picture. Entries are named after the picture ids, so
            // a pics array that repeats an id makes ZipOutputStream throw a ZipException for the
            // duplicate entry.
            zip.putNextEntry(new ZipEntry("list.png"));
            zip.write(StandInServer.bytes(picFile(picIds.getInt(0))));
            for (int i = 0; i < picIds.length(); i++) {
                zip.putNextEntry(new ZipEntry(picIds.getInt(i) + ".png"));
                zip.write(StandInServer.bytes(picFile(picIds.getInt(i))));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Counts a share for any caller, signed in or not, every time it is called.
     */
    private byte[] share(StandInServer.Request request) throws Exception {
        JSONObject pack = pack(intParam(request, "pck_id"));
        if (pack == null) {
            return answer(NO_SUCH_PACKAGE, "The package does not exist", null);
        }
        synchronized (this) {
            pack.put("share", pack.getInt("share") + 1);
        }
        return answer(0, "", null);
    }

    private static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** One emotion by pic_id with its package, or else the first emotion of the package pck_id. */
    private byte[] picture(StandInServer.Request request) throws Exception {
        int picId = intParam(request, "pic_id");
        JSONObject pack = null;
        synchronized (this) {
            for (JSONObject candidate : packages.values()) {
                if (contains(candidate.getJSONArray("pics"), picId)) {
                    pack = candidate;
                }
            }
        }
        if (pack == null) {
            pack = pack(intParam(request, "pck_id"));
            if (pack == null) {
                return answer(NO_SUCH_PACKAGE, "The emotion does not exist", null);
            }
            picId = pack.getJSONArray("pics").getInt(0);
        }
        JSONObject owner = data.getJSONObject("users").getJSONObject(pack.getString("owner"));
        JSONObject packInfo = new JSONObject().put("pck_id", pack.getInt("id")).put("pck_name", pack.getString("name"))
                .put("cover", picUrl(pack.getJSONArray("pics").getInt(0))).put("download", String.valueOf(pack.getInt("download")))
                .put("owner", new JSONObject().put("user_name", owner.getString("name")));
        if (pack.getLong("forum_id") > 0) {
            packInfo.put("forum_name", data.getJSONObject("forums").getJSONObject(String.valueOf(pack.getLong("forum_id"))).getString("name"));
        }
        return answer(0, "", new JSONObject().put("pic_info", new JSONObject().put("pic_id", picId).put("pic_url", picUrl(picId)))
                .put("pck_info", packInfo));
    }

    private static String priceText(JSONObject pack) throws JSONException {
        int price = pack.getInt("price");
        // Price is in hundredths, so 1250 gives ¥12.50 and 5 gives ¥0.05; a price of 0 gives Free.
        return price == 0 ? "Free" : String.format(java.util.Locale.US, "\u00a5%d.%02d", price / 100, price % 100);
    }

    /**
     * Writes errno and usermsg into the given object, so callers pass a fresh one; errno 0 means
     * success.
     */
    private static byte[] faceAnswer(int errno, String usermsg, JSONObject json) throws JSONException {
        return json.put("errno", errno).put("usermsg", usermsg).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A package as the face shop reads it, for the account: bought, and whether it may be downloaded. */
    private JSONObject facePackageJson(JSONObject pack, String account, boolean withFaces) throws JSONException {
        int id = pack.getInt("id");
        JSONArray picIds = pack.getJSONArray("pics");
        JSONObject json = new JSONObject().put("pid", id).put("pname", pack.getString("name")).put("pdesc", pack.getString("desc"))
                .put("price", priceText(pack)).put("cover_url", picUrl(picIds.getInt(0))).put("banner_url", server.address() + "img/emotion/banner" + id % 4 + ".png")
                .put("buy_status", account != null && bought(account, id) ? 1 : 0)
                .put("can_download", mayDownload(pack, account) ? 1 : 0);
        if (withFaces) {
            JSONArray faces = new JSONArray();
            for (int i = 0; i < picIds.length(); i++) {
                faces.put(picUrl(picIds.getInt(i)));
            }
            json.put("face_list", faces).put("face_dynamic_list", faces);
        }
        return json;
    }

    private byte[] shopList(StandInServer.Request request) throws Exception {
        // pn is the 1-based page and rn the page size; a missing or smaller value becomes 1.
        int pn = Math.max(1, intParam(request, "pn"));
        int rn = Math.max(1, intParam(request, "rn"));
        java.util.List<JSONObject> shop = new java.util.ArrayList<>();
        synchronized (this) {
            for (JSONObject pack : packages.values()) {
                if (pack.getBoolean("shop")) {
                    shop.add(pack);
                }
            }
        }
        JSONArray page = new JSONArray();
        // With pn 2, rn 3 and seven shop packages, indices 3 to 5 are sent, and has_more is 1
        // because 6 < 7. A page past the end is empty, with has_more 0.
        for (int i = (pn - 1) * rn; i < Math.min(shop.size(), pn * rn); i++) {
            page.put(facePackageJson(shop.get(i), request.account(null), false));
        }
        return faceAnswer(0, "", new JSONObject().put("pack_list", page).put("has_more", pn * rn < shop.size() ? 1 : 0));
    }

    private byte[] facePackage(StandInServer.Request request) throws Exception {
        JSONObject pack = pack(intParam(request, "pid"));
        if (pack == null) {
            return faceAnswer(NO_SUCH_PACKAGE, "The package does not exist", new JSONObject());
        }
        // faces_list holds a single package object, with its faces included.
        return faceAnswer(0, "", new JSONObject().put("faces_list", facePackageJson(pack, request.account(null), true)));
    }

    /**
     * Unlike downloadInfo, this does not raise the download count, and a missing package gets
     * BUY_FIRST.
     */
    private byte[] faceDownloadInfo(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject pack = pack(intParam(request, "pid"));
        if (account == null) {
            return faceAnswer(SIGN_IN_FIRST, "Sign in first", new JSONObject());
        }
        if (pack == null || !mayDownload(pack, account)) {
            return faceAnswer(BUY_FIRST, "Buy the package first", new JSONObject());
        }
        return faceAnswer(0, "", new JSONObject().put("pack_url", packUrl(pack.getInt("id"))));
    }

    /**
     * Free or missing packages are not for sale. An account that already paid gets buy_status 2
     * and no new order. Otherwise each call makes a new unpaid order, with buy_status 1, its id
     * and its pay urls, so repeated calls pile up unpaid orders for the same package.
     */
    private byte[] buy(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject pack = pack(intParam(request, "pid"));
        if (account == null) {
            return faceAnswer(SIGN_IN_FIRST, "Sign in first", new JSONObject());
        }
        if (pack == null || pack.getInt("price") == 0) {
            return faceAnswer(NO_SUCH_PACKAGE, "This package is not for sale", new JSONObject());
        }
        JSONObject info = new JSONObject();
        if (bought(account, pack.getInt("id"))) {
            info.put("buy_status", 2);
        } else {
            String orderId = "order" + sNextOrder.getAndIncrement();
            sOrders.put(orderId, new Object[]{account, pack.getInt("id"), 0L});
            info.put("buy_status", 1).put("order_id", orderId).put("buy_url", server.address() + "pay/order?order_id=" + orderId)
                    .put("return_url", server.address() + "pay/return?order_id=" + orderId);
        }
        return faceAnswer(0, "", new JSONObject().put("buy_info", info));
    }

    /**
     * Only the account that made the order can see it; any other account gets NO_SUCH_ORDER.
     * Status 2 means paid and 1 unpaid; a missing order_id becomes "null", which no id starting
     * with "order" matches.
     */
    private byte[] queryOrder(StandInServer.Request request) throws Exception {
        Object[] order = sOrders.get(String.valueOf(request.params.get("order_id")));
        if (order == null || !order[0].equals(request.account(null))) {
            return faceAnswer(NO_SUCH_ORDER, "No such order", new JSONObject());
        }
        return faceAnswer(0, "", new JSONObject().put("buy_result", new JSONObject().put("status", (Long) order[2] > 0 ? 2 : 1)));
    }

    /**
     * Lists only paid orders, newest payment first, with puy_time in seconds as markOrderPaid
     * stored it.
     */
    private byte[] buyHistory(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return faceAnswer(SIGN_IN_FIRST, "Sign in first", new JSONObject());
        }
        java.util.List<Object[]> paid = new java.util.ArrayList<>();
        for (Object[] order : sOrders.values()) {
            if (order[0].equals(account) && (Long) order[2] > 0) {
                paid.add(order);
            }
        }
        paid.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
        JSONArray history = new JSONArray();
        for (Object[] order : paid) {
            JSONObject pack = pack((Integer) order[1]);
            if (pack != null) {
                history.put(new JSONObject().put("pid", order[1]).put("pname", pack.getString("name"))
                        .put("cover_url", picUrl(pack.getJSONArray("pics").getInt(0))).put("price", priceText(pack)).put("puy_time", order[2]));
            }
        }
        return faceAnswer(0, "", new JSONObject().put("buy_his", history));
    }
}
