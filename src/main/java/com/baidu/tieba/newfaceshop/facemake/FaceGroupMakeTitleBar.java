/*
 * Custom title bar that inflates its own layout with a title, a right-side text action and a close
 * icon, and applies skin colours once at construction. Every constructor runs init, whose default
 * close action casts the context to Activity and finishes it; FaceGroupMakeActivity replaces that
 * through setCloseListener.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

public class FaceGroupMakeTitleBar extends RelativeLayout {

    private TextView rightView;
    private ImageView closeView;
    private TextView titleView;

    public FaceGroupMakeTitleBar(Context context) {
        super(context);
        init();
    }

    public FaceGroupMakeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FaceGroupMakeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The layout is attached to this view, so the ids below are found among its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.face_group_make_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        closeView = (ImageView) findViewById(R.id.iv_close);

        SkinManager.setViewTextColor(titleView, R.color.cp_cont_b);
        SkinManager.setViewTextColor(rightView, R.color.common_color_10140);
        SkinManager.setImageResource(closeView, R.drawable.icon_return_bg_s, R.drawable.icon_return_bg);
        // The cast needs the view to be built with an Activity context.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Replaces, rather than adds to, the default finish action set in init.
     */
    public void setCloseListener(OnClickListener listener) {
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * The listener is set on the right text view; nothing is attached to it until this is called.
     */
    public void setRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
