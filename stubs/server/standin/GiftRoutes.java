// Stand-in server: the gift paths (the catalogue, free gifts, orders for paid gifts, the gifts a
// user received), from data/gift.json and per-account state. Orders stay unpaid here.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tbclient.GetGiftList.GetGiftListReqIdl;
import tbclient.GetGiftList.GetGiftListResIdl;
import tbclient.GetGiftList.PresentCategory;
import tbclient.GetGiftList.PresentGift;
import tbclient.GetGiftList.PresentNumInfo;
import tbclient.GetGiftList.UrlTitle;
import tbclient.GetGiftListByCategoryId.GetGiftListByCategoryIdReqIdl;
import tbclient.GetGiftListByCategoryId.GetGiftListByCategoryIdResIdl;
import tbclient.GetMyGift.GetMyGiftReqIdl;
import tbclient.GetMyGift.GetMyGiftResIdl;
import tbclient.GetMyGift.Page;
import tbclient.GetMyGift.PresentMyList;
import tbclient.GetMyGift.TxtUrl;
import tbclient.PlaceOrder.PlaceOrderReqIdl;
import tbclient.PlaceOrder.PlaceOrderResIdl;
import tbclient.SendFreeGift.SendFreeGiftReqIdl;
import tbclient.SendFreeGift.SendFreeGiftResIdl;

public class GiftRoutes {
    private static JSONObject sData;
    private static final Map<String, Integer> sFreeChances = new HashMap<>();
    /** Received gifts by receiver id, newest last; each {from, gift, num, time}. */
    private static final Map<Long, List<JSONObject>> sReceived = new HashMap<>();
    /** Orders by id: the order's fields, its sender, receiver and gift, and whether it is paid. */
    private static final Map<String, JSONObject> sOrders = new HashMap<>();
    private final StandInServer server;

    GiftRoutes(StandInServer server) throws JSONException {
        this.server = server;
        synchronized (GiftRoutes.class) {
            sData = new JSONObject(StandInServer.text("data/gift.json"));
            JSONArray received = sData.getJSONArray("received");
            for (int i = 0; i < received.length(); i++) {
                receivedBy(received.getJSONObject(i).getLong("to")).add(received.getJSONObject(i));
            }
        }
        server.route("c/c/encourage/present/getGiftList", 309460, this::giftList);
        server.route("c/c/encourage/present/getGiftListByCategoryId", 309461, this::categoryGifts);
        server.route("c/c/encourage/present/getFreeChance", this::freeChanceJson);
        server.route("c/c/encourage/present/sendFreeGift", 309050, this::sendFreeGift);
        server.route("c/c/encourage/present/placeOrder", 309051, this::placeOrder);
        server.route("c/c/encourage/present/getMyGift", 309463, this::myGifts);
    }

    /** The free gifts an account has left. */
    public static synchronized int freeChance(String account) {
        Integer chance = sFreeChances.get(account);
        return chance != null ? chance : sData.optInt("free_chances");
    }

    /** An order placed here (a copy), or null. */
    public static synchronized JSONObject order(String orderId) throws JSONException {
        JSONObject order = sOrders.get(orderId);
        return order == null ? null : new JSONObject(order.toString());
    }

    /** Marks an order paid: its gifts reach the receiver. Done by the payment route or a test. */
    public static synchronized void markPaid(String orderId) throws JSONException {
        JSONObject order = sOrders.get(orderId);
        if (order != null && !order.getBoolean("paid")) {
            order.put("paid", true);
            receive(order.getLong("from"), order.getLong("to"), order.getInt("gift"), order.getInt("num"));
        }
    }

