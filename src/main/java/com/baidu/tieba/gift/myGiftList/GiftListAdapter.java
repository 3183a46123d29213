/*
 * Feeds gift entries into list rows, or a single empty-state row when it is given no gifts.
 * setData stores the list and sets the showEmpty flag, and getCount, getGift and getView all read
 * that flag and list, so new data reaches the screen through notifyDataSetChanged. Each row is
 * inflated once and recycled through a ViewHolder kept under the tag_user_id key. Depending on the
 * activity's userType, a row shows either the payer's portrait with a rank badge or the gift
 * thumbnail, and tapping the avatar requests the payer's profile page.
 */
package com.baidu.tieba.gift.myGiftList;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.convert.NumberParser;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.PersonInfoActivityConfig;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.giftTab.GiftPriceSpans;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    @Override
    public Object getItem(int position) {
        // Delegates to getGift, so an out-of-range position or the empty-state row comes back as
        // null.
        return getGift(position);
    }

    private int viewTypeCount = 1;
    private List<MyGiftData.GiftItem> gifts;
    private int pageSize = 14;
    /**
     * Set to true when setData receives null or an empty list. It starts false, so before the
     * first setData the adapter shows no rows at all rather than the empty-state row.
     */
    private boolean showEmpty = false;
    private MyGiftListActivity activity;
    private boolean mIsHost;
    private NoDataView emptyView;

    public GiftListAdapter(MyGiftListActivity activity, boolean isHost) {
        this.activity = activity;
        mIsHost = isHost;
    }

    @Override
    public int getCount() {
        // Example: with showEmpty set, the count is 1 whatever the list holds; with 14 gifts and
        // showEmpty false it is 14; before any setData, gifts is null and the count is 0.
        return showEmpty ? 1 : (gifts == null || gifts.size() == 0) ? 0 : gifts.size();
    }

    public MyGiftData.GiftItem getGift(int position) {
        // getItemId returns the position unchanged, so the position is used directly as the list
        // index.
        int location = (int) getItemId(position);
        MyGiftData.GiftItem gift = null;
        if (!showEmpty) {
            // The bounds check matters because the list view passes positions shifted by its
            // header rows. A header tap arrives negative and a footer tap arrives as gifts.size(),
            // and both yield null.
            if (gifts == null || gifts.size() == 0 || location < 0 || location >= gifts.size()) {
                gift = null;
            } else {
                gift = gifts.get(location);
            }
        }
        return gift;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (showEmpty) {
            return createEmptyView();
        } else {
            View view;
            ViewHolder holder;
            // A recycled view is reused only if it carries a holder under tag_user_id. Any other
            // view, such as an empty-state view handed back by the list, is replaced by a freshly
            // inflated row, so the cast below only sees holders.
            if (convertView == null || convertView.getTag(R.id.tag_user_id) == null) {
                view = LayoutInflater.from(activity.getPageContext().getPageActivity()).inflate(R.layout.mygift_item, parent, false);
                holder = new ViewHolder();
                holder.rankIcon = (TbImageView) view.findViewById(R.id.rank_icon);
                holder.rankIcon.setRadius(DeviceUtils.dip2px(activity.getBaseContext(), 25));
                holder.rankText = (TextView) view.findViewById(R.id.rank_text);
                holder.avatar = (HeadImageView) view.findViewById(R.id.avatar);
                holder.avatar.setRadius(DeviceUtils.dip2px(activity.getBaseContext(), 50));
                holder.avatar.setOnClickListener(headClickListener);
                holder.nameText = (TextView) view.findViewById(R.id.name_text);
                holder.countText = (TextView) view.findViewById(R.id.count_text);
                holder.presentScoresText = (TextView) view.findViewById(R.id.present_scores_text);
                holder.descText = (TextView) view.findViewById(R.id.desc_text);
                holder.timeText = (TextView) view.findViewById(R.id.time_text);
                holder.actionText = (TextView) view.findViewById(R.id.action_text);
                holder.priceHintText = (TextView) view.findViewById(R.id.action_gift_price_hint_text);
                holder.priceText = (TextView) view.findViewById(R.id.action_gift_price_text);
                view.setTag(R.id.tag_user_id, holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag(R.id.tag_user_id);
            }
            // For the host, only actionText is forced visible; timeText keeps whatever visibility
            // the layout gives it.
            if (!mIsHost) {
                holder.timeText.setVisibility(View.GONE);
                holder.actionText.setVisibility(View.GONE);
            } else {
                holder.actionText.setVisibility(View.VISIBLE);
            }
            MyGiftData.GiftItem gift = getGift(position);
            if (gift != null) {
                // userType 1 shows who gave the gift, with a rank badge. Any other value shows the
                // gift thumbnail and hides both rank views.
                if (activity.userType == 1) {
                    holder.avatar.startLoad(gift.portrait, 12, false);

                    // Ranks 1 to 3 get a medal drawable and hide the text; any other rank, such as
                    // 4, is shown as plain text. Both views are set in every branch so a recycled
                    // row never keeps an old badge.
                    if (gift.rank == 1) {
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.icon_pure_top_1);
                        holder.rankText.setVisibility(View.GONE);
                    } else if (gift.rank == 2) {
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.icon_pure_top_2);
                        holder.rankText.setVisibility(View.GONE);
                    } else if (gift.rank == 3) {
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(R.drawable.icon_pure_top_3);
                        holder.rankText.setVisibility(View.GONE);
                    } else {
                        holder.rankIcon.setVisibility(View.GONE);
                        holder.rankText.setVisibility(View.VISIBLE);
                        holder.rankText.setText(gift.rank + "");
                    }
                } else {
                    holder.avatar.startLoad(gift.thumbnailUrl, 10, false);
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.GONE);
                }
                holder.avatar.setDrawBorder(false);
                holder.nameText.setText(TextUtils.isEmpty(gift.nameShow) ? gift.payUserName : gift.nameShow);
                // Stored as a boxed Long; headClickListener casts it back with (Long), so this tag
                // must stay a long value.
                holder.avatar.setTag(R.id.tag_user_id, gift.payUserId);
                holder.avatar.setTag(R.id.tag_user_name, gift.payUserName);
                holder.descText.setText(activity.getPageContext().getString(R.string.send_gift_desc));
                holder.presentScoresText.setText(activity.getPageContext().getString(R.string.score) + gift.presentScores);
                // A count of zero or below hides the view. Otherwise the label is the gift_count
                // string followed by the number, e.g. count 3 appends 3.
                if (gift.count < 1) {
                    holder.countText.setVisibility(View.GONE);
                } else {
                    holder.countText.setText(activity.getPageContext().getString(R.string.gift_count) + gift.count);
                    holder.countText.setVisibility(View.VISIBLE);
                }
                // createTime holds seconds and formatTime takes milliseconds: 60 becomes 60000.
                // The product is computed as a long because createTime is a long.
                String timeText = StringHelper.formatTime(gift.createTime * 1000);
                holder.timeText.setText(timeText);
                // Both price views are made visible first so that a recycled row that hid them
                // shows them again; the branches below hide them where no price applies.
                holder.priceHintText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
                // Price shows only for a positive amount with currency type 1 or 2; anything else
                // hides both views; a currencyType that is no number hides them too.
                if (gift.currencyUnit > 0) {
                    if (NumberParser.parseInt(gift.currencyType, 0) == 1) {
                        holder.priceText.setText(GiftPriceSpans.buildDrillPriceSpan(gift.currencyUnit, 1));
                    } else if (NumberParser.parseInt(gift.currencyType, 0) == 2) {
                        holder.priceText.setText(GiftPriceSpans.buildDrillPriceSpan(gift.currencyUnit, 2));
                    } else {
                        holder.priceHintText.setVisibility(View.GONE);
                        holder.priceText.setVisibility(View.GONE);
                    }
                } else {
                    holder.priceHintText.setVisibility(View.GONE);
                    holder.priceText.setVisibility(View.GONE);
                }
            }
            // Night mode is reapplied to every returned row, so a skin change followed by
            // notifyDataSetChanged recolours the rows already on screen.
            applySkin(view);
            return view;
        }
    }

    /**
     * Builds the empty-state row. The host sees its own no-gift text with ds250 of top space; a
     * guest sees text formatted with the owner's display name and ds66 of top space. The
     * gift-center button is passed only for a guest while the gift switch is on; otherwise null is
     * passed.
     */
    private View createEmptyView() {
        final View view = LayoutInflater.from(activity.getPageContext().getPageActivity()).inflate(R.layout.base_no_gift_list_empty_view, null);
        NoDataViewFactory.ButtonsData giftBtn = NoDataViewFactory.ButtonsData
                .create(new NoDataViewFactory.ButtonData(activity.getResources().getString(R.string.go_to_gift_center), activity.getGiftClickListener()));
        int hostTopSpace = (int) activity.getResources().getDimension(R.dimen.ds250);
        int guestTopSpace = (int) activity.getResources().getDimension(R.dimen.ds66);
        String name_show = activity.getNameShow();
        String title = activity.getPageContext().getString(R.string.profile_no_gift_data);
        String hostText = activity.getPageContext().getString(R.string.host_no_gift_text);
        String guestText = String.format(activity.getPageContext().getString(R.string.guest_no_gift_text), name_show);
        emptyView = NoDataViewFactory.createNoDataView(activity.getPageContext().getPageActivity(), view
                , NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.LOCAL, R.drawable.icon_pic_no_gift, mIsHost ? hostTopSpace : guestTopSpace, -1, -1),
                NoDataViewFactory.TextOption.create(title, mIsHost ? hostText : guestText),
                (!mIsHost && TbadkApplication.getInst().isGiftSwitchOn()) ? giftBtn : null);

        int skinType = TbadkApplication.getInst().getSkinType();
        activity.getLayoutMode().setNightMode(skinType == 1);
        activity.getLayoutMode().onModeChanged(view);
        emptyView.onChangeSkinType(activity.getPageContext(), skinType);
        emptyView.setVisibility(View.VISIBLE);
        return view;
    }

    private static class ViewHolder {
        TbImageView rankIcon;
        TextView rankText;
        HeadImageView avatar;
        TextView nameText;
        TextView countText;
        TextView presentScoresText;
        TextView descText;
        TextView timeText;
        TextView actionText;
        TextView priceHintText;//价格提示
        TextView priceText;//价格

    }

    /**
     * The list reference is stored as given. MyGiftData.load extends that same list for later
     * pages, and calling setData again with it refreshes the rows. Null or empty input switches to
     * the single empty-state row.
     */
    public void setData(List<MyGiftData.GiftItem> gifts) {
        if (gifts != null && gifts.size() > 0) {
            this.showEmpty = false;
        } else {
            this.showEmpty = true;
        }
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    private View.OnClickListener headClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable()) {
                String userId = String.valueOf((Long) v.getTag(R.id.tag_user_id));
                String userName = (String) v.getTag(R.id.tag_user_name);
                // Sends a CustomMessage carrying a PersonInfoActivityConfig built from the id and
                // name that getView stored on the avatar.
                activity.sendMessage(new CustomMessage(2002003,
                        new PersonInfoActivityConfig(TbadkApplication.getInst().getContext(), userId, userName)));
            } else {
                activity.showToast(R.string.neterror);
            }
        }
    };

    private void applySkin(View view) {
        int skinType = TbadkApplication.getInst().getSkinType();
        activity.getLayoutMode().setNightMode(skinType == 1);
        activity.getLayoutMode().onModeChanged(view);
    }

}
