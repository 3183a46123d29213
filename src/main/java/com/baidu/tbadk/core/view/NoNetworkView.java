/*
 * Shows a full-width notice whose visibility follows connectivity: the constructor reads the
 * current state, and while the view is attached a receiver for the connectivity broadcast checks
 * it again. mAvailable holds the last known state, so listeners hear only real changes and not
 * every broadcast. Receiver registration is tied to attach and detach, so the two calls always
 * come in pairs.
 */
package com.baidu.tbadk.core.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar saying the network is unavailable. It shows itself while there is no connection and
 * hides itself when one comes back; while attached it follows the connectivity broadcasts and
 * tells its listeners when the state changes.
 */
public class NoNetworkView extends FrameLayout {
    public interface NetworkChangeListener {
        void onNetworkChange(boolean available);
    }

    private final TextView mText;
    private final List<NetworkChangeListener> mListeners = new ArrayList<>();
    /**
     * The last state seen, compared in update to decide whether listeners are told.
     */
    private boolean mAvailable;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_padding);
        mText.setPadding(padding, padding, padding, padding);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        mText.setTextSize(14);
        mText.setText(R.string.widget_no_network);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The initial state sets the visibility but is not reported to listeners.
        mAvailable = isNetworkAvailable();
        setVisible(!mAvailable);
        onChangeSkinType(null, TbadkCoreApplication.getInst().getSkinType());
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the bar takes no space while the network is up.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void addNetworkChangeListener(NetworkChangeListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNetworkChangeListener(NetworkChangeListener listener) {
        mListeners.remove(listener);
    }

    public void onChangeSkinType(TbPageContext<?> pageContext, int skinType) {
        SkinManager.setBackgroundColor(this, R.color.cp_link_tip_d, skinType);
        SkinManager.setViewTextColor(mText, R.color.cp_cont_g, skinType);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Checks again at once, because the receiver missed any change that happened while the
        // view was detached.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }

    private void update() {
        boolean available = isNetworkAvailable();
        // Visibility is refreshed on every broadcast, but listeners are called only on a change.
        setVisible(!available);
        if (available != mAvailable) {
            mAvailable = available;
            // Iterates over a copy so a listener may remove itself during the callback.
            for (NetworkChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onNetworkChange(available);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service or no active network counts as unavailable.
        return info != null && info.isConnected();
    }
}
