/*
 * Builds and drives the gift list screen. It sets the activity's layout, picks the title and list
 * headers from the host flag and the activity's userType, and wires a GiftListAdapter,
 * pull-to-refresh, scroll-to-bottom and item clicks into the list. bindData fills the host header
 * with totals and links and hands the gift list to the adapter, while showRefreshView and
 * removeRefreshView swap the list for an error view and back. The constructor must assign
 * activity, mIsHost and scrollListener before initView, and initBottomViews must run before the
 * bottom gift bar's visibility is set.
 */
package com.baidu.tieba.gift.myGiftList;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.base.BaseView;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.adp.lib.util.StringUtils;
import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.atomData.BuyTBeanActivityConfig;
import com.baidu.tbadk.core.atomData.GiftTabActivityConfig;
import com.baidu.tbadk.core.atomData.PersonInfoActivityConfig;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tbadk.core.util.UtilHelper;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.core.view.NoNetworkView;
import com.baidu.tbadk.core.view.PullRefreshView;
import com.baidu.tbadk.core.view.PullView;
import com.baidu.tbadk.loading.NetRefreshView;
import com.baidu.tbadk.widget.IconSpan;
import com.baidu.tieba.R;

public class MyGiftListView extends BaseView<MyGiftListActivity> {
    private View rootView;
    private View headerView;
    private View footerView;
    private NavigationBar navigationBar;
    private View footerTipView;

    // 收到的礼物数量总数
    private TextView totalNumText;
    // 礼物总价
    private TextView moneyCountText;
    // 去购买按钮
    private TextView buyButton;
    private TextView blueDiamondText;
    private TextView titleLink;
    private LinearLayout statsLayout;
    private String moneyUrl;
    private String moneyTip;
    private PullRefreshView mPullView = null;
    private GiftListAdapter adapter;
    private BdListView listView;
    private String titleUrl;
    private NoNetworkView noNetworkView;
    private View guestHeaderView;
    private NetRefreshView refreshView;
    private LinearLayout giftEntryLayout;
    private View giftEntryDivider; //赠送礼物区分割线
    private TextView giftEntryText;//赠送礼物文字
    private ImageView giftEntryIcon;//赠送礼物图标

    public MyGiftListView(MyGiftListActivity context, BdListView.OnScrollToBottomListener listener, boolean isHost) {
        super(context.getPageContext());
        this.activity = context;
        mIsHost = isHost;
        scrollListener = listener;

        // initView reads activity, mIsHost and scrollListener, so they are assigned first.
        // itemClickListener and buttonClickListener come from field initializers, which run before
        // this constructor body.
        initView();
        initBottomViews();

        //判断礼物赠送的显示
        if (!mIsHost && TbadkApplication.getInst().isGiftSwitchOn()) {
            giftEntryLayout.setVisibility(View.VISIBLE);
        } else {
            giftEntryLayout.setVisibility(View.GONE);
        }
    }

    private MyGiftListActivity activity;
    private boolean mIsHost; // false表示访客；true表示自己

    private void initView() {
        activity.setContentView(R.layout.mygift_list_activity);

        moneyUrl = null;
        rootView = activity.findViewById(R.id.root_view);
        listView = (BdListView) rootView.findViewById(R.id.gift_list);
        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigation_bar);
        // userType 1 always uses the gift_list title. For other types the host sees
        // person_sended_gift and a guest sees user_gift_list formatted with the owner's display
        // name.
        if (activity.userType == 1) {
            navigationBar.setTitleText(activity.getPageContext().getString(R.string.gift_list));
        } else {
            String name_show = activity.getNameShow();
            String titleDesc = String.format(activity.getPageContext().getString(R.string.user_gift_list), name_show);
            if (mIsHost) {
                navigationBar.setTitleText(activity.getPageContext().getString(R.string.person_sended_gift));
            } else {
                navigationBar.setTitleText(titleDesc);
            }
        }
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        noNetworkView = (NoNetworkView) rootView.findViewById(R.id.view_no_network);
        // Both header views start hidden. headerView is shown by bindHeader once host data
        // arrives; guestHeaderView is shown only when it is added for a userType 1 guest.
        guestHeaderView = LayoutInflater.from(activity.getPageContext().getPageActivity()).inflate(R.layout.mygift_analytics, null, false);
        guestHeaderView.setVisibility(View.GONE);

