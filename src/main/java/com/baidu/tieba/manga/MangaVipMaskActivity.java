/*
 * A see-through VIP prompt that sends the user to log in or to the member payment page, and closes
 * on any tap. The member type comes from the launching intent and falls back to the user's current
 * member type when the intent gives none.
 */
package com.baidu.tieba.manga;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.ActivityPendingTransitionFactory;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.MemberPayActivityConfig;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tieba.R;

public class MangaVipMaskActivity extends BaseActivity<MangaVipMaskActivity> {
    private View mRootView;
    private TextView mTitleView;
    private TextView subtitleView;
    private TextView nextButton;
    private int memberType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off, so the prompt closes only through taps on its views.
        setSwipeBackEnabled(false);

        Intent intent = getIntent();
        if (intent != null) {
            // -1 means no member type was passed. It is also the value when there is no intent,
            // because the field then keeps its default of 0 and only negative values trigger the
            // fallback.
            memberType = intent.getIntExtra("member_type", -1);
        }

        mRootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.manga_vip_mask_activity, null);
        setContentView(mRootView);

        mTitleView = (TextView) mRootView.findViewById(R.id.tv_title);
        subtitleView = (TextView) mRootView.findViewById(R.id.tv_subtitle);
        nextButton = (TextView) mRootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(mOnClickListener);
        mRootView.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        // The background is made transparent again on every skin change, after the base class has
        // applied its skin.
        setActivityBgTransparent();
        getLayoutMode().onModeChanged(mRootView);
    }

    public void enterExitAnimation() {
        ActivityPendingTransitionFactory.enterExitAnimation(getPageContext(), 0);
    }

    public void closeAnimation() {
        ActivityPendingTransitionFactory.closeAnimation(getPageContext(), 0);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == nextButton) {
                // A logged-out user is sent to login and the prompt closes. The member type is not
                // used then, so payment is not resumed after login.
                if (!TbadkCoreApplication.isLogin()) {
                    LoginHelper.startLogin(
                            getPageContext().getPageActivity());
                    closeActivity();
                } else {
                    // Example: an intent value of 2 gives type 2, while -1 uses
                    // TbadkCoreApplication.getCurrentMemberType().
                    int type = memberType >= 0 ? memberType : TbadkCoreApplication.getCurrentMemberType();
                    MemberPayActivityConfig config =
                            new MemberPayActivityConfig(getPageContext().getPageActivity(),
                                    type,
                                    true,
                                    23);
                    MessageManager.getInstance().sendMessage(
                            new CustomMessage(2002001,
                                    config));
                    closeActivity();
                }
            } else if (v == mRootView) {
                // Taps on the dimmed area outside the button close the prompt without any action.
                closeActivity();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
