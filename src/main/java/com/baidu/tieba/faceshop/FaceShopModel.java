/*
 * Fetches face shop pages through a FaceRequestTask, one request at a time, and passes each
 * decoded FaceShopData straight on to the callback set on the model.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.base.LoadDataCallBack;

/** Loads the face shop page by page (c/e/faces/getfacelist); the callback gets a FaceShopData page, or null. */
public class FaceShopModel extends BdBaseModel<Object> {
    public static final int PAGE_SIZE = 5;
    private FaceRequestTask<FaceShopData> task;
    private int page;

    public FaceShopModel() {
        super(null);
    }

    /** The page last asked for (1 is the first). */
    public int getPage() {
        return page;
    }

    /**
     * Any earlier request is cancelled before the new one is built, and page is stored before the
     * request goes out, so getPage reports the page asked for even while its reply is pending; the
     * page number travels as pn and PAGE_SIZE as rn.
     */
    public void loadPage(int page) {
        cancelLoadData();
        this.page = page;
        task = new FaceRequestTask<>("c/e/faces/getfacelist", FaceShopData.class, new LoadDataCallBack() {
            @Override
            public void callBack(Object data) {
                if (mLoadDataCallBack != null) {
                    mLoadDataCallBack.callBack(data);
                }
            }
        });
        task.execute("pn", String.valueOf(page), "rn", String.valueOf(PAGE_SIZE));
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        if (task != null) {
            task.cancel(true);
        }
        return true;
    }
}
