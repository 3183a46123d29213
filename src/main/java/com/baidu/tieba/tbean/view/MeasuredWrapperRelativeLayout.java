/*
 * Watches its own measured height to guess when the soft keyboard opens or closes, and reports
 * each change to a single listener. On every onMeasure the height spec is compared with the last
 * accepted height before normal RelativeLayout measuring runs. A drop counts as the keyboard shown
 * and a rise as hidden. The listener is called during measurement, so it must be set before the
 * layout changes it cares about.
 */
package com.baidu.tieba.tbean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.tieba.R;

public class MeasuredWrapperRelativeLayout extends RelativeLayout {
    private int lastHeight;
    private boolean keyboardShown;
    private KeyBoardListener keyBoardListener;

    public MeasuredWrapperRelativeLayout(Context context) {
        this(context, null);
    }

    public MeasuredWrapperRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MeasuredWrapperRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        checkKeyboard(getContext(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // A height change of at least the threshold is treated as the soft keyboard showing or hiding
    private void checkKeyboard(Context context, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // While no baseline is stored (zero), the measured height only becomes the baseline and
        // nothing is reported.
        if (lastHeight == 0) {
            lastHeight = height;
        } else if (lastHeight != height) {
            int diff = lastHeight - height;

            // Smaller changes return without moving the baseline, so several small steps add up
            // and fire once their total distance from the baseline reaches the threshold.
            if (Math.abs(diff) < context.getResources().getDimensionPixelSize(R.dimen.ds20)) {
                return;
            }

            // Example: baseline 1800 and new height 1000 give diff 800, so shown with delta 800;
            // going back to 1800 gives diff -800, so hidden with delta 800.
            if (diff > 0) {
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }

            int delta = Math.abs(diff);
            notifyKeyboardChanged(keyboardShown, delta);
            lastHeight = height;
        }
    }

    private void notifyKeyboardChanged(boolean keyboardShown, int delta) {
        if (keyBoardListener != null) {
            keyBoardListener.onKeyBoardChanged(keyboardShown, delta);
        }
    }

    public interface KeyBoardListener {
        void onKeyBoardChanged(boolean keyboardShown, int diff);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.keyBoardListener = listener;
    }

}
