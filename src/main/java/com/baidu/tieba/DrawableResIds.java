/*
 * Re-exports eleven R.drawable ids as constants of one class, each holding the same int as its
 * R.drawable id.
 */
package com.baidu.tieba;

/** Drawable ids the code takes from here rather than from R.drawable. */
public class DrawableResIds {
    /**
     * Each name matches its drawable resource name, so adding an id here needs the resource in the
     * app.
     */
    public static final int transparent_bg = R.drawable.transparent_bg;
    public static final int chx_box_gift_s = R.drawable.chx_box_gift_s;
    public static final int list_item_selector = R.drawable.list_item_selector;
    public static final int icon_huobi_tdou = R.drawable.icon_huobi_tdou;
    public static final int icon_gift_bluedrill = R.drawable.icon_gift_bluedrill;
    public static final int bg_content_download_down = R.drawable.bg_content_download_down;
    public static final int bg_content_download_up = R.drawable.bg_content_download_up;
    public static final int btn_all_white = R.drawable.btn_all_white;
    public static final int btn_all_blue = R.drawable.btn_all_blue;
    public static final int icon_content_download = R.drawable.icon_content_download;
    public static final int faceshop_list_btn_selector = R.drawable.faceshop_list_btn_selector;
}
