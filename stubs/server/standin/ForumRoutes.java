// Stand-in server: following and unfollowing forums, and bookmarking threads, per account.
package standin;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ForumRoutes {
    private static final Map<String, Set<Long>> sFollowed = new ConcurrentHashMap<>();
    private static final Map<String, Set<Long>> sMarked = new ConcurrentHashMap<>();

    ForumRoutes(StandInServer server) {
        server.route("c/c/forum/like", this::like);
        server.route("c/c/forum/unfavolike", this::unfollow);
        server.route("c/c/post/addstore", request -> mark(request, true));
        server.route("c/c/post/rmstore", request -> mark(request, false));
    }

    /** The threads an account bookmarked. */
    public static synchronized Set<Long> marked(String account) {
        Set<Long> threads = account == null ? null : sMarked.get(account);
        return threads == null ? Collections.<Long>emptySet() : new HashSet<>(threads);
    }

    private static synchronized byte[] mark(StandInServer.Request request, boolean mark) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        if (!sMarked.containsKey(account)) {
            sMarked.put(account, new HashSet<Long>());
        }
        long threadId = Long.parseLong(request.params.get("tid"));
        if (mark) {
            sMarked.get(account).add(threadId);
        } else {
            sMarked.get(account).remove(threadId);
        }
        return answer(0, "", null);
    }

    /** The forums an account follows. */
    public static synchronized Set<Long> followed(String account) {
        Set<Long> forums = account == null ? null : sFollowed.get(account);
        return forums == null ? Collections.<Long>emptySet() : new HashSet<>(forums);
    }

    /** Makes an account follow a forum or not, as a follow from the app would. */
    public static synchronized boolean setFollowed(String account, long forumId, boolean follow) {
        Set<Long> forums = sFollowed.get(account);
        if (forums == null) {
            forums = new HashSet<>();
            sFollowed.put(account, forums);
        }
        return follow ? forums.add(forumId) : forums.remove(forumId);
    }

    private static byte[] answer(int errorCode, String errorMsg, JSONObject info) throws Exception {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (info != null) {
            json.put("info", info);
        }
        return json.toString().getBytes("UTF-8");
    }

    private byte[] like(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        long forumId = Long.parseLong(request.params.get("fid"));
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        if (!setFollowed(account, forumId, true)) {
            return answer(22, "You already follow this forum", null);
        }
        return answer(0, "", new JSONObject().put("id", String.valueOf(forumId)).put("name", request.params.get("kw")).put("is_like", 1));
    }

    private byte[] unfollow(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        if (account == null) {
            return answer(1, "Sign in first", null);
        }
        setFollowed(account, Long.parseLong(request.params.get("fid")), false);
        return answer(0, "", null);
    }
}
