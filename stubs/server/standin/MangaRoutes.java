// Stand-in server: the manga paths, answered from data/manga.json.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetCartoonCategoryList.CartoonInfo;
import tbclient.GetCartoonCategoryList.DataRes;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListReqIdl;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListResIdl;

class MangaRoutes {
    private final StandInServer server;
    private final JSONObject data;

    MangaRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/manga.json"));
        server.route("c/e/cartoon/getCartoonCategoryList", 309351, this::categoryList);
    }

    private JSONObject category(int id) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("id") == id) {
                return categories.getJSONObject(i);
            }
        }
        return null;
    }

    String coverUrl(JSONObject book) throws JSONException {
        return server.address() + "img/cover" + book.getInt("id") % 4 + ".png";
    }

    private byte[] categoryList(StandInServer.Request request) throws Exception {
        GetCartoonCategoryListReqIdl req = StandInServer.parse(request.body, GetCartoonCategoryListReqIdl.class);
        GetCartoonCategoryListResIdl.Builder res = new GetCartoonCategoryListResIdl.Builder();
        int categoryId = req.data.cartoon_category_id;
        int pn = req.data.pn;
        int rn = req.data.rn;
        if (category(categoryId) == null || pn < 1 || rn < 1) {
            res.error = StandInServer.error(110003, "No such category");
            return res.build(false).toByteArray();
        }
        List<JSONObject> books = new ArrayList<>();
        JSONArray all = data.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("category_id") == categoryId) {
                books.add(all.getJSONObject(i));
            }
        }
        DataRes.Builder page = new DataRes.Builder();
        page.cartoon_list = new ArrayList<>();
        for (int i = (pn - 1) * rn; i < Math.min(books.size(), pn * rn); i++) {
            JSONObject book = books.get(i);
            CartoonInfo.Builder info = new CartoonInfo.Builder();
            info.cartoon_id = book.getLong("id");
            info.forum_id = book.getLong("forum_id");
            info.cartoon_name = book.getString("name");
            info.author = book.getString("author");
            info.cover_url = coverUrl(book);
            info.introduction = book.getString("intro");
            info.chapter_num = book.getJSONArray("chapters").length();
            info.is_finished = book.getInt("finished");
            page.cartoon_list.add(info.build(false));
        }
        page.has_more = pn * rn < books.size() ? 1 : 0;
        res.error = StandInServer.error(0, "");
        res.data = page.build(false);
        return res.build(false).toByteArray();
    }
}
