/*
 * A card for entering a custom amount and submitting it as a purchase through
 * OnTbeanActionListener. bindData stores the item and its settings, and showInput swaps the
 * read-only display for an EditText and raises the keypad. Each edit passes through mTextWatcher,
 * which mirrors the text to the display, updates the price and VIP-extra labels, and checks the
 * amount against the limits, reporting the result to PayLimitListener. A separate bottom confirm
 * bar must be attached with attachBottomView; onKeyboardVisibilityChanged places it above the
 * keyboard and hides it again. confirmPay turns the typed count into a VIP-adjusted price, submits
 * it and collapses the input.
 */
package com.baidu.tieba.tbean.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.card.BaseCard;
import com.baidu.tieba.tbean.TbeanUtils;
import com.baidu.tieba.tbean.data.UserCustomData;

public class TbeanCustomCard extends BaseCard<UserCustomData> {
    private TextView arrowView;
    private RelativeLayout confirmLayout;
    private boolean hasVipExtra;
    private TextView inputDisplayView;
    private EditText inputEdit;
    /**
     * Set by onKeyboardVisibilityChanged; the scroll listener reads it to decide whether focus
     * goes back to the EditText.
     */
    private boolean isKeyboardVisible;
    private boolean isNightMode;
    /**
     * Last value passed to setPayLimitReached; isPayLimitReachedState exposes it.
     */
    private boolean isPayLimitReached;
    private TbImageView itemImageView;
    private TextView itemNameView;
    private PayLimitListener payLimitListener;
    private RelativeLayout quickLayout;
    private TextView tbeanPriceView;
    private OnTbeanActionListener tbeanActionListener;
    /**
     * Stays null until bindData gets data with a non-null custom, so every reader checks it first.
     */
    private UserCustomData tbeanData;
    private TextView errorView;

