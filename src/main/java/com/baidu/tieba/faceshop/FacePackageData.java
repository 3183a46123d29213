/*
 * The ORM layer fills this holder from a face-shop JSON answer (FaceRequestTask parses with
 * OrmObject). The shop list rows and the package page both read it.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.util.ArrayList;

/**
 * A face package of the shop as the server gives it: buy_status 0 not bought, 1 bought, 2 the
 * order is being paid; can_download 1 when the account may download it (bought, or free). The
 * fields after pack_url are the device's: whether it is downloaded or downloading, and the order.
 */
public class FacePackageData extends OrmObject {
    public int pid;
    public String pname;
    public String pdesc;
    public String price;
    public String cover_url;
    public String banner_url;
    public String tag_url;
    public String new_icon;
    public int buy_status;
    public int can_download;
    public ArrayList<String> face_list;
    public ArrayList<String> face_dynamic_list;
    public String pack_url;
    /**
     * downloaded and downloading are 1 or 0. FaceShopActivity sets them from the device and from
     * download messages, never from the server.
     */
    public int downloaded;
    public int downloading;
    /**
     * Progress figures copied from the download state messages: downloadNow out of downloadTotal.
     */
    public long downloadTotal;
    public long downloadNow;
    /**
     * FaceShopActivity.queryOrder reads this to ask for the order's result after the payment page.
     */
    public String orderId;
}
