/*
 * Fills a list of purchased sticker packages, one row per purchase with cover, name, price and
 * purchase time. When there is no data it shows a single empty-state row whose button opens the
 * face shop and closes the records page. setRecords decides hasRecords, and getCount and getView
 * both branch on it.
 */
package com.baidu.tieba.faceshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.tbadk.TbadkApplication;
import com.baidu.tbadk.core.LayoutMode;
import com.baidu.tbadk.core.atomData.FaceShopActivityConfig;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.Date;

public class FacePurchaseRecordsAdapter extends BaseAdapter {
    private FacePurchaseRecordsActivity activity;
    private FacePurchaseRecordsData records = null;
    /**
     * Derived in setRecords: true only for a non-null list with at least one entry.
     */
    private boolean hasRecords = false;

    public FacePurchaseRecordsAdapter(FacePurchaseRecordsActivity facePurchaseRecordsActivity) {
        this.activity = facePurchaseRecordsActivity;
    }

    /**
     * Null data, a null list and an empty list all give hasRecords false; the data is stored
     * anyway and the list is notified.
     */
    public void setRecords(FacePurchaseRecordsData facePurchaseRecordsData) {
        if (facePurchaseRecordsData == null || facePurchaseRecordsData.buy_his == null || facePurchaseRecordsData.buy_his.size() == 0) {
            this.hasRecords = false;
        } else {
            this.hasRecords = true;
        }
        this.records = facePurchaseRecordsData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A single empty-state row when there are no records
        if (!this.hasRecords || this.records == null || this.records.buy_his == null) {
            return 1;
        }
        return this.records.buy_his.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including the single empty-state row, return null.
        if (this.records == null || this.records.buy_his == null) {
            return null;
        }
        ArrayList<FacePurchasePackageData> buyHistory = this.records.buy_his;
        if (position < 0 || position >= buyHistory.size()) {
            return null;
        }
        return buyHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        int skinType = TbadkApplication.getInst().getSkinType();
        // The empty-state row is inflated anew on every call and never reuses the recycled view.
        if (!this.hasRecords) {
            itemView = createEmptyView();
        } else {
            if (view == null || !(view.getTag() instanceof PurchaseViewHolder)) {
                itemView = createItemView();
            } else {
                itemView = view;
            }
            // Recycled views carry a PurchaseViewHolder tag, which createItemView sets; a recycled
            // empty row has none and is replaced above.
            PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) itemView.getTag();
            // Night mode is applied to the row on every bind, from the skin type read at the top
            // of this method.
            LayoutMode layoutMode = this.activity.getLayoutMode();
            layoutMode.setNightMode(skinType == 1);
            layoutMode.onModeChanged(itemView);
            bindItem(position, purchaseViewHolder);
        }
        return itemView;
    }

    private View createItemView() {
        PurchaseViewHolder purchaseViewHolder = new PurchaseViewHolder();
        View itemView = LayoutInflater.from(this.activity.getPageContext().getContext()).inflate(R.layout.purchase_item, null);
        purchaseViewHolder.coverImage = (TbImageView) itemView.findViewById(R.id.pic_view);
        purchaseViewHolder.mTitle = (TextView) itemView.findViewById(R.id.head);
        purchaseViewHolder.timeText = (TextView) itemView.findViewById(R.id.btn_switch_group);
        purchaseViewHolder.priceText = (TextView) itemView.findViewById(R.id.purchase_price);
        itemView.setTag(purchaseViewHolder);
        return itemView;
    }

    private void bindItem(int position, PurchaseViewHolder purchaseViewHolder) {
        // A null item leaves the holder's views as they were.
        FacePurchasePackageData facePurchasePackageData = (FacePurchasePackageData) getItem(position);
        if (facePurchasePackageData != null) {
            purchaseViewHolder.coverImage.setTag(facePurchasePackageData.cover_url);
            // The cover is requested as a ds140 square.
            purchaseViewHolder.coverImage.startLoad(facePurchasePackageData.cover_url, 10, this.activity.getResources().getDimensionPixelSize(R.dimen.ds140), this.activity.getResources().getDimensionPixelSize(R.dimen.ds140), false);
            purchaseViewHolder.priceText.setText(facePurchasePackageData.price);
            purchaseViewHolder.mTitle.setText(facePurchasePackageData.pname);
            // Purchase time is in seconds
            long buyTime = facePurchasePackageData.puy_time * 1000L;
            // A purchase time of 60 becomes 60000 ms here and is then formatted by StringHelper.
            Date date = new Date();
            date.setTime(buyTime);
            purchaseViewHolder.timeText.setText(StringHelper.formatTime(date.getTime()));
        }
    }

    /**
     * Builds the empty-state page: a ds280 emotion image, two lines of text and one button.
     */
    private View createEmptyView() {
        boolean nightMode = true;
        View emptyView = LayoutInflater.from(this.activity.getPageContext().getContext()).inflate(R.layout.page_no_data, null);
        NoDataViewFactory.ButtonsData buttonsData = NoDataViewFactory.ButtonsData.create(new NoDataViewFactory.ButtonData(this.activity.getResources().getString(R.string.no_sticker), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button sends a custom message carrying a face shop config, then finishes the
                // records activity.
                MessageManager.getInstance().sendMessage(new CustomMessage(2002001, new FaceShopActivityConfig(FacePurchaseRecordsAdapter.this.activity.getPageContext().getContext(), "faceshop_from_more")));
                FacePurchaseRecordsAdapter.this.activity.finish();
            }
        }));
        int dimension = (int) this.activity.getResources().getDimension(R.dimen.ds280);
        NoDataView noDataView = NoDataViewFactory.createNoDataView(this.activity.getPageContext().getContext(), emptyView, NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.EMOTION, dimension), NoDataViewFactory.TextOption.create(this.activity.getString(R.string.no_have_any), this.activity.getString(R.string.no_stickers)), buttonsData);
        LayoutMode layoutMode = this.activity.getLayoutMode();
        int skinType = TbadkApplication.getInst().getSkinType();
        // Night mode is applied only when a layout mode exists; the no-data view gets the skin
        // type either way.
        if (layoutMode != null) {
            if (skinType != 1) {
                nightMode = false;
            }
            layoutMode.setNightMode(nightMode);
            layoutMode.onModeChanged(emptyView);
        }
        noDataView.onChangeSkinType(this.activity.getPageContext(), skinType);
        noDataView.setVisibility(0);
        return emptyView;
    }

    private class PurchaseViewHolder {
        TbImageView coverImage;
        TextView priceText;
        TextView mTitle;
        TextView timeText;

        private PurchaseViewHolder() {
        }
    }
}
