// Stand-in server: the manga paths, answered from data/manga.json.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tbclient.CartoonBookInfo;
import tbclient.CartoonChapterInfo;
import tbclient.CartoonReader.CartoonReaderReqIdl;
import tbclient.CartoonReader.CartoonReaderResIdl;
import tbclient.CartoonReader.Images;
import tbclient.GetAllChapters.GetAllChaptersReqIdl;
import tbclient.GetAllChapters.GetAllChaptersResIdl;
import tbclient.GetBookStore.GetBookStoreReqIdl;
import tbclient.GetBookStore.GetBookStoreResIdl;
import tbclient.GetBookStore.Section;
import tbclient.GetOfflineResource.Chapters;
import tbclient.GetOfflineResource.GetOfflineResourceReqIdl;
import tbclient.GetOfflineResource.GetOfflineResourceResIdl;
import tbclient.GetReportType.GetReportTypeResIdl;
import tbclient.GetReportType.ReportType;
import tbclient.ReportCartoon.ReportCartoonReqIdl;
import tbclient.ReportCartoon.ReportCartoonResIdl;
import tbclient.CartoonUserInfo;
import tbclient.GetBookCover.GetBookCoverReqIdl;
import tbclient.GetBookCover.GetBookCoverResIdl;
import tbclient.GetCartoonCategoryList.CartoonInfo;
import tbclient.GetCartoonCategoryList.DataRes;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListReqIdl;
import tbclient.GetCartoonCategoryList.GetCartoonCategoryListResIdl;
import tbclient.GetMyShelf.BookInfo;
import tbclient.GetMyShelf.GetMyShelfReqIdl;
import tbclient.GetMyShelf.GetMyShelfResIdl;

public class MangaRoutes {
    /** The chapter detail error of a VIP chapter asked for by a reader who is no VIP member. */
    static final int ERROR_NEED_VIP = 1990056;
    private static final Map<String, Boolean> sVip = new ConcurrentHashMap<>();
    private static final List<String> sReports = Collections.synchronizedList(new ArrayList<String>());
    private static volatile long sZipDelay;
    private final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    private final StandInServer server;
    private final JSONObject data;

    MangaRoutes(StandInServer server) throws JSONException {
        this.server = server;
        this.data = new JSONObject(StandInServer.text("data/manga.json"));
        server.route("c/e/cartoon/getCartoonCategoryList", 309351, this::categoryList);
        server.route("c/e/cartoon/getBookCover", 309349, this::bookCover);
        server.route("c/e/cartoon/getMyShelf", 309339, this::myShelf);
        server.route("c/e/cartoon/getBookStore", 309338, this::bookStore);
        server.route("c/e/cartoon/cartoonReader", 309341, this::chapterDetail);
        server.route("c/e/cartoon/getAllChapters", 309342, this::allChapters);
        server.route("c/e/cartoon/getReportType", 309343, this::reportTypes);
        server.route("c/e/cartoon/reportCartoon", 309344, this::report);
        server.route("c/e/cartoon/getOfflineResource", 309337, this::offlineResource);
        server.route("c/e/cartoon/chapterZip", this::chapterZip);
        server.route("mo/q/cartoon/bookstore", this::bookstorePage);
    }

    /** Makes the chapter zips come this much later, as over a slow network; only tests call this. */
    public static void setZipDelay(long millis) {
        sZipDelay = millis;
    }

    /** The reports received, as "account cartoon chapter type". */
    public static List<String> reports() {
        return new ArrayList<>(sReports);
    }
    /** Makes an account a VIP (super) member for the manga, or not; only tests call this. */
    public static void setVip(String account, boolean vip) {
        sVip.put(account, vip);
    }

    static boolean isVip(String account) {
        return account != null && Boolean.TRUE.equals(sVip.get(account));
    }

