/*
 * Builds the card-box membership purchase screen on the activity passed in and keeps track of
 * which pay item the buyer has chosen. The constructor installs the layout and sends clicks on the
 * container, empty view, confirm button and cancel button to the activity. bindData then fills the
 * views from a MemberPayData in a fixed order. Each pay item of the primary section becomes a
 * chip. Tapping a chip goes through CardItemClickListener, which moves the checked flag,
 * selectedItem and paymentPosKey to that chip and refreshes the price lines. The activity reads
 * the result through getSelectedItem and paymentPosKey.
 */
package com.baidu.tieba.memberCenter.memberpay;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.List;

public class CardBoxPayView {
    private CardBoxMemberPayActivity cardBoxActivity;
    private View mRootView;
    private List<MemberPayData.PayItem> sectionItems;
    /**
     * Null until bindData finds a checked item or a chip is tapped. While it is null,
     * updatePriceText leaves the total, original price and benefit lines unchanged.
     */
    private MemberPayData.PayItem selectedItem = null;
    private LinearLayout itemContainer;
    private View mEmptyView;
    private TbImageView vipImage;
    private TextView descText;
    private HeadImageView headImage;
    private TextView nameText;
    private TextView priceText;
    private LinearLayout sectionContainer;
    private TextView originalPriceText;
    private TextView totalText;
    private TextView benefitText;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * Starts empty. It takes the posKey of each checked item while chips are built, so if several
     * items arrive checked, the last one's key remains. After that it takes the key of each tapped
     * chip.
     */
    public String paymentPosKey = "";

