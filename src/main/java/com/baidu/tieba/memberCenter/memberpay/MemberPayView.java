/*
 * Shows the member purchase page, which offers a primary and a secondary membership option, the
 * pay items of the option in view, an agreement row and a navigation-bar title.
 * setDataAndRefreshUI copies parts of a MemberPayData into fields through initData, then calls
 * setShowType. Its refreshUI either hides the root or rebuilds the item rows, option buttons,
 * title and check marks, in that order. showType 2 works on the primary section; the other values
 * use the secondary one. Tapping a row goes through PayItemClickListener, which moves the checked
 * flag, then either shows a toast for an item with auto-pay on or calls startPay, which hands a
 * PayConfig to PayManager.
 */
package com.baidu.tieba.memberCenter.memberpay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.pay.PayConfig;
import com.baidu.tbadk.util.PageDialogHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.List;

public class MemberPayView extends LinearLayout {
    private NoNetworkView noNetworkView;
    private MemberPayData.UserData userData;
    private MemberPayData.PayData payData;
    private MemberPayData.SecondarySection secondarySection;
    private MemberPayData.PrimarySection primarySection;
    private String primaryContent;
    private String secondaryContent;
    private String currentContent;
    private long currentPayType;
    private RadioGroup payTypeGroup;
    private RadioButton primaryOptionButton;
    private RadioButton secondaryOptionButton;
    private LinearLayout itemContainer;
    private LinearLayout agreementContainer;
    private TextView agreementButton;
    private View agreementIcon;
    private TextView agreementText;
    private View divider;
    private TextView payButton;
    private TextView priceText;
    private TbImageView primaryIcon;
    private TbImageView secondaryIcon;
    private ImageView primaryCheck;
    private ImageView secondaryCheck;
    private String primaryPrice;
    private String primaryDesc;
    private String secondaryPrice;
    private String secondaryDesc;
    private MemberPayData mData;
    private NavigationBar mNavigationBar;
    private View mRootView;
    private MemberPayActivity payActivity;
    private String mTitle;
    private int titleTextSize = 35;
    /**
     * Character limit for the option button texts, applied through ellipsize.
     */
    private int maxOptionLength = 12;
    /**
     * 2 selects the primary section and is the value before any setShowType call. 1 and 0 select
     * the secondary section for items, check marks and title.
     */
    private int showType = 2;
    /**
     * Set by initData. When true, the secondary option is hidden, and refreshUI hides the page if
     * the primary section has no items.
     */
    private boolean isPayDisabled = false;
    private int fromType;
    /**
     * Passed unchanged into each PayConfig built by startPay.
     */
    private Boolean isFromCardBox = false;

    /**
     * A fromType of 2 disables payment once data arrives; see initData.
     */
    public MemberPayView(MemberPayActivity activity, int fromType, boolean isFromCardBox) {
        super(activity.getPageContext().getPageActivity());
        this.payActivity = activity;
        this.fromType = fromType;
        this.isFromCardBox = isFromCardBox;
        initView();
    }

