/*
 * Coordinates three loaders (the default gift list, the gifts of one category, and the free-gift
 * chance count) and merges their results into state this manager owns. The constructor wires each
 * model to an inner callback, the request methods start loads, and each callback stores results
 * only when error is 0. The two list callbacks then rebuild mGiftList through pretreatData and
 * tell GiftListListener in every case, passing the last good state when a load failed. The default
 * load must come first, because it supplies the category list that pretreatData needs; until then
 * category loads only cache gifts.
 */
package com.baidu.tieba.gift.giftTab;

import com.baidu.adp.lib.util.StringUtils;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.data.GiftItemData;
import com.baidu.tbadk.core.data.UrlTitleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GiftListManager {
    private String addFreeUrl;
    private GiftListListener giftListListener;
    public int currencyType;
    private DefaultGiftListModel defaultGiftListModel;
    private CategoryGiftListModel categoryGiftListModel;
    private FreeChanceListener freeChanceListener;
    private FreeGiftChanceModel freeGiftChanceModel;
    private int freeChance;
    private ArrayList<CategoryInfo> mCategoryList;
    private TbPageContext<GiftTabActivity> mContext;
    private ArrayList<CategoryGifts> mGiftList;
    private ArrayList<GiftNumInfo> mNumberList;
    public UrlTitleData urlTitleData;
    /**
     * Keyed by category id. The default load files its gifts under the first category's id, and
     * later category loads add or replace entries; shown code never removes entries.
     */
    private HashMap<Integer, ArrayList<GiftItemData>> mCategoryGiftList = new HashMap<>();
    private DefaultGiftListModel.DataCallback defaultListListener = new DefaultGiftListModel.DataCallback() {
        @Override
        public void onDataLoaded(int error, String errorMsg, int freeTimes, String addFreeUrl, int currencyType, UrlTitleData taburlTitleData, ArrayList<CategoryInfo> categoryList, ArrayList<GiftItemData> gifts, ArrayList<GiftNumInfo> numberList) {
            if (error == 0) {
                // Falls back to id 0 when there is no usable first category. With categories [id
                // 7, id 9], the default gifts are stored under 7.
                int firstCategoryId = (categoryList == null || categoryList.size() < 1 || categoryList.get(0) == null) ? 0 : categoryList.get(0).getCategoryId();
                GiftListManager.this.mCategoryList = categoryList;
                GiftListManager.this.mCategoryGiftList.put(firstCategoryId, gifts);
                GiftListManager.this.mNumberList = numberList;
                GiftListManager.this.addFreeUrl = addFreeUrl;
                GiftListManager.this.freeChance = freeTimes;
                GiftListManager.this.currencyType = currencyType;
                GiftListManager.this.urlTitleData = taburlTitleData;
                // Runs after every field is set, because it reads both the category list and the
                // gift map.
                GiftListManager.this.pretreatData();
                if (GiftListManager.this.freeChanceListener != null) {
                    GiftListManager.this.freeChanceListener.onFreeChanceChanged(freeTimes);
                }
            }
            // Called even on error with isDefaultList true; after a failure the fields still hold
            // earlier values, or null if nothing has loaded yet.
            if (GiftListManager.this.giftListListener != null) {
                GiftListManager.this.giftListListener.onGiftListLoaded(error, errorMsg, true, GiftListManager.this.addFreeUrl, GiftListManager.this.currencyType, GiftListManager.this.urlTitleData, GiftListManager.this.mGiftList, GiftListManager.this.mCategoryList, GiftListManager.this.mNumberList);
            }
        }
    };
    private CategoryGiftListModel.DataCallback categoryListListener = new CategoryGiftListModel.DataCallback() {
        @Override
        public void onDataLoaded(int error, String errorMsg, int categoryId, ArrayList<GiftItemData> gifts) {
            if (error == 0) {
                // A second load of the same category replaces its earlier list.
                GiftListManager.this.mCategoryGiftList.put(categoryId, gifts);
                GiftListManager.this.pretreatData();
            }
            if (GiftListManager.this.giftListListener != null) {
                // isDefaultList is false here, so the listener can tell a category refresh from
                // the first full load.
                GiftListManager.this.giftListListener.onGiftListLoaded(error, errorMsg, false, GiftListManager.this.addFreeUrl, GiftListManager.this.currencyType, GiftListManager.this.urlTitleData, GiftListManager.this.mGiftList, GiftListManager.this.mCategoryList, GiftListManager.this.mNumberList);
            }
        }
    };
    private FreeGiftChanceModel.DataCallback freeChanceModelListener = new FreeGiftChanceModel.DataCallback() {
        @Override
        public void onDataLoaded(int error, String errorMsg, int freeChance) {
            // Failed loads are ignored, with no listener call, so the last known count stays.
            if (error == 0) {
                GiftListManager.this.freeChance = freeChance;
                if (GiftListManager.this.freeChanceListener != null) {
                    GiftListManager.this.freeChanceListener.onFreeChanceChanged(GiftListManager.this.freeChance);
                }
            }
        }
    };

    /**
     * Each model reports back only through the callback set here, so every load result passes
     * through the listeners above.
     */
    public GiftListManager(TbPageContext<GiftTabActivity> context) {
        this.mContext = context;
        this.defaultGiftListModel = new DefaultGiftListModel(this.mContext);
        this.defaultGiftListModel.setDataCallback(this.defaultListListener);
        this.categoryGiftListModel = new CategoryGiftListModel(this.mContext);
        this.categoryGiftListModel.setDataCallback(this.categoryListListener);
        this.freeGiftChanceModel = new FreeGiftChanceModel(this.mContext);
        this.freeGiftChanceModel.setDataCallback(this.freeChanceModelListener);
    }

    public void requestDefaultGiftList(String sourceType, long toUid) {
        // Recreates the model and rewires its callback if it is absent, so the load still reports
        // to this manager.
        if (this.defaultGiftListModel == null) {
            this.defaultGiftListModel = new DefaultGiftListModel(this.mContext);
            this.defaultGiftListModel.setDataCallback(this.defaultListListener);
        }
        this.defaultGiftListModel.loadGiftList(sourceType, toUid);
    }

    public void requestCategoryGiftList(int categoryId) {
        if (this.categoryGiftListModel == null) {
            this.categoryGiftListModel = new CategoryGiftListModel(this.mContext);
            this.categoryGiftListModel.setDataCallback(this.categoryListListener);
        }
        this.categoryGiftListModel.loadCategoryGifts(categoryId);
    }

    public void requestFreeGiftChance(String freeGiftUrl) {
        if (this.freeGiftChanceModel == null) {
            this.freeGiftChanceModel = new FreeGiftChanceModel(this.mContext);
            this.freeGiftChanceModel.setDataCallback(this.freeChanceModelListener);
        }
        this.freeGiftChanceModel.loadData(freeGiftUrl);
    }

    // Builds the per-category gift lists from the loaded categories and gifts
    private void pretreatData() {
        // Without both categories and gifts nothing is rebuilt, and mGiftList keeps its previous
        // contents or stays null.
        if (this.mCategoryGiftList != null && this.mCategoryGiftList.size() > 0 && this.mCategoryList != null && this.mCategoryList.size() > 0) {
            if (this.mGiftList == null) {
                this.mGiftList = new ArrayList<>();
            }
            // The same list object is cleared and refilled, so a listener that kept the list from
            // an earlier callback sees it change.
            this.mGiftList.clear();
            Iterator<CategoryInfo> it = this.mCategoryList.iterator();
            while (it.hasNext()) {
                CategoryInfo category = it.next();
                // Skips null categories and names that StringUtils.isNull rejects, so only named
                // categories appear.
                if (category != null && !StringUtils.isNull(category.getCategoryName())) {
                    CategoryGifts giftCategory = new CategoryGifts();
                    giftCategory.setCategoryId(category.getCategoryId());
                    giftCategory.setCategoryName(category.getCategoryName());
                    ArrayList<GiftItemData> gift = this.mCategoryGiftList.get(category.getCategoryId());
                    // Categories whose gifts have not been loaded yet are still listed, just
                    // without a gift list set.
                    if (gift != null) {
                        giftCategory.setGiftList(gift);
                    }
                    this.mGiftList.add(giftCategory);
                }
            }
        }
    }

    public void setGiftListListener(GiftListListener listener) {
        this.giftListListener = listener;
    }

    public void setFreeChanceListener(FreeChanceListener listener) {
        this.freeChanceListener = listener;
    }

    /**
     * Carries the whole merged state on each call, so a receiver does not need to query the
     * manager.
     */
    public interface GiftListListener {
        void onGiftListLoaded(int error, String errorMsg, boolean isDefaultList, String addFreeUrl, int currencyType, UrlTitleData urlTitleData, ArrayList<CategoryGifts> giftList, ArrayList<CategoryInfo> categoryList, ArrayList<GiftNumInfo> numberList);
    }

    public interface FreeChanceListener {
        void onFreeChanceChanged(int freeChance);
    }
}
