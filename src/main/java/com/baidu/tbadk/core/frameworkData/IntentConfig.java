/*
 * Subclasses fill the one shared intent and may set a request code; startActivity then sets the
 * target class and chooses how to launch from the context's type.
 */
package com.baidu.tbadk.core.frameworkData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** What a screen is opened with: a context and an intent whose extras the subclasses fill. */
public class IntentConfig {
    private final Context mContext;
    private final Intent mIntent = new Intent();
    /**
     * -1 means no result is wanted; a code of 0 or more asks for one.
     */
    private int mRequestCode = -1;

    public IntentConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public void startActivity(Class<?> activity) {
        mIntent.setClass(mContext, activity);
        // Only an Activity can get a result, so any other context, such as the application, starts
        // with FLAG_ACTIVITY_NEW_TASK and the request code goes unused.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        } else if (mRequestCode >= 0) {
            ((Activity) mContext).startActivityForResult(mIntent, mRequestCode);
        } else {
            mContext.startActivity(mIntent);
        }
    }
}
