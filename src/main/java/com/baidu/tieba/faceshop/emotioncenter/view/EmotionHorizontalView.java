/*
 * Shows one emotion package as a row: a title, download and share counts, a horizontal strip of up
 * to eight preview thumbnails, and a download button whose text and state follow the package.
 * setData fills everything from an EmotionPackageData. Taps on the row or on a preview open the
 * package detail page, while the button starts a download through NewFaceGroupDownloadModel. The
 * nested PreviewAdapter trims the picture list and marks the first and eighth previews, and its
 * holder binds each thumbnail.
 */
package com.baidu.tieba.faceshop.emotioncenter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.lib.util.ToastUtils;
import com.baidu.adp.lib.voice.ResourceHelper;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.atomData.EmotionPackageDetailActivityConfig;
import com.baidu.tbadk.core.util.ActionChecker;
import com.baidu.tbadk.core.util.ListUtils;
import com.baidu.tbadk.core.util.SkinHelper;
import com.baidu.tbadk.core.util.StringHelper;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.faceshop.MyEmotionGroupManager;
import com.baidu.tieba.horizonalList.widget.AdapterView;
import com.baidu.tieba.horizonalList.widget.HListView;
import com.baidu.tieba.newfaceshop.NewFaceGroupDownloadModel;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

import java.util.ArrayList;
import java.util.List;

public class EmotionHorizontalView extends LinearLayout implements View.OnClickListener {
    private TextView downloadText;
    /**
     * Created on the first download and reused after that.
     */
    private NewFaceGroupDownloadModel downloadModel;
    /**
     * Set by setData and read by every click path; while it is null, clicks and downloads do
     * nothing.
     */
    private EmotionPackageData packageData;
    private HListView listView;
    private TextView mTitle;
    private TextView shareText;
    private TbPageContext mPageContext;
    private PreviewAdapter adapter;
    private TextView downloadButton;
    private View mTopLine;

    public EmotionHorizontalView(TbPageContext tbPageContext) {
        super(tbPageContext.getPageActivity());
        this.mPageContext = tbPageContext;
        initView();
    }