        headerView = LayoutInflater.from(activity.getPageContext().getPageActivity()).inflate(R.layout.mygift_header, null, false);
        headerView.setVisibility(View.GONE);
        statsLayout = (LinearLayout) headerView.findViewById(R.id.stats_layout);
        totalNumText = (TextView) headerView.findViewById(R.id.total_num_text);
        moneyCountText = (TextView) headerView.findViewById(R.id.money_count_text);
        buyButton = (TextView) headerView.findViewById(R.id.buy_button);
        blueDiamondText = (TextView) headerView.findViewById(R.id.blue_diamond_text);
        titleLink = (TextView) headerView.findViewById(R.id.title_link);
        titleLink.setOnClickListener(buttonClickListener);
        buyButton.setOnClickListener(buttonClickListener);

        footerView = LayoutInflater.from(activity.getPageContext().getPageActivity()).inflate(R.layout.mygift_footer, null, false);
        footerTipView = footerView.findViewById(R.id.footer_tip_text);
        // Only the host gets the stats header. A guest gets the analytics header only when
        // userType is 1 and otherwise no header at all, which changes the header count the item
        // click handler subtracts.
        if (mIsHost) {
            listView.addHeaderView(headerView);
        } else {
            if (activity.userType == 1) {
                guestHeaderView.setVisibility(View.VISIBLE);
                listView.addHeaderView(guestHeaderView);
            }

            //启动逻辑，如果是访客,且开启赠送礼物，为了底部赠送礼物的显示，加padding
            if (TbadkApplication.getInst().isGiftSwitchOn()) {
                footerView.setPadding(0, 0, 0, DeviceUtils.getDimens(activity.getPageContext().getPageActivity(), R.dimen.ds120));
            }
        }

        listView.addFooterView(footerView);
        adapter = new GiftListAdapter(activity, mIsHost);
        listView.setAdapter(adapter);
        mPullView = new PullRefreshView(activity.getPageContext());
        listView.setPullRefresh(mPullView);
        listView.setOnSrollToBottomListener(scrollListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    //显示vew
    public void showRefreshView(String errorString, boolean isNeedNetError) {
        // The error view is built once and reused until removeRefreshView drops it. Its retry
        // click removes it and starts a pull refresh, which makes the list visible again.
        if (refreshView == null) {
            refreshView = new NetRefreshView(mContext.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeRefreshView();
                    startPullRefresh();
                }
            });
        }

        refreshView.setLayoutMargin(mContext.getResources().getDimensionPixelSize(R.dimen.ds500));
        refreshView.setSubText(errorString);
        refreshView.attachView(rootView, isNeedNetError);
        refreshView.showRefreshButton();