    private static List<JSONObject> receivedBy(long userId) {
        List<JSONObject> list = sReceived.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            sReceived.put(userId, list);
        }
        return list;
    }

    private static void receive(long from, long to, int giftId, int num) throws JSONException {
        receivedBy(to).add(new JSONObject().put("from", from).put("gift", giftId).put("num", num)
                .put("time", System.currentTimeMillis() / 1000));
    }

    private static JSONObject gift(int id) throws JSONException {
        JSONArray gifts = sData.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).getInt("id") == id) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The price of one gift as shown: the special price where the gift has one. */
    private static int price(JSONObject gift) throws JSONException {
        return gift.getInt("price_type") == 3 ? gift.getInt("special_price") : gift.getInt("price");
    }

    private static String userName(long id) throws JSONException {
        return sData.getJSONObject("users").optString(String.valueOf(id), "user" + id);
    }

    private String img(String name) {
        return server.address() + "img/" + name + ".png";
    }

    private List<PresentGift> giftsOf(int categoryId) throws JSONException {
        List<PresentGift> list = new ArrayList<>();
        JSONArray gifts = sData.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            if (gift.getInt("category") == categoryId) {
                PresentGift.Builder item = new PresentGift.Builder();
                item.gift_id = gift.getInt("id");
                item.gift_name = gift.getString("name");
                item.thumbnail_url = img(gift.getString("img"));
                item.price_type = gift.getInt("price_type");
                item.price = gift.getInt("price");
                item.special_price = gift.optInt("special_price");
                item.gift_type = gift.getInt("gift_type");
                item.account_type = 1;
                list.add(item.build(false));
            }
        }
        return list;
    }

    private synchronized byte[] giftList(StandInServer.Request request) throws Exception {
        GetGiftListReqIdl req = StandInServer.parse(request.body, GetGiftListReqIdl.class);
        String account = request.account(req.data.common);
        tbclient.GetGiftList.DataRes.Builder data = new tbclient.GetGiftList.DataRes.Builder();
        data.free_chance = account == null ? 0 : freeChance(account);
        data.add_free_url = server.address() + "c/c/encourage/present/getFreeChance";
        data.currency_type = 1;
        UrlTitle.Builder link = new UrlTitle.Builder();
        link.text = sData.getJSONObject("tab_link").getString("text");
        link.url = server.address() + sData.getJSONObject("tab_link").getString("url");
        data.url_title = link.build(false);
        data.category_list = new ArrayList<>();
        JSONArray categories = sData.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            PresentCategory.Builder category = new PresentCategory.Builder();
            category.category_id = categories.getJSONObject(i).getInt("id");
            category.category_name = categories.getJSONObject(i).getString("name");
            data.category_list.add(category.build(false));
        }
        data.gift_list = giftsOf(categories.getJSONObject(0).getInt("id"));
        data.num_info = new ArrayList<>();
        JSONArray numbers = sData.getJSONArray("numbers");
        for (int i = 0; i < numbers.length(); i++) {
            PresentNumInfo.Builder number = new PresentNumInfo.Builder();
            number.num = numbers.getJSONObject(i).getInt("num");
            number.name = numbers.getJSONObject(i).getString("name");
            data.num_info.add(number.build(false));
        }
        GetGiftListResIdl.Builder res = new GetGiftListResIdl.Builder();
        res.error = StandInServer.error(0, "");
        res.data = data.build(false);
        return res.build(false).toByteArray();
    }

    private synchronized byte[] categoryGifts(StandInServer.Request request) throws Exception {
        GetGiftListByCategoryIdReqIdl req = StandInServer.parse(request.body, GetGiftListByCategoryIdReqIdl.class);
        GetGiftListByCategoryIdResIdl.Builder res = new GetGiftListByCategoryIdResIdl.Builder();
        List<PresentGift> gifts = giftsOf(req.data.category_id);
        if (gifts.isEmpty()) {
            res.error = StandInServer.error(210001, "No such gift category");
        } else {
            tbclient.GetGiftListByCategoryId.DataRes.Builder data = new tbclient.GetGiftListByCategoryId.DataRes.Builder();
            data.category_id = req.data.category_id;
            data.gift_list = gifts;
            res.error = StandInServer.error(0, "");
            res.data = data.build(false);
        }
        return res.build(false).toByteArray();
    }

    private byte[] freeChanceJson(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject answer = new JSONObject();
        answer.put("error_code", account == null ? 1 : 0).put("error_msg", account == null ? "Please sign in first" : "");
        answer.put("free_chance", account == null ? 0 : freeChance(account));
        return answer.toString().getBytes("UTF-8");
    }

    /** The error of a gift request, or null when the sender, the gift, the count and the receiver will do. */
    private static tbclient.Error refusal(String account, JSONObject gift, boolean free, int count, long toUserId) {
        if (account == null) {
            return StandInServer.error(1, "Please sign in first");
        }
        if (gift == null || (gift.optInt("gift_type") == 5) != free || count <= 0 || toUserId <= 0) {
            return StandInServer.error(210002, "This gift cannot be sent");
        }
        return null;
    }

    private synchronized byte[] sendFreeGift(StandInServer.Request request) throws Exception {
        tbclient.SendFreeGift.DataReq req = StandInServer.parse(request.body, SendFreeGiftReqIdl.class).data;
        String account = request.account(req.common);
        SendFreeGiftResIdl.Builder res = new SendFreeGiftResIdl.Builder();
        res.error = refusal(account, gift(req.gift_id), true, req.send_count, req.to_user_id);
        if (res.error == null && freeChance(account) < req.send_count) {
            res.error = StandInServer.error(210003, "No free gifts left");
        }
        if (res.error == null) {
            sFreeChances.put(account, freeChance(account) - req.send_count);
            receive(Long.parseLong(account), req.to_user_id, req.gift_id, req.send_count);
            res.error = StandInServer.error(0, "");
        }
        tbclient.SendFreeGift.DataRes.Builder data = new tbclient.SendFreeGift.DataRes.Builder();
        data.free_chance = account == null ? 0 : freeChance(account);
        res.data = data.build(false);
        return res.build(false).toByteArray();
    }

    private synchronized byte[] placeOrder(StandInServer.Request request) throws Exception {
        tbclient.PlaceOrder.DataReq req = StandInServer.parse(request.body, PlaceOrderReqIdl.class).data;
        String account = request.account(req.common);
        JSONObject gift = gift(req.gift_id);
        PlaceOrderResIdl.Builder res = new PlaceOrderResIdl.Builder();
        res.error = refusal(account, gift, false, req.send_count, req.to_user_id);
        if (res.error == null) {
            long now = System.currentTimeMillis() / 1000;
            tbclient.PlaceOrder.DataRes.Builder data = new tbclient.PlaceOrder.DataRes.Builder();
            data.order_id = "gift" + (sOrders.size() + 1) + "-" + now;
            data.goods_name = gift.getString("name");
            data.goods_pic = img(gift.getString("img"));
            data.goods_num = req.send_count;
            data.goods_unit = req.send_count == 1 ? " gift" : " gifts";
            data.goods_duration = 0;
            data.goods_user_level = 0;
            data.goods_price = price(gift);
            data.tdou_num = (long) price(gift) * req.send_count;
            data.scene_id = 1;
            data.terminal = 2;
            data.pay_type = 1;
            data.open_id = Long.parseLong(account);
            data.user_id = Long.parseLong(account);
            data.timestamp = now;
            data.tb_timestamp = now;
            data.gift_count = req.send_count;
            res.data = data.build(false);
            sOrders.put(data.order_id, new JSONObject().put("order_id", data.order_id).put("from", Long.parseLong(account))
                    .put("to", req.to_user_id).put("gift", req.gift_id).put("num", req.send_count)
                    .put("tdou_num", data.tdou_num).put("goods_name", data.goods_name).put("goods_pic", data.goods_pic)
                    .put("goods_unit", data.goods_unit).put("paid", false));
            res.error = StandInServer.error(0, "");
        }
        return res.build(false).toByteArray();
    }

    private synchronized byte[] myGifts(StandInServer.Request request) throws Exception {
        tbclient.GetMyGift.DataReq req = StandInServer.parse(request.body, GetMyGiftReqIdl.class).data;
        String account = request.account(req.common);
        long userId = req.user_id != 0 ? req.user_id : account != null ? Long.parseLong(account) : 0;
        GetMyGiftResIdl.Builder res = new GetMyGiftResIdl.Builder();
        if (userId == 0 || req.pn < 1 || req.rn < 1) {
            res.error = StandInServer.error(1, "Please sign in first");
            return res.build(false).toByteArray();
        }
        List<JSONObject> received = new ArrayList<>(receivedBy(userId));
        java.util.Collections.reverse(received);
        tbclient.GetMyGift.DataRes.Builder data = new tbclient.GetMyGift.DataRes.Builder();
        long total = 0;
        long money = 0;
        for (JSONObject item : received) {
            total += item.getInt("num");
            money += (long) price(gift(item.getInt("gift"))) * item.getInt("num");
        }
        data.total_num = total;
        data.money = money;
        data.scene_id = 1;
        data.blue_diamond = 0L;
        data.blue_diamond_txt = txtUrl("What are blue diamonds?", server.address() + "gift/blue_diamond");
        data.money_txt = txtUrl("T-beans your gifts are worth", server.address() + "gift/money");
        data.gift_list = new ArrayList<>();
        for (int i = (req.pn - 1) * req.rn; i < Math.min(received.size(), req.pn * req.rn); i++) {
            JSONObject item = received.get(i);
            JSONObject gift = gift(item.getInt("gift"));
            long from = item.getLong("from");
            PresentMyList.Builder present = new PresentMyList.Builder();
            present.pay_userid = from;
            present.pay_username = "user" + from;
            present.name_show = userName(from);
            present.portrait = img("avatar" + (1 + (from - 1) % 4));
            present.gift_id = (long) gift.getInt("id");
            present.gift_name = gift.getString("name");
            present.thumbnail_url = img(gift.getString("img"));
            present.create_time = item.getLong("time");
            present.num = item.getInt("num");
            present.currency_unit = price(gift);
            present.currency_type = "1";
            present.present_scores = (long) price(gift) * item.getInt("num");
            data.gift_list.add(present.build(false));
        }
        Page.Builder page = new Page.Builder();
        page.cur_page = req.pn;
        page.has_more = req.pn * req.rn < received.size() ? 1 : 0;
        page.total = received.size();
        data.page = page.build(false);
        res.error = StandInServer.error(0, "");
        res.data = data.build(false);
        return res.build(false).toByteArray();
    }

    private static TxtUrl txtUrl(String txt, String url) {
        TxtUrl.Builder text = new TxtUrl.Builder();
        text.txt = txt;
        text.url = url;
        return text.build(false);
    }
}
