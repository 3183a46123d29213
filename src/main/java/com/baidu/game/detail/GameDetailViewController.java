/*
 * Drives the game detail page's views on behalf of its activity. initViews finds the views,
 * registers the card listener and calls reload, which puts up the loading view and asks the model
 * controller for data. A result is then handed to bindData, and a failure to showError. bindData
 * keeps the game and its card, which onViewClick needs before it can send a card request. The card
 * reply redraws the card through showCard. The activity calls showTab, refreshTabState and
 * applySkin for tab and skin changes.
 */
package com.baidu.game.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.game.detail.codeinfo.CodeInfo;
import com.baidu.game.detail.codeinfo.CodeInfoHttpProtoResponse;
import com.baidu.game.detail.codeinfo.CodeInfoNetMessage;
import com.baidu.game.detail.codeinfo.CodeInfoSocketResponse;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.ErrorData;
import com.baidu.tbadk.core.util.LoginHelper;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StatisticItem;
import com.baidu.tbadk.core.util.TiebaStatic;
import com.baidu.tbadk.core.view.NavigationBar;
import com.baidu.tbadk.game.GameInfoData;
import com.baidu.tbadk.loading.NetRefreshView;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.game.view.GameDetailDownloadView;
import com.baidu.tieba.game.view.GameRatingView;

import tbclient.GetGameDetail.GameCard;
import tbclient.GetGameDetail.HotThread;
import tbclient.GetGameDetail.RankUser;

/**
 * The views of the game detail page: the header with the download button, the card a game
 * offers, and the intro, hot and rank tabs (0, 1, 2).
 */
public class GameDetailViewController {
    private final GameDetailActivity activity;
    /**
     * Sent with the show statistic in bindData; it is null if setRefId was never called.
     */
    private String refId;
    private View root;
    private View container;
    private View content;
    private NetRefreshView refreshView;
    private TbImageView iconView;
    private TextView nameView;
    private GameRatingView ratingView;
    private TextView sizeView;
    private GameDetailDownloadView downloadView;
    private View cardLayout;
    private TextView cardTitleView;
    private TextView cardButton;
    private RadioGroup tabGroup;
    /**
     * Holds the intro text, the hot list and the rank list, in tab order 0, 1 and 2; showTab and
     * bindData index into it.
     */
    private View[] tabViews;
    /**
     * The last index given to showTab, starting at 0; applySkin recolours the tab buttons with it.
     */
    private int checkedTab;
    /**
     * True from showError until the next reload; the network-change listener reads it through
     * isShowingError.
     */
    private boolean showingError;
    /**
     * Null until the first bindData; applySkin and onViewClick check it before using it.
     */
    private GameInfoData gameInfo;
    /**
     * The card from the last bindData, or null; showCard reads its title.
     */
    private GameCard card;

    /**
     * Handles replies to the card request over HTTP (1003015) or socket (303200); both reply
     * classes carry the same CodeInfo.
     */
    private final NetMessageListener cardListener = new NetMessageListener(1003015, 303200) {
        @Override
        public void onMessage(ResponsedMessage<?> message) {
            CodeInfo codeInfo = null;
            // A reply of any other class leaves codeInfo null, which is treated as a failure
            // below.
            if (message instanceof CodeInfoHttpProtoResponse) {
                codeInfo = ((CodeInfoHttpProtoResponse) message).getResCodeInfoData();
            } else if (message instanceof CodeInfoSocketResponse) {
                codeInfo = ((CodeInfoSocketResponse) message).getResCodeInfoData();
            }
            if (message.hasError() || codeInfo == null) {
                String text = message.getErrorString();
                // An empty error string falls back to the generic network error text.
                activity.showToast(TextUtils.isEmpty(text) ? activity.getString(R.string.neterror) : text);
                return;
            }
            // Redraws the card with the code just received, which shows it as claimed and disables
            // the button.
            showCard(codeInfo.getCode(), codeInfo.getRemain());
        }
    };

