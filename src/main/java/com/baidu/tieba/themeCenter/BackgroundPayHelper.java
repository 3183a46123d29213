/*
 * Static helpers for the theme centre with no shared state. One startPay sends the member pay page
 * as message 2002001, and the other hands an order to the shared PayManager cashier.
 * getUpdateState checks server update info against one theme, and toThemeItems turns themes into
 * list items. Each method works only on its arguments and returns before any payment is done.
 */
package com.baidu.tieba.themeCenter;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.pay.PayConfig;
import com.baidu.tbadk.pay.PayManager;
import com.baidu.tbadk.util.PageDialogHelper;
import com.baidu.tieba.themeCenter.theme.top.ThemeItem;

import java.util.ArrayList;
import java.util.List;

import tbclient.GetUpdateInfo.ThemeSkinUpdateInfo;

/** Paying for dress-centre items (membership or a purchase) and the theme list's tags and rows. */
public class BackgroundPayHelper {
    /**
     * Opens the member pay page for an item members use; url names the place it was opened from.
     * The page offers every member level, whatever vipLevelType the item needs.
     */
    public static void startPay(TbPageContext<?> pageContext, int openWay, String url, int vipLevelType,
                                String referPage, String clickZone) {
        MemberPayActivityConfig config = new MemberPayActivityConfig(pageContext.getPageActivity(), true, openWay, url);
        // The refer page and click zone travel inside the config that the message carries.
        config.setReferPageClickZone(referPage, clickZone);
        // Sent through the page context as message 2002001, with the config as its data.
        pageContext.sendMessage(new CustomMessage<>(2002001, config));
    }

    /** Buys the item url names, through the cashier. */
    public static void startPay(TbPageContext<?> pageContext, int openWay, String url, int vipLevelType) {
        // Apart from openWay and url, every argument is fixed, so each call builds the same kind
        // of order; url is used again as the order name below.
        PayConfig config = new PayConfig(openWay, "0", url, "", "", true, false, PageDialogHelper.PayForm.NOT_SET, null, null);
        config.setOrderName(url);
        PayManager.getInstance().pay(config, pageContext.getPageActivity());
    }

    /** 1 when the server has a newer version of the theme than this device, else 0. */
    public static int getUpdateState(SkinData skin, ArrayList<ThemeSkinUpdateInfo> updateList) {
        // A null list means no update info, so the result is 0.
        if (updateList != null) {
            for (ThemeSkinUpdateInfo info : updateList) {
                // Matches on the theme id and counts only a strictly higher version. For example,
                // local version 3 with server version 3 gives 0, and server version 4 gives 1. The
                // first match decides.
                if (info.props_id == skin.getId() && info.version > skin.getVersion()) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static List<ThemeItem> toThemeItems(ArrayList<SkinData> skins) {
        List<ThemeItem> items = new ArrayList<>();
        for (SkinData skin : skins) {
            // Keeps the order of skins; an empty list gives an empty result.
            items.add(new ThemeItem(skin));
        }
        return items;
    }
}
