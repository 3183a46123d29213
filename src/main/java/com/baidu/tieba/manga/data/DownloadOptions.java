/*
 * Keeps the book fields a download needs in a serializable object; the cache stores it in each
 * book's "book" file. It is built only through from, from the server's book info.
 */
package com.baidu.tieba.manga.data;

import java.io.Serializable;

import tbclient.CartoonBookInfo;

/** What downloads keep of a book: id, title, cover, finished (status 1) and VIP flags. */
public class DownloadOptions implements Serializable {
    private static final long serialVersionUID = 1L;
    private long cartoonId;
    private String title;
    private String coverUrl;
    private int status;
    private boolean vip;

    public static DownloadOptions from(CartoonBookInfo info) {
        // A missing book info gives null rather than an empty object.
        if (info == null) {
            return null;
        }
        DownloadOptions options = new DownloadOptions();
        options.cartoonId = info.cartoon_id;
        options.title = info.title;
        options.coverUrl = info.cover_url;
        // The raw is_finished value is kept as it is, while is_vip is reduced to a boolean that is
        // true only for 1.
        options.status = info.is_finished;
        options.vip = info.is_vip == 1;
        return options;
    }

    public long getCartoonId() {
        return cartoonId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getStatus() {
        return status;
    }

    public boolean isVip() {
        return vip;
    }
}
