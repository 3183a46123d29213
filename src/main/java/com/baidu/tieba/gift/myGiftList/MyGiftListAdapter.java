/*
 * Feeds a list view with rows describing received gifts, or a single no-data placeholder when the
 * list is empty. setData stores the list and sets the empty flag. getCount, getGiftItem and
 * getView each read that flag to choose between the placeholder and gift rows. Gift rows are
 * inflated once, recycled through a ViewHolder kept in the row's tag, and rebound from the
 * GiftItem at each position. The activity supplies context, strings, the user type and the
 * send-gift listener, and tapping a portrait opens a profile from the id and name tagged on it.
 */
package com.baidu.tieba.gift.myGiftList;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.adp.lib.util.NetworkUtils;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.atomData.PersonInfoActivityConfig;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.HeadImageView;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.DrawableResIds;
import com.baidu.tieba.R;
import com.baidu.tieba.gift.giftTab.GiftPriceSpans;
import com.baidu.tieba.gift.myGiftList.MyGiftListData.GiftItem;

import java.util.List;

public class MyGiftListAdapter extends BaseAdapter {
    /**
     * Reported by getViewTypeCount; with a single type the list may hand the placeholder view back
     * as convertView, which getView checks for.
     */
    private int mViewTypeCount;
    private int mPageSize;
    private List<GiftItem> mGiftList;
    /**
     * True after setData receives null or an empty list; it starts false, so before any setData
     * getCount returns 0 rather than the placeholder row.
     */
    private boolean mIsEmpty;
    private NoDataView mNoDataView;
    private MyGiftListActivity mActivity;
    /**
     * Set at construction and not changed here; decides whether the time and play icon show, which
     * no-data text and image margin are used, and whether a send-gift button can appear.
     */
    private boolean mIsHost;
    /**
     * Shared by every row's portrait: with network it opens the tagged user's profile, otherwise
     * it only shows the network-error toast.
     */
    private View.OnClickListener mOnPortraitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Reads the id and name that getView tagged on the portrait; the id was stored as
                // a Long, so String.valueOf yields its decimal text.
                String id = String.valueOf(v.getTag(R.id.tag_first));
                String name = (String) v.getTag(R.id.tag_second);
                MyGiftListAdapter.this.mActivity.sendMessage(new CustomMessage(2002003, new PersonInfoActivityConfig(TbadkApplication.getInst().getContext(), id, name)));
                return;
            }
            MyGiftListAdapter.this.mActivity.showToast(R.string.neterror);
        }
    };

    public MyGiftListAdapter(MyGiftListActivity activity, boolean isHost) {
        this.mViewTypeCount = 1;
        this.mPageSize = 14;
        this.mIsEmpty = false;
        this.mActivity = activity;
        this.mIsHost = isHost;
    }

    @Override
    public int getCount() {
        // A single placeholder row is shown when there is no data
        if (!this.mIsEmpty) {
            // With data the count is the list size; the initial state, a false flag with a null
            // list, gives 0.
            return (this.mGiftList != null && this.mGiftList.size() != 0) ? this.mGiftList.size() : 0;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getGiftItem(position);
    }

    /**
     * getItemId returns the position unchanged, so realPosition equals position; an index outside
     * the list, such as 5 in a five-item list, yields null, as does the empty state.
     */
    public GiftItem getGiftItem(int position) {
        if (this.mIsEmpty) {
            return null;
        }
        int realPosition = (int) getItemId(position);
        if (this.mGiftList == null || this.mGiftList.size() == 0 || realPosition < 0 || realPosition >= this.mGiftList.size()) {
            return null;
        }
        return this.mGiftList.get(realPosition);
    }

    @Override
    public int getViewTypeCount() {
        return this.mViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.mIsEmpty) {
            return createNoDataView();
        }
        ViewHolder viewHolder = null;
        // The placeholder from createNoDataView carries no ViewHolder tag, so if it comes back as
        // convertView a fresh gift row is inflated instead of casting it.
        if (convertView != null && convertView.getTag(R.id.tag_first) != null) {
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        if (viewHolder == null) {
            convertView = LayoutInflater.from(this.mActivity.getPageContext().getPageActivity()).inflate(R.layout.my_gift_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rankImage = (TbImageView) convertView.findViewById(R.id.item_rank_image);
            viewHolder.rankImage.setRadius(DeviceUtils.dip2px(this.mActivity.getBaseContext(), 25.0f));
            viewHolder.rankText = (TextView) convertView.findViewById(R.id.item_rank_text);
            viewHolder.portrait = (HeadImageView) convertView.findViewById(R.id.item_portrait);
            viewHolder.portrait.setRadius(DeviceUtils.dip2px(this.mActivity.getBaseContext(), 50.0f));
            viewHolder.portrait.setOnClickListener(this.mOnPortraitClickListener);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.giftNum = (TextView) convertView.findViewById(R.id.gift_num);
            viewHolder.giftValue = (TextView) convertView.findViewById(R.id.gift_value_text);
            viewHolder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.playIcon = (TextView) convertView.findViewById(R.id.paly_icon);
            viewHolder.rewardPrefix = (TextView) convertView.findViewById(R.id.reward_prefix);
            viewHolder.rewardNum = (TextView) convertView.findViewById(R.id.reward_num);
            // The holder sits under tag_first on the row view, while the portrait keeps the user
            // id under the same key on its own view, so the two do not collide.
            convertView.setTag(R.id.tag_first, viewHolder);
        }
        // mIsHost is fixed for the adapter's life, so a recycled row never needs time shown again
        // after it was hidden for a guest.
        if (!this.mIsHost) {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // When no item is found, a recycled row keeps whatever it last showed; only the skin is
        // reapplied.
        GiftItem item = getGiftItem(position);
        if (item != null) {
            // User type 1 shows the sender portrait with a rank: ranks 1 to 3 use medal images and
            // any other rank is printed, so rank 7 shows "7". Other types load the thumbnail and
            // hide both rank views. Each branch sets both rank views because a recycled row may
            // carry the other state.
            if (this.mActivity.userType == 1) {
                viewHolder.portrait.startLoad(item.portraitUrl, 12, false);
                if (item.rank == 1) {
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankImage.setImageResource(DrawableResIds.icon_frs_no1);
                    viewHolder.rankText.setVisibility(View.GONE);
                } else if (item.rank == 2) {
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankImage.setImageResource(DrawableResIds.icon_frs_no2);
                    viewHolder.rankText.setVisibility(View.GONE);
                } else if (item.rank == 3) {
                    viewHolder.rankImage.setVisibility(View.VISIBLE);
                    viewHolder.rankImage.setImageResource(DrawableResIds.icon_frs_no3);
                    viewHolder.rankText.setVisibility(View.GONE);
                } else {
                    viewHolder.rankImage.setVisibility(View.GONE);
                    viewHolder.rankText.setVisibility(View.VISIBLE);
                    viewHolder.rankText.setText(item.rank + "");
                }
            } else {
                viewHolder.portrait.startLoad(item.thumbnailUrl, 10, false);
                viewHolder.rankImage.setVisibility(View.GONE);
                viewHolder.rankText.setVisibility(View.GONE);
            }
            viewHolder.portrait.setDrawBorder(false);
            // Falls back to userName when nameShow is null or empty.
            viewHolder.userName.setText(TextUtils.isEmpty(item.nameShow) ? item.userName : item.nameShow);
            viewHolder.portrait.setTag(R.id.tag_first, Long.valueOf(item.userId));
            viewHolder.portrait.setTag(R.id.tag_second, item.userName);
            viewHolder.giftName.setText(this.mActivity.getPageContext().getString(R.string.send_to_you));
            viewHolder.giftValue.setText(this.mActivity.getPageContext().getString(R.string.gift_value) + item.giftValue);
            // A count below 1 hides the number; a count of 3 shows the mutil_sign string followed
            // by 3.
            if (item.giftNum < 1) {
                viewHolder.giftNum.setVisibility(View.GONE);
            } else {
                viewHolder.giftNum.setText(this.mActivity.getPageContext().getString(R.string.mutil_sign) + item.giftNum);
                viewHolder.giftNum.setVisibility(View.VISIBLE);
            }
            // The 1000L factor keeps the multiplication in long arithmetic before the value is
            // formatted.
            String time = StringHelper.formatTime(item.createTime * 1000L);
            viewHolder.time.setText(time);
            // Both reward views are made visible first so a row recycled from a hidden state shows
            // again; the branches below hide them when rewardNum is not positive or rewardType is
            // neither 1 nor 2.
            viewHolder.rewardPrefix.setVisibility(View.VISIBLE);
            viewHolder.rewardNum.setVisibility(View.VISIBLE);
            if (item.rewardNum > 0) {
                // rewardType is held as a string and parsed here to pick the price style passed to
                // createPriceText.
                if (Integer.parseInt(item.rewardType) == 1) {
                    viewHolder.rewardNum.setText(GiftPriceSpans.createPriceText(item.rewardNum, 1));
                } else if (Integer.parseInt(item.rewardType) == 2) {
                    viewHolder.rewardNum.setText(GiftPriceSpans.createPriceText(item.rewardNum, 2));
                } else {
                    viewHolder.rewardPrefix.setVisibility(View.GONE);
                    viewHolder.rewardNum.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rewardPrefix.setVisibility(View.GONE);
                viewHolder.rewardNum.setVisibility(View.GONE);
            }
        }
        // Skin is reapplied on every bind, so a change of skin type reaches rows as they are
        // rebound.
        applySkin(convertView);
        return convertView;
    }

    /**
     * Builds a new placeholder on each call, so it is never reused. The host sees the come_on text
     * above a small image margin. A visitor sees send_him_gift_note filled with the page owner's
     * name above a larger margin.
     */
    private View createNoDataView() {
        View view = LayoutInflater.from(this.mActivity.getPageContext().getPageActivity()).inflate(R.layout.buy_no_face_item, (ViewGroup) null);
        // Built on every call but passed on only in the visitor case below.
        NoDataViewFactory.ButtonConfig buttonConfig = NoDataViewFactory.ButtonConfig.createButtonConfig(new NoDataViewFactory.ButtonItem(this.mActivity.getResources().getString(R.string.send_gift), this.mActivity.getSendGiftClickListener()));
        int hostMargin = (int) this.mActivity.getResources().getDimension(R.dimen.ds22);
        int guestMargin = (int) this.mActivity.getResources().getDimension(R.dimen.ds140);
        String userName = this.mActivity.getUserName();
        String noGiftText = this.mActivity.getPageContext().getString(R.string.no_gift);
        String comeOnText = this.mActivity.getPageContext().getString(R.string.come_on);
        String sendGiftNote = String.format(this.mActivity.getPageContext().getString(R.string.send_him_gift_note), userName);
        // The send-gift button is only offered to visitors when gifting is enabled
        this.mNoDataView = NoDataViewFactory.createView(this.mActivity.getPageContext().getPageActivity(), view,
                NoDataViewFactory.ImageConfig.createImageConfig(NoDataViewFactory.ImgType.NODATA, !this.mIsHost ? guestMargin : hostMargin),
                NoDataViewFactory.TextConfig.createTextConfig(noGiftText, this.mIsHost ? comeOnText : sendGiftNote),
                (!this.mIsHost && TbadkApplication.getInst().isGiftSwitchOn()) ? buttonConfig : null);
        // Skin is applied both through the activity's layout mode and to the NoDataView itself;
        // skin type 1 turns night mode on.
        int skinType = TbadkApplication.getInst().getSkinType();
        this.mActivity.getLayoutMode().setNightMode(skinType == 1);
        this.mActivity.getLayoutMode().onModeChanged(view);
        this.mNoDataView.onChangeSkinType(this.mActivity.getPageContext(), skinType);
        this.mNoDataView.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * The flag is set before notifyDataSetChanged so getCount reports 1 for a null or empty list
     * and the size otherwise; the list is stored even when empty.
     */
    public void setData(List<GiftItem> giftList) {
        if (giftList != null && giftList.size() > 0) {
            this.mIsEmpty = false;
        } else {
            this.mIsEmpty = true;
        }
        this.mGiftList = giftList;
        notifyDataSetChanged();
    }

    /**
     * Skin type 1 turns night mode on and any other value turns it off before the layout mode
     * restyles the given row.
     */
    private void applySkin(View convertView) {
        int skinType = TbadkApplication.getInst().getSkinType();
        this.mActivity.getLayoutMode().setNightMode(skinType == 1);
        this.mActivity.getLayoutMode().onModeChanged(convertView);
    }

    /**
     * Child views of one gift row, looked up once at inflation and kept in the row's tag for
     * reuse.
     */
    private static class ViewHolder {
        TextView userName;
        TextView time;
        TbImageView rankImage;
        TextView rankText;
        HeadImageView portrait;
        TextView giftName;
        TextView giftValue;
        TextView giftNum;
        TextView playIcon;
        TextView rewardPrefix;
        TextView rewardNum;
    }
}
