/*
 * A serializable holder of one emotion's full picture and thumbnail locations, each either a URL
 * or a file path on the device.
 */
package com.baidu.tieba.face.data;

import java.io.Serializable;

/** One emotion picture: its picture and thumbnail (a URL, or a file path for one on the device). */
public class EmotionImageData implements Serializable {
    private String picUrl;
    private String thumbUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
