/*
 * Fills one emotion package row: a filter header on the first row, a picture strip, a rank badge,
 * a title with counts, and a download button. bind stores the item and then runs the bind steps in
 * order. Each step shows its part from the package data, or hides it (mostly INVISIBLE, so the
 * space is kept) when the data is null. The download button runs a NewFaceGroupDownloadModel that
 * is made on first use. Its callbacks compare the holder's current item with the package they
 * started for, because a recycled holder may show another package by the time they run.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.BdUtilHelper;
import com.baidu.adp.lib.voice.ResourceHelper;
import com.baidu.adp.widget.ListView.TypeAdapter;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.EmotionPackageDetailActivityConfig;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.core.util.ViewHelper;
import com.baidu.tieba.faceshop.FaceShopManager;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionFilterData;
import com.baidu.tieba.faceshop.forumpackage.data.EmotionPackageItem;
import com.baidu.tieba.faceshop.forumpackage.data.ForumEmotionPackageData;
import com.baidu.tieba.faceshop.forumpackage.view.ForumEmotionItemView;
import com.baidu.tieba.horizonalList.widget.AdapterView;
import com.baidu.tieba.newfaceshop.NewFaceGroupDownloadModel;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

public class EmotionItemViewHolder extends TypeAdapter.ViewHolder {
    private ForumEmotionItemView itemView;
    /**
     * Created on the first download from this holder and reused for later downloads.
     */
    private NewFaceGroupDownloadModel downloadModel;
    /**
     * Holds the item from the latest bind; the download callbacks check it to see whether the row
     * has been rebound.
     */
    private EmotionPackageItem packageItem;
    private TbPageContext pageContext;

    public EmotionItemViewHolder(TbPageContext context, View pView) {
        super(pView);
        this.itemView = (ForumEmotionItemView) pView;
        this.pageContext = context;
    }

    public void bind(EmotionPackageItem pData, final EmotionFilterData pFilterData, final EmotionFilterListener pFilterListener, int pPosition) {
        this.packageItem = pData;
        // A null item or one with null package data draws blank placeholders; at position 0 the
        // row still hosts the filter header.
        if (this.itemView != null) {
            bindFilter(pFilterData, pFilterListener, pPosition);
            // The steps receive only the package data, so an item without package data is drawn
            // the same as a null item.
            ForumEmotionPackageData packageData = pData != null ? pData.packageData : null;
            bindPackageList(packageData);
            bindRank(packageData);
            bindInfo(packageData);
            bindDownloadButton(packageData);
        }
    }

    /**
     * Only position 0 with filter data gets the header; every other row hides both the header and
     * the drop-down with GONE, so they take no space.
     */
    private void bindFilter(final EmotionFilterData pFilterData, final EmotionFilterListener pFilterListener, int pPosition) {
        ViewGroup dropDownView = this.itemView.getFilterDropDownView();
        if (pPosition != 0 || pFilterData == null) {
            this.itemView.getHeaderView().setVisibility(8);
            dropDownView.setVisibility(8);
            return;
        }
        Resources res = this.itemView.getResources();
        TextView filterView = this.itemView.getFilterView();
        this.itemView.getHeaderView().setVisibility(0);
        dropDownView.setVisibility(0);
        // This uses the same two-title choice as the empty row: index 0 picks the first string,
        // and any other index the second.
        String title = pFilterData.getFilterIndex() == 0 ? res.getString(2131231885) : res.getString(2131231886);
        filterView.setText(title);
        if (pFilterData.isExpanded()) {
            dropDownView.setVisibility(0);
        } else {
            dropDownView.setVisibility(8);
        }
        // The tap only flips the expanded flag; the drop-down is shown or hidden when the listener
        // causes this row to be rebound.
        filterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pFilterData.setExpanded(!pFilterData.isExpanded());
                if (pFilterListener != null) {
                    pFilterListener.onFilterToggled();
                }
            }
        });
        // Children 0 and 1 select filter index 0 and index 1, and each closes the drop-down first;
        // with fewer than two children, no option handlers are set.
        if (dropDownView.getChildCount() >= 2) {
            dropDownView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pFilterData.setExpanded(false);
                    pFilterData.setFilterIndex(0);
                    if (pFilterListener != null) {
                        pFilterListener.onFilterSelected(pFilterData.getFilterIndex());
                    }
                }
            });
            dropDownView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pFilterData.setExpanded(false);
                    pFilterData.setFilterIndex(1);
                    if (pFilterListener != null) {
                        pFilterListener.onFilterSelected(pFilterData.getFilterIndex());
                    }
                }
            });
        }
    }

    private void bindPackageList(final ForumEmotionPackageData pData) {
        if (pData != null) {
            this.itemView.getListView().setVisibility(0);
            this.itemView.getListView().setAdapter(this.itemView.getAdapter());
            // The picture adapter is attached again on every bind and gets the pics, with a flag
            // that is true only when forum_id is positive.
            this.itemView.getAdapter().setData(pData.pics, pData.forum_id > 0);
            // Tapping any picture opens the package detail page
            this.itemView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
                    // The id comes from the package captured at this bind, so any picture in the
                    // strip opens that package; the page context sends the request as a
                    // CustomMessage.
                    int id = pData.id;
                    EmotionItemViewHolder.this.pageContext.sendMessage(new CustomMessage(2002001, new EmotionPackageDetailActivityConfig(EmotionItemViewHolder.this.pageContext.getPageActivity(), id, 0)));
                }
            });
            return;
        }
        // Without data the strip is INVISIBLE rather than GONE, so the row keeps its height.
        this.itemView.getListView().setVisibility(4);
    }

    private void bindRank(ForumEmotionPackageData pData) {
        TextView tv = this.itemView.getRankView();
        if (pData != null) {
            tv.setVisibility(0);
            // Ranks above 20 hide the badge, and ranks 4 to 20 show the number on a background;
            // for example, rank 7 shows "7" and rank 25 shows nothing.
            if (pData.rank_num > 20) {
                tv.setVisibility(8);
            } else if (pData.rank_num > 3) {
                tv.setVisibility(0);
                tv.setText(String.valueOf(pData.rank_num));
                SkinManager.setBackgroundResource(tv, 2130837996);
            } else {
                // The top three ranks show an icon instead of a number
                tv.setVisibility(0);
                // The text is cleared so that a number from an earlier bind of this recycled view
                // does not show over the icon.
                String rankText = "";
                tv.setText(rankText);
                int iconRes;
                if (pData.rank_num == 3) {
                    iconRes = 2130839936;
                    SkinManager.setBackgroundResource(tv, iconRes);
                } else if (pData.rank_num == 2) {
                    iconRes = 2130839934;
                    SkinManager.setBackgroundResource(tv, iconRes);
                } else {
                    iconRes = 2130839932;
                    SkinManager.setBackgroundResource(tv, iconRes);
                }
            }
        } else {
            // INVISIBLE keeps the badge's space for a placeholder row.
            tv.setVisibility(4);
        }
    }

    /**
     * This also runs from the download success callback, to redraw the download count after it is
     * raised.
     */
    private void bindInfo(ForumEmotionPackageData pData) {
        int hiddenVisibility = 4;
        if (pData != null) {
            this.itemView.getDownloadNumView().setVisibility(0);
            this.itemView.getShareNumView().setVisibility(0);
            this.itemView.getTitleView().setVisibility(0);
            // With a forum name, the title reads as the forum name, the 吧· separator and then the
            // package name; otherwise it is just the package name.
            if (!TextUtils.isEmpty(pData.forum_name)) {
                this.itemView.getTitleView().setText(pData.forum_name + "吧·" + pData.name);
            } else {
                this.itemView.getTitleView().setText(pData.name);
            }
            // Both counts pass through StringHelper.formatNumber and are placed into format
            // strings read from resources.
            this.itemView.getDownloadNumView().setText(String.format(ResourceHelper.getString(2131231884), new Object[]{StringHelper.formatNumber(pData.download)}));
            this.itemView.getShareNumView().setText(String.format(ResourceHelper.getString(2131231887), new Object[]{StringHelper.formatNumber(pData.share)}));
        } else {
            this.itemView.getTitleView().setVisibility(4);
            this.itemView.getDownloadNumView().setVisibility(4);
            this.itemView.getShareNumView().setVisibility(4);
        }
        View findViewById = this.itemView.getLineView();
        findViewById.setVisibility(pData != null ? 0 : hiddenVisibility);
        // A placeholder row gets a skin background colour, and a filled row is set to transparent,
        // so a recycled view never keeps the other look.
        if (pData == null) {
            SkinManager.setBackgroundColor(this.itemView, 2131558931);
        } else {
            this.itemView.setBackgroundColor(0);
        }
    }

    private void bindDownloadButton(final ForumEmotionPackageData pData) {
        TextView downloadButton = this.itemView.getDownLoadView();
        if (pData == null) {
            downloadButton.setVisibility(4);
            return;
        }
        downloadButton.setVisibility(0);
        // The click handler is set before the state checks, so it stays attached even when the
        // button ends up disabled.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EmotionItemViewHolder.this.startDownload(pData);
            }
        });
        // A package that FaceShopManager reports as downloaded, looked up by its id as a string,
        // is shown as done and disabled whatever its status.
        if (FaceShopManager.getInstance().isPackageDownloaded("" + pData.id)) {
            downloadButton.setText(2131231089);
            downloadButton.setBackgroundDrawable(null);
            SkinManager.setViewTextColor(downloadButton, 2131558997);
            downloadButton.setBackgroundDrawable(null);
            downloadButton.setEnabled(false);
            return;
        }
        // Statuses 0, 1 and 3 leave the button enabled with the same look. Statuses 2 and 4
        // disable it, each with its own text. Other values change nothing.
        switch (pData.status) {
            case 0:
            case 3:
                downloadButton.setText(2131231560);
                SkinManager.setViewTextColor(downloadButton, 2131559044);
                SkinManager.setBackgroundResource(downloadButton, 2130837993);
                downloadButton.setEnabled(true);
                return;
            case 1:
                downloadButton.setText(2131231560);
                SkinManager.setViewTextColor(downloadButton, 2131559044);
                SkinManager.setBackgroundResource(downloadButton, 2130837993);
                downloadButton.setEnabled(true);
                return;
            case 2:
                downloadButton.setBackgroundDrawable(null);
                SkinManager.setViewTextColor(downloadButton, 2131558997);
                downloadButton.setText(com.baidu.tieba.R.string.under_tool_review);
                downloadButton.setEnabled(false);
                return;
            case 4:
                downloadButton.setBackgroundDrawable(null);
                SkinManager.setViewTextColor(downloadButton, 2131558997);
                downloadButton.setText(2131231799);
                downloadButton.setEnabled(false);
                return;
            // For unlisted statuses the button keeps the text, colours and enabled state left by
            // an earlier bind of this recycled view.
            default:
                return;
        }
    }

    private void startDownload(final ForumEmotionPackageData pData) {
        // Nothing happens unless ViewHelper.checkUpIsLogin passes and the package has a
        // non-negative id.
        if (ViewHelper.checkUpIsLogin(this.pageContext.getPageActivity()) && pData != null && pData.id >= 0) {
            if (this.downloadModel == null) {
                this.downloadModel = new NewFaceGroupDownloadModel();
            }
            // The button is disabled before the request, so further taps reach no handler; onFail
            // enables it again only if the row still shows this package.
            this.itemView.getDownLoadView().setEnabled(false);
            this.downloadModel.downloadFaceGroup(Integer.toString(pData.id), true, new DownloadCallback() {
                public void onProgress(int progress) {
                    // Progress strictly between 0 and 100 shows a long toast, and 100 or more
                    // shows a short one; 0 or less shows nothing.
                    if (progress > 0 && progress < 100) {
                        BdUtilHelper.showLongToast(EmotionItemViewHolder.this.pageContext.getPageActivity(), ResourceHelper.getString(2131232819));
                    } else if (progress >= 100) {
                        BdUtilHelper.showShortToast(EmotionItemViewHolder.this.pageContext.getPageActivity(), 2131231559);
                    }
                }

                public void onFail(String error) {
                    BdUtilHelper.showToast(EmotionItemViewHolder.this.pageContext.getPageActivity(), 2131231563);
                    // Only while the holder still shows this package: it may have been rebound.
                    if (EmotionItemViewHolder.this.packageItem != null && EmotionItemViewHolder.this.packageItem.packageData == pData) {
                        EmotionItemViewHolder.this.itemView.getDownLoadView().setEnabled(true);
                    }
                }

                public void onSuccess(String info) {
                    BdUtilHelper.showToast(EmotionItemViewHolder.this.pageContext.getPageActivity(), 2131231559);
                    // The button, like the info below, is redrawn only while the holder still shows
                    // this package.
                    if (EmotionItemViewHolder.this.packageItem != null && EmotionItemViewHolder.this.packageItem.packageData == pData) {
                        EmotionItemViewHolder.this.itemView.getDownLoadView().setText(2131231089);
                        SkinManager.setViewTextColor(EmotionItemViewHolder.this.itemView.getDownLoadView(), 2131558997);
                        EmotionItemViewHolder.this.itemView.getDownLoadView().setBackgroundDrawable(null);
                        EmotionItemViewHolder.this.itemView.getDownLoadView().setEnabled(false);
                    }
                    // The count is raised on the package object itself, even if the row was
                    // rebound, so the higher number appears whenever that package is next bound.
                    pData.download = pData.download + 1;
                    if (EmotionItemViewHolder.this.packageItem != null && EmotionItemViewHolder.this.packageItem.packageData == pData) {
                        EmotionItemViewHolder.this.bindInfo(pData);
                    }
                    // After the row update, a CustomResponsedMessage is dispatched through
                    // MessageManager to any registered listeners.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921054));
                }
            });
        }
    }
}
