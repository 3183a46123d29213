/*
 * Renders the payment confirmation screen. The constructor sets the layout and title. bindData
 * fills the goods, price and member sections from a PaymentConfirmInfoData and picks the hint and
 * confirm button text from whether the tdou balance is enough, and updateTdouBalance later
 * switches both to the enough state. A password panel is inflated lazily by getPasswordView, and
 * the error, clear, enable and read methods act on it only after that first call. Several labels
 * are Spannables that color a number inside localized text or place an icon beside it.
 */
package com.baidu.tieba.payment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.adp.base.BaseView;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.payment.data.PaymentConfirmInfoData;

@SuppressLint("ResourceAsColor")
public class PaymentConfirmView extends BaseView<PaymentConfirmActivity> {
    private ViewGroup mContentView;
    /**
     * mErrorHint, mErrorText, mErrorView, mPasswordView and mPasswordViewEditText stay null until
     * getPasswordView first runs; getErrorHint and getPasswordInput return null before then.
     */
    private TextView mErrorHint;
    private TextView mErrorText;
    private ViewGroup mErrorView;
    private ViewGroup mMemberView;
    private TbImageView mMemberViewIcon;
    private TextView mMemberViewText;
    private CheckBox mMemberViewTip;
    private ViewGroup mPasswordView;
    private EditText mPasswordViewEditText;
    private ViewGroup mPriceView;
    private TextView mPriceViewEnoughTdouHint;
    private TextView mPriceViewGoodsDesc;
    private TextView mPriceViewGoodsDuration;
    private TbImageView mPriceViewGoodsImage;
    private TextView mPriceViewGoodsName;
    private TextView mPriceViewGoodsNum;
    private TextView mPriceViewTdouNum;
    private ViewGroup mRootView;
    private PaymentConfirmActivity mActivity = null;
    private TextView mConfirmButton = null;
    /**
     * Set once in the constructor; it selects the title, the tdou hint wording and the confirm
     * label between the immediate and the regular variants.
     */
    private boolean mIsImmediatePayment = false;
    private NavigationBar mNavigationBar = null;

    public PaymentConfirmView(PaymentConfirmActivity activity, boolean isImmediatePayment) {
        super(activity.getPageContext());
        this.mActivity = activity;
        // Stored before initNavigationBar, which reads it to choose the title.
        this.mIsImmediatePayment = isImmediatePayment;
        // The layout has to be set first so the lookups in both init methods find their views.
        this.mActivity.setContentView(R.layout.payment_confirm_activity);
        initNavigationBar(this.mActivity);
        initViews(this.mActivity);
    }

    private void initNavigationBar(PaymentConfirmActivity activity) {
        // The root is looked up here rather than in initViews, and onChangeSkinType depends on it
        // being set.
        this.mRootView = (ViewGroup) this.mActivity.findViewById(R.id.payment_confirm_root);
        this.mNavigationBar = (NavigationBar) this.mActivity.findViewById(R.id.payment_confirm_navigation_bar);
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        if (this.mIsImmediatePayment) {
            this.mNavigationBar.setTitleText(this.mActivity.getPageContext().getString(R.string.payment_title_immediate));
        } else {
            this.mNavigationBar.setTitleText(this.mActivity.getPageContext().getString(R.string.payment_title));
        }
    }

    private void initViews(PaymentConfirmActivity activity) {
        this.mContentView = (ViewGroup) activity.findViewById(R.id.payment_confirm_content);
        this.mPriceView = (ViewGroup) activity.findViewById(R.id.payment_price_view);
        this.mPriceViewGoodsImage = (TbImageView) activity.findViewById(R.id.payment_goods_image);
        this.mPriceViewGoodsName = (TextView) activity.findViewById(R.id.payment_goods_name);
        this.mPriceViewGoodsNum = (TextView) activity.findViewById(R.id.payment_goods_num);
        this.mPriceViewGoodsDuration = (TextView) activity.findViewById(R.id.payment_goods_duration);
        this.mPriceViewTdouNum = (TextView) activity.findViewById(R.id.payment_tdou_num);
        this.mPriceViewGoodsDesc = (TextView) activity.findViewById(R.id.payment_goods_desc);
        this.mPriceViewEnoughTdouHint = (TextView) activity.findViewById(R.id.payment_tdou_hint);
        this.mMemberViewTip = (CheckBox) activity.findViewById(R.id.payment_tip_checkbox);
        this.mMemberView = (ViewGroup) activity.findViewById(R.id.payment_member_view);
        this.mMemberViewIcon = (TbImageView) activity.findViewById(R.id.payment_member_icon);
        this.mMemberViewText = (TextView) activity.findViewById(R.id.payment_member_text);
        this.mConfirmButton = (TextView) activity.findViewById(R.id.pay_submit_button);
    }

