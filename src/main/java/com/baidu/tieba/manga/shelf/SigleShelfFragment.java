/*
 * Shows one shelf tab, either followed books from the server or downloaded books, depending on the
 * type the activity sets before attachment. onCreate builds a MangaShelfModel and a callback that
 * picks one of three screen states from the error code and the results. The states are a book list
 * with a footer, a recommendation image or an empty-state view. onCreateView builds the list and
 * footer and asks the model for the next page whenever the list is scrolled to the bottom.
 * onPrimary starts the first load until a callback has arrived. The show and hide helpers keep the
 * three states apart.
 */
package com.baidu.tieba.manga.shelf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.widget.ListView.BdListView;
import com.baidu.tbadk.core.BaseFragment;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tbadk.core.util.TbCommandRegistry;
import com.baidu.tbadk.core.view.NoDataView;
import com.baidu.tbadk.core.view.NoDataViewFactory;
import com.baidu.tbadk.widget.TbImageView;
import com.baidu.tieba.R;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SigleShelfFragment extends BaseFragment {
    private LinearLayout rootView;
    private MangaShelfModel model;
    private BdListView listView;
    private TextView footerView;
    /**
     * Set by any result or no-more callback. While it is false, onPrimary starts the first load
     * again, and an error shows the empty view instead of a footer message.
     */
    private boolean hasLoaded = false;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_ATTENTION = 1;
    /**
     * Must be set before onCreate, which hands it to the model, and before onCreateView, which
     * hands it to the adapter.
     */
    private int type;
    private MangaShelfAdapter adapter;
    private MangaShelfActivity activity;
    /**
     * The last hasMore from onResult; onNoMoreData uses it to choose the footer text.
     */
    private boolean hasMoreData = false;
    private NoDataView mNoDataView;
    /**
     * Created on the first showAd and added to rootView while the list is hidden.
     */
    private TbImageView adImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only MangaShelfActivity can host this fragment, since any other host fails this cast.
        activity = (MangaShelfActivity) getBaseFragmentActivity();
        model = new MangaShelfModel(getUniqueId());
        model.setType(type);
        model.setCallback(new MangaShelfModel.ShelfDataCallback() {
            @Override
            public void onResult(int error, String msg, ArrayList<MangaBookData> bookList, RecommendInfo info, boolean hasMore) {
                hasMoreData = hasMore;
                hideLoadingView(rootView);
                listView.completePullRefresh();
                // On an error, the first load shows the empty view and later loads keep the list
                // and only change the footer. For example, page 2 fails while the model still
                // holds hasMore true, so the footer offers to load more.
                if (error != 0) {
                    showToast(msg);
                    if (!hasLoaded) {
                        showNoDataView();
                    } else {
                        if (hasMore) {
                            footerView.setText(R.string.load_more);
                        } else {
                            footerView.setText(R.string.no_more_data);
                        }
                    }
                    hasLoaded = true;
                } else {
                    hasLoaded = true;
                    // With books, the list is shown. With none, a recommendation is shown if one
                    // came, and otherwise the empty view.
                    if (bookList != null && bookList.size() > 0) {
                        showListView();
                        if (hasMore) {
                            footerView.setText(R.string.loading_more_now);
                        } else {
                            footerView.setText(R.string.no_more_data);
                        }
                        // The model passes its accumulated list, so the adapter receives every
                        // page loaded so far.
                        adapter.setData(bookList);
                        adapter.notifyDataSetChanged();
                    } else if (info != null) {
                        showAd(info);
                    } else {
                        showNoDataView();
                    }

                }
            }

            @Override
            public void onNoMoreData() {
                hasLoaded = true;
                hideLoadingView(rootView);
                if (hasMoreData) {
                    footerView.setText(R.string.load_more);
                } else {
                    footerView.setText(R.string.no_more_data);

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.shelf_single_fragment_layout, null);
        listView = (BdListView) rootView.findViewById(R.id.shelf_list_view);
        adapter = new MangaShelfAdapter(activity.getPageContext(), type);
        listView.setAdapter(adapter);
        // Each scroll to the bottom calls loadNextPage, and the model decides whether a request
        // goes out; the download tab always gets onNoMoreData.
        listView.setOnSrollToBottomListener(new BdListView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                model.loadNextPage();
            }
        });
        footerView = (TextView) inflater.inflate(R.layout.load_more_view, null);
        listView.addFooterView(footerView);
        // Applies the current skin now that the views exist, because onChangeSkinType skips views
        // that are still null.
        onChangeSkinType(TbadkCoreApplication.getInst().getSkinType());
        return rootView;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onPrimary() {
        super.onPrimary();
        if (!hasLoaded) {
            // The loading view stays until one of the callbacks calls hideLoadingView.
            showLoadingView(rootView, true, 400);
            model.loadFirstPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            // The model unregisters its network listener here.
            model.destroy();
        }
        hideLoadingView(rootView);
        listView.completePullRefresh();
        mNoDataView = null;
    }

    @Override
    public void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        if (rootView != null) {
            SkinManager.setBackgroundColor(rootView, R.color.cp_bg_line_d);
        }
        if (footerView != null) {
            SkinManager.setViewTextColor(footerView, R.color.cp_cont_c);
        }
        if (adapter != null && listView != null) {
            SkinManager.setBackgroundColor(listView, R.color.cp_bg_line_c);
            adapter.notifyDataSetChanged();
        }
    }

    private void showNoDataView() {
        int textTip;
        // Any unknown type falls back to the followed tab's text.
        switch (type) {
            case TYPE_ATTENTION:
                textTip = R.string.shelf_no_data_tip;
                break;
            case TYPE_DOWNLOAD:
                textTip = R.string.shelf_no_download_tip;
                break;
            default:
                textTip = R.string.shelf_no_data_tip;
                break;
        }
        // The view is created once and reused; its text option is set again on every call,
        // including right after creation.
        if (mNoDataView == null) {
            mNoDataView = NoDataViewFactory.createNoDataView(activity.getPageContext().getPageActivity(),
                    rootView, NoDataViewFactory.ImgOption.create(NoDataViewFactory.ImgType.NODATA, 140),
                    NoDataViewFactory.TextOption.create(textTip),
                    null);
        }
        mNoDataView.setTextOption(NoDataViewFactory.TextOption.create(textTip));
        mNoDataView.onChangeSkinType(activity.getPageContext(), TbadkCoreApplication.getInst().getSkinType());
        hideAdView();
        hideListView();
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    private void showAd(final RecommendInfo info) {
        // A null info, or a call before onCreateView, leaves the screen as it is.
        if (info == null || rootView == null) {
            return;
        }
        if (adImageView == null) {
            adImageView = new TbImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adImageView.setLayoutParams(layoutParams);
            adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        adImageView.startLoad(info.getIconUrl(), 10, false);
        adImageView.setVisibility(View.VISIBLE);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the recommendation's link URL through the command registry.
                TbCommandRegistry.getInstance().handleUrls(getPageContext(), new String[]{info.getLinkUrl()});
            }
        });
        hideListView();
        hideNoDataView();
        rootView.addView(adImageView);

    }

    private void hideAdView() {
        if (adImageView != null) {
            // The image is removed from rootView rather than hidden; showAd adds it back.
            rootView.removeView(adImageView);
        }
    }

    private void showListView() {
        hideNoDataView();
        hideAdView();
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void hideListView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }
}