    public GameDetailViewController(GameDetailActivity activity) {
        this.activity = activity;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * The layout id the activity sets as its content before initViews; every view looked up below
     * lives in it.
     */
    public int createContentView() {
        return R.layout.game_detail_activity;
    }

    public void initViews() {
        root = activity.findViewById(R.id.game_detail_root);
        container = activity.findViewById(R.id.game_detail_container);
        content = activity.findViewById(R.id.game_detail_content);
        NavigationBar navigationBar = (NavigationBar) activity.findViewById(R.id.game_detail_navigation_bar);
        navigationBar.setTitleText(R.string.game_detail_title);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        iconView = (TbImageView) activity.findViewById(R.id.game_detail_icon);
        nameView = (TextView) activity.findViewById(R.id.game_detail_name);
        ratingView = (GameRatingView) activity.findViewById(R.id.game_detail_rating);
        sizeView = (TextView) activity.findViewById(R.id.game_detail_size);
        downloadView = (GameDetailDownloadView) activity.findViewById(R.id.game_detail_download);
        cardLayout = activity.findViewById(R.id.game_detail_card_layout);
        cardTitleView = (TextView) activity.findViewById(R.id.game_detail_card_title);
        cardButton = (TextView) activity.findViewById(R.id.game_detail_card_button);
        // Clicks go to the activity itself; onViewClick reacts only when it is handed the card
        // button.
        cardButton.setOnClickListener(activity);
        tabGroup = (RadioGroup) activity.findViewById(R.id.game_detail_tabs);
        tabGroup.setOnCheckedChangeListener(activity);
        tabViews = new View[] {activity.findViewById(R.id.game_detail_intro),
                activity.findViewById(R.id.game_detail_hot_list), activity.findViewById(R.id.game_detail_rank_list)};
        // Marked as a self listener before it is registered, so the setting is already in place
        // for the first reply.
        cardListener.setSelfListener(true);
        // Registered through the activity, which tags it with the page id; the activity's
        // onDestroy unregisters listeners by that id.
        activity.registerListener(cardListener);
        // Checked after the change listener is set, so the activity is told about the initial
        // intro tab.
        tabGroup.check(R.id.radio_intro);
        // The first load starts as soon as the views exist.
        reload();
    }

    /** Asks for the game again, with the loading view over the page. */
    public void reload() {
        // Cleared first, so the network-change listener won't start another reload while this one
        // runs.
        showingError = false;
        // Any error view shown earlier is removed before the loading view goes onto the same
        // container.
        if (refreshView != null) {
            refreshView.detachView(container);
        }
        content.setVisibility(View.GONE);
        activity.showLoadingView(container);
        activity.getModelController().LoadData();
    }

    public boolean isShowingError() {
        return showingError;
    }

    public void applySkin(TbPageContext<GameDetailActivity> pageContext, int skinType) {
        SkinManager.setBackgroundColor(root, R.color.cp_bg_line_d, skinType);
        SkinManager.setViewTextColor(nameView, R.color.cp_cont_b, skinType);
        SkinManager.setViewTextColor(sizeView, R.color.cp_cont_d, skinType);
        SkinManager.setViewTextColor(cardTitleView, R.color.cp_cont_b, skinType);
        SkinManager.setViewTextColor(cardButton, R.color.cp_cont_g, skinType);
        SkinManager.setBackgroundResource(cardButton, R.drawable.game_detail_download_btn, skinType);
        // Only the intro tab is a TextView. The hot and rank tabs are LinearLayouts whose rows are
        // coloured once, as addRow adds them.
        SkinManager.setViewTextColor((TextView) tabViews[0], R.color.cp_cont_f, skinType);
        // The download button is refreshed only after a game has been bound.
        if (gameInfo != null) {
            downloadView.refresh();
        }
        // Tab buttons are recoloured for the tab that was last shown.
        refreshTabState(checkedTab);
    }

    public void showTab(int tab) {
        checkedTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            // Only the view at index tab is shown; an index outside 0 to 2 hides all three.
            tabViews[i].setVisibility(i == tab ? View.VISIBLE : View.GONE);
        }
    }

    public int getCheckedTab() {
        return checkedTab;
    }