    public void bindData(PaymentConfirmInfoData data, boolean isTdouEnough) {
        // A null data leaves every view as it was.
        if (data != null) {
            this.mPriceView.setVisibility(View.VISIBLE);
            PaymentConfirmInfoData.GoodsInfo goodsInfo = data.getGoods_info();
            if (goodsInfo != null) {
                this.mPriceViewGoodsImage.startLoad(goodsInfo.getGoods_pic(), 10, false);
                this.mPriceViewGoodsName.setText(goodsInfo.getGoods_name());
                String num = StringHelper.formatNumber(goodsInfo.getGoods_num());
                // Embeds the formatted count in the resource text, appends the unit and colors the
                // first place the formatted count appears; if it is not found, the text stays
                // plain.
                String numStr = this.mActivity.getResources().getString(R.string.payment_goods_num, num) + goodsInfo.getGoods_unit();
                this.mPriceViewGoodsNum.setText(highlightSubstring(numStr, num, SkinManager.getColor(R.color.member_pay_buy_text)));
                int duration = goodsInfo.getGoods_duration();
                // Only a positive duration is shown as a number; zero or a negative value uses the
                // no-duration text instead.
                if (duration > 0) {
                    String durationNum = StringHelper.formatNumber(duration);
                    String durationStr = this.mActivity.getResources().getString(R.string.payment_goods_duration, durationNum);
                    this.mPriceViewGoodsDuration.setText(highlightSubstring(durationStr, durationNum, SkinManager.getColor(R.color.member_pay_buy_text)));
                } else {
                    String noDurationStr = this.mActivity.getResources().getString(R.string.payment_goods_no_duration);
                    // Colors the characters at offsets 3 and 4 of the no-duration text, so that
                    // resource text must be at least five characters long or setSpan throws.
                    this.mPriceViewGoodsDuration.setText(highlightRange(noDurationStr, 3, 5, SkinManager.getColor(R.color.member_pay_buy_text)));
                }
                this.mPriceViewTdouNum.setCompoundDrawablesWithIntrinsicBounds(SkinManager.getDrawable(R.drawable.payment_tdou_icon), null, null, null);
                // The price uses formatTosepara, while the hint below builds its text from the raw
                // number through buildTdouText.
                this.mPriceViewTdouNum.setText(StringHelper.formatTosepara(goodsInfo.getTdou_num()));
                this.mPriceViewGoodsDesc.setText(this.mActivity.getResources().getString(R.string.payment_goods_desc, goodsInfo.getGoods_name()));
                // isTdouEnough decides both this hint and, further down, the confirm button label.
                if (isTdouEnough) {
                    SkinManager.setViewTextColor(this.mPriceViewEnoughTdouHint, R.color.card_box_chip_text, 1);
                    this.mPriceViewEnoughTdouHint.setText(buildTdouText(goodsInfo.getTdou_num()));
                } else {
                    SkinManager.setViewTextColor(this.mPriceViewEnoughTdouHint, R.color.payment_hint_not_enough, 1);
                    this.mPriceViewEnoughTdouHint.setText(R.string.payment_tdou_not_enough);
                }
            }
            // Order info is read independently of goods info, so either section can be filled
            // while the other is missing.
            PaymentConfirmInfoData.OrderInfo orderInfo = data.getOrder_info();
            if (orderInfo != null) {
                PaymentConfirmInfoData.OrderInfo.Cpath cpath = orderInfo.getCpath();
                if (cpath != null) {
                    PaymentConfirmInfoData.OrderInfo.Cpath.Member member = cpath.getMember();
                    if (member != null) {
                        String iconUrl = member.getIcon();
                        String desc = member.getDesc();
                        // The member row needs both an icon and a description, and missing either
                        // hides it; if member itself is null, the row keeps its previous
                        // visibility.
                        if (StringUtils.isNull(iconUrl) || StringUtils.isNull(desc)) {
                            this.mMemberView.setVisibility(View.GONE);
                        } else {
                            this.mMemberView.setVisibility(View.VISIBLE);
                            this.mMemberViewIcon.startLoad(iconUrl, 10, false);
                            this.mMemberViewText.setText(desc);
                        }
                    }
                    // The tip checkbox appears only when tip_exist is exactly 1, and tip_days is
                    // passed as the single format argument of its text, for example 7 gives
                    // payment_tip formatted with 7.
                    if (cpath.getTip_exist() == 1) {
                        this.mMemberViewTip.setButtonDrawable(SkinManager.getDrawable(R.drawable.payment_tip_check));
                        this.mMemberViewTip.setVisibility(View.VISIBLE);
                        this.mMemberViewTip.setText(this.mActivity.getResources().getString(R.string.payment_tip, Integer.valueOf(cpath.getTip_days())));
                    } else {
                        this.mMemberViewTip.setVisibility(View.GONE);
                    }
                }
            }
            // With enough balance the label is the confirm text for the current mode; otherwise it
            // is payment_get_tbean in either mode.
            if (isTdouEnough) {
                if (this.mIsImmediatePayment) {
                    this.mConfirmButton.setText(R.string.payment_confirm_immediate);
                } else {
                    this.mConfirmButton.setText(R.string.payment_confirm);
                }
            } else {
                this.mConfirmButton.setText(R.string.payment_get_tbean);
            }
        }
    }

