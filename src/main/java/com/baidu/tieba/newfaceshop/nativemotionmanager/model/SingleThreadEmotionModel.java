/*
 * Fetches a second package list from the getMyForumPackage endpoint and hands a filtered copy to
 * the callback. loadData rebuilds emotionIds from the user's groups on FaceShopExecutor, then
 * posts SingleThreadTask to the main handler, which sends an empty 1003386 request. httpListener
 * passes the response through filterPackages, which keeps status 1 and 5 entries and marks the
 * saved status-1 ones as downloaded. emotionIds is written on the executor and read in the
 * listener, so every access is synchronized.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.model;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.task.HttpMessageTask;
import com.baidu.adp.lib.handler.MainHandler;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.faceshop.MyEmotionGroupData;
import com.baidu.tieba.newfaceshop.FaceShopExecutor;
import com.baidu.tieba.newfaceshop.FaceShopManager;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.listener.EmotionModelListener;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.data.NativeManageEmotionModel;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.data.SingleThreadEmotionResponseMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 单吧表情
 */
public class SingleThreadEmotionModel extends NativeManageEmotionModel implements EmotionModelListener {

    /**
     * Field initializers run before this body, so httpListener exists when it is tagged and
     * registered. Every new instance registers the 1003386 task again.
     */
    public SingleThreadEmotionModel() {
        this.emotionIds = new ArrayList<>();

        registerTask();

        this.httpListener.setTag(getUniqueId());
        this.httpListener.setSelfListener(true);

        registerListener(this.httpListener);
    }

    /**
     * Responses are ignored while no callback is set; a response without data reports onFail.
     */
    private final HttpMessageListener httpListener = new HttpMessageListener(1003386) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage != null && responsedMessage.getCmd() == 1003386 &&
                    responsedMessage instanceof SingleThreadEmotionResponseMessage) {

                SingleThreadEmotionResponseMessage localResponsedMessage = (SingleThreadEmotionResponseMessage)
                        responsedMessage;
                if (callback != null) {
                    if (localResponsedMessage.data != null) {
                        callback.onSuccess(filterPackages(localResponsedMessage.data.pkg_list));
                    } else {
                        callback.onFail();
                    }
                }

            }
        }
    };

    /**
     * Keeps only status 1 and 5 entries, in their original order, and sets ishasdownload on
     * status-1 entries whose id is saved; it never clears that flag. Example: ids ["4"] and
     * packages 4 (status 1), 6 (status 5), 7 (status 2) and 8 (status 1) give [4 marked, 6, 8]. A
     * null input gives an empty list.
     */
    private List<EmotionPackageData> filterPackages(List<EmotionPackageData> packages) {
        List<EmotionPackageData> result = new ArrayList<>();
        if (packages != null) {
            List<String> ids = getIds();
            for (EmotionPackageData data : packages) {
                if (data.status != 5 && data.status != 1) {
                    continue;
                }
                if (data.status == 1 && ids.contains(String.valueOf(data.id))) {
                    data.ishasdownload = true;
                }
                result.add(data);
            }
        }
        return result;
    }

    /**
     * 用于注册表情商店的Http请求
     */
    private void registerTask() {
        // Registers a logged-in POST request for command 1003386 whose reply is parsed into
        // SingleThreadEmotionResponseMessage.
        String url = TbConfig.SERVER_ADDRESS + "c/e/meme/getMyForumPackage";
        TbHttpMessageTask emotionHttpTask = new TbHttpMessageTask(1003386, url);
        emotionHttpTask.setResponsedClass(SingleThreadEmotionResponseMessage.class);
        emotionHttpTask.setIsNeedLogin(true);
        emotionHttpTask.setIsNeedTbs(true);
        emotionHttpTask.setMethod(HttpMessageTask.HTTP_METHOD.POST);
        emotionHttpTask.setIsUseCurrentBDUSS(true);
        MessageManager.getInstance().registerTask(emotionHttpTask);
    }

    private EmotionModelListener.Callback callback;

    @Override
    public void setCallback(EmotionModelListener.Callback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean LoadData() {
        // The ids are rebuilt before the request is posted, so filterPackages compares against the
        // current group list. It returns false without waiting.
        FaceShopExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                clearIds();
                List<MyEmotionGroupData> myEmotionGroupsCache = FaceShopManager.getInstance().getMyGroups();
                JSONArray ids = new JSONArray();
                if (myEmotionGroupsCache != null && !myEmotionGroupsCache.isEmpty()) {
                    for (MyEmotionGroupData data : myEmotionGroupsCache) {
                        if (data != null) {
                            ids.put(data.getGroupId());
                            addId(data.getGroupId());
                        }
                    }
                }
                // The task sends no parameters; the collected ids are used only by filterPackages.
                SingleThreadTask task = new SingleThreadTask(SingleThreadEmotionModel.this);

                MainHandler.getInstance().post(task);
            }
        });
        return false;
    }

    @Override
    public void loadData() {
        LoadData();
    }

    @Override
    public boolean cancelLoadData() {
        return false;
    }

    /**
     * Saved group ids that filterPackages compares against; it is assigned in the constructor.
     */
    private List<String> emotionIds;

    private synchronized List<String> getIds() {
        return new ArrayList<>(emotionIds);
    }

    private synchronized void clearIds() {
        emotionIds.clear();
    }

    private synchronized void addId(String id) {
        emotionIds.add(id);
    }

    public void unregisterListeners() {
        if (httpListener != null) {
            MessageManager.getInstance().unRegisterListener(httpListener);
        }
    }

    /**
     * Sends a parameterless 1003386 request through the model held in modelRef, and does nothing
     * if that reference is empty.
     */
    public class SingleThreadTask implements Runnable {
        private WeakReference<SingleThreadEmotionModel> modelRef;

        public SingleThreadTask(SingleThreadEmotionModel model) {
            this.modelRef = new WeakReference<>(model);
        }

        @Override
        public void run() {
            SingleThreadEmotionModel singleThreadEmotionModel = modelRef.get();
            if (singleThreadEmotionModel != null) {
                HttpMessage msg = new HttpMessage(1003386);
                singleThreadEmotionModel.sendMessage(msg);
            }
        }
    }

}
