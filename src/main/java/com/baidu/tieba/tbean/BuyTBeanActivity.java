/*
 * Builds the store screen, registers the icon-list socket and HTTP tasks, and requests the list
 * for the refer page; the reply fills the list through showIconList. Purchases start in three
 * places: a tap on a package row, the custom card's T-bean submit, and its gift submit. All three
 * build a PayConfig for PayManager through pay, carrying the refer page and click zone read from
 * the intent. The first custom entry of the reply serves both as the list's banner and as the
 * custom card's data, and its icon id is the item that a gift purchase buys.
 */
package com.baidu.tieba.tbean;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.adp.widget.ListView.TypeItem;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.pay.PayConfig;
import com.baidu.tbadk.pay.PayManager;
import com.baidu.tbadk.util.PageDialogHelper;
import com.baidu.tieba.R;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;
import com.baidu.tieba.tbean.adapter.CustomAdapter;
import com.baidu.tieba.tbean.adapter.IconInfoAdapter;
import com.baidu.tieba.tbean.data.CustomData;
import com.baidu.tieba.tbean.data.IconInfoData;
import com.baidu.tieba.tbean.data.UserCustomData;
import com.baidu.tieba.tbean.message.GetYinJiHttpResponseMessage;
import com.baidu.tieba.tbean.message.GetYinJiRequestMessage;
import com.baidu.tieba.tbean.message.GetYinJiResponseMessage;
import com.baidu.tieba.tbean.message.IconListData;
import com.baidu.tieba.tbean.view.MeasuredWrapperRelativeLayout;
import com.baidu.tieba.tbean.view.TbeanCustomCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tbclient.GetIconList.IconInfo;

/**
 * The T-bean store: the banner package, the packages on sale and a custom amount, with the
 * buyer's balance. A purchase goes to the cashier; opened for a missing amount (tbean), the custom
 * amount is filled in with it.
 */
public class BuyTBeanActivity extends BaseActivity<BuyTBeanActivity> {
    private MeasuredWrapperRelativeLayout root;
    private BdTypeListView listView;
    private TextView balanceText;
    private TbeanCustomCard customCard;
    private String referPage;
    private String clickZone;
    /**
     * Null until a reply with a custom entry arrives; a gift submit before then passes a null item
     * id.
     */
    private String customIconId;

    /**
     * Listens on the same command pair registered in onCreate, so the reply reaches it under
     * either command.
     */
    private final NetMessageListener iconListListener = new NetMessageListener(1001533, 306001) {
        @Override
        public void onMessage(ResponsedMessage<?> message) {
            // Replies of other types are ignored and leave the loading view up.
            if (!(message instanceof IconListData)) {
                return;
            }
            hideLoadingView(root);
            if (message.getError() != 0) {
                showToast(message.getErrorString());
                return;
            }
            showIconList((IconListData) message);
        }
    };

