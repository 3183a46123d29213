// Stand-in server: the game paths (a game's details, its packages, its cards, "my games"), from
// data/game.json and per-account state.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import tbclient.ApplyGameCard.ApplyGameCardReqIdl;
import tbclient.ApplyGameCard.ApplyGameCardResIdl;
import tbclient.GameInfo;
import tbclient.GetGameDetail.DataRes;
import tbclient.GetGameDetail.GameCard;
import tbclient.GetGameDetail.GetGameDetailReqIdl;
import tbclient.GetGameDetail.GetGameDetailResIdl;
import tbclient.GetGameDetail.HotThread;
import tbclient.GetGameDetail.RankUser;

public class GameRoutes {
    private static JSONObject sData;
    /** The cards given, by kaifu id: account to code, in the order given. */
    private static final Map<Long, Map<String, String>> sCards = new HashMap<>();
    private static final Map<String, Set<String>> sMyGames = new HashMap<>();
    private static boolean sHeld;
    private final StandInServer server;

    GameRoutes(StandInServer server) throws JSONException {
        this.server = server;
        synchronized (GameRoutes.class) {
            sData = new JSONObject(StandInServer.text("data/game.json"));
        }
        server.route("c/u/game/getgamedetailnew", 303022, this::detail);
        server.route("c/u/game/applygamecard", 303200, this::applyCard);
        server.route("c/c/game/addmygamebatch", this::addMyGames);
        server.route("gamecenter/login", this::gameCenterLogin);
        server.route("gamecenter/portal", this::portal);
        JSONArray games = sData.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            final JSONObject game = games.getJSONObject(i);
            if (game.getBoolean("link")) {
                server.route(packagePath(game), request -> packageBytes(game));
            }
        }
    }

    /** While held, package downloads wait (for a test to see a download running); false lets them go. */
    public static void holdPackages(boolean hold) {
        synchronized (GameRoutes.class) {
            sHeld = hold;
            GameRoutes.class.notifyAll();
        }
    }

    /** The ids of an account's games. */
    public static synchronized Set<String> myGames(String account) {
        Set<String> games = sMyGames.get(account);
        return games == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(games);
    }

    private static String packagePath(JSONObject game) throws JSONException {
        return "game/pkg/" + game.getString("id") + ".apk";
    }

    /** The package: as many bytes as its size in MB says, made from its package name. */
    private static byte[] packageBytes(JSONObject game) throws Exception {
        synchronized (GameRoutes.class) {
            while (sHeld) {
                GameRoutes.class.wait();
            }
        }
        byte[] name = game.getString("package").getBytes(StandardCharsets.UTF_8);
        // The body only repeats the UTF-8 bytes of the package name until it reaches the listed
        // size, for example 524288 bytes for a size of "0.5". It is not a ZIP archive, which an
        // Android .apk must be, so the download finishes but Android cannot install the file.
        byte[] bytes = new byte[(int) (Double.parseDouble(game.getString("size")) * 1024 * 1024)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = name[i % name.length];
        }
        return bytes;
    }

    private static synchronized JSONObject game(String id) throws JSONException {
        JSONArray games = sData.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("id").equals(id)) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    private static synchronized Map<String, String> cardsOf(long kaifuId) {
        Map<String, String> cards = sCards.get(kaifuId);
        if (cards == null) {
            cards = new LinkedHashMap<>();
            sCards.put(kaifuId, cards);
        }
        return cards;
    }

    private static tbclient.Error error(int errorno, String message) {
        tbclient.Error.Builder error = new tbclient.Error.Builder();
        error.errorno = errorno;
        error.usermsg = message;
        error.errmsg = message;
        return error.build(false);
    }

    private byte[] detail(StandInServer.Request request) throws Exception {
        GetGameDetailReqIdl req = StandInServer.parse(request.body, GetGameDetailReqIdl.class);
        GetGameDetailResIdl.Builder res = new GetGameDetailResIdl.Builder();
        JSONObject game = req.data == null ? null : game(req.data.game_id);
        if (game == null) {
            res.error = error(110003, "This game does not exist");
            return res.build(false).toByteArray();
        }
        GameInfo.Builder info = new GameInfo.Builder();
        info.game_id = game.getString("id");
        info.game_name = game.getString("name");
        info.icon_url = server.address() + "img/" + game.getString("icon");
        info.package_name = game.getString("package");
        info.package_size = game.getString("size");
        info.package_link = game.getBoolean("link") ? server.address() + packagePath(game) : "";
        info.game_type = game.getInt("game_type");
        info.server_type = game.getInt("server_type");
        info.star = game.getInt("star");
        info.version = game.getString("version");
        info.category = game.getString("category");
        DataRes.Builder data = new DataRes.Builder();
        data.game_info = info.build(false);
        data.intro = game.getString("intro");
        data.hot_list = new ArrayList<>();
        JSONArray hot = game.getJSONArray("hot");
        for (int i = 0; i < hot.length(); i++) {
            HotThread.Builder thread = new HotThread.Builder();
            thread.thread_id = hot.getJSONObject(i).getLong("id");
            thread.title = hot.getJSONObject(i).getString("title");
            thread.reply_num = hot.getJSONObject(i).getInt("replies");
            data.hot_list.add(thread.build(false));
        }
        data.rank_list = new ArrayList<>();
        JSONArray rank = game.getJSONArray("rank");
        for (int i = 0; i < rank.length(); i++) {
            RankUser.Builder user = new RankUser.Builder();
            user.user_name = rank.getJSONObject(i).getString("name");
            user.score = rank.getJSONObject(i).getLong("score");
            data.rank_list.add(user.build(false));
        }
        JSONObject card = game.optJSONObject("card");
        if (card != null) {
            GameCard.Builder offer = new GameCard.Builder();
            offer.kaifu_id = card.getLong("kaifu_id");
            offer.title = card.getString("title");
            synchronized (GameRoutes.class) {
                Map<String, String> given = cardsOf(offer.kaifu_id);
                offer.remain = card.getInt("count") - given.size();
                offer.my_code = given.get(request.account(req.data.common));
            }
            data.card = offer.build(false);
        }
        res.error = error(0, "");
        res.data = data.build(false);
        return res.build(false).toByteArray();
    }

    private byte[] applyCard(StandInServer.Request request) throws Exception {
        ApplyGameCardReqIdl req = StandInServer.parse(request.body, ApplyGameCardReqIdl.class);
        ApplyGameCardResIdl.Builder res = new ApplyGameCardResIdl.Builder();
        String account = req.data == null ? null : request.account(req.data.common);
        JSONObject game = req.data == null ? null : game(req.data.game_id);
        JSONObject card = game == null ? null : game.optJSONObject("card");
        if (account == null) {
            res.error = error(1, "Please sign in first");
        } else if (card == null || req.data.kaifu_id == null || card.getLong("kaifu_id") != req.data.kaifu_id) {
            res.error = error(2270001, "This card is not offered");
        } else {
            synchronized (GameRoutes.class) {
                Map<String, String> given = cardsOf(req.data.kaifu_id);
                String code = given.get(account);
                if (code == null && given.size() >= card.getInt("count")) {
                    res.error = error(2270002, "All the cards have been claimed");
                } else {
                    if (code == null) {
                        code = String.format("K%d-%04d", req.data.kaifu_id, given.size() + 1);
                        given.put(account, code);
                    }
                    tbclient.ApplyGameCard.DataRes.Builder data = new tbclient.ApplyGameCard.DataRes.Builder();
                    data.code = code;
                    data.remain = card.getInt("count") - given.size();
                    res.error = error(0, "");
                    res.data = data.build(false);
                }
            }
        }
        return res.build(false).toByteArray();
    }

    /** The game centre's sign-in: "0" for a session token of an account, else "1". */
    private byte[] gameCenterLogin(StandInServer.Request request) throws Exception {
        String bduss = request.params.get("bduss");
        boolean known = bduss != null && bduss.matches("bduss-\\d+");
        return new JSONObject().put("status", known ? "0" : "1").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The game centre's page: the games with a package, each with a button that asks the app
     * (by prompt "BaiDuMobileGameJsLoad:method:{params}") to download it, and its progress.
     */
    private byte[] portal(StandInServer.Request request) throws Exception {
        StringBuilder page = new StringBuilder("<html><head><title>Game Centre_games</title><script>\n"
                + "function call(method, params) {\n"
                + "  return JSON.parse(prompt('BaiDuMobileGameJsLoad:' + method + ':' + JSON.stringify(params)) || '{}');\n"
                + "}\n"
                + "function updateProgressCallBack(json) {\n"
                + "  JSON.parse(json).progress.forEach(function (item) {\n"
                + "    document.getElementById('p' + item.gameId).innerText = item.progress + '%';\n"
                + "  });\n"
                + "}\n"
                + "function updateAppStatusCallBack(json) {}\n"
                + "function updateDelectTaskCallBack(json) {}\n"
                + "</script></head><body>\n");
        JSONArray games = sData.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (!game.getBoolean("link")) {
                continue;
            }
            JSONObject params = new JSONObject().put("packageName", game.getString("package"))
                    .put("title", java.net.URLEncoder.encode(game.getString("name"), "UTF-8"))
                    .put("gameId", game.getString("id")).put("size", game.getString("size"))
                    .put("download_url", server.address() + packagePath(game) + "?from=portal").put("p_tag", "portal")
                    .put("icon_url", server.address() + "img/" + game.getString("icon")).put("version", game.getString("version"));
            page.append("<div>").append(game.getString("name")).append(" <button onclick='call(\"downloadGame\", ")
                    .append(params).append(")'>Download</button> <span id='p").append(game.getString("id"))
                    .append("'></span></div>\n");
        }
        return page.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] addMyGames(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject answer = new JSONObject();
        String ids = request.params.get("game_ids");
        if (account == null) {
            answer.put("error_code", 1).put("error_msg", "Please sign in first");
        } else if (ids == null || ids.isEmpty()) {
            answer.put("error_code", 2).put("error_msg", "No game given");
        } else {
            synchronized (GameRoutes.class) {
                Set<String> games = sMyGames.get(account);
                if (games == null) {
                    games = new LinkedHashSet<>();
                    sMyGames.put(account, games);
                }
                for (String id : ids.split(",")) {
                    if (game(id) != null) {
                        games.add(id);
                    }
                }
            }
            answer.put("error_code", 0).put("error_msg", "");
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }
}
