/*
 * Serializable holder for a tail's id, text and colour. TailModel builds these from server JSON,
 * and a List of them can be handed over between pages as an Intent extra. The editor treats id 0
 * as a tail not yet saved.
 */
package com.baidu.tieba.memberCenter.tail.data;

import java.io.Serializable;

/** One tail: the line added under the user's posts, and its font colour as "rrggbb". */
public class TailData implements Serializable {
    private int id;
    private String content;
    private String fontColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