        // The list and the bottom gift bar are hidden while the error view shows.
        // removeRefreshView restores only the list; bindData restores the bar.
        giftEntryLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    //移除view
    public void removeRefreshView() {
        // With no error view attached, this returns without touching the list's visibility.
        if (refreshView != null) {
            refreshView.detachView(rootView);
            refreshView = null;

            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These views belong to the activity's layout outside the list. The bar's click goes to the
     * activity's gift click listener, the same one the adapter's empty-state button uses.
     */
    private void initBottomViews() {
        //赠送礼物
        giftEntryLayout = (LinearLayout) activity.findViewById(R.id.tabcontainer);

        //赠送礼物文字
        giftEntryText = (TextView) activity.findViewById(R.id.tabtext1);

        giftEntryLayout.setOnClickListener(activity.getGiftClickListener());

        //赠送礼物,分割线
        giftEntryDivider = activity.findViewById(R.id.middle_tab_divider);

        //赠送礼物图标
        giftEntryIcon = (ImageView) activity.findViewById(R.id.tabicon1);
    }

    public View getFooterTipView() {
        return footerTipView;
    }

    public void bindData(MyGiftData data) {

        //收到礼物的后面的判断
        if (!mIsHost && TbadkApplication.getInst().isGiftSwitchOn()) {
            giftEntryLayout.setVisibility(View.VISIBLE);
        } else {
            giftEntryLayout.setVisibility(View.GONE);
        }

        //移除errorView
        removeRefreshView();
        bindHeader(data);
        bindGiftList(data);
    }

    private void bindHeader(MyGiftData data) {
        // Only the host header is filled, and a guest or null data hides it. The code reads the
        // money text and urlTitleData fields directly, so it expects load to have received the
        // money_txt and blue_diamond_txt blocks.
        if (data != null && mIsHost) {
            headerView.setVisibility(View.VISIBLE);
            moneyUrl = data.getMoneyText().url;
            moneyTip = data.getMoneyText().text;
            titleUrl = data.urlTitleData.url;
            totalNumText.setText(buildIconText(R.drawable.gift_icon, data.getTotalNum(), 0));
            moneyCountText.setText(buildIconText(R.drawable.gift_icon_money, data.getMoney(), 1));
            blueDiamondText.setText(buildIconText(R.drawable.gift_icon_blue_diamond, data.blueDiamond, 2));
            titleLink.setText(data.urlTitleData.text);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes the formatted number with an [icon] placeholder and puts an IconSpan holding the
     * drawable on it. It then applies a ds28 size span to the gift_number_span and
     * number_unit_hundred_million strings through UtilHelper.setSpan.
     */
    private SpannableString buildIconText(int resId, long number, int type) {
        String text = "[icon]" + StringHelper.formatNumber(number);
        SpannableString spannable = new SpannableString(text);
        Drawable icon = SkinManager.getDrawable(resId);
        int imageSize = DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds42);
        // Type 2, the blue diamond, is drawn ds42 wide and from 3 down to ds36 tall. Types 0 and 1
        // get a ds42 square.
        if (type == 2) {
            icon.setBounds(0, 3, imageSize, DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds36));
        } else {
            icon.setBounds(0, 0, imageSize, imageSize);
        }
        boolean night = TbadkApplication.getInst().getSkinType() == 1;
        // Night skin draws the icon at alpha 179 out of 255, about 70 percent opacity.
        if (night) {
            icon.setAlpha(179);
        } else {
            icon.setAlpha(255);
        }
        IconSpan span = new IconSpan(icon);
        span.setSpacing(DeviceUtils.getDimens(TbadkCoreApplication.getInst().getContext(), R.dimen.ds10));
        UtilHelper.setSpan(spannable, text, "[icon]", span);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DeviceUtils.getDimens(activity.getPageContext().getPageActivity(), R.dimen.ds28));
        UtilHelper.setSpan(spannable, text, activity.getResources().getString(R.string.gift_number_span), sizeSpan);
        UtilHelper.setSpan(spannable, text, activity.getResources().getString(R.string.number_unit_hundred_million), sizeSpan);
        return spannable;
    }

    // 绑定底部列表
    private void bindGiftList(MyGiftData data) {
        // With rows, the footer shows only when hasMore is 1, and it keeps its last visibility
        // when there is no page info. Without rows, the footer and bottom gift bar are hidden and
        // setData(null) makes the adapter show its empty-state row.
        if (data != null && data.getGiftList() != null && data.getGiftList().size() > 0) {
            if (data.getPageInfo() != null) {
                // 有更多时显示底部
                if (data.getPageInfo().hasMore == 1) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }

            adapter.setData(data.getGiftList());
        } else {
            footerView.setVisibility(View.GONE);
            giftEntryLayout.setVisibility(View.GONE);
            adapter.setData(null);
        }
    }

    /**
     * Skin type 1 is night mode. notifyDataSetChanged makes the adapter rebuild its rows, and its
     * getView reapplies the skin to each one.
     */
    public void onChangeSkinType(int skinType) {
        activity.getLayoutMode().setNightMode(skinType == 1);
        activity.getLayoutMode().onModeChanged(rootView);
        activity.getLayoutMode().onModeChanged(headerView);
        activity.getLayoutMode().onModeChanged(guestHeaderView);
        activity.getLayoutMode().onModeChanged(footerView);
        navigationBar.onChangeSkinType(getPageContext(), skinType);
        noNetworkView.onChangeSkinType(activity.getPageContext(), skinType);
        mPullView.changeSkin(skinType);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //赠送礼物分割线颜色
        SkinManager.setBackgroundColor(giftEntryDivider, R.color.cp_bg_line_c);
        //赠送礼物按钮背景色
        SkinManager.setBackgroundColor(giftEntryLayout, R.color.cp_bg_line_h);
        //赠送礼物文字颜色
        SkinManager.setViewTextColor(giftEntryText, R.color.cp_cont_b);
        //赠送礼物图标
        SkinManager.setImageResource(giftEntryIcon, R.drawable.icon_damai_pure_bottom_present_bar);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // List positions include header rows, so the header count is subtracted. A tap on a
            // header or the footer lands outside the gift list, and getGift returns null.
            MyGiftData.GiftItem item = adapter.getGift(position - listView.getHeaderViewsCount());
            // Entries without a positive payer id, or with a name that StringUtils.isNull rejects,
            // open nothing.
            if (item == null || item.payUserId <= 0 || StringUtils.isNull(item.payUserName)) {
                return;
            }

            // The host opens the gift tab for the payer, with the source label
            // android_person_center, through MessageManager. A guest opens the payer's profile,
            // but only when the network is available.
            if (mIsHost) {
                //个人礼物也是用赠送礼物展示
                GiftTabActivityConfig config = new GiftTabActivityConfig(activity.getPageContext().getPageActivity(), item.payUserId, item.payUserName, item.nameShow, "android_person_center");
                CustomMessage customMessage = new CustomMessage(2002001, config);
                MessageManager.getInstance().sendMessage(customMessage);
            } else {
                if (NetworkUtils.isNetworkAvailable()) {
                    activity.sendMessage(new CustomMessage(2002003,
                            new PersonInfoActivityConfig(TbadkApplication.getInst().getContext(), String.valueOf(item.payUserId), item.payUserName)));
                } else {
                    activity.showToast(R.string.neterror);
                }
            }
        }
    };

