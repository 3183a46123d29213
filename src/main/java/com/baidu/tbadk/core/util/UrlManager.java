package com.baidu.tbadk.core.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.baidu.tbadk.TbPageContext;

/** Opens links: the first url given is handed to the system's viewer. */
public class UrlManager {
    private static final UrlManager sInstance = new UrlManager();

    public static UrlManager getInstance() {
        return sInstance;
    }

    public void openUrl(TbPageContext<?> pageContext, String[] urls) {
        if (pageContext == null || urls == null || urls.length == 0 || urls[0] == null) {
            return;
        }
        try {
            pageContext.getPageActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[0])));
        } catch (ActivityNotFoundException e) {
            // nothing here opens this kind of link
        }
    }
}
