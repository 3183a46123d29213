/*
 * Frame layout that reports each touch interception check to a listener without changing how
 * touches are handled; FaceGroupMakeActivity uses it to hide the keyboard.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 用于拦截触屏事件的图片Layout
 * 
 */
public class FaceImageLayout extends FrameLayout {

	private TouchListener listener;

	public FaceImageLayout(Context context) {
		super(context);
	}

	public FaceImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceImageLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener is notified, then the FrameLayout default decision is returned, so children
		// still receive the touch.
		if (listener != null) {
			listener.onTouchIntercepted();
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

	public interface TouchListener {
		public void onTouchIntercepted();
	}
}
