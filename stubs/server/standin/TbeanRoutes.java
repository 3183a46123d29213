// Stand-in server: the T-bean store's price list, from data/tbean.json, and each account's
// T-bean balance. Buying goes to the cashier stand-in, which answers unpaid, so only a test's own
// setBalance changes a balance; payments here spend it.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.DataRes;
import tbclient.GetIconList.GetIconListReqIdl;
import tbclient.GetIconList.GetIconListResIdl;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public class TbeanRoutes {
    private static final Map<String, Long> sBalances = new HashMap<>();
    static JSONObject sData;
    private final StandInServer server;

    TbeanRoutes(StandInServer server) throws JSONException {
        this.server = server;
        sData = new JSONObject(StandInServer.text("data/tbean.json"));
        server.route("c/c/encourage/tbean/getIconList", 306001, this::iconList);
    }

    /** An account's T-beans (0 until set). */
    public static synchronized long balance(String account) {
        Long balance = account == null ? null : sBalances.get(account);
        return balance == null ? 0 : balance;
    }

    /** For tests only: gives the account this many T-beans. */
    public static synchronized void setBalance(String account, long balance) {
        sBalances.put(account, balance);
    }

    /** Takes the amount from the balance when it covers it. */
    static synchronized boolean spend(String account, long amount) {
        if (balance(account) < amount) {
            return false;
        }
        sBalances.put(account, balance(account) - amount);
        return true;
    }

    private byte[] iconList(StandInServer.Request request) throws Exception {
        GetIconListReqIdl req = StandInServer.parse(request.body, GetIconListReqIdl.class);
        String account = request.account(req.data == null ? null : req.data.common);
        DataRes.Builder data = new DataRes.Builder();
        UserInfo.Builder user = new UserInfo.Builder();
        user.is_mem = MemberRoutes.memberType(account);
        user.tdou_num = balance(account);
        data.user_info = user.build(false);
        JSONObject setting = sData.getJSONObject("setting");
        Setting.Builder settings = new Setting.Builder();
        settings.vip_extra_switch = setting.getInt("vip_extra_switch");
        settings.vip_extra_percent = setting.getInt("vip_extra_percent");
        settings.amount_pay_limit = setting.getInt("amount_pay_limit");
        data.setting = settings.build(false);
        data.icon_info = new ArrayList<>();
        JSONArray packages = sData.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = packages.getJSONObject(i);
            IconInfo.Builder icon = new IconInfo.Builder();
            icon.name = pack.getString("name");
            icon.picUrl = server.address() + "img/tbean_pack.png";
            icon.dubi = pack.getInt("dubi");
            icon.non_member_t = pack.getInt("tdou");
            icon.duration = pack.getInt("duration");
            icon.tag_name = pack.getString("tag");
            data.icon_info.add(icon.build(false));
        }
        JSONObject custom = sData.getJSONObject("custom");
        Custom.Builder item = new Custom.Builder();
        item.icon_id = custom.getString("icon_id");
        item.name = custom.getString("name");
        item.pic_url = server.address() + "img/" + custom.getString("img") + ".png";
        item.package_pic = server.address() + "img/" + custom.getString("package_img") + ".png";
        item.duration = custom.getInt("duration");
        data.custom = new ArrayList<>();
        data.custom.add(item.build(false));
        GetIconListResIdl.Builder res = new GetIconListResIdl.Builder();
        res.error = StandInServer.error(0, "");
        res.data = data.build(false);
        return res.build(false).toByteArray();
    }
}