    private JSONObject bookBy(String key, long id) throws JSONException {
        JSONArray books = data.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getLong(key) == id) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    private static List<CartoonChapterInfo> chapterList(JSONObject book) throws JSONException {
        List<CartoonChapterInfo> list = new ArrayList<>();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            CartoonChapterInfo.Builder chapter = new CartoonChapterInfo.Builder();
            chapter.chapter_id = chapters.getJSONObject(i).getInt("id");
            chapter.chapter_name = chapters.getJSONObject(i).getString("name");
            chapter.chapter_vip = chapters.getJSONObject(i).getInt("vip");
            list.add(chapter.build(false));
        }
        return list;
    }

    private static CartoonUserInfo userInfo(String account) {
        CartoonUserInfo.Builder user = new CartoonUserInfo.Builder();
        user.is_vip = isVip(account) ? 1 : 0;
        return user.build(false);
    }

    private byte[] bookCover(StandInServer.Request request) throws Exception {
        GetBookCoverReqIdl req = StandInServer.parse(request.body, GetBookCoverReqIdl.class);
        GetBookCoverResIdl.Builder res = new GetBookCoverResIdl.Builder();
        JSONObject book = bookBy("forum_id", req.data.forum_id);
        if (book == null) {
            res.error = StandInServer.error(110003, "No such book");
            return res.build(false).toByteArray();
        }
        String account = request.account(req.data.common);
        JSONArray chapters = book.getJSONArray("chapters");
        tbclient.GetBookCover.DataRes.Builder cover = new tbclient.GetBookCover.DataRes.Builder();
        cover.cartoon_id = book.getLong("id");
        cover.title = book.getString("name");
        cover.cover_url = coverUrl(book);
        cover.author = book.getString("author");
        cover.category = category(book.getInt("category_id")).getString("name");
        cover.bottom_title = book.getInt("finished") == 1 ? "All " + chapters.length() + " chapters out"
                : "New: " + chapters.getJSONObject(chapters.length() - 1).getString("name");
        cover.introduction = book.getString("intro");
        cover.is_finished = book.getInt("finished");
        cover.is_vip = book.getInt("vip");
        cover.is_purchased = isVip(account) ? 1 : 0;
        cover.forum_id = book.getLong("forum_id");
        cover.forum_name = book.getString("name");
        cover.is_like = ForumRoutes.followed(account).contains(book.getLong("forum_id")) ? 1 : 0;
        cover.chapter_list = chapterList(book);
        cover.user_info = userInfo(account);
        res.error = StandInServer.error(0, "");
        res.data = cover.build(false);
        return res.build(false).toByteArray();
    }

    private byte[] myShelf(StandInServer.Request request) throws Exception {
        GetMyShelfReqIdl req = StandInServer.parse(request.body, GetMyShelfReqIdl.class);
        GetMyShelfResIdl.Builder res = new GetMyShelfResIdl.Builder();
        String account = request.account(req.data.common);
        if (account == null) {
            res.error = StandInServer.error(110000, "Sign in to see your shelf");
            return res.build(false).toByteArray();
        }
        Set<Long> followed = ForumRoutes.followed(account);
        List<JSONObject> books = new ArrayList<>();
        JSONArray all = data.getJSONArray("books");
        for (int i = 0; i < all.length(); i++) {
            if (followed.contains(all.getJSONObject(i).getLong("forum_id"))) {
                books.add(all.getJSONObject(i));
            }
        }
        int pn = Math.max(1, req.data.pn);
        int rn = Math.max(1, req.data.rn);
        tbclient.GetMyShelf.DataRes.Builder page = new tbclient.GetMyShelf.DataRes.Builder();
        page.followed_cartoon = new ArrayList<>();
        for (int i = (pn - 1) * rn; i < Math.min(books.size(), pn * rn); i++) {
            JSONObject book = books.get(i);
            BookInfo.Builder info = new BookInfo.Builder();
            info.cartoon_id = book.getLong("id");
            info.cartoon_name = book.getString("name");
            info.author = book.getString("author");
            info.cover_url = coverUrl(book);
            info.chapter_num = book.getJSONArray("chapters").length();
            info.is_finished = book.getInt("finished");
            info.forum_id = book.getLong("forum_id");
            page.followed_cartoon.add(info.build(false));
        }
        page.has_more = pn * rn < books.size() ? 1 : 0;
        res.error = StandInServer.error(0, "");
        res.data = page.build(false);
        return res.build(false).toByteArray();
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

    private static JSONObject chapter(JSONObject book, int chapterId) throws JSONException {
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getInt("id") == chapterId) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether a chapter is closed to the account: a VIP chapter, or any chapter of a VIP book, for a non-member. */
    private static boolean closed(JSONObject book, JSONObject chapter, String account) throws JSONException {
        return (book.getInt("vip") == 1 || chapter.getInt("vip") == 1) && !isVip(account);
    }

    private static long threadId(JSONObject book, JSONObject chapter) throws JSONException {
        return book.getLong("id") * 1000 + chapter.getInt("id");
    }

    private static CartoonBookInfo bookInfo(JSONObject book, String coverUrl) throws JSONException {
        CartoonBookInfo.Builder info = new CartoonBookInfo.Builder();
        info.cartoon_id = book.getLong("id");
        info.title = book.getString("name");
        info.cover_url = coverUrl;
        info.is_finished = book.getInt("finished");
        info.is_vip = book.getInt("vip");
        return info.build(false);
    }

    /** A chapter's pages as a zip: 1.png, 2.png, ... made from the stand-in's page pictures. */
    private byte[] zip(JSONObject book, JSONObject chapter) throws Exception {
        String key = book.getLong("id") + "_" + chapter.getInt("id");
        if (!zips.containsKey(key)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int page = 1; page <= chapter.getInt("pages"); page++) {
                    zip.putNextEntry(new ZipEntry(page + ".png"));
                    zip.write(StandInServer.bytes("data/img/page" + ((page - 1) % 3 + 1) + ".png"));
                    zip.closeEntry();
                }
            }
            zips.put(key, bytes.toByteArray());
        }
        return zips.get(key);
    }

    private String zipUrl(JSONObject book, JSONObject chapter) throws JSONException {
        return server.address() + "c/e/cartoon/chapterZip?cartoon_id=" + book.getLong("id") + "&chapter_id=" + chapter.getInt("id");
    }

    private byte[] chapterZip(StandInServer.Request request) throws Exception {
        JSONObject book = bookBy("id", Long.parseLong(request.params.get("cartoon_id")));
        JSONObject chapter = book == null ? null : chapter(book, Integer.parseInt(request.params.get("chapter_id")));
        if (chapter == null) {
            throw new IllegalArgumentException("no such chapter");
        }
        Thread.sleep(sZipDelay);
        return zip(book, chapter);
    }

    private byte[] bookStore(StandInServer.Request request) throws Exception {
        GetBookStoreReqIdl req = StandInServer.parse(request.body, GetBookStoreReqIdl.class);
        GetBookStoreResIdl.Builder res = new GetBookStoreResIdl.Builder();
        JSONObject book = bookBy("forum_id", req.data.forum_id);
        if (book == null) {
            res.error = StandInServer.error(110003, "No such book");
            return res.build(false).toByteArray();
        }
        Section.Builder own = new Section.Builder();
        own.title = "This forum's book";
        own.style = 1;
        own.book_list = Collections.singletonList(storeBook(book));
        Section.Builder more = new Section.Builder();
        more.title = "More " + category(book.getInt("category_id")).getString("name");
        more.style = 2;
        more.book_list = new ArrayList<>();
        JSONArray all = data.getJSONArray("books");
        for (int i = 0; i < all.length() && more.book_list.size() < 6; i++) {
            JSONObject other = all.getJSONObject(i);
            if (other.getInt("category_id") == book.getInt("category_id") && other.getLong("id") != book.getLong("id")) {
                more.book_list.add(storeBook(other));
            }
        }
        tbclient.GetBookStore.DataRes.Builder store = new tbclient.GetBookStore.DataRes.Builder();
        store.section_list = new ArrayList<>();
        store.section_list.add(own.build(false));
        store.section_list.add(more.build(false));
        res.error = StandInServer.error(0, "");
        res.data = store.build(false);
        return res.build(false).toByteArray();
    }

    private tbclient.GetBookStore.BookInfo storeBook(JSONObject book) throws JSONException {
        tbclient.GetBookStore.BookInfo.Builder info = new tbclient.GetBookStore.BookInfo.Builder();
        info.cartoon_id = book.getLong("id");
        info.forum_id = book.getLong("forum_id");
        info.cartoon_name = book.getString("name");
        info.author = book.getString("author");
        info.cover_url = coverUrl(book);
        info.introduction = book.getString("intro");
        return info.build(false);
    }

    private byte[] chapterDetail(StandInServer.Request request) throws Exception {
        CartoonReaderReqIdl req = StandInServer.parse(request.body, CartoonReaderReqIdl.class);
        CartoonReaderResIdl.Builder res = new CartoonReaderResIdl.Builder();
        String account = request.account(req.data.common);
        JSONObject book = bookBy("id", req.data.cartoon_id);
        JSONObject chapter = book == null ? null : chapter(book, req.data.chapter_id);
        if (chapter == null) {
            res.error = StandInServer.error(110004, "No such chapter");
            return res.build(false).toByteArray();
        }
        if (closed(book, chapter, account)) {
            res.error = StandInServer.error(ERROR_NEED_VIP, "This chapter is for members");
            return res.build(false).toByteArray();
        }
        tbclient.CartoonReader.DataRes.Builder detail = new tbclient.CartoonReader.DataRes.Builder();
        long threadId = threadId(book, chapter);
        detail.is_favor = ForumRoutes.marked(account).contains(threadId) ? 1 : 0;
        detail.comments_num = 0;
        detail.zip_url = zipUrl(book, chapter);
        detail.chapter_name = chapter.getString("name");
        detail.thread_id = threadId;
        detail.images = new ArrayList<>();
        for (int page = 1; page <= chapter.getInt("pages"); page++) {
            Images.Builder image = new Images.Builder();
            image.img_url = server.address() + "img/page" + ((page - 1) % 3 + 1) + ".png";
            image.width = 180;
            image.height = 260;
            detail.images.add(image.build(false));
        }
        detail.zip_size = zip(book, chapter).length;
        detail.post_id = threadId * 10 + 1;
        detail.is_like = ForumRoutes.followed(account).contains(book.getLong("forum_id")) ? 1 : 0;
        detail.forum_id = book.getLong("forum_id");
        detail.forum_name = book.getString("name");
        detail.share_title = book.getString("name") + " - " + chapter.getString("name");
        detail.chapter_vip = chapter.getInt("vip");
        res.error = StandInServer.error(0, "");
        res.data = detail.build(false);
        return res.build(false).toByteArray();
    }

    private byte[] allChapters(StandInServer.Request request) throws Exception {
        GetAllChaptersReqIdl req = StandInServer.parse(request.body, GetAllChaptersReqIdl.class);
        GetAllChaptersResIdl.Builder res = new GetAllChaptersResIdl.Builder();
        JSONObject book = bookBy("id", req.data.cartoon_id);
        if (book == null) {
            res.error = StandInServer.error(110003, "No such book");
            return res.build(false).toByteArray();
        }
        tbclient.GetAllChapters.DataRes.Builder all = new tbclient.GetAllChapters.DataRes.Builder();
        all.chapter_list = chapterList(book);
        all.chapter_id = new ArrayList<>();
        for (CartoonChapterInfo chapter : all.chapter_list) {
            all.chapter_id.add(chapter.chapter_id);
        }
        all.book_info = bookInfo(book, coverUrl(book));
        all.user_info = userInfo(request.account(req.data.common));
        res.error = StandInServer.error(0, "");
        res.data = all.build(false);
        return res.build(false).toByteArray();
    }

    private byte[] reportTypes(StandInServer.Request request) throws Exception {
        GetReportTypeResIdl.Builder res = new GetReportTypeResIdl.Builder();
        tbclient.GetReportType.DataRes.Builder types = new tbclient.GetReportType.DataRes.Builder();
        types.report_type = new ArrayList<>();
        JSONArray list = data.getJSONArray("report_types");
        for (int i = 0; i < list.length(); i++) {
            ReportType.Builder type = new ReportType.Builder();
            type.type_id = list.getJSONObject(i).getInt("id");
            type.type_text = list.getJSONObject(i).getString("text");
            types.report_type.add(type.build(false));
        }
        res.error = StandInServer.error(0, "");
        res.data = types.build(false);
        return res.build(false).toByteArray();
    }

    private byte[] report(StandInServer.Request request) throws Exception {
        ReportCartoonReqIdl req = StandInServer.parse(request.body, ReportCartoonReqIdl.class);
        ReportCartoonResIdl.Builder res = new ReportCartoonResIdl.Builder();
        String account = request.account(req.data.common);
        JSONObject book = bookBy("id", req.data.cartoon_id);
        boolean knownType = false;
        JSONArray types = data.getJSONArray("report_types");
        for (int i = 0; i < types.length(); i++) {
            knownType |= req.data.report_type != null && types.getJSONObject(i).getInt("id") == req.data.report_type;
        }
        if (account == null) {
            res.error = StandInServer.error(110000, "Sign in first");
        } else if (book == null || chapter(book, req.data.chapter_id) == null || !knownType) {
            res.error = StandInServer.error(110004, "Nothing to report");
        } else {
            sReports.add(account + " " + req.data.cartoon_id + " " + req.data.chapter_id + " " + req.data.report_type);
            res.error = StandInServer.error(0, "");
        }
        return res.build(false).toByteArray();
    }

    private byte[] offlineResource(StandInServer.Request request) throws Exception {
        GetOfflineResourceReqIdl req = StandInServer.parse(request.body, GetOfflineResourceReqIdl.class);
        GetOfflineResourceResIdl.Builder res = new GetOfflineResourceResIdl.Builder();
        JSONObject book = bookBy("id", req.data.cartoon_id);
        if (book == null) {
            res.error = StandInServer.error(110003, "No such book");
            return res.build(false).toByteArray();
        }
        tbclient.GetOfflineResource.DataRes.Builder resource = new tbclient.GetOfflineResource.DataRes.Builder();
        resource.chapters = new ArrayList<>();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            Chapters.Builder offline = new Chapters.Builder();
            offline.chapter_id = chapter.getInt("id");
            offline.chapter_name = chapter.getString("name");
            offline.chapter_vip = chapter.getInt("vip");
            offline.zip_size = zip(book, chapter).length;
            resource.chapters.add(offline.build(false));
        }
        resource.book_info = bookInfo(book, coverUrl(book));
        resource.user_info = userInfo(request.account(req.data.common));
        res.error = StandInServer.error(0, "");
        res.data = resource.build(false);
        return res.build(false).toByteArray();
    }

    /** The web bookstore: the categories and their books, as a plain page. */
    private byte[] bookstorePage(StandInServer.Request request) throws Exception {
        StringBuilder page = new StringBuilder("<html><body><h1>Manga town</h1>");
        JSONArray categories = data.getJSONArray("categories");
        JSONArray books = data.getJSONArray("books");
        for (int c = 0; c < categories.length(); c++) {
            page.append("<h2>").append(categories.getJSONObject(c).getString("name")).append("</h2><ul>");
            for (int b = 0; b < books.length(); b++) {
                if (books.getJSONObject(b).getInt("category_id") == categories.getJSONObject(c).getInt("id")) {
                    page.append("<li>").append(books.getJSONObject(b).getString("name")).append("</li>");
                }
            }
            page.append("</ul>");
        }
        return page.append("</body></html>").toString().getBytes("UTF-8");
    }
}