    /**
     * 购买TB豆按钮和标题链接的点击事件
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            // The buy button needs network and then sends a BuyTBeanActivityConfig carrying its
            // refer page and click zone. The title link is followed only when bindHeader stored a
            // URL.
            if (v == buyButton) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    UtilHelper.showToast(activity.getPageContext().getPageActivity(),
                            activity.getResources().getString(R.string.neterror));
                } else {
                    BuyTBeanActivityConfig config = new BuyTBeanActivityConfig(activity.getPageContext().getPageActivity(), 0);
                    config.setReferPageAndClickZone("my_gift_V8.9", "obtain_T_V8.9");
                    MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
                }
            } else if (v == titleLink && !StringUtils.isNull(titleUrl)) {
                TbCommandRegistry.getInstance().handleUrls(activity.getPageContext(), new String[]{titleUrl});
            }
        }
    };

    public void completePullRefresh() {
        listView.completePullRefreshPostDelayed(0);
    }

    public void setPullRefreshListener(PullView.OnPullRefreshListener listener) {
        mPullView.setListPullRefreshListener(listener);
    }

    private BdListView.OnScrollToBottomListener scrollListener;

    public void setNoNetworkListener(NoNetworkView.NetworkChangeListener mNoNetworkListener) {
        noNetworkView.addNetworkChangeListener(mNoNetworkListener);
    }

    public void startPullRefresh() {
        // Shows the list first, since showRefreshView may have hidden it, then starts the pull
        // refresh.
        listView.setVisibility(View.VISIBLE);
        listView.startPullRefresh();
    }
}
