/*
 * Two public strings, null until set; nothing checks the url.
 */
package com.baidu.tbadk.core.data;

/** A link: its text and its url. */
public class UrlTitleData {
    public String text;
    public String url;
}
