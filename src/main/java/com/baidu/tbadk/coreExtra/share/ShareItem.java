/*
 * Plain mutable holder: every field is public, starts null or false, and is set directly.
 */
package com.baidu.tbadk.coreExtra.share;

import android.net.Uri;

/** What is shared: a title, a text, a link and a picture. */
public class ShareItem {
    public String title;
    public String content;
    public String linkUrl;
    public Uri imageUri;
    public boolean isEmotionShare;
}
