/*
 * Backs a scrolling grid of emotions, four per row, where taps pick or unpick emotions up to a
 * limit. getCount, getItem and getView map the flat emotion list onto rows, and bindEmotion fills
 * each cell, marks it chosen from selectedMap and records its thumbnail cache key in thumbUrls.
 * Taps go through one click listener per cell, which finds its emotion from a tag on the view and
 * asks ItemSelectListener whether more may be chosen. startPreload runs preloadTask on its own
 * thread, which reads selectedMap and thumbUrls, so every change to either collection is made
 * while holding the adapter's lock.
 */
package com.baidu.tieba.newfaceshop.facemake;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.adp.base.BdBaseApplication;
import com.baidu.adp.lib.util.DeviceUtils;
import com.baidu.tbadk.core.dialog.BdToast;
import com.baidu.tbadk.imageManager.ImageCacheManager;
import com.baidu.tieba.R;
import com.baidu.tieba.face.data.EmotionImageData;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmotionGridAdapter extends BaseAdapter {
    /**
     * Gives the selection limit through canSelectMore and is told of each pick and unpick; while
     * it is null, tapping an unchosen emotion does nothing.
     */
    private ItemSelectListener listener;
    /**
     * Passed to every PickEmotionView and appended to thumbnail URLs to form cache keys.
     */
    private int mLoadType;
    private List<EmotionImageData> mList;
    /**
     * Chosen emotions keyed by pic URL, kept in the order they were first added; a second pick of
     * the same URL replaces the entry rather than adding one.
     */
    private LinkedHashMap<String, EmotionImageData> selectedMap;
    private int itemWidth = 0;
    private int itemLeftMargin = 0;
    /**
     * Cache keys of every emotion bound so far, each a thumbnail URL followed by a load type;
     * being a set, rebinding the same emotion adds nothing.
     */
    private Set<String> thumbUrls = null;
    // Hands every shown thumbnail key that is not selected to the image cache manager
    private final Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            // Holds the adapter's lock, which the main thread takes to change either collection.
            synchronized (EmotionGridAdapter.this) {
                if (EmotionGridAdapter.this.thumbUrls != null) {
                    HashSet<String> selectedKeys = new HashSet<>();
                    for (Map.Entry<String, EmotionImageData> entry : EmotionGridAdapter.this.selectedMap.entrySet()) {
                        // Builds keys in the same URL-plus-load-type form that bindEmotion stores,
                        // so a chosen emotion's thumbnail stays in the cache.
                        selectedKeys.add(entry.getValue().getThumbUrl() + EmotionGridAdapter.this.mLoadType);
                    }
                    for (String key : EmotionGridAdapter.this.thumbUrls) {
                        if (!TextUtils.isEmpty(key) && !selectedKeys.contains(key)) {
                            ImageCacheManager.getInstance().removeCache(key);
                        }
                    }
                }
            }
        }
    };
    private Context mContext = BdBaseApplication.getInst().getApp();

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    public EmotionGridAdapter(List<EmotionImageData> list, int loadType) {
        this.mList = list;
        this.mLoadType = loadType;
        this.thumbUrls = new HashSet();
        this.selectedMap = new LinkedHashMap<>();
        this.itemWidth = DeviceUtils.getDimens(this.mContext, R.dimen.pick_emotion_width);
        // Four items leave three gaps, so the spare width is split into thirds; for a 1080 px
        // screen, 40 px row padding and 240 px items, (1080 - 40 - 960) * 0.333 gives 26 px.
        this.itemLeftMargin = (int) ((DeviceUtils.getScreenWidth(this.mContext) - DeviceUtils.getDimens(this.mContext, R.dimen.pick_emotion_row_padding) - this.itemWidth * 4) * 0.333d);
    }

    public void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    public synchronized void addSelected(Map<String, EmotionImageData> map) {
        this.selectedMap.putAll(map);
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 8 emotions give 2 rows, 10 give 10 / 4 + 1 = 3.
        if (this.mList != null) {
            if (this.mList.size() % 4 == 0) {
                return this.mList.size() / 4;
            }
            return (this.mList.size() / 4) + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // One item is a row of up to four emotions, as counted by getCount.
        if (this.mList == null || i > getCount() - 1) {
            return null;
        }
        // With 10 emotions, row 2 is subList(8, min(12, 10)), which holds just two items.
        return this.mList.subList(i * 4, Math.min(i * 4 + 4, this.mList.size()));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EmotionRowHolder emotionRowHolder;
        EmotionImageData emotionImageData;
        if (view == null) {
            emotionRowHolder = new EmotionRowHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_emotion, null);
            emotionRowHolder.first = (PickEmotionView) view.findViewById(R.id.emotion_first);
            emotionRowHolder.second = (PickEmotionView) view.findViewById(R.id.emotion_second);
            emotionRowHolder.third = (PickEmotionView) view.findViewById(R.id.emotion_third);
            emotionRowHolder.fourth = (PickEmotionView) view.findViewById(R.id.emotion_fourth);
            emotionRowHolder.initView();
            setLeftMargin(emotionRowHolder.second, this.itemLeftMargin);
            setLeftMargin(emotionRowHolder.third, this.itemLeftMargin);
            setLeftMargin(emotionRowHolder.fourth, this.itemLeftMargin);
            view.setTag(emotionRowHolder);
        } else {
            emotionRowHolder = (EmotionRowHolder) view.getTag();
        }
        // Each row shows four emotions
        int rowStart = i * 4;
        // last is the highest index that exists; with 10 emotions, row 2 has rowStart 8 and last
        // min(12, 9) = 9, so cells 10 and 11 get null and are hidden.
        int last = Math.min(rowStart + 4, this.mList.size() - 1);
        for (int index = rowStart; index < rowStart + 4; index++) {
            if (index <= last) {
                emotionImageData = this.mList.get(index);
            } else {
                emotionImageData = null;
            }
            switch (index - rowStart) {
                case 0:
                    bindEmotion(emotionRowHolder.first, emotionImageData);
                    break;
                case 1:
                    bindEmotion(emotionRowHolder.second, emotionImageData);
                    break;
                case 2:
                    bindEmotion(emotionRowHolder.third, emotionImageData);
                    break;
                case 3:
                    bindEmotion(emotionRowHolder.fourth, emotionImageData);
                    break;
            }
        }
        return view;
    }

    private void bindEmotion(PickEmotionView pickEmotionView, EmotionImageData emotionImageData) {
        if (pickEmotionView != null) {
            if (emotionImageData == null) {
                pickEmotionView.setVisibility(View.INVISIBLE);
                return;
            }
            // Stores the emotion on the recycled view so the single click listener set at inflate
            // time always acts on what the cell shows now.
            pickEmotionView.getEmotionView().setTag(pickEmotionView.getEmotionView().getId(), emotionImageData);
            pickEmotionView.setData(emotionImageData, this.mLoadType);
            updateChoosed(pickEmotionView, emotionImageData);
            if (this.thumbUrls != null && !TextUtils.isEmpty(emotionImageData.getThumbUrl())) {
                // The set is locked because preloadTask may be iterating over it on its own
                // thread.
                synchronized (this) {
                    this.thumbUrls.add(emotionImageData.getThumbUrl() + pickEmotionView.getLoadType());
                }
            }
        }
    }

    private void updateChoosed(PickEmotionView pickEmotionView, EmotionImageData emotionImageData) {
        if (this.selectedMap.containsKey(emotionImageData.getPicUrl())) {
            pickEmotionView.setChoosed(true);
        } else {
            pickEmotionView.setChoosed(false);
        }
    }

    private void setClickListener(final PickEmotionView pickEmotionView) {
        if (pickEmotionView != null) {
            // Set once per cell when the row is inflated; the tag written by bindEmotion tells it
            // which emotion was tapped.
            pickEmotionView.getEmotionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag(view.getId());
                    if (tag != null && (tag instanceof EmotionImageData)) {
                        if (EmotionGridAdapter.this.selectedMap.containsKey(((EmotionImageData) tag).getPicUrl())) {
                            // Removal takes the lock so the preload thread never reads selectedMap
                            // mid-change.
                            synchronized (EmotionGridAdapter.this) {
                                EmotionGridAdapter.this.selectedMap.remove(((EmotionImageData) tag).getPicUrl());
                            }
                            pickEmotionView.setChoosed(false);
                            if (EmotionGridAdapter.this.listener != null) {
                                EmotionGridAdapter.this.listener.onItemUnselected();
                            }
                        } else if (EmotionGridAdapter.this.listener != null) {
                            // At the limit nothing is stored and a toast tells the user the
                            // maximum was reached.
                            if (EmotionGridAdapter.this.listener.canSelectMore()) {
                                synchronized (EmotionGridAdapter.this) {
                                    EmotionGridAdapter.this.selectedMap.put(((EmotionImageData) tag).getPicUrl(), (EmotionImageData) tag);
                                }
                                pickEmotionView.setChoosed(true);
                                EmotionGridAdapter.this.listener.onItemSelected();
                                return;
                            }
                            BdToast.makeText(EmotionGridAdapter.this.mContext, EmotionGridAdapter.this.mContext.getText(R.string.face_group_add_pic_max)).show();
                        }
                    }
                }
            });
        }
    }

    public void startPreload() {
        // Starts a fresh thread on each call; several runs can overlap and they all serialize on
        // the adapter's lock.
        new Thread(this.preloadTask).start();
    }

    private void setLeftMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() != null) {
            // Assumes the cell sits in a layout whose params carry margins; only cells two to four
            // get a left margin, so the first stays flush with the row start.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.leftMargin = margin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    class EmotionRowHolder {
        public PickEmotionView first;
        public PickEmotionView fourth;
        public PickEmotionView second;
        public PickEmotionView third;

        /**
         * Each of the four cells gets its click listener here, once per inflated row, not on every
         * bind.
         */
        public void initView() {
            EmotionGridAdapter.this.setClickListener(this.first);
            EmotionGridAdapter.this.setClickListener(this.second);
            EmotionGridAdapter.this.setClickListener(this.third);
            EmotionGridAdapter.this.setClickListener(this.fourth);
        }
    }

    public LinkedHashMap<String, EmotionImageData> getSelectedMap() {
        // Returns the live map, so callers see later picks and their changes reach the adapter.
        return this.selectedMap;
    }
}
