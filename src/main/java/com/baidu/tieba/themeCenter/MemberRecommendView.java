/*
 * Inflates the banner layout into itself, keeps the text view that shows the recommendation name,
 * and wires the button to open member pay. The from type is read only when the button is tapped,
 * so setFromType can be called at any time before that. bindData changes only the text.
 */
package com.baidu.tieba.themeCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tieba.R;
import com.baidu.tieba.themeCenter.dressCenter.DressCenterInfo;

/** The dress centre's banner asking users to become members; its button opens member pay. */
public class MemberRecommendView extends LinearLayout {
    private final TextView mText;
    private int mFromType;

    public MemberRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.member_recommend_view, this, true);
        mText = (TextView) findViewById(R.id.member_recommend_text);
        findViewById(R.id.member_recommend_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFromType is read at tap time, so it is 0 unless setFromType ran first; the
                // place sent is always dress_center.
                MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001,
                        new MemberPayActivityConfig(getContext(), true, mFromType, "dress_center")));
            }
        });
    }

    /** Where the banner is: 4 the background groups, 5 the background list; member pay is told. */
    public void setFromType(int fromType) {
        mFromType = fromType;
    }

    public void bindData(DressCenterInfo info) {
        mText.setText(info.getRecommendName());
    }
}
