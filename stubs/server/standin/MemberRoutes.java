// Stand-in server: the member centre's paths (the pay offer and the tails), from data/member.json.
// Every account is no member unless a test's own call sets its member type; nothing here takes a
// payment.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemberRoutes {
    private static final Map<String, Integer> sMemberTypes = new ConcurrentHashMap<>();
    private final StandInServer server;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> tails = new ConcurrentHashMap<>();
    private int nextTailId = 1;

    MemberRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/member.json"));
        server.route("c/e/member/getPayInfo", this::payInfo);
        server.route("c/e/tail/getTails", this::getTails);
        server.route("c/e/tail/setTail", this::setTail);
        server.route("c/e/tail/deleteTail", this::deleteTail);
    }

    /** The account's member type: 0 none, 1 member, 2 super member. */
    public static int memberType(String account) {
        Integer type = account == null ? null : sMemberTypes.get(account);
        return type == null ? 0 : type;
    }

    /** For tests only: makes the account a member of the given type (0 ends it). */
    public static void setMemberType(String account, int type) {
        sMemberTypes.put(account, type);
    }

    private static byte[] answer(int errorCode, String errorMsg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] notSignedIn() throws JSONException {
        return answer(1, "Please sign in first", null);
    }

    private JSONObject section(JSONObject section) throws JSONException {
        JSONObject out = new JSONObject(section.toString());
        out.put("desc", server.address() + section.getString("desc"));
        JSONArray items = out.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            items.getJSONObject(i).put("is_checked", i == 0 ? 1 : 0);
        }
        return out;
    }

    private byte[] payInfo(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject vip = new JSONObject().put("vip_type", memberType(account))
                .put("pic_url", server.address() + data.getString("vip_pic"));
        JSONObject user = new JSONObject().put("portrait", server.address() + data.getString("portrait"))
                .put("name_show", "user" + account).put("vip_info", vip);
        JSONObject sections = data.getJSONObject("sections");
        JSONObject pay = new JSONObject().put("primary", section(sections.getJSONObject("primary")))
                .put("secondary", section(sections.getJSONObject("secondary")));
        return answer(0, "", new JSONObject().put("user", user).put("pay", pay));
    }

    private List<JSONObject> tailsOf(String account) {
        return tails.computeIfAbsent(account, k -> new ArrayList<>());
    }

    private byte[] getTails(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return notSignedIn();
        }
        List<JSONObject> list = tailsOf(account);
        synchronized (list) {
            return answer(0, "", new JSONObject().put("tails", new JSONArray(list))
                    .put("max_count", data.getJSONObject("tails").getInt("max_count")));
        }
    }

    private byte[] setTail(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return notSignedIn();
        }
        JSONObject limits = data.getJSONObject("tails");
        String content = request.params.getOrDefault("content", "").trim();
        String color = request.params.getOrDefault("font_color", "");
        int id = Integer.parseInt(request.params.getOrDefault("tail_id", "0"));
        if (content.isEmpty() || content.length() > limits.getInt("max_length")) {
            return answer(2, "A tail has 1 to " + limits.getInt("max_length") + " characters", null);
        }
        if (!color.matches("[0-9a-fA-F]{6}")) {
            return answer(3, "No such colour", null);
        }
        List<JSONObject> list = tailsOf(account);
        synchronized (list) {
            JSONObject tail = null;
            for (JSONObject t : list) {
                if (t.getInt("tail_id") == id) {
                    tail = t;
                }
            }
            if (id != 0 && tail == null) {
                return answer(4, "No such tail", null);
            }
            if (tail == null) {
                if (list.size() >= limits.getInt("max_count")) {
                    return answer(5, "You have " + list.size() + " tails already", null);
                }
                synchronized (this) {
                    tail = new JSONObject().put("tail_id", nextTailId++);
                }
                list.add(tail);
            }
            tail.put("content", content).put("font_color", color.toLowerCase());
            return answer(0, "", new JSONObject().put("tail", tail));
        }
    }

    private byte[] deleteTail(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return notSignedIn();
        }
        int id = Integer.parseInt(request.params.getOrDefault("tail_id", "0"));
        List<JSONObject> list = tailsOf(account);
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getInt("tail_id") == id) {
                    list.remove(i);
                    return answer(0, "", new JSONObject().put("tail_id", id));
                }
            }
        }
        return answer(4, "No such tail", null);
    }
}