    /** The checked tab's button in the link colour, the others in the text colour. */
    public void refreshTabState(int tab) {
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            // Child index i is compared with tab, so the group's buttons must sit in the same
            // order as tabViews.
            SkinManager.setViewTextColor((RadioButton) tabGroup.getChildAt(i), i == tab ? R.color.cp_link_tip_a : R.color.cp_cont_b);
        }
    }

    public void onViewClick(View v) {
        // All conditions must hold: the view is the card button, a card and a game are bound, and
        // the user is logged in. checkLogin runs only after the other three pass.
        if (v == cardButton && card != null && gameInfo != null && LoginHelper.checkLogin(activity)) {
            CodeInfoNetMessage message = new CodeInfoNetMessage();
            // An account that is missing or not a number is sent as user id 0.
            message.setUserId(NumberParser.parseLong(TbadkCoreApplication.getCurrentAccount(), 0));
            message.setGameId(gameInfo.getGameId());
            // A missing kaifu_id is sent as 0.
            message.setKaifuId(card.kaifu_id == null ? 0 : card.kaifu_id);
            activity.sendMessage(message);
        }
    }

    public void destroy() {
        // downloadView is null if initViews never ran.
        if (downloadView != null) {
            downloadView.clear();
        }
    }

    public void bindData(GameDetailResponse response) {
        activity.hideLoadingView(container);
        content.setVisibility(View.VISIBLE);
        gameInfo = response.getGameInfo();
        // One show statistic is logged per bind, so each successful reload logs again.
        TiebaStatic.log(new StatisticItem("game_detail_show").addParam("game_id", gameInfo.getGameId()).addParam("ref_id", refId));
        nameView.setText(gameInfo.getGameName());
        iconView.startLoad(gameInfo.getIconUrl(), 10, false);
        ratingView.setRating(gameInfo.getStar());
        sizeView.setText(activity.getString(R.string.game_detail_size, gameInfo.getPackageSize(), gameInfo.getVersion(),
                gameInfo.getCategory()));
        downloadView.bindGameInfo(activity.getUniqueId(), gameInfo);
        ((TextView) tabViews[0]).setText(response.getIntro());
        LinearLayout hotList = (LinearLayout) tabViews[1];
        // Each list is emptied first, so a second bind after a reload does not append to the old
        // rows.
        hotList.removeAllViews();
        for (HotThread thread : response.getHotList()) {
            addRow(hotList, activity.getString(R.string.game_detail_hot_row, thread.title, thread.reply_num));
        }
        LinearLayout rankList = (LinearLayout) tabViews[2];
        rankList.removeAllViews();
        for (int i = 0; i < response.getRankList().size(); i++) {
            RankUser user = response.getRankList().get(i);
            // Ranks are 1-based: the first user in the list shows as rank 1, and the third as rank
            // 3.
            addRow(rankList, activity.getString(R.string.game_detail_rank_row, i + 1, user.user_name, user.score));
        }
        card = response.getCard();
        // The card area is hidden when the reply has no card; onViewClick then ignores the button
        // because card is null.
        cardLayout.setVisibility(card == null ? View.GONE : View.VISIBLE);
        if (card != null) {
            // A null remain shows as 0, and a non-empty my_code shows the card as already claimed.
            showCard(card.my_code, card.remain == null ? 0 : card.remain);
        }
    }

    /** The card's title and cards left, or the code once the user has one. */
    private void showCard(String code, int remain) {
        // A null or empty code means not yet claimed. For example, code null and remain 5 shows
        // the title with 5 left and an enabled claim button.
        boolean claimed = !TextUtils.isEmpty(code);
        cardTitleView.setText(claimed ? activity.getString(R.string.game_detail_card_code, card.title, code)
                : activity.getString(R.string.game_detail_card_remain, card.title, remain));
        cardButton.setText(claimed ? R.string.game_detail_card_claimed : R.string.game_detail_card_claim);
        // Disabling the button once the card is claimed stops this view from sending another
        // request.
        cardButton.setEnabled(!claimed);
    }

    private void addRow(LinearLayout list, String text) {
        TextView row = new TextView(activity);
        row.setText(text);
        // Bottom padding only, which spaces consecutive rows apart.
        row.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.widget_padding));
        // Coloured once, when the row is added; applySkin does not revisit these rows.
        SkinManager.setViewTextColor(row, R.color.cp_cont_f);
        list.addView(row);
    }

    public void showError(ErrorData errorData) {
        // Mirrors bindData: it hides the loading view and the content, then sets the flag the
        // network-change listener reads.
        activity.hideLoadingView(container);
        content.setVisibility(View.GONE);
        showingError = true;
        // Created once and reused for later errors; its button calls reload.
        if (refreshView == null) {
            refreshView = new NetRefreshView(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
        String text = errorData.getError_msg();
        // An empty error message falls back to the generic network error text.
        refreshView.setSubText(TextUtils.isEmpty(text) ? activity.getString(R.string.neterror) : text);
        refreshView.attachView(container, false);
        refreshView.showRefreshButton();
    }
}