    private final TbeanCustomCard.OnTbeanActionListener tbeanActionListener = new TbeanCustomCard.OnTbeanActionListener() {
        @Override
        public void onTbeanSubmit(String itemId, int multiplier, int gift, int tbean) {
            // The gift count is not passed on; only the item, the multiplier and the T-bean amount
            // reach pay.
            pay(itemId, multiplier, tbean);
        }

        @Override
        public void onGiftSubmit(long count) {
            // The count is the price and count * 1000 the T-beans: a count of 5 pays 5 for 5000
            // T-beans.
            pay(customIconId, count, count * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_tbean_activity);
        referPage = getIntent().getStringExtra(BuyTBeanActivityConfig.REFER_PAGE);
        clickZone = getIntent().getStringExtra(BuyTBeanActivityConfig.CLICK_ZONE);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setTitleText(R.string.tbean_store_title);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        balanceText = (TextView) findViewById(R.id.tbean_balance_text);
        listView = (BdTypeListView) findViewById(R.id.tbean_list);
        List<TypeAdapter<?, ?>> adapters = Arrays.<TypeAdapter<?, ?>>asList(new CustomAdapter(getPageContext()), new IconInfoAdapter(getPageContext(), false));
        listView.addAdapters(adapters);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only package rows start a purchase; taps on the banner do nothing here.
                if (item instanceof IconInfoData) {
                    IconInfo info = ((IconInfoData) item).iconInfo;
                    // Integer division: dubi 600 gives a price of 6, and 650 also gives 6.
                    pay(info.name, info.dubi / 100, info.non_member_t);
                }
            }
        });
        customCard = new TbeanCustomCard(getPageContext(), false);
        customCard.setTbeanActionListener(tbeanActionListener);
        // The custom card sits as a footer below the packages and also follows the list's
        // scrolling.
        listView.addFooterView(customCard.getView());
        listView.setOnScrollListener(customCard.getScrollListener());
        root = (MeasuredWrapperRelativeLayout) findViewById(R.id.tbean_root);
        // The card is attached to the root, and keyboard changes on the root are forwarded to the
        // card.
        customCard.attachBottomView(root);
        root.setKeyBoardListener(new MeasuredWrapperRelativeLayout.KeyBoardListener() {
            @Override
            public void onKeyBoardChanged(boolean keyboardShown, int diff) {
                customCard.onKeyboardVisibilityChanged(keyboardShown);
            }
        });

        // Both tasks are registered before the listener and the request, so the request finds a
        // task to run.
        MessageRegistry.registerSocketTask(306001, GetYinJiResponseMessage.class, false, false);
        MessageRegistry.registerHttpTask(306001, 1001533, "c/c/encourage/tbean/getIconList", GetYinJiHttpResponseMessage.class, false, false, false, true);
        registerListener(iconListListener);
        // Hidden by the listener when the reply arrives, whether it succeeded or not.
        showLoadingView(root);
        GetYinJiRequestMessage request = new GetYinJiRequestMessage();
        request.setSt_type(referPage);
        sendMessage(request);
    }

    private void showIconList(IconListData data) {
        List<TypeItem> items = new ArrayList<>();
        // The banner and the custom card are filled only when the reply has custom entries;
        // otherwise customIconId keeps its earlier value.
        if (data.getCustomList() != null && !data.getCustomList().isEmpty()) {
            CustomData banner = new CustomData();
            banner.custom = data.getCustomList().get(0);
            banner.setting = data.getSetting();
            items.add(banner);
            UserCustomData custom = new UserCustomData();
            custom.custom = banner.custom;
            customIconId = banner.custom.icon_id;
            custom.setting = data.getSetting();
            custom.userInfo = data.getUserInfo();
            customCard.bindData(custom);
            // The card's balance comes from the intent's TBEAN extra, 0 when absent, not from the
            // reply.
            customCard.setTbeanBalance(getIntent().getLongExtra(BuyTBeanActivityConfig.TBEAN, 0));
        }
        // Every package row follows the banner and carries the reply's user info and setting.
        for (IconInfo iconInfo : data.getIconInfoList()) {
            IconInfoData item = new IconInfoData();
            item.iconInfo = iconInfo;
            item.userInfo = data.getUserInfo();
            item.setting = data.getSetting();
            items.add(item);
        }
        listView.setData(items);
        // The balance line comes from the reply's user info, 0 without it, and is formatted with
        // separators.
        long balance = data.getUserInfo() != null ? data.getUserInfo().tdou_num : 0;
        balanceText.setText(getString(R.string.tbean_balance, StringHelper.formatTosepara(balance)));
    }

    /** Hands the purchase (its price in yuan, the T-beans it brings) to the cashier; the T-beans come when it is paid. */
    private void pay(String itemId, long yuan, long tbean) {
        // Amounts go to PayConfig as strings; itemId, referPage and clickZone pass through
        // unchanged.
        PayConfig config = new PayConfig(2, "0", itemId, String.valueOf(yuan), String.valueOf(tbean), true, false,
                PageDialogHelper.PayForm.NOT_SET, referPage, clickZone);
        // The order name shows the formatted T-bean count, e.g. 5000 for a gift count of 5.
        config.setOrderName(getString(R.string.tbean_order_name, StringHelper.formatTosepara(tbean)));
        PayManager.getInstance().pay(config, this);
    }
}
