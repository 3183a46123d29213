/*
 * Runs the gift tab from state held in fields. GiftListManager fills categories with the catalogue
 * and per-category gifts. The grid shows the current category with one gift selected. The count
 * comes from the number list or a typed field, and SendGiftModel sends the selection. Loading
 * starts in onCreate and again from the net refresh view, and every catalogue answer, default or
 * per-category, goes through one listener that replaces categories and redraws the current tab.
 * Send results arrive through the SendGiftModel callback, which updates the free chance label or
 * forwards a paid order.
 */
package com.baidu.tieba.gift.giftTab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.atomData.PaymentConfirmActivityConfig;
import com.baidu.tbadk.core.data.UrlTitleData;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.send.GiftOrder;
import com.baidu.tieba.gift.send.SendGiftModel;

import java.util.ArrayList;

/**
 * The gift tab: the catalogue by category for one receiver, a count, and sending. A free gift
 * spends one of the sender's free chances; a paid one places an order that goes to the payment
 * confirmation.
 */
public class GiftTabActivity extends BaseActivity<GiftTabActivity> {
    private long toUid;
    private String userName;
    private String from;
    private GiftListManager giftListManager;
    private SendGiftModel sendGiftModel;
    private View contentView;
    private LinearLayout categoryTabs;
    private GiftItemAdapter giftAdapter;
    private GiftNumAdapter numAdapter;
    private ListView numList;
    private EditText customNumEdit;
    private TextView numButton;
    private TextView freeChanceText;
    /**
     * Replaced as a whole on every successful gift-list answer. Entries whose gift list is null
     * have not been loaded yet.
     */
    private ArrayList<CategoryGifts> categories;
    /**
     * Index into categories of the shown tab, starting at 0. It is kept across answers, so each
     * answer redraws the tab the user is on.
     */
    private int currentCategory;
    /**
     * Count picked from the number list, 1 until a choice is made. It is ignored while the custom
     * count field is visible.
     */
    private int sendCount = 1;
    /**
     * Url taken from the catalogue for the free-chance request. It is null until a successful
     * load, and until then tapping the free chance text does nothing.
     */
    private String addFreeUrl;

    private final GiftListManager.GiftListListener giftListListener = new GiftListManager.GiftListListener() {
        @Override
        public void onGiftListLoaded(int error, String errorMsg, boolean isDefaultList, String addFreeUrl, int currencyType, UrlTitleData urlTitleData, ArrayList<CategoryGifts> giftList, ArrayList<CategoryInfo> categoryList, ArrayList<GiftNumInfo> numberList) {
            // Every answer clears the loading view, whether loadCatalogue or showCategory started
            // it.
            hideLoadingView(contentView);
            if (error != 0) {
                // A failed catalogue leaves nothing to show, so it gets the retry view. A failed
                // category only gets a toast, and the current content stays.
                if (isDefaultList) {
                    showNetRefreshView(contentView, errorMsg, false);
                } else {
                    showToast(errorMsg);
                }
                return;
            }
            GiftTabActivity.this.addFreeUrl = addFreeUrl;
            categories = giftList;
            // Count choices and tabs come only with the default list. Per-category answers leave
            // them as they are.
            if (isDefaultList) {
                numAdapter.setNumInfos(numberList);
                buildCategoryTabs();
            }
            // Redraws the current tab from the new categories. On the first load this is tab 0.
            showCategory(currentCategory);
        }
    };

    private final SendGiftModel.SendGiftCallback sendGiftCallback = new SendGiftModel.SendGiftCallback() {
        @Override
        public void onFreeGiftSent(int error, String errorString, int freeChance) {
            if (error != 0) {
                showToast(errorString);
                return;
            }
            showToast(R.string.gift_send_success);
            // The reply carries the new free count, so the label is set from it rather than
            // counted down here.
            showFreeChance(freeChance);
        }

        @Override
        public void onInvalidGift() {
            showToast(R.string.gift_invalid);
        }

        @Override
        public void onOrderPlaced(int error, String errorString, GiftOrder giftOrder) {
            // A success code without an order counts as failure too, showing whatever error string
            // came back.
            if (error != 0 || giftOrder == null) {
                showToast(errorString);
                return;
            }
            // The order becomes a payment request, handed on in a PaymentConfirmActivityConfig as
            // message 2002001.
            sendMessage(new CustomMessage<>(2002001, new PaymentConfirmActivityConfig(GiftTabActivity.this, giftOrder.toPaymentRequest())));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_tab_activity);
        // toUid is 0 when absent. The same value is used for loading and for sending.
        toUid = getIntent().getLongExtra(GiftTabActivityConfig.TO_UID, 0);
        userName = getIntent().getStringExtra(GiftTabActivityConfig.USER_NAME);
        String nameShow = getIntent().getStringExtra(GiftTabActivityConfig.NAME_SHOW);
        from = getIntent().getStringExtra(GiftTabActivityConfig.FROM);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        // nameShow replaces userName for the title only; sending always uses userName.
        navigationBar.setTitleText(getString(R.string.send_him_gift_note, nameShow != null ? nameShow : userName));
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        contentView = findViewById(R.id.gift_content);
        categoryTabs = (LinearLayout) findViewById(R.id.category_tabs);
        freeChanceText = (TextView) findViewById(R.id.free_chance_text);
        // The activity itself handles these clicks. onClick tells the views apart by id.
        freeChanceText.setOnClickListener(this);
        customNumEdit = (EditText) findViewById(R.id.custom_num_edit);
        numButton = (TextView) findViewById(R.id.gift_num_button);
        numButton.setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);

