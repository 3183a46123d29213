/*
 * Holds the picture address and the address it opens for one recommendation, read through two
 * getters.
 */
package com.baidu.tieba.manga.shelf;

/** A recommendation shown on an empty shelf: a picture and the link it opens. */
public class RecommendInfo {
    private String iconUrl;
    private String linkUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