    /**
     * Switches the hint to the same style and text form as the enough-balance branch of bindData,
     * and the label to the one bindData picks for enough balance in this payment mode.
     */
    public void updateTdouBalance(long tdouBalance) {
        SkinManager.setViewTextColor(this.mPriceViewEnoughTdouHint, R.color.card_box_chip_text, 1);
        this.mPriceViewEnoughTdouHint.setText(buildTdouText(tdouBalance));
        this.mConfirmButton.setText(this.mIsImmediatePayment ? R.string.payment_confirm_immediate : R.string.payment_confirm);
    }

    private SpannableStringBuilder buildTdouText(long tdouNum) {
        // The number becomes plain digits with no grouping, so indexOf finds it only if the
        // resource inserts it unchanged.
        String tdouNumStr = "" + tdouNum;
        String payTdouStr = getTdouCountText(tdouNumStr);
        SpannableStringBuilder builder = new SpannableStringBuilder(payTdouStr);
        // For a formatted text where "500" starts at index 4, a space is inserted at 4, the icon
        // span covers [4,5) and the color span covers [5,8); when the digits are not found, the
        // text is returned without spans.
        int numStartPos = payTdouStr.indexOf(tdouNumStr);
        if (numStartPos >= 0) {
            // the inserted space is covered by the T-bean icon span
            builder.insert(numStartPos, " ");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SkinManager.getColor(R.color.member_pay_buy_text));
            Bitmap bmp = SkinManager.getBitmap(R.drawable.payment_tdou_icon);
            // The icon is aligned to the text baseline so it sits in line with the digits.
            ImageSpan tdouGearSpan = new ImageSpan(getPageContext().getPageActivity(), bmp, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(tdouGearSpan, numStartPos, numStartPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan, numStartPos + 1, numStartPos + 1 + tdouNumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private String getTdouCountText(String tdouCount) {
        return this.mIsImmediatePayment ? this.mActivity.getResources().getString(R.string.payment_pay_tdou_immediate, tdouCount) : this.mActivity.getResources().getString(R.string.payment_pay_tdou, tdouCount);
    }

    /**
     * start and end are character offsets, with end exclusive.
     */
    private SpannableString highlightRange(String str, int start, int end, int color) {
        SpannableString span = new SpannableString(str);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private SpannableString highlightSubstring(String str, String target, int color) {
        // When StringUtils.isNull flags either argument, str is returned without a span.
        if (StringUtils.isNull(str) || StringUtils.isNull(target)) {
            return new SpannableString(str);
        }
        int index = str.indexOf(target);
        // Only the first occurrence is colored: for str "12 months of 12" and target "12", index
        // is 0 and the span covers [0,2).
        return index >= 0 ? highlightRange(str, index, target.length() + index, color) : new SpannableString(str);
    }

    public ViewGroup getPasswordView() {
        // Inflated once and reused, so later calls return the same view and the same child
        // references.
        if (this.mPasswordView == null) {
            // Inflated without a parent and not attached, so the caller must add it to a
            // container, and removePasswordView detaches it again.
            this.mPasswordView = (ViewGroup) LayoutInflater.from(this.mActivity.getPageContext().getPageActivity()).inflate(R.layout.payment_password_view, null, false);
            // The new view gets the activity's current layout mode, because it was not in the tree
            // when that mode was last applied.
            this.mActivity.getLayoutMode().onModeChanged(this.mPasswordView);
            this.mPasswordViewEditText = (EditText) this.mPasswordView.findViewById(R.id.payment_password_edit);
            this.mErrorView = (ViewGroup) this.mPasswordView.findViewById(R.id.payment_password_error);
            this.mErrorText = (TextView) this.mPasswordView.findViewById(R.id.payment_password_error_text);
            this.mErrorHint = (TextView) this.mPasswordView.findViewById(R.id.payment_password_error_hint);
        }
        return this.mPasswordView;
    }

    public void updatePasswordError(int errno) {
        // Does nothing until getPasswordView has created the error views.
        if (this.mErrorView != null) {
            // Every branch shows the error row: errno 5 blanks the error text and shows the normal
            // hint; any other positive errno, say 3, is formatted into payment_password_wrong;
            // zero or a negative value shows the locked text and locked hint.
            if (errno == 5) {
                this.mErrorView.setVisibility(View.VISIBLE);
                this.mErrorText.setText("");
                this.mErrorHint.setText(R.string.payment_password_hint);
            } else if (errno > 0) {
                this.mErrorView.setVisibility(View.VISIBLE);
                this.mErrorText.setText(this.mActivity.getResources().getString(R.string.payment_password_wrong, Integer.valueOf(errno)));
                this.mErrorHint.setText(R.string.payment_password_hint);
            } else {
                this.mErrorView.setVisibility(View.VISIBLE);
                this.mErrorText.setText(this.mActivity.getResources().getString(R.string.payment_password_locked));
                this.mErrorHint.setText(R.string.payment_password_locked_hint);
            }
        }
    }

    public void clearPassword() {
        if (this.mPasswordViewEditText != null) {
            this.mPasswordViewEditText.setText("");
        }
    }

    public void removePasswordView() {
        // Clears every child of the password view's current parent, not only the password view, so
        // any siblings in that container are removed too; the view itself is kept for reuse by
        // getPasswordView.
        if (this.mPasswordView != null && this.mPasswordView.getParent() != null) {
            ((ViewGroup) this.mPasswordView.getParent()).removeAllViews();
        }
    }

    public ViewGroup getContentView() {
        return this.mContentView;
    }

    public CheckBox getTipCheckBox() {
        return this.mMemberViewTip;
    }

    public TextView getConfirmButton() {
        return this.mConfirmButton;
    }

    public void setConfirmEnabled(boolean enabled) {
        this.mConfirmButton.setEnabled(enabled);
    }

    public TextView getErrorHint() {
        return this.mErrorHint;
    }

    public String getPasswordText() {
        // Returns an empty string rather than null when the panel has not been inflated.
        return this.mPasswordViewEditText != null ? this.mPasswordViewEditText.getText().toString() : "";
    }

    public void setPasswordEnabled(boolean enabled) {
        if (this.mPasswordViewEditText != null) {
            this.mPasswordViewEditText.setEnabled(enabled);
        }
    }

    public EditText getPasswordInput() {
        return this.mPasswordViewEditText;
    }

    public void onChangeSkinType(int skinType) {
        // Re-applies the layout mode to the root tree and re-skins the navigation bar with the new
        // skinType.
        this.mActivity.getLayoutMode().onModeChanged(this.mRootView);
        this.mNavigationBar.onChangeSkinType(this.mActivity.getPageContext(), skinType);
    }
}
