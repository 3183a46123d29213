// Stand-in server: paying orders in T-beans. It checks the order, the account's payment password
// (set only by a test's own setPassword), a verification code for large amounts, and the balance;
// an order is paid only when all of them pass.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PaymentRoutes {
    static final int ERROR_PASSWORD = 210020;
    static final int ERROR_VCODE = 210021;
    private static final Map<String, String> sPasswords = new HashMap<>();
    private static final Map<String, Integer> sTriesLeft = new HashMap<>();
    private final StandInServer server;

    PaymentRoutes(StandInServer server) {
        this.server = server;
        server.route("c/c/encourage/payment/getConfirmInfo", this::confirmInfo);
        server.route("c/c/encourage/payment/pay", this::pay);
        server.route("c/c/encourage/payment/vcode", this::vcodePage);
    }

    /** For tests only: sets the account's payment password. */
    public static synchronized void setPassword(String account, String password) {
        sPasswords.put(account, password);
        sTriesLeft.remove(account);
    }

    /** The verification code the page of an order shows. */
    public static String vcode(String orderId) {
        return String.valueOf(1000 + Math.abs(orderId.hashCode() % 9000));
    }

    private static byte[] answer(int errorCode, String errorMsg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("error_code", errorCode).put("error_msg", errorMsg);
        if (data != null) {
            json.put("data", data);
        }
        return json.toString().getBytes("UTF-8");
    }

    /** The account's own order, or null. */
    private static JSONObject order(String account, String orderId) throws JSONException {
        JSONObject order = orderId == null ? null : GiftRoutes.order(orderId);
        return order != null && String.valueOf(order.getLong("from")).equals(account) ? order : null;
    }

    private byte[] confirmInfo(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        JSONObject order = order(account, request.params.get("order_id"));
        if (account == null) {
            return answer(1, "Please sign in first", null);
        } else if (order == null || order.getBoolean("paid")) {
            return answer(210030, "No such order to pay", null);
        }
        JSONObject goods = new JSONObject().put("goods_pic", order.getString("goods_pic"))
                .put("goods_name", order.getString("goods_name")).put("goods_unit", order.getString("goods_unit"))
                .put("goods_num", order.getInt("num")).put("goods_duration", 0).put("tdou_num", order.getLong("tdou_num"));
        JSONObject member = new JSONObject().put("icon", server.address() + "img/member_icon.png")
                .put("desc", TbeanRoutes.sData.getJSONObject("payment").getString("member_desc"));
        JSONObject cpath = new JSONObject().put("member", member).put("tip_exist", 0).put("tip_days", 0);
        return answer(0, "", new JSONObject().put("goods_info", goods).put("order_info", new JSONObject().put("cpath", cpath))
                .put("tdou_balance", TbeanRoutes.balance(account)));
    }

    private synchronized byte[] pay(StandInServer.Request request) throws Exception {
        String account = request.account(null);
        String orderId = request.params.get("order_id");
        JSONObject order = order(account, orderId);
        JSONObject payment = TbeanRoutes.sData.getJSONObject("payment");
        if (account == null) {
            return answer(1, "Please sign in first", null);
        } else if (order == null || order.getBoolean("paid")) {
            return answer(210030, "No such order to pay", null);
        } else if (sPasswords.get(account) == null) {
            return answer(210022, "Set a payment password first", null);
        }
        int left = sTriesLeft.containsKey(account) ? sTriesLeft.get(account) : payment.getInt("password_tries");
        if (left <= 0 || !sPasswords.get(account).equals(request.params.get("password"))) {
            left = Math.max(0, left - 1);
            sTriesLeft.put(account, left);
            return answer(ERROR_PASSWORD, "Wrong payment password", new JSONObject().put("pwd_left", left));
        }
        sTriesLeft.remove(account);
        long price = order.getLong("tdou_num");
        if (price >= payment.getLong("vcode_over") && !vcode(orderId).equals(request.params.get("vcode"))) {
            return answer(ERROR_VCODE, "Enter the verification code", new JSONObject()
                    .put("vcode_url", server.address() + "c/c/encourage/payment/vcode?order_id=" + URLEncoder.encode(orderId, "UTF-8")));
        }
        if (!TbeanRoutes.spend(account, price)) {
            return answer(210023, "You do not have enough T-beans", null);
        }
        GiftRoutes.markPaid(orderId);
        return answer(0, "", null);
    }

    private byte[] vcodePage(StandInServer.Request request) throws Exception {
        String orderId = request.params.get("order_id");
        String page = "<html><body><p>Your code: <b>" + (orderId == null ? "" : vcode(orderId)) + "</b></p>"
                + "<input id=\"code\" type=\"number\"/>"
                + "<script>function submitCode() { prompt('vcode:' + document.getElementById('code').value); }</script>"
                + "</body></html>";
        return page.getBytes("UTF-8");
    }
}
