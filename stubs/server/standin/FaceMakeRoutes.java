// Stand-in server: making emotion groups. The forums an account owns come from data/facemake.json;
// uploaded pictures and created groups are kept per account.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FaceMakeRoutes {
    /** Uploaded pictures by id: [account, bytes]. */
    private static final Map<String, Object[]> sPictures = new ConcurrentHashMap<>();
    private static final List<JSONObject> sGroups = new CopyOnWriteArrayList<>();
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private final StandInServer server;
    private final JSONObject data;

    FaceMakeRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/facemake.json"));
        server.route("c/e/meme/getBazhuInfo", this::bazhuInfo);
        server.route("c/e/meme/uploadPic", this::uploadPicture);
        server.route("c/e/meme/pic", this::picture);
        server.route("c/e/meme/addPackage", this::addPackage);
    }

    /** The groups an account has made: id, name, forum_id and pic_ids. */
    public static List<JSONObject> groups(String account) throws JSONException {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : sGroups) {
            if (group.getString("account").equals(account)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** The bytes of an uploaded picture. */
    public static byte[] picture(String picId) {
        Object[] picture = sPictures.get(picId);
        return picture == null ? null : (byte[]) picture[1];
    }

    private static byte[] answer(int errorCode, String errorMsg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString().getBytes("UTF-8");
    }

    private JSONArray ownedForums(String account) throws JSONException {
        JSONArray forums = data.getJSONObject("owned_forums").optJSONArray(account);
        return forums == null ? new JSONArray() : forums;
    }

    private byte[] bazhuInfo(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        JSONArray forums = new JSONArray();
        for (int i = 0; i < ownedForums(account).length(); i++) {
            JSONObject forum = new JSONObject(ownedForums(account).getJSONObject(i).toString());
            forum.put("forum_avatar", server.address() + forum.getString("forum_avatar"));
            forums.put(forum);
        }
        return answer(0, "", new JSONObject().put("bazhu_info", forums));
    }

    private byte[] uploadPicture(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        byte[] bytes = request.params.get("pic") == null ? new byte[0] : Base64.getDecoder().decode(request.params.get("pic"));
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean jpeg = bytes.length > 3 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xd8;
        boolean gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
        if (!png && !jpeg && !gif) {
            return answer(2, "Not a picture", null);
        }
        String picId = String.valueOf(sNextId.getAndIncrement());
        sPictures.put(picId, new Object[]{account, bytes});
        return answer(0, "", new JSONObject().put("pic_id", picId).put("pic_url", server.address() + "c/e/meme/pic?pic_id=" + picId));
    }

    private byte[] picture(StandInServer.Request request) {
        byte[] bytes = picture(request.params.get("pic_id"));
        return bytes == null ? new byte[0] : bytes;
    }

    private byte[] addPackage(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        String name = request.params.get("name");
        String ids = request.params.get("pic_ids");
        String[] picIds = ids == null || ids.isEmpty() ? new String[0] : ids.split(",");
        long forumId = Long.parseLong(request.params.containsKey("forum_id") ? request.params.get("forum_id") : "0");
        if (name == null || name.trim().isEmpty()) {
            return answer(3, "The group needs a name", null);
        }
        if (picIds.length < 8 || picIds.length > 24) {
            return answer(4, "A group has 8 to 24 pictures", null);
        }
        for (String picId : picIds) {
            Object[] picture = sPictures.get(picId);
            if (picture == null || !picture[0].equals(account)) {
                return answer(5, "No such picture: " + picId, null);
            }
        }
        if (forumId > 0) {
            boolean owned = false;
            for (int i = 0; i < ownedForums(account).length(); i++) {
                owned |= ownedForums(account).getJSONObject(i).getLong("forum_id") == forumId;
            }
            if (!owned) {
                return answer(6, "You do not own this forum", null);
            }
        }
        JSONObject group = new JSONObject().put("id", sNextId.getAndIncrement()).put("account", account).put("name", name)
                .put("forum_id", forumId).put("pic_ids", new JSONArray(picIds));
        sGroups.add(group);
        return answer(0, "", new JSONObject().put("package_id", group.getInt("id")));
    }
}