    /**
     * The activity must implement both RadioGroup.OnCheckedChangeListener and
     * View.OnClickListener, because it is registered for option changes and pay button clicks.
     * setContentView replaces the activity's content, so every view found here comes from
     * member_pay_activity. The title starts empty and is later set by updateTitle.
     */
    private void initView() {
        this.payActivity.setContentView(R.layout.member_pay_activity);
        this.mRootView = this.payActivity.findViewById(R.id.member_pay_root);
        this.mNavigationBar = (NavigationBar) this.payActivity.findViewById(R.id.member_pay_navigation_bar);
        this.mNavigationBar.setTitleText("");
        this.mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        this.noNetworkView = (NoNetworkView) this.payActivity.findViewById(R.id.page_no_network);
        this.itemContainer = (LinearLayout) this.payActivity.findViewById(R.id.member_pay_items);
        this.payTypeGroup = (RadioGroup) this.payActivity.findViewById(R.id.member_pay_options);
        this.payTypeGroup.setOnCheckedChangeListener(this.payActivity);
        this.primaryOptionButton = (RadioButton) this.payActivity.findViewById(R.id.member_pay_primary_option);
        this.secondaryOptionButton = (RadioButton) this.payActivity.findViewById(R.id.member_pay_secondary_option);
        this.divider = this.payActivity.findViewById(R.id.member_pay_divider);
        this.priceText = (TextView) this.payActivity.findViewById(R.id.member_pay_price);
        this.primaryIcon = (TbImageView) this.payActivity.findViewById(R.id.member_pay_primary_icon);
        this.secondaryIcon = (TbImageView) this.payActivity.findViewById(R.id.member_pay_secondary_icon);
        this.primaryCheck = (ImageView) this.payActivity.findViewById(R.id.member_pay_primary_check);
        this.secondaryCheck = (ImageView) this.payActivity.findViewById(R.id.member_pay_secondary_check);
        this.payButton = (TextView) this.payActivity.findViewById(R.id.member_pay_button);
        this.payButton.setOnClickListener(this.payActivity);
    }

    /**
     * Null data hides the root and leaves the earlier mData in place. Otherwise the current
     * showType is passed back to setShowType, so a refresh keeps the option that was in view.
     */
    public void setDataAndRefreshUI(MemberPayData data) {
        if (data == null) {
            this.mRootView.setVisibility(View.GONE);
            return;
        }
        this.mData = data;
        initData();
        setShowType(this.showType);
    }