    private TextView vipExtraText;
    private LinearLayout vipExtraLayout;
    private TextView vipExtraValueView;
    private TbPageContext<?> mTbPageContext;
    private Drawable coinDrawable;
    private UserDefineConfirmBottomView bottomConfirmView;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_button) {

                confirmPay();
            } else if (v.getId() == R.id.hint_text) {
                submitGift();
            } else if (v.getId() == R.id.input_confirm_bar0 || v.getId() == R.id.input_display) {
                showInput();
            } else if (v.getId() == R.id.input_layout) {
                // Confirms only when the amount is in 1..200000. For example, "250000" gives
                // 250000, which fails the upper bound, so nothing happens; an empty or unparsable
                // field gives 0 and is also ignored.
                long price = NumberParser.parseLong(inputEdit.getText().toString(), 0L);
                if (price > 0 && price <= 200000L) {
                    confirmPay();
                }
            }
        }
    };

    /**
     * Scroll listener that gives the input focus back once scrolling stops while the keyboard is shown.
     */
    public AbsListView.OnScrollListener getScrollListener() {
        return mOnScrollListener;
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Focus is restored only when scrolling has stopped and the keyboard is up, so
            // scrolling never pulls focus to a hidden field.
            if (scrollState == SCROLL_STATE_IDLE && isKeyboardVisible) {
                inputEdit.requestFocus();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * The field initializer runs after the superclass constructor, so getView() already returns
     * the card view here; the constructor uses rootView for the background and the VIP text.
     */
    private View rootView = getView();

    public TbeanCustomCard(TbPageContext<?> pageContext, boolean isNightMode) {
        super(pageContext);
        mTbPageContext = pageContext;
        this.isNightMode = isNightMode;
        // The root view's click handler is this card's empty onClick, so taps on empty card areas
        // are swallowed.
        getView().setOnClickListener(this);
        confirmLayout = (RelativeLayout) getView().findViewById(R.id.input_layout);
        confirmLayout.setOnClickListener(mOnClickListener);
        inputEdit = (EditText) getView().findViewById(R.id.input_edit);
        inputDisplayView = (TextView) getView().findViewById(R.id.input_display);
        inputDisplayView.setOnClickListener(mOnClickListener);

        arrowView = (TextView) getView().findViewById(R.id.input_arrow);

        // The same coin drawable is used as the empty-state icon in the display, added and removed
        // as the field empties and fills.
        coinDrawable = pageContext.getResources().getDrawable(R.drawable.icon_pure_tbcoin24_svg);
        inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
        inputDisplayView.setHint(R.string.tbean_card_input_hint);
        inputEdit.setHint(R.string.tbean_card_input_hint);

        quickLayout = (RelativeLayout) getView().findViewById(R.id.input_confirm_bar0);
        quickLayout.setOnClickListener(mOnClickListener);

        tbeanPriceView = (TextView) getView().findViewById(R.id.tbean_price);
        vipExtraLayout = (LinearLayout) getView().findViewById(R.id.vip_extra_layout);
        vipExtraText = (TextView) rootView.findViewById(R.id.vip_extra_text);
        vipExtraValueView = (TextView) getView().findViewById(R.id.vip_extra_price);
        // The extra value stays hidden until a positive amount with VIP extra enabled is typed.
        vipExtraValueView.setVisibility(View.GONE);
        itemImageView = (TbImageView) getView().findViewById(R.id.tbean_item_img);
        itemNameView = (TextView) getView().findViewById(R.id.tbean_item_text);
        errorView = (TextView) getView().findViewById(R.id.error_input_view);
        errorView.setVisibility(View.GONE);
        tbeanPriceView.setText(R.string.tbean_card_hint_default);

        inputEdit.setFocusable(true);
        inputEdit.addTextChangedListener(mTextWatcher);

        bottomConfirmView = new UserDefineConfirmBottomView(pageContext.getPageActivity());
        bottomConfirmView.setClickListener(mOnClickListener);
        // Night colours are applied once here; onChangeSkinType skips night mode, so later skin
        // changes never overwrite them.
        if (this.isNightMode) {
            rootView.setBackgroundColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0204));
            tbeanPriceView.setTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0108));
            vipExtraValueView.setTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0107));
            vipExtraText.setTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0107));
            itemNameView.setTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0105));
            itemNameView.setBackgroundColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0201));
            inputEdit.setTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0106));
            inputEdit.setHintTextColor(this.mTbPageContext.getPageActivity().getColor(R.color.CAM_X0111));
        }
        onChangeSkinType(pageContext, TbadkCoreApplication.getInst().getSkinType());

        // The card starts with the read-only display visible and the EditText gone.
        setInputMode(false);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The value is parsed before any clearing below; a leading zero resets it to 0, so a
            // value like "05" does not outlive the emptied field in the rest of this pass.
            long price = NumberParser.parseLong(inputEdit.getText().toString(), 0L);
            if (s.toString().startsWith("0")) {
                price = 0L;
                inputEdit.setText("");
                inputDisplayView.setText("");
                inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
            } else {
                inputDisplayView.setText(inputEdit.getText().toString());
                inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Above 200000 the pay button is disabled and the limit is marked, and none of the
            // label updates below run, so the price view keeps its previous text.
            if (price > 200000L) {
                if (bottomConfirmView != null) {
                    bottomConfirmView.setPayEnabled(false);
                }
                setPayLimitReached(true);
            } else {
                if (bottomConfirmView != null) {
                    bottomConfirmView.setPayEnabled(true);
                }
                // Inside one pass the listener can get false and then true. For example, with
                // amount_pay_limit 5000 and an amount of 6000, it hears false here and true two
                // lines later, and the bottom layout is shown.
                setPayLimitReached(false);
                if (bottomConfirmView != null) {
                    if (tbeanData != null && tbeanData.setting != null && tbeanData.setting.amount_pay_limit.intValue() > 0 && price > tbeanData.setting.amount_pay_limit.intValue()) {
                        setPayLimitReached(true);
                        bottomConfirmView.setLayoutVisible(true);
                    } else {
                        setPayLimitReached(false);
                        bottomConfirmView.setLayoutVisible(false);
                    }
                }
                // This branch also runs in the nested pass that the setText("") above triggers,
                // because the empty text parses to 0 and the default hints come back.
                if (price <= 0) {
                    tbeanPriceView.setText(R.string.tbean_card_hint_default);
                    if (hasVipExtra) {
                        vipExtraValueView.setVisibility(View.GONE);
                        // hasVipExtra is true only when bindData saw a non-null setting, so
                        // tbeanData.setting is set here.
                        vipExtraText.setText(String.format(mTbPageContext.getString(R.string.tbean_card_vip_title_default), tbeanData.setting.vip_extra_percent));
                    }
                    inputEdit.setHint(R.string.tbean_card_input_hint);
                    inputEdit.setSelection(0);
                    inputDisplayView.setHint(R.string.tbean_card_input_hint);
                } else {
                    if (tbeanData != null && tbeanData.setting != null) {
                        if (hasVipExtra) {
                            vipExtraValueView.setVisibility(View.VISIBLE);
                            vipExtraText.setText(mTbPageContext.getString(R.string.tbean_card_vip_extra_desc));
                            // Extra value equals amount × 1000 × percent / 100. For example,
                            // amount 10 with percent 20 gives 10 × 1000 × 20 / 100 = 2000.
                            // Multiplying before dividing keeps the integer division from dropping
                            // small percents.
                            vipExtraValueView.setText(TbeanUtils.formatLongCount(price * 1000L * tbeanData.setting.vip_extra_percent.intValue() / 100L));
                        }
                    }

                    // Each typed unit is shown as 1000 in the price view, so "3" displays the
                    // formatted form of 3000.
                    tbeanPriceView.setText(StringHelper.formatTosepara(price * 1000L));
                    inputEdit.setHint("");
                    inputEdit.setSelection(inputEdit.getText().length());
                }
            }
        }
    };

    private void confirmPay() {
        if (inputEdit != null) {
            // Nothing is submitted for an empty, zero or unparsable field, without a listener, or
            // before bindData has supplied userInfo and custom.
            int gift = NumberParser.parseInt(inputEdit.getText().toString(), 0);
            if (gift > 0 && tbeanActionListener != null) {
                if (tbeanData != null && tbeanData.userInfo != null && tbeanData.custom != null) {
                    // The base price is gift × 1000, adjusted by applyVipBonus with the user's
                    // info and settings. The gift count goes out as both multiplier and gift, and
                    // the input closes only after a submit.
                    int trueTbeanPrice = TbeanUtils.applyVipBonus(tbeanData.userInfo, gift * 1000, tbeanData.setting);
                    tbeanActionListener.onTbeanSubmit(tbeanData.custom.icon_id, gift, gift, trueTbeanPrice);
                    hideInput();
                }
            }
        }
    }

    private void submitGift() {
        if (inputEdit != null) {
            // Only the count is reported, and only when it is positive. Unlike confirmPay, this
            // needs no bound data and leaves the input open.
            int gift = NumberParser.parseInt(inputEdit.getText().toString(), 0);
            if (tbeanActionListener != null) {
                if (gift > 0) {
                    tbeanActionListener.onGiftSubmit(gift);
                }
            }
        }
    }

    public void onChangeSkinType(TbPageContext<?> tbPageContext, int skinType) {
        if (!isNightMode) {
            // Day-mode skin handling re-runs the layout mode on the card, resets the transparent
            // background, and passes the change to the bottom bar.
            mTbPageContext.getLayoutMode().onModeChanged(this.getView());
            SkinManager.setBackgroundResource(this.rootView, R.drawable.tbean_card_transparent);
            if (bottomConfirmView != null) {
                bottomConfirmView.applySkin();
            }
        }
    }

    public int getLayout() {
        return R.layout.tbean_custom_card;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindData(UserCustomData data) {
        // Null data, or data without custom, is ignored, and the previous tbeanData and views stay
        // as they were.
        if (data == null || data.custom == null) {
            return;
        }
        tbeanData = data;
        if (data.setting != null) {
            // VIP extra turns on only when the switch is exactly 1 and the percent is positive;
            // any other combination hides the VIP row.
            if (data.setting.vip_extra_switch.intValue() == 1 && data.setting.vip_extra_percent.intValue() > 0) {
                hasVipExtra = true;
                vipExtraLayout.setVisibility(View.VISIBLE);
                vipExtraText.setText(String.format(mTbPageContext.getString(R.string.tbean_card_vip_title_default), tbeanData.setting.vip_extra_percent));
            } else {
                hasVipExtra = false;
                vipExtraLayout.setVisibility(View.GONE);
            }
            if (bottomConfirmView != null) {
                // The bottom bar gets the pay limit for the toast it shows when the watcher makes
                // its layout visible.
                bottomConfirmView.setBigTbeanToastText(data.setting.amount_pay_limit);
            }
        } else {
            hasVipExtra = false;
            vipExtraLayout.setVisibility(View.GONE);
        }

        itemImageView.startLoad(data.custom.pic_url, 10, false);
        // A missing duration is shown as 0 rather than failing the string format.
        int duration = data.custom.duration == null ? 0 : data.custom.duration.intValue();
        itemNameView.setText(mTbPageContext.getPageActivity().getString(R.string.tbean_cust_display_persist, data.custom.name, Integer.valueOf(duration)));
    }

    public void onKeyboardVisibilityChanged(boolean shown) {
        isKeyboardVisible = shown;
        if (shown) {
            if (bottomConfirmView != null) {
                Rect rect = new Rect();
                bottomConfirmView.getWindowVisibleDisplayFrame(rect);
                // Top margin = visible frame bottom − 2 × ds22 − status bar height, which places
                // the bar just above the area the keyboard covers.
                int top = rect.bottom - mTbPageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.ds22) * 2
                        - UtilHelper.getStatusBarHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomConfirmView.getLayoutParams();
                layoutParams.topMargin = top;
                bottomConfirmView.setLayoutParams(layoutParams);
                bottomConfirmView.setVisibility(View.VISIBLE);
                inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                TiebaStatic.log("c13145");
            }
            inputEdit.requestFocus();
        } else {
            // When the keyboard closes, an empty display gets its coin icon and hint back, and a
            // filled one drops the hint so the text stands alone.
            if (StringUtils.isNull(inputDisplayView.getText().toString())) {
                inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(coinDrawable, null, null, null);
                inputDisplayView.setHint(R.string.tbean_card_input_hint);
            } else {
                inputDisplayView.setHint("");
            }
            if (bottomConfirmView != null) {
                bottomConfirmView.setVisibility(View.GONE);
            }
        }
    }

    public void attachBottomView(RelativeLayout confirmLayout) {
        // Attaching again to the same layout does nothing. A View can have only one parent, so it
        // is first removed from any previous ViewGroup before addView.
        if (confirmLayout != null && bottomConfirmView.getParent() != confirmLayout) {
            if (bottomConfirmView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bottomConfirmView.getParent()).removeView(bottomConfirmView);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The starting top margin is the second value from getScreenDimensions and lasts until
            // onKeyboardVisibilityChanged recomputes it.
            params.topMargin = DeviceUtils.getScreenDimensions(mTbPageContext.getPageActivity())[1];
            confirmLayout.addView(bottomConfirmView, params);
        }
    }

    public void hideInput() {
        inputEdit.clearFocus();
        // Focus is cleared before the keypad is hidden and the display comes back, so the scroll
        // listener's requestFocus won't grab the field while isKeyboardVisible stays false.
        DeviceUtils.hideSoftKeyPad(mTbPageContext.getPageActivity(), inputEdit);
        setInputMode(false);
    }

    public void setTbeanActionListener(OnTbeanActionListener tbeanActionListener) {
        this.tbeanActionListener = tbeanActionListener;
    }

    public void setTbeanBalance(long balance) {
        // Below 1000 only the error text is hidden. From 1000 upward the whole units are filled
        // in, for example 2500 becomes 2, shown with "2000" as the price, along with the
        // insufficient-balance message.
        if (balance < 1000) {
            errorView.setVisibility(View.GONE);
        } else {
            inputDisplayView.setText("" + balance / 1000);
            // This setText runs the text watcher synchronously. The watcher writes a formatted
            // price and removes the drawables, so the whole-unit price and end-side coin set after
            // it take precedence.
            inputEdit.setText("" + balance / 1000);
            tbeanPriceView.setText("" + balance / 1000 * 1000);
            inputDisplayView.setCompoundDrawablesWithIntrinsicBounds(null, null, coinDrawable, null);
            inputDisplayView.setHint("");
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(mTbPageContext.getResources().getString(R.string.insufficient_balance));
        }
    }

    private void showInput() {
        final ViewGroup parent = (ViewGroup) getView().getParent();
        // The card is raised only when it is not already the last child, so it draws over its
        // siblings while editing.
        if (parent != null && parent.indexOfChild(getView()) != parent.getChildCount() - 1) {
            getView().bringToFront();
        }
        setInputMode(true);
        if (inputEdit != null) {
            // Focus and the keypad wait for a post because the EditText was only just made visible
            // and needs a layout pass first.
            inputEdit.post(new Runnable() {
                @Override
                public void run() {
                    inputEdit.requestFocus();
                    DeviceUtils.showSoftKeyPad(getContext(), inputEdit);
                }
            });
        }
    }

    private void setInputMode(boolean isInput) {
        if (inputEdit == null || inputDisplayView == null) {
            return;
        }
        if (isInput) {
            inputEdit.setVisibility(View.VISIBLE);
            inputDisplayView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            // The arrow is re-anchored to whichever of the two views is visible, since the other
            // is GONE.
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.input_edit);
            arrowView.setLayoutParams(layoutParams);
            // The cursor goes to the end so typing appends to any amount already there.
            inputEdit.setSelection(inputEdit.getText().length());
        } else {
            inputEdit.setVisibility(View.GONE);
            inputDisplayView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.input_display);
            arrowView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Public entry for collapsing back to display mode without touching focus or the keypad,
     * unlike hideInput.
     */
    public void resetInputMode() {
        setInputMode(false);
    }


    public void setPayLimitListener(PayLimitListener payLimitListener) {
        this.payLimitListener = payLimitListener;
    }

    /**
     * The listener is called on every pass of the watcher, even when the value is unchanged.
     */
    private void setPayLimitReached(boolean isReached) {
        isPayLimitReached = isReached;
        if (payLimitListener != null) {
            payLimitListener.onPayLimitChanged(isReached);
        }
    }

    public boolean isPayLimitReachedState() {
        return isPayLimitReached;
    }

    public interface PayLimitListener {
        void onPayLimitChanged(boolean isReached);
    }

    public interface OnTbeanActionListener {
        /**
         * confirmPay calls this with the item's icon id, the typed count twice, and the
         * VIP-adjusted price.
         */
        void onTbeanSubmit(String itemId, int multiplier, int gift, int tbean);

        /**
         * submitGift calls this with the positive typed count.
         */
        void onGiftSubmit(long count);
    }

}
