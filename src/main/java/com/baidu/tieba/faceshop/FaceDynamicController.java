/*
 * A dialog whose whole content is one centred, padded help text, closed by a tap on the text or
 * outside it. start() makes the text pulse and the pulse runs until stop() clears it.
 */
package com.baidu.tieba.faceshop;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.tbadk.TbPageContext;
import com.baidu.tieba.R;

/** The help of a face package's page: how to see a face move; start() and stop() run its pulsing hint. */
public class FaceDynamicController extends Dialog {
    private final TextView tipView;

    public FaceDynamicController(TbPageContext<?> pageContext, int theme) {
        super(pageContext.getPageActivity(), theme);
        // The text is the dialog's only view, so the click listener and the pulse below both act
        // on the whole dialog.
        tipView = new TextView(pageContext.getPageActivity());
        int padding = pageContext.getResources().getDimensionPixelSize(R.dimen.ds40);
        tipView.setPadding(padding, padding, padding, padding);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(R.string.face_dynamic_tip);
        // Any tap on the text closes the dialog, the same way a touch outside does.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(tipView);
        setCanceledOnTouchOutside(true);
    }

    public void start() {
        // Fades from full to 0.4 opacity in 600 ms, and REVERSE plays it back to full. One pulse
        // therefore takes 1.2 s, and INFINITE repeats it until stop().
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        tipView.startAnimation(pulse);
    }

    public void stop() {
        tipView.clearAnimation();
    }
}
