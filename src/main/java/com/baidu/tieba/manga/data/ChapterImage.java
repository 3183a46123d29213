/*
 * Describes one chapter page as a serializable object, so it can be stored with a chapter's
 * details. It holds the server image url, its width and height, and a local path set separately.
 */
package com.baidu.tieba.manga.data;

import java.io.Serializable;

import tbclient.CartoonReader.Images;

/** One page of a chapter: its url, or its local file once downloaded, and its size. */
public class ChapterImage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String pathUrl;
    private int width;
    private int height;

    /**
     * parse sets only the url and the size; pathUrl is left as it was.
     */
    public void parse(Images images) {
        imageUrl = images.img_url;
        width = images.width;
        height = images.height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