    private void initView() {
        // Inflates into this LinearLayout itself, so the lookups below search its own children.
        LayoutInflater.from(getContext()).inflate(2130903540, this);
        this.listView = (HListView) findViewById(2131691964);
        this.mTitle = (TextView) findViewById(2131691965);
        this.downloadText = (TextView) findViewById(2131691966);
        this.shareText = (TextView) findViewById(2131691967);
        this.downloadButton = (TextView) findViewById(2131691949);
        this.mTopLine = findViewById(2131691543);
        this.downloadButton.setOnClickListener(this);
        // The row itself is clickable; onClick tells a row tap from a button tap by comparing the
        // view.
        setOnClickListener(this);
        this.listView.setDividerWidth(getContext().getResources().getDimensionPixelSize(2131296334));
        // Every preview opens the same package detail page; the tapped position is not used.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (EmotionHorizontalView.this.packageData != null) {
                    int packageId = EmotionHorizontalView.this.packageData.id;
                    EmotionHorizontalView.this.mPageContext.sendMessage(new CustomMessage(2002001, new EmotionPackageDetailActivityConfig(EmotionHorizontalView.this.mPageContext.getPageActivity(), packageId, 0)));
                }
            }
        });
        this.listView.setSelector(this.mPageContext.getResources().getDrawable(2130842219));
        // One adapter is kept for the view's lifetime; setData refills it rather than creating a
        // new one.
        this.adapter = new PreviewAdapter(this.mPageContext);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * skinType is not read here. Only the texts and the top line are recolored, and the button
     * background stays as setData chose it.
     */
    public void changeSkinType(int skinType) {
        SkinHelper.setTextColor(this.mTitle, 2131558986);
        SkinHelper.setTextColor(this.downloadText, 2131558997);
        SkinHelper.setTextColor(this.shareText, 2131558997);
        SkinHelper.setTextColor(this.downloadButton, 2131558997);
        SkinHelper.setBackgroundColor(this.mTopLine, 2131558928);
    }

    /**
     * A null package is stored but leaves every view as it was. The owned-group check returns
     * before the status switch, so an owned package shows the finished text whatever its status.
     */
    public void setData(EmotionPackageData emotionPackageData) {
        this.packageData = emotionPackageData;
        if (this.packageData != null) {
            this.listView.setAdapter(this.adapter);
            // forum_id > 0 turns on the label over the first preview; forum_id 0 hides it.
            this.adapter.setData(this.packageData.pics, this.packageData.forum_id > 0);
            if (!TextUtils.isEmpty(this.packageData.forum_name)) {
                // A forum package reads as forum name, a middle dot, then package name; without a
                // forum name, only the package name shows.
                this.mTitle.setText(this.packageData.forum_name + "·" + this.packageData.name);
            } else {
                this.mTitle.setText(this.packageData.name);
            }
            // Both counts go through StringHelper.formatCount before they are placed into their
            // format strings.
            this.downloadText.setText(String.format(ResourceHelper.getString(2131232810), StringHelper.formatCount(emotionPackageData.download)));
            this.shareText.setText(String.format(ResourceHelper.getString(2131232815), StringHelper.formatCount(emotionPackageData.share)));
            // Already in the user's own groups: show the finished state
            if (MyEmotionGroupManager.getInstance().containsGroup("" + this.packageData.id)) {
                this.downloadButton.setText(2131231089);
                this.downloadButton.setBackgroundDrawable(null);
                SkinHelper.setTextColor(this.downloadButton, 2131558997);
                this.downloadButton.setBackgroundDrawable(null);
                this.downloadButton.setEnabled(false);
                return;
            }
            // Status 0, 1 and 3 enable the button with the same text and background. Status 2 and
            // 4 disable it with no background and different texts. Any other value returns without
            // touching the button, which keeps whatever an earlier setData left.
            switch (this.packageData.status) {
                case 0:
                case 3:
                    this.downloadButton.setText(2131231560);
                    SkinHelper.setTextColor(this.downloadButton, 2131559044);
                    SkinHelper.setBackgroundResource(this.downloadButton, 2130837993);
                    this.downloadButton.setEnabled(true);
                    return;
                case 1:
                    this.downloadButton.setText(2131231560);
                    SkinHelper.setTextColor(this.downloadButton, 2131559044);
                    SkinHelper.setBackgroundResource(this.downloadButton, 2130837993);
                    this.downloadButton.setEnabled(true);
                    return;
                case 2:
                    this.downloadButton.setBackgroundDrawable(null);
                    SkinHelper.setTextColor(this.downloadButton, 2131558997);
                    this.downloadButton.setText(com.baidu.tieba.R.string.under_tool_review);
                    this.downloadButton.setEnabled(false);
                    return;
                case 4:
                    this.downloadButton.setBackgroundDrawable(null);
                    SkinHelper.setTextColor(this.downloadButton, 2131558997);
                    this.downloadButton.setText(2131231799);
                    this.downloadButton.setEnabled(false);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no package every click is ignored; any view other than the download button opens
        // the detail page for this package id.
        if (this.packageData != null) {
            if (view == this.downloadButton) {
                startDownload();
            } else if (view == this) {
                int packageId = this.packageData.id;
                this.mPageContext.sendMessage(new CustomMessage(2002001, new EmotionPackageDetailActivityConfig(this.mPageContext.getPageActivity(), packageId, 0)));
            } else {
                int packageId = this.packageData.id;
                this.mPageContext.sendMessage(new CustomMessage(2002001, new EmotionPackageDetailActivityConfig(this.mPageContext.getPageActivity(), packageId, 0)));
            }
        }
    }

    private void startDownload() {
        // Proceeds only when ActionChecker allows it and the package has a non-negative id;
        // otherwise nothing changes and the button stays enabled.
        if (ActionChecker.checkCanProceed(this.mPageContext.getPageActivity()) && this.packageData != null && this.packageData.id >= 0) {
            if (this.downloadModel == null) {
                this.downloadModel = new NewFaceGroupDownloadModel();
            }
            // The button is disabled before the request so repeated taps don't start another
            // download. onFail enables it again, and onSuccess leaves it disabled.
            this.downloadButton.setEnabled(false);
            this.downloadModel.downloadGroup(Integer.toString(this.packageData.id), true, new DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    // Progress strictly between 0 and 100, such as 40, shows one toast; 100 or
                    // more shows the other; 0 or less shows nothing.
                    if (progress > 0 && progress < 100) {
                        ToastUtils.showToastText(EmotionHorizontalView.this.mPageContext.getPageActivity(), ResourceHelper.getString(2131232819));
                    } else if (progress >= 100) {
                        ToastUtils.showToastRes(EmotionHorizontalView.this.mPageContext.getPageActivity(), 2131231559);
                    }
                }

                @Override
                public void onSuccess(String str) {
                    ToastUtils.showToast(EmotionHorizontalView.this.mPageContext.getPageActivity(), 2131231559);
                    EmotionHorizontalView.this.downloadButton.setText(2131231089);
                    SkinHelper.setTextColor(EmotionHorizontalView.this.downloadButton, 2131558997);
                    EmotionHorizontalView.this.downloadButton.setBackgroundDrawable(null);
                    EmotionHorizontalView.this.downloadButton.setEnabled(false);
                    // After the button shows the finished state, a message with id 2921054 is
                    // dispatched through MessageManager.
                    MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage(2921054));
                }

                @Override
                public void onFail(String str) {
                    ToastUtils.showToast(EmotionHorizontalView.this.mPageContext.getPageActivity(), 2131231563);
                    EmotionHorizontalView.this.downloadButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Static, so it holds only the page context and its own list, not the outer view.
     */
    private static class PreviewAdapter extends BaseAdapter {
        private boolean showCover;
        private boolean showFirstLabel;
        private TbPageContext mContext;
        private List<EmotionPackageData.SingleEmotionData> mDatas = new ArrayList();

        public PreviewAdapter(TbPageContext tbPageContext) {
            this.showFirstLabel = false;
            this.showCover = false;
            this.mContext = tbPageContext;
        }

        // Shows at most eight emotions; the last one gets a cover when there are more
        public void setData(List<EmotionPackageData.SingleEmotionData> list, boolean showFirstLabel) {
            // A null or empty list is ignored and the previous previews stay. With twelve
            // pictures, the first eight are kept as a subList view of the caller's list and
            // showCover is set; eight or fewer are shown whole with no cover.
            if (!ListUtils.isEmpty(list)) {
                this.showFirstLabel = showFirstLabel;
                if (list.size() > 8) {
                    this.mDatas = list.subList(0, 8);
                    this.showCover = true;
                } else {
                    this.mDatas = list;
                    this.showCover = false;
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // mDatas starts as an empty list and setData assigns only non-empty lists, yet
            // getCount still counts null as zero items.
            return this.mDatas == null ? 0 : this.mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            if (this.mDatas == null) {
                return null;
            }
            return this.mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled: a new row is inflated only when none is passed in, and its holder is
         * stored in the tag for reuse.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PreviewHolder previewHolder;
            if (view == null) {
                view = LayoutInflater.from(this.mContext.getPageActivity()).inflate(2130903541, (ViewGroup) null);
                previewHolder = new PreviewHolder(view);
                view.setTag(previewHolder);
            } else {
                previewHolder = (PreviewHolder) view.getTag();
            }
            // Position 0 gets the label only when showFirstLabel is set; the holder decides the
            // cover from the position and showCover.
            previewHolder.bindData(this.mDatas.get(i), i == 0 && this.showFirstLabel, this.showCover, i);
            return view;
        }

        static class PreviewHolder {
            private TbImageView thumbView;
            private TextView labelView;
            private View mView;
            private View coverView;

            public PreviewHolder(View view) {
                this.mView = view;
                // The row view is disabled at creation, and the cover starts GONE until bindData
                // shows it.
                this.mView.setEnabled(false);
                this.thumbView = (TbImageView) this.mView.findViewById(2131691968);
                this.labelView = (TextView) this.mView.findViewById(2131691969);
                this.coverView = this.mView.findViewById(2131691970);
                this.coverView.setVisibility(8);
            }

            /**
             * A null item leaves the row as it was, and an empty thumbnail skips loading, so the
             * row keeps any image it already had. Position 7 is the eighth and last slot, so with
             * twelve pictures only that slot is covered.
             */
            public void bindData(EmotionPackageData.SingleEmotionData singleEmotionData, boolean showLabel, boolean showCover, int position) {
                if (singleEmotionData != null) {
                    if (!TextUtils.isEmpty(singleEmotionData.thumbnail)) {
                        this.thumbView.setDefaultResource(2130841195);
                        this.thumbView.startLoad(singleEmotionData.thumbnail, 10, false);
                    }
                    if (showLabel) {
                        this.labelView.setVisibility(0);
                    } else {
                        this.labelView.setVisibility(8);
                    }
                    if (position == 7 && showCover) {
                        this.coverView.setVisibility(0);
                    } else {
                        this.coverView.setVisibility(8);
                    }
                }
            }
        }
    }
}