        GridView giftGrid = (GridView) findViewById(R.id.gift_grid);
        giftAdapter = new GiftItemAdapter(this);
        giftGrid.setAdapter(giftAdapter);
        giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection lives in the adapter, so the send reads whatever was tapped last here.
                giftAdapter.setSelectedPosition(position);
                giftAdapter.notifyDataSetChanged();
            }
        });
        numList = (ListView) findViewById(R.id.gift_num_list);
        numAdapter = new GiftNumAdapter(this);
        numList.setAdapter(numAdapter);
        numList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseNumber(position);
            }
        });

        // Both listeners are set before loadCatalogue sends the first request.
        giftListManager = new GiftListManager(getPageContext());
        giftListManager.setGiftListListener(giftListListener);
        giftListManager.setFreeChanceListener(new GiftListManager.FreeChanceListener() {
            @Override
            public void onFreeChanceChanged(int freeChance) {
                showFreeChance(freeChance);
            }
        });
        sendGiftModel = new SendGiftModel(getPageContext());
        sendGiftModel.setCallback(sendGiftCallback);
        loadCatalogue();
    }

    private void loadCatalogue() {
        showLoadingView(contentView);
        giftListManager.requestDefaultGiftList(from, toUid);
    }

    @Override
    protected void onNetRefreshButtonClicked() {
        hideNetRefreshView(contentView);
        loadCatalogue();
    }

    private void buildCategoryTabs() {
        categoryTabs.removeAllViews();
        // Rebuilds every tab from categories. A null categories list leaves the bar empty.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(categories.get(i).getCategoryName());
            tab.setGravity(android.view.Gravity.CENTER);
            // Each tab captures its own final index, because the click runs long after the loop
            // has ended.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategory(index);
                }
            });
            // Width 0 with weight 1 shares the bar equally, e.g. three tabs get a third each.
            categoryTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Shows a category's gifts, asking for them the first time; the first gift is picked. */
    private void showCategory(int index) {
        // A missing catalogue or an index past the end, e.g. 3 with three categories, is ignored.
        if (categories == null || index >= categories.size()) {
            return;
        }
        // Selection resets to the first gift on a tab change or when nothing is selected.
        // Redrawing the same tab after an answer keeps the user's pick.
        if (index != currentCategory || giftAdapter.getSelectedPosition() < 0) {
            giftAdapter.setSelectedPosition(0);
        }
        currentCategory = index;
        // Tab colours are set by position, so tab order must match categories, as
        // buildCategoryTabs builds it.
        for (int i = 0; i < categoryTabs.getChildCount(); i++) {
            SkinManager.setViewTextColor((TextView) categoryTabs.getChildAt(i), i == index ? R.color.cp_link_tip_a : R.color.cp_cont_b);
        }
        CategoryGifts category = categories.get(index);
        // A null list means never loaded. The request goes out and the grid is given the null list
        // until the answer calls showCategory again.
        if (category.getGiftList() == null) {
            showLoadingView(contentView);
            giftListManager.requestCategoryGiftList(category.getCategoryId());
        }
        giftAdapter.setGiftItems(category.getGiftList());
    }

    private void chooseNumber(int position) {
        numList.setVisibility(View.GONE);
        // View type 1 is the custom entry. It shows the text field, whose parsed value is used at
        // send time in place of sendCount.
        if (numAdapter.getItemViewType(position) == 1) {
            customNumEdit.setVisibility(View.VISIBLE);
            customNumEdit.requestFocus();
            numButton.setText(R.string.custom_num);
            return;
        }
        GiftNumInfo info = numAdapter.getNumInfo(position);
        if (info != null) {
            customNumEdit.setVisibility(View.GONE);
            // The name is appended right after the number. For example, number 10 with a null name
            // shows "10".
            sendCount = info.getNumber();
            numButton.setText(sendCount + (info.getName() != null ? info.getName() : ""));
        }
    }

    private void showFreeChance(int freeChance) {
        freeChanceText.setText(getString(R.string.gift_free_chance, freeChance));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_num_button) {
            numList.setVisibility(numList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.free_chance_text && addFreeUrl != null) {
            giftListManager.requestFreeGiftChance(addFreeUrl);
        } else if (v.getId() == R.id.send_button && LoginHelper.checkLogin(this)) {
            // Text that does not parse as an int gives 0; for example, "abc" sends a count of 0.
            int count = customNumEdit.getVisibility() == View.VISIBLE ? NumberParser.parseInt(customNumEdit.getText().toString(), 0) : sendCount;
            sendGiftModel.sendGift(giftAdapter.getGiftItem(giftAdapter.getSelectedPosition()), count, from, toUid, userName, 0, 0);
        }
    }
}