    /**
     * Picks the same list that buildPayItems shows and flags only the first non-null auto-pay item
     * with a non-negative price; later auto-pay items are left as they are. PayItemClickListener
     * reads this flag and refuses to pay while it is true. Nothing happens before data is set or
     * when the list is empty.
     */
    public void setAutoPayChecked(boolean isChecked) {
        List<MemberPayData.PayItem> tempList;
        if (this.mData != null) {
            if (2 == this.showType) {
                if (this.primarySection != null && this.primarySection.payItems != null) {
                    tempList = this.primarySection.payItems;
                } else {
                    tempList = null;
                }
            } else if (this.secondarySection != null && this.secondarySection.payItems != null) {
                tempList = this.secondarySection.payItems;
            } else {
                tempList = null;
            }
            if (!ListUtils.isEmpty(tempList)) {
                for (int i = 0; i < tempList.size(); i++) {
                    MemberPayData.PayItem itemData = tempList.get(i);
                    if (itemData != null && itemData.price >= 0 && itemData.isAutoPay == 1) {
                        itemData.autoPayChecked = isChecked;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Values outside 0 to 2 are ignored and cause no refresh, so setShowType(3) keeps the old type
     * and the old screen.
     */
    public void setShowType(int showType) {
        if (showType >= 0 && showType <= 2) {
            this.showType = showType;
            refreshUI();
        }
    }

    /**
     * The guards run from the outermost part inward, so each later test may dereference what the
     * earlier ones checked. initData clears secondarySection whenever primarySection is null, so
     * when the last guard is reached, primarySection is non-null.
     */
    private void refreshUI() {
        if (this.mData == null) {
            this.mRootView.setVisibility(View.GONE);
        } else if (this.payData == null || this.userData == null) {
            this.mRootView.setVisibility(View.GONE);
        } else if (this.userData.vipInfo == null) {
            this.mRootView.setVisibility(View.GONE);
        } else if (this.primarySection == null && this.secondarySection == null) {
            this.mRootView.setVisibility(View.GONE);
        } else if (this.isPayDisabled && ListUtils.isEmpty(this.primarySection.payItems)) {
            this.mRootView.setVisibility(View.GONE);
        } else {
            this.mRootView.setVisibility(View.VISIBLE);
            // updatePriceVisibility runs last and overrides the check visibilities and price text
            // set by updateOptionViews, for showType 1 and 2.
            buildPayItems();
            updateOptionViews();
            updateTitle();
            updatePriceVisibility();
        }
    }

    /**
     * Fields are not cleared when new data lacks a part, so values from an earlier call can
     * remain. The secondary section is read only when a primary section exists, and is cleared
     * when none does. Payment is disabled when the VIP type is 2 or fromType is 2.
     */
    private void initData() {
        if (this.mData != null) {
            this.payData = this.mData.payData;
            this.userData = this.mData.userData;
            if (this.payData != null && this.userData != null && this.userData.vipInfo != null) {
                this.currentPayType = this.userData.vipInfo.vipType;
                this.isPayDisabled = this.currentPayType == 2 || this.fromType == 2;
                this.primarySection = this.payData.primarySection;
                if (this.primarySection != null) {
                    this.primaryContent = this.primarySection.mContent;
                    this.primaryPrice = this.primarySection.price;
                    this.primaryDesc = this.primarySection.desc;
                    this.secondarySection = this.payData.secondarySection;
                    if (this.secondarySection != null) {
                        this.secondaryContent = this.secondarySection.mContent;
                        this.secondaryPrice = this.secondarySection.price;
                        this.secondaryDesc = this.secondarySection.desc;
                    }
                } else {
                    this.secondarySection = null;
                }
            }
        }
    }

    /**
     * The secondary option is hidden when payment is disabled, when the secondary section is
     * missing or when it has no items. Its check is then given zero width and zero weight, so it
     * takes no room in the row. The divider is hidden on every call.
     */
    private void updateOptionViews() {
        this.primaryOptionButton.setText(ellipsize(this.primaryContent, this.maxOptionLength));
        // showType 2 touches only the primary check, and the other types touch only the secondary
        // check. An empty price hides priceText along with that check.
        if (2 == this.showType) {
            if (StringUtils.isNull(this.primaryPrice)) {
                this.priceText.setVisibility(View.GONE);
                this.primaryCheck.setVisibility(View.GONE);
            } else {
                this.priceText.setVisibility(View.VISIBLE);
                this.primaryCheck.setVisibility(View.VISIBLE);
                this.priceText.setText(this.primaryPrice);
            }
        } else if (StringUtils.isNull(this.secondaryPrice)) {
            this.priceText.setVisibility(View.GONE);
            this.secondaryCheck.setVisibility(View.GONE);
        } else {
            this.priceText.setVisibility(View.VISIBLE);
            this.secondaryCheck.setVisibility(View.VISIBLE);
            this.priceText.setText(this.secondaryPrice);
        }
        this.primaryIcon.setDefaultBgResource(0);
        this.secondaryIcon.setDefaultBgResource(0);
        this.primaryIcon.setAutoChangeStyle(false);
        this.secondaryIcon.setAutoChangeStyle(false);
        // A non-empty desc is loaded as the icon image, and an empty one falls back to the bundled
        // drawable. The secondary icon below follows the same rule.
        if (StringUtils.isNull(this.primarySection.desc)) {
            SkinManager.setImageResource(this.primaryIcon, R.drawable.member_pay_primary_icon, 0);
        } else {
            this.primaryIcon.startLoad(this.primarySection.desc, 10, false);
        }
        if (this.isPayDisabled || this.secondarySection == null || ListUtils.isEmpty(this.secondarySection.payItems)) {
            this.secondaryOptionButton.setVisibility(View.GONE);
            this.secondaryIcon.setVisibility(View.GONE);
            this.secondaryCheck.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
            this.secondaryCheck.setVisibility(View.GONE);
        } else {
            this.secondaryOptionButton.setVisibility(View.VISIBLE);
            this.secondaryOptionButton.setText(ellipsize(this.secondaryContent, this.maxOptionLength));
            this.secondaryIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isNull(this.secondarySection.desc)) {
                SkinManager.setImageResource(this.secondaryIcon, R.drawable.member_pay_secondary_icon, 0);
            } else {
                this.secondaryIcon.startLoad(this.secondarySection.desc, 21, false);
            }
        }
        if (this.divider != null) {
            this.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is removed when the chosen list is empty or null, so rows from an earlier build
     * stay. Items that are null or have a negative price get no row. After the rows, one agreement
     * view is appended: the auto-pay version when any shown item has isAutoPay 1, and the plain
     * version otherwise. The agreement fields are replaced on each build.
     */
    private void buildPayItems() {
        List<MemberPayData.PayItem> tempList;
        boolean isShowAutoPay = false;
        if (2 == this.showType) {
            if (this.primarySection != null && this.primarySection.payItems != null) {
                tempList = this.primarySection.payItems;
            } else {
                tempList = null;
            }
        } else if (this.secondarySection != null && this.secondarySection.payItems != null) {
            tempList = this.secondarySection.payItems;
        } else {
            tempList = null;
        }
        if (!ListUtils.isEmpty(tempList)) {
            // This also removes the agreement view added by the previous build.
            this.itemContainer.removeAllViews();
            // Every row shares this one LayoutParams instance. Rows are inflated without a parent,
            // so the params are set explicitly further down.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            for (int i = 0; i < tempList.size(); i++) {
                MemberPayData.PayItem itemData = tempList.get(i);
                if (itemData != null && itemData.price >= 0) {
                    if (itemData.isAutoPay == 1) {
                        isShowAutoPay = true;
                    }
                    PayItemViewHolder holder = new PayItemViewHolder();
                    View itemView = LayoutInflater.from(this.payActivity.getPageContext().getPageActivity()).inflate(R.layout.member_pay_item, null);
                    holder.buyButton = (TextView) itemView.findViewById(R.id.member_pay_item_buy);
                    holder.nameView = (TextView) itemView.findViewById(R.id.member_pay_item_name);
                    holder.iconView = (TbImageView) itemView.findViewById(R.id.member_pay_item_icon);
                    holder.subtitleView = (TextView) itemView.findViewById(R.id.member_pay_item_subtitle);
                    holder.amountView = (TextView) itemView.findViewById(R.id.member_pay_item_amount);
                    holder.mRootView = (RelativeLayout) itemView.findViewById(R.id.member_pay_root);
                    holder.separatorView = itemView.findViewById(R.id.member_pay_item_separator);
                    // Names are cut to seven characters and subtitles to ten, so a
                    // twelve-character subtitle keeps nine characters plus "...".
                    holder.nameView.setText(ellipsize(itemData.mTitle, 7));
                    // Without an icon URL, the icon keeps the visibility given in the item layout.
                    if (!TextUtils.isEmpty(itemData.mIcon)) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.startLoad(itemData.mIcon, 10, false);
                    }
                    if (TextUtils.isEmpty(itemData.subtitle)) {
                        holder.subtitleView.setVisibility(View.GONE);
                    } else {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText(ellipsize(itemData.subtitle, 10));
                    }
                    // The price is divided by 100 with whole-number division, so 2599 shows as
                    // "¥25".
                    holder.amountView.setText("¥" + (itemData.price / 100));
                    if (itemData.isChecked) {
                        SkinManager.setBackgroundResource(holder.buyButton, R.drawable.member_pay_buy_bg_s);
                        SkinManager.setViewTextColor(holder.buyButton, R.color.member_pay_buy_text_s);
                    } else {
                        SkinManager.setBackgroundResource(holder.buyButton, R.drawable.member_pay_buy_bg);
                        SkinManager.setViewTextColor(holder.buyButton, R.color.member_pay_buy_text);
                    }
                    // The click listener reads the PayItem from the buy button's tag and the
                    // holder from the row's tag, so both tags are required.
                    holder.buyButton.setTag(itemData);
                    holder.buyButton.setText(R.string.member_pay_buy);
                    itemView.setContentDescription(ellipsize(itemData.mTitle, 7));
                    itemView.setOnClickListener(new PayItemClickListener(tempList));
                    itemView.setTag(holder);
                    itemView.setLayoutParams(layoutParams);
                    // Applies the current day or night mode to the new row, which is not yet part
                    // of any tree that onChangeSkinType walked.
                    this.payActivity.getLayoutMode().onModeChanged(itemView);
                    // i is the position in the full list, not among the shown rows. With three
                    // items where the last has a negative price, the second row gets the middle
                    // background, not the bottom one.
                    updateItemBackground(tempList, i, holder);
                    this.itemContainer.addView(itemView);
                }
            }
            if (isShowAutoPay) {
                this.agreementContainer = (LinearLayout) LayoutInflater.from(this.payActivity.getPageContext().getPageActivity()).inflate(R.layout.member_pay_auto_agreement, null);
                this.agreementButton = (TextView) this.agreementContainer.findViewById(R.id.member_pay_agreement_button);
                this.agreementIcon = this.agreementContainer.findViewById(R.id.member_pay_agreement_icon);
                this.agreementText = (TextView) this.agreementContainer.findViewById(R.id.member_pay_agreement_link);
                this.agreementButton.setOnClickListener(this.payActivity);
                // Only night mode (skin type 1) recolours the agreement icon; in day mode it keeps
                // the layout's colour.
                if (TbadkCoreApplication.getInst().getSkinType() == 1) {
                    SkinManager.setBackgroundColor(this.agreementIcon, R.color.member_pay_agreement_icon_night);
                }
                this.agreementText.setOnClickListener(this.payActivity);
                this.itemContainer.addView(this.agreementContainer);
                // Returning here keeps the plain agreement view from being added as well.
                return;
            }
            this.agreementContainer = (LinearLayout) LayoutInflater.from(this.payActivity.getPageContext().getPageActivity()).inflate(R.layout.member_pay_agreement, null);
            this.agreementButton = (TextView) this.agreementContainer.findViewById(R.id.member_pay_agreement_plain);
            this.agreementButton.setOnClickListener(this.payActivity);
            this.itemContainer.addView(this.agreementContainer);
        }
    }

    /**
     * orderPrice and payPrice are sent as strings. PayItemClickListener passes the price divided
     * by 100 as orderPrice and rawPrice as payPrice. The title and order name read mTitle and
     * currentContent, which updateTitle sets, so a refresh must have run before payment. Only the
     * from values 23 and 25 set paymentPosKey; other values leave the config's own value.
     */
    private void startPay(long productId, long orderPrice, long payPrice, int isAutoPay) {
        PayConfig config = new PayConfig(1, "0", String.valueOf(productId), String.valueOf(orderPrice), String.valueOf(payPrice), true, this.isFromCardBox.booleanValue(), PageDialogHelper.PayForm.NOT_SET, this.payActivity.getPayReferSource(), this.payActivity.getPayReferDetail());
        config.setTitle(getTitle());
        config.setOrderName(getCurrentContent() + this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_order_price, new Object[]{String.valueOf(payPrice)}));
        config.setAutoPay(isAutoPay);
        if (this.payActivity.getFrom() == 23) {
            config.paymentPosKey = "37";
        } else if (this.payActivity.getFrom() == 25) {
            config.paymentPosKey = "1634";
        }
        com.baidu.tbadk.pay.PayManager.getInstance().pay(config, this.payActivity.getPageContext().getPageActivity());
    }

    /**
     * The background shape is chosen by position: 0 gets the top shape, size - 1 the bottom shape
     * and any other position the middle one, each in a selected variant when isChecked. Position 0
     * is tested first, so a one-item list gets the top shape with its separator shown. The
     * separator is hidden only on the bottom row.
     */
    private void updateItemBackground(List<MemberPayData.PayItem> itemDataList, int position, PayItemViewHolder holder) {
        MemberPayData.PayItem itemData;
        if (itemDataList != null && position < itemDataList.size() && holder != null && (itemData = itemDataList.get(position)) != null) {
            if (position == 0) {
                if (itemData.isChecked) {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_top_s);
                } else {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_top);
                }
                holder.separatorView.setVisibility(View.VISIBLE);
            } else if (position == itemDataList.size() - 1) {
                if (itemData.isChecked) {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_bottom_s);
                } else {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_bottom);
                }
                holder.separatorView.setVisibility(View.GONE);
            } else {
                if (itemData.isChecked) {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_middle_s);
                } else {
                    SkinManager.setBackgroundResource(holder.mRootView, R.drawable.member_pay_item_bg_middle);
                }
                holder.separatorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For showType 2, the renew title is used when currentPayType is 2, and the open title
     * otherwise. For showType 1, renew is used for type 1 and open for type 0. Any other type
     * leaves the title null, so mTitle becomes null and the navigation bar keeps its earlier text.
     * showType 0 always uses the open title. currentContent follows the section in view and feeds
     * the order name in startPay.
     */
    private void updateTitle() {
        String title = null;
        if (2 == this.showType) {
            if (this.currentPayType == 2) {
                title = this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_renew_title, new Object[]{this.primaryContent});
            } else {
                title = this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_open_title, new Object[]{this.primaryContent});
            }
            this.currentContent = this.primaryContent;
        } else if (1 == this.showType) {
            if (this.currentPayType == 1) {
                title = this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_renew_title, new Object[]{this.secondaryContent});
            } else if (this.currentPayType == 0) {
                title = this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_open_title, new Object[]{this.secondaryContent});
            }
            this.currentContent = this.secondaryContent;
        } else {
            title = this.payActivity.getPageContext().getPageActivity().getString(R.string.member_pay_open_title, new Object[]{this.secondaryContent});
            this.currentContent = this.secondaryContent;
        }
        this.mTitle = title;
        if (!StringUtils.isNull(title)) {
            // The bar shows at most ten characters, so a fourteen-character title becomes its
            // first nine characters plus "...".
            this.mNavigationBar.setTitleText(ellipsize(title, 10));
        }
    }

    /**
     * showType 0 leaves the price text and the check marks untouched. INVISIBLE keeps each
     * check's space in the layout.
     */
    private void updatePriceVisibility() {
        if (2 == this.showType) {
            // With an empty primary price, priceText keeps its earlier text, but updateOptionViews
            // has already hidden it.
            if (!StringUtils.isNull(this.primaryPrice)) {
                this.priceText.setText(this.primaryPrice);
                this.primaryCheck.setVisibility(View.VISIBLE);
                this.secondaryCheck.setVisibility(View.INVISIBLE);
                return;
            }
            this.primaryCheck.setVisibility(View.INVISIBLE);
            this.secondaryCheck.setVisibility(View.INVISIBLE);
        } else if (1 != this.showType) {
        } else {
            if (!StringUtils.isNull(this.secondaryPrice)) {
                this.priceText.setText(this.secondaryPrice);
                this.primaryCheck.setVisibility(View.INVISIBLE);
                this.secondaryCheck.setVisibility(View.VISIBLE);
                return;
            }
            this.primaryCheck.setVisibility(View.INVISIBLE);
            this.secondaryCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * text must not be null, because text.length() runs first. Longer text keeps length - 1
     * characters plus "...", so with length 12 a thirteen-character text becomes eleven characters
     * followed by "...".
     */
    public String ellipsize(String text, int length) {
        if (text.length() > length) {
            return text.substring(0, length - 1) + "...";
        }
        return text;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getCurrentContent() {
        return this.currentContent;
    }

    public int getCurrentShowType() {
        return this.showType;
    }

    public NoNetworkView getNoNetworkView() {
        return this.noNetworkView;
    }

    /**
     * The navigation bar and the no-network view are updated by their own calls, in addition to
     * the layout-mode pass over the root.
     */
    public void onChangeSkinType(int skinType) {
        this.payActivity.getLayoutMode().setNightMode(skinType == 1);
        this.payActivity.getLayoutMode().onModeChanged(this.mRootView);
        this.mNavigationBar.onChangeSkinType(this.payActivity.getPageContext(), skinType);
        this.noNetworkView.onChangeSkinType(this.payActivity.getPageContext(), skinType);
    }

    /**
     * Stored as each row's tag. mRootView is the row view whose background updateItemBackground
     * sets by position.
     */
    private static class PayItemViewHolder {
        public TextView amountView;
        public TextView nameView;
        public View separatorView;
        public TextView subtitleView;
        public TbImageView iconView;
        public RelativeLayout mRootView;
        public TextView buyButton;
    }

    // Marks the clicked item as checked, restyles all items and starts payment for the clicked one.
    class PayItemClickListener implements View.OnClickListener {
        /**
         * The list the rows were built from. Positions for updateItemBackground are looked up in
         * it with indexOf, so each row's item must belong to this list.
         */
        private List<MemberPayData.PayItem> payItems;

        public PayItemClickListener(List<MemberPayData.PayItem> payItems) {
            this.payItems = payItems;
        }

        @Override
        public void onClick(View v) {
            // Visits every container child. The tapped row becomes checked and styled as selected,
            // and the other rows are unchecked. Children whose tag is not a PayItemViewHolder are
            // skipped.
            if (MemberPayView.this.itemContainer != null) {
                MemberPayData.PayItem payItem = null;
                // The index i counts container children. When items were skipped during building,
                // it can differ from the index in payItems, so the background is looked up by the
                // child's own PayItem.
                for (int i = 0; i < MemberPayView.this.itemContainer.getChildCount(); i++) {
                    View child = MemberPayView.this.itemContainer.getChildAt(i);
                    if (child != null && child.getTag() != null && (child.getTag() instanceof PayItemViewHolder)) {
                        TextView payItemButton = (TextView) child.findViewById(R.id.member_pay_item_buy);
                        if (payItemButton != null && payItemButton.getTag() != null) {
                            if (payItemButton.getTag() instanceof MemberPayData.PayItem) {
                                MemberPayData.PayItem itemData = (MemberPayData.PayItem) payItemButton.getTag();
                                // Views are compared by identity with the tapped view. payItem
                                // stays null when the tapped view is not one of the rows.
                                if (v == child) {
                                    itemData.isChecked = true;
                                    SkinManager.setBackgroundResource(payItemButton, R.drawable.member_pay_buy_bg_s);
                                    SkinManager.setViewTextColor(payItemButton, R.color.member_pay_buy_text_s);
                                    payItem = itemData;
                                } else {
                                    itemData.isChecked = false;
                                    SkinManager.setBackgroundResource(payItemButton, R.drawable.member_pay_buy_bg);
                                    SkinManager.setViewTextColor(payItemButton, R.color.member_pay_buy_text);
                                }
                            }
                            PayItemViewHolder holder = (PayItemViewHolder) child.getTag();
                            MemberPayView.this.updateItemBackground(this.payItems, this.payItems.indexOf(payItemButton.getTag()), holder);
                        }
                    }
                }
                // The checked flags have already moved, even when no payment starts.
                if (payItem != null) {
                    // An auto-pay item whose autoPayChecked was set by setAutoPayChecked shows a
                    // toast instead of paying.
                    if (payItem.isAutoPay == 1 && payItem.autoPayChecked) {
                        UtilHelper.showToast(MemberPayView.this.getContext(), R.string.member_pay_autopay_on);
                        return;
                    }
                    // Sends price / 100 as the order price, so 1500 gives 15, and rawPrice
                    // unchanged as the pay price.
                    MemberPayView.this.startPay(payItem.productId, payItem.price / 100, payItem.rawPrice, payItem.isAutoPay);
                }
            }
        }
    }
}
