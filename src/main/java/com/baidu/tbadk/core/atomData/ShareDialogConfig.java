/*
 * The item, the location flag, the copy-link flag and its listener live on this object, not in the
 * intent, so the receiver has to read them from this config. The request code is always 24007.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;
import android.view.View;

import com.baidu.tbadk.core.frameworkData.IntentConfig;
import com.baidu.tbadk.coreExtra.share.ShareItem;

/** Opens the share panel (command 2001276) for an item; the panel answers request 24007. */
public class ShareDialogConfig extends IntentConfig {
    public final ShareItem shareItem;
    public final boolean showLocation;
    /**
     * Stays false until setIsCopyLink is called; the listener likewise stays null until set.
     */
    private boolean mIsCopyLink;
    private View.OnClickListener mCopyLinkListener;

    public ShareDialogConfig(Context context, ShareItem shareItem, boolean showLocation) {
        super(context);
        this.shareItem = shareItem;
        this.showLocation = showLocation;
        setRequestCode(24007);
    }

    public void setIsCopyLink(boolean isCopyLink) {
        mIsCopyLink = isCopyLink;
    }

    public boolean isCopyLink() {
        return mIsCopyLink;
    }

    public void setCopyLinkListener(View.OnClickListener listener) {
        mCopyLinkListener = listener;
    }

    public View.OnClickListener getCopyLinkListener() {
        return mCopyLinkListener;
    }
}
