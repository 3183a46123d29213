// Stand-in server: the theme centre's paths (theme details, packages and update info; the
// backgrounds), from data/theme.json. Member-only items need the account's member type
// (MemberRoutes) and paid ones a purchase, which only a test's own call marks.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tbclient.GetUpdateInfo.DataRes;
import tbclient.GetUpdateInfo.GetUpdateInfoReqIdl;
import tbclient.GetUpdateInfo.GetUpdateInfoResIdl;
import tbclient.GetUpdateInfo.ThemeSkinUpdateInfo;

public class ThemeRoutes {
    private static final Map<Integer, Integer> sVersions = new ConcurrentHashMap<>();
    private static final Set<String> sBought = ConcurrentHashMap.newKeySet();
    private final StandInServer server;
    private final JSONObject data;
    private final Map<String, Integer> backgroundInUse = new ConcurrentHashMap<>();

    ThemeRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/theme.json"));
        server.route("c/e/theme/getSkinDetail", this::skinDetail);
        server.route("c/e/theme/getPackage", this::skinPackage);
        server.route("c/e/theme/getUpdateInfo", 309013, this::updateInfo);
        server.route("c/e/background/getList", this::backgroundList);
        server.route("c/e/background/getGroups", this::backgroundGroups);
        server.route("c/e/background/getPreview", this::backgroundPreview);
        server.route("c/e/background/set", this::setBackground);
    }

    /** For tests only: publishes a new version of a theme (0 goes back to the data file's). */
    public static void setVersion(int themeId, int version) {
        if (version == 0) {
            sVersions.remove(themeId);
        } else {
            sVersions.put(themeId, version);
        }
    }

    /** For tests only: the account has bought the theme or background with this id. */
    public static void markBought(String account, int id, boolean bought) {
        if (bought) {
            sBought.add(account + ":" + id);
        } else {
            sBought.remove(account + ":" + id);
        }
    }

    private static byte[] answer(int errorCode, String errorMsg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static int intParam(StandInServer.Request request, String name, int def) {
        try {
            return Integer.parseInt(request.params.get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private JSONObject find(String list, String idName, int id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt(idName) == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private int version(JSONObject theme) throws JSONException {
        return sVersions.getOrDefault(theme.getInt("id"), theme.getInt("version"));
    }

    /** The theme as the app shows it: picture addresses on this server, no colours. */
    private JSONObject skin(JSONObject theme) throws JSONException {
        JSONObject skin = new JSONObject(theme.toString());
        skin.remove("colors");
        skin.remove("preview");
        skin.put("version", version(theme));
        skin.put("preview_url", server.address() + theme.getString("preview"));
        JSONArray images = new JSONArray();
        JSONArray own = theme.getJSONArray("detail_images");
        for (int i = 0; i < own.length(); i++) {
            images.put(server.address() + own.getString(i));
        }
        return skin.put("detail_images", images);
    }

    private byte[] skinDetail(StandInServer.Request request) throws Exception {
        JSONObject theme = find("themes", "id", intParam(request, "props_id", 0));
        if (theme == null) {
            return answer(110001, "No such theme", null);
        }
        return answer(0, "", skin(theme));
    }

    private byte[] skinPackage(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject theme = find("themes", "id", intParam(request, "props_id", 0));
        if (account == null) {
            return answer(1, "Please sign in first", null);
        } else if (theme == null) {
            return answer(110001, "No such theme", null);
        } else if (theme.getInt("activity_finish") == 1) {
            return answer(110002, "The event of this theme has ended", null);
        } else if (theme.getInt("required_level") > MemberRoutes.memberType(account)) {
            return answer(110003, "This theme is for members", null);
        } else if (theme.getInt("price") > 0 && !sBought.contains(account + ":" + theme.getInt("id"))) {
            return answer(110004, "Buy this theme first", null);
        }
        return answer(0, "", new JSONObject().put("skin", skin(theme)).put("colors", theme.getJSONObject("colors")));
    }

    private byte[] updateInfo(StandInServer.Request request) throws Exception {
        StandInServer.parse(request.body, GetUpdateInfoReqIdl.class);
        DataRes.Builder res = new DataRes.Builder();
        res.props = new ArrayList<>();
        JSONArray themes = data.getJSONArray("themes");
        for (int i = 0; i < themes.length(); i++) {
            ThemeSkinUpdateInfo.Builder info = new ThemeSkinUpdateInfo.Builder();
            info.props_id = themes.getJSONObject(i).getInt("id");
            info.version = version(themes.getJSONObject(i));
            res.props.add(info.build(false));
        }
        GetUpdateInfoResIdl.Builder out = new GetUpdateInfoResIdl.Builder();
        out.error = StandInServer.error(0, "");
        out.data = res.build(false);
        return out.build(false).toByteArray();
    }

    /** A background as this account sees it: in use or not, and what its button does. */
    private JSONObject background(JSONObject item, String account) throws JSONException {
        int id = item.getInt("props_id");
        int level = item.getInt("free_user_level");
        int price = item.getInt("price");
        boolean bought = account != null && sBought.contains(account + ":" + id);
        JSONObject out = new JSONObject().put("props_id", id).put("title", item.getString("title"))
                .put("description", item.getString("description"))
                .put("example_img_url", server.address() + item.getString("img"))
                .put("free_user_level", level)
                .put("in_use", account != null && backgroundInUse.getOrDefault(account, 0) == id ? 1 : 0);
        out.put("props_state_img", level == 2 ? "Gold members" : level > 0 ? "Members"
                : price > 0 ? String.format(Locale.US, "¥%.2f", price / 100f) : "Free");
        if (level > MemberRoutes.memberType(account)) {
            out.put("button_type", 1).put("button_url", "background_member");
        } else if (price > 0 && !bought) {
            out.put("button_type", 2).put("button_url", "Background " + item.getString("title"));
        } else {
            out.put("button_type", 0);
        }
        return out;
    }

    private JSONObject dressCenter(String account) throws JSONException {
        return new JSONObject().put("recommend_name", MemberRoutes.memberType(account) > 0 ? "" : data.getString("recommend_name"));
    }

    private byte[] backgroundList(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        int pn = intParam(request, "pn", 1);
        int rn = intParam(request, "rn", 12);
        if (pn < 1 || rn < 1) {
            return answer(110005, "No such page", null);
        }
        JSONArray all = data.getJSONArray("backgrounds");
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * rn; i < Math.min(all.length(), pn * rn); i++) {
            page.put(background(all.getJSONObject(i), account));
        }
        return answer(0, "", new JSONObject().put("props", page).put("has_more", pn * rn < all.length() ? 1 : 0)
                .put("dress_center", dressCenter(account)));
    }

    private byte[] backgroundGroups(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONArray all = data.getJSONArray("backgrounds");
        List<String> names = new ArrayList<>();
        JSONArray groups = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            String name = all.getJSONObject(i).getString("group");
            if (!names.contains(name)) {
                names.add(name);
                groups.put(new JSONObject().put("group_name", name).put("props", new JSONArray()));
            }
            groups.getJSONObject(names.indexOf(name)).getJSONArray("props").put(background(all.getJSONObject(i), account));
        }
        return answer(0, "", new JSONObject().put("groups", groups).put("dress_center", dressCenter(account)));
    }

    private byte[] backgroundPreview(StandInServer.Request request) throws Exception {
        JSONObject item = find("backgrounds", "props_id", intParam(request, "props_id", 0));
        if (item == null) {
            return answer(110006, "No such background", null);
        }
        return answer(0, "", new JSONObject().put("props", background(item, request.account(null))));
    }

    private byte[] setBackground(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject item = find("backgrounds", "props_id", intParam(request, "props_id", 0));
        if (account == null) {
            return answer(1, "Please sign in first", null);
        } else if (item == null) {
            return answer(110006, "No such background", null);
        } else if (item.getInt("free_user_level") > MemberRoutes.memberType(account)) {
            return answer(110007, "This background is for members", null);
        } else if (item.getInt("price") > 0 && !sBought.contains(account + ":" + item.getInt("props_id"))) {
            return answer(110008, "Buy this background first", null);
        }
        backgroundInUse.put(account, item.getInt("props_id"));
        return answer(0, "", new JSONObject().put("props_id", item.getInt("props_id")));
    }
}