    /**
     * The activity must implement View.OnClickListener, since it receives four click registrations
     * here. setContentView replaces the activity's content, so every view found below and returned
     * by the getters comes from this layout.
     */
    public CardBoxPayView(CardBoxMemberPayActivity activity) {
        this.cardBoxActivity = activity;
        this.cardBoxActivity.setContentView(R.layout.card_box_member_pay_activity);
        this.mRootView = this.cardBoxActivity.findViewById(R.id.card_box_root);
        this.itemContainer = (LinearLayout) this.cardBoxActivity.findViewById(R.id.card_box_container);
        this.itemContainer.setOnClickListener(activity);
        this.mEmptyView = this.cardBoxActivity.findViewById(R.id.card_box_empty);
        this.mEmptyView.setOnClickListener(activity);
        this.vipImage = (TbImageView) this.cardBoxActivity.findViewById(R.id.card_box_vip_pic);
        this.descText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_desc);
        this.headImage = (HeadImageView) this.cardBoxActivity.findViewById(R.id.card_box_head);
        this.nameText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_name);
        this.priceText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_price);
        this.sectionContainer = (LinearLayout) this.cardBoxActivity.findViewById(R.id.card_box_chips);
        this.originalPriceText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_original_price);
        this.totalText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_total);
        this.benefitText = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_benefit);
        this.confirmButton = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_confirm);
        this.confirmButton.setOnClickListener(activity);
        this.cancelButton = (TextView) this.cardBoxActivity.findViewById(R.id.card_box_cancel);
        this.cancelButton.setOnClickListener(activity);
        // setFlags replaces all existing paint flags rather than adding to them.
        this.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        this.headImage.setIsRound(true);
        this.headImage.setDrawBorder(false);
    }

    /**
     * Null data does nothing, so the screen keeps what it showed before. bindSections must run
     * first, because selectDefaultItem, updatePriceText and buildSectionViews all read
     * sectionItems or the selectedItem derived from it.
     */
    public void bindData(MemberPayData data) {
        if (data != null) {
            bindSections(data);
            selectDefaultItem();
            bindUserInfo(data);
            updatePriceText();
            buildSectionViews();
        }
    }

    /**
     * The confirm button switches to the renew text only when vipType is above zero. Otherwise it
     * keeps the text it already has, including a renew text from an earlier bind. Price and
     * description come from the primary section, not from the selected item.
     */
    private void bindUserInfo(MemberPayData data) {
        if (data != null) {
            if (data.userData != null) {
                this.headImage.startLoad(data.userData.mPortrait, 12, false);
                this.nameText.setText(data.userData.mNameShow);
                if (data.userData.vipInfo != null) {
                    if (data.userData.vipInfo.vipType > 0) {
                        this.confirmButton.setText(this.cardBoxActivity.getResources().getString(R.string.card_box_renew));
                    }
                    this.vipImage.startLoad(data.userData.vipInfo.mPicUrl, 21, false);
                }
            }
            if (data.payData != null && data.payData.primarySection != null) {
                this.priceText.setText(data.payData.primarySection.price);
                this.descText.setText(data.payData.primarySection.mContent);
            }
        }
    }

    /**
     * The list is taken by reference, so the isChecked changes made by chip taps write into the
     * items of this MemberPayData. Without a primary section, sectionItems keeps its earlier list,
     * or null.
     */
    private void bindSections(MemberPayData data) {
        if (data != null && data.payData != null && data.payData.primarySection != null) {
            this.sectionItems = data.payData.primarySection.payItems;
        }
    }

    /**
     * The first non-null item with isChecked set wins. If none is checked, selectedItem keeps its
     * previous value, which is null on the first bind.
     */
    private void selectDefaultItem() {
        if (this.sectionItems != null && this.sectionItems.size() > 0) {
            int len = this.sectionItems.size();
            for (int i = 0; i < len; i++) {
                MemberPayData.PayItem sectionItem = this.sectionItems.get(i);
                if (sectionItem != null && sectionItem.isChecked) {
                    this.selectedItem = sectionItem;
                    return;
                }
            }
        }
    }

    /**
     * An empty or null list returns before removeAllViews, so chips from an earlier bind stay.
     * Null items get no chip, so chip positions can differ from list positions.
     */
    private void buildSectionViews() {
        if (this.sectionItems != null && this.sectionItems.size() > 0) {
            this.sectionContainer.removeAllViews();
            int len = this.sectionItems.size();
            for (int i = 0; i < len; i++) {
                MemberPayData.PayItem sectionItem = this.sectionItems.get(i);
                if (sectionItem != null) {
                    TextView textView = new TextView(this.cardBoxActivity.getActivity());
                    // Weight 1.0 lets the chips share the row's spare width, and each chip gets a
                    // right margin from the dimen resource.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    layoutParams.setMargins(0, 0, (int) this.cardBoxActivity.getResources().getDimension(R.dimen.card_box_chip_margin), 0);
                    textView.setLayoutParams(layoutParams);
                    // Titles longer than seven characters are cut, for example "ABCDEFGHIJ"
                    // becomes "ABCDEF...".
                    textView.setText(ellipsize(sectionItem.mTitle, 7));
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine(true);
                    // Pixels, which match the pixel size read from resources.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.cardBoxActivity.getResources().getDimensionPixelSize(R.dimen.card_box_chip_text_size));
                    if (sectionItem.isChecked) {
                        this.paymentPosKey = sectionItem.posKey;
                        SkinManager.setViewTextColor(textView, R.color.card_box_chip_text_s);
                        SkinManager.setBackgroundResource(textView, R.drawable.card_box_chip_bg_s);
                    } else {
                        SkinManager.setViewTextColor(textView, R.color.card_box_chip_text);
                        SkinManager.setBackgroundResource(textView, R.drawable.card_box_chip_bg);
                    }
                    // The click listener finds each chip's item through this tag, so every chip
                    // needs it.
                    textView.setTag(sectionItem);
                    textView.setOnClickListener(new CardItemClickListener(this.sectionItems));
                    this.sectionContainer.addView(textView);
                }
            }
        }
    }

    /**
     * The stored price is divided by 100 with whole-number division, so 1599 shows as 15 after the
     * total label. The original price line changes only when originalPrice is non-empty; otherwise
     * it keeps its earlier text.
     */
    private void updatePriceText() {
        if (this.selectedItem != null) {
            this.totalText.setText(this.cardBoxActivity.getResources().getString(R.string.card_box_total) + (this.selectedItem.price / 100));
            if (!StringUtils.isNull(this.selectedItem.originalPrice)) {
                this.originalPriceText.setText(this.cardBoxActivity.getResources().getString(R.string.card_box_original_price) + this.selectedItem.originalPrice);
            }
            this.benefitText.setText(this.selectedItem.benefit);
        }
    }

    /**
     * Null becomes an empty string. Text longer than length keeps its first length - 1 characters
     * plus "...", so with length 7 the result is nine characters long. Text of length characters
     * or fewer is returned as is. With length 0 and non-empty text, substring gets an end of -1
     * and throws.
     */
    public String ellipsize(String text, int length) {
        if (text == null) {
            text = "";
        } else if (text.length() > length) {
            text = text.substring(0, length - 1) + "...";
        }
        return text;
    }

    /**
     * Only skinType 1 selects night mode. onModeChanged then reapplies the mode to the whole tree
     * under the root view.
     */
    public void onChangeSkinType(int skinType) {
        this.cardBoxActivity.getLayoutMode().setNightMode(skinType == 1);
        this.cardBoxActivity.getLayoutMode().onModeChanged(this.mRootView);
    }

    public LinearLayout getItemContainer() {
        return this.itemContainer;
    }

    public View getEmptyView() {
        return this.mEmptyView;
    }

    public View getConfirmButton() {
        return this.confirmButton;
    }

    public View getCancelButton() {
        return this.cancelButton;
    }

    /**
     * Returns the description view's text, which bindUserInfo sets from the primary section's
     * content.
     */
    public String getTitleText() {
        return this.descText != null ? this.descText.getText().toString() : null;
    }

    public MemberPayData.PayItem getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Finds the selection by walking the chips in sectionContainer and comparing each one with the
     * tapped view.
     */
    class CardItemClickListener implements View.OnClickListener {
        private List<MemberPayData.PayItem> payItems;

        public CardItemClickListener(List<MemberPayData.PayItem> payItems) {
            this.payItems = payItems;
        }

        @Override
        public void onClick(View v) {
            MemberPayData.PayItem payItem;
            if (CardBoxPayView.this.sectionContainer != null) {
                for (int i = 0; i < CardBoxPayView.this.sectionContainer.getChildCount(); i++) {
                    View child = CardBoxPayView.this.sectionContainer.getChildAt(i);
                    // A chip without a tag ends the method at once. Later chips are then not
                    // restyled, and updatePriceText is not reached.
                    if (child == null || child.getTag() == null) {
                        return;
                    }
                    if (!(child.getTag() instanceof MemberPayData.PayItem)) {
                        payItem = null;
                    } else {
                        payItem = (MemberPayData.PayItem) child.getTag();
                    }
                    // A tag that is not a PayItem ends the method the same way, before
                    // updatePriceText.
                    if (payItem == null) {
                        return;
                    }
                    // Views are compared by identity, so only the tapped chip becomes checked and
                    // every other chip visited is unchecked.
                    if (v == child) {
                        payItem.isChecked = true;
                        CardBoxPayView.this.selectedItem = payItem;
                        CardBoxPayView.this.paymentPosKey = payItem.posKey;
                        SkinManager.setViewTextColor((TextView) child, R.color.member_pay_buy_text);
                        SkinManager.setBackgroundResource(child, R.drawable.card_box_chip_bg_s);
                    } else {
                        payItem.isChecked = false;
                        SkinManager.setViewTextColor((TextView) child, R.color.card_box_chip_text);
                        SkinManager.setBackgroundResource(child, R.drawable.card_box_chip_bg);
                    }
                }
                // Runs after the loop so the price lines show the newly selected item.
                CardBoxPayView.this.updatePriceText();
            }
        }
    }
}
