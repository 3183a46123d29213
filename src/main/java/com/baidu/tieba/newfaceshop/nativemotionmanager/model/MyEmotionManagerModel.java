/*
 * Builds the ordered management list of the user's emotion packages and keeps its order in sync.
 * loadData collects the user's group ids on FaceShopExecutor, then posts a task to the main
 * handler that sends them in a 1003385 request. httpListener stores the returned packages and
 * turns them into a display list. Saved ids come first in their stored order, then the user's own
 * status-1 packages that are not yet saved, and the callback gets this list with the index where
 * the second part starts. Reorder messages move ids in emotionIds, and notifyChanged may persist
 * the new order. emotionIds and packageDataList are shared by the executor, the main thread and
 * the listeners, and are guarded by the model's monitor.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.model;

import android.util.Pair;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.adp.framework.task.HttpMessageTask;
import com.baidu.adp.lib.handler.MainHandler;
import com.baidu.adp.lib.util.ToastUtil;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.core.BaseFragmentActivity;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.faceshop.EmotionPackageData;
import com.baidu.tieba.faceshop.MyEmotionGroupData;
import com.baidu.tieba.newfaceshop.FaceShopConfig;
import com.baidu.tieba.newfaceshop.FaceShopExecutor;
import com.baidu.tieba.newfaceshop.FaceShopManager;
import com.baidu.tieba.newfaceshop.nativemotionmanager.MotionSettings;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.listener.EmotionModelListener;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.data.EmotionManageResponseMessage;
import com.baidu.tieba.newfaceshop.nativemotionmanager.model.data.NativeManageEmotionModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyEmotionManagerModel extends NativeManageEmotionModel implements EmotionModelListener {

    /**
     * Group ids in their saved order. Each load or reload rebuilds this list, moveEmotion reorders
     * it, and saveEmotionOrder persists it; all access goes through synchronized methods.
     */
    private List<String> emotionIds;
    private TbPageContext<BaseFragmentActivity> pageContext;

    /**
     * Packages from the last response that reached a callback. It is replaced as a whole under the
     * model's lock and read by moveEmotion and reloadData.
     */
    private List<EmotionPackageData> packageDataList;

    private Callback callback;

    /**
     * Field initializers have already run here, so both listeners exist before they are
     * registered. Every new instance registers the 1003385 task again.
     */
    public MyEmotionManagerModel(TbPageContext<BaseFragmentActivity> pageContext) {
        super(pageContext);
        this.pageContext = pageContext;
        this.emotionIds = new ArrayList<>();
        this.packageDataList = new ArrayList<>();

        registerTask();

        this.httpListener.setTag(getUniqueId());
        this.httpListener.setSelfListener(true);

        registerListener(this.httpListener);
        registerListener(this.reorderListener);

    }

    /**
     * Expects a Pair of two Integer display indexes; messages with any other payload are ignored.
     */
    private CustomMessageListener reorderListener = new CustomMessageListener(2921312) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage != null && customResponsedMessage.getData() instanceof Pair) {
                Pair pair = (Pair) customResponsedMessage.getData();
                int fromIndex = (int) pair.first;
                int toIndex = (int) pair.second;
                moveEmotion(fromIndex, toIndex);
            }
        }
    };

    /**
     * Removes first, then inserts, so toIndex counts positions after the removal. Example: [a, b,
     * c] moving 0 to 2 gives [b, c, a]. The indexes are those of the display list, which shows only
     * the ids that have a package, so they are turned into indexes of emotionIds first. Out-of-range
     * indexes are caught and logged.
     */
    private synchronized void moveEmotion(int fromIndex, int toIndex) {
        try {
            List<String> shownIds = new ArrayList<>();
            for (String id : emotionIds) {
                if (findPackageById(id, packageDataList) != null) {
                    shownIds.add(id);
                }
            }
            // The target slot is looked up before the removal. When an item moves forward, that
            // slot shifts left by one, so the item lands just after the target id. Example: [a, x,
            // b] where x has no package, moving shown 0 to 1 gives [x, b, a], and hidden ids keep
            // their relative places.
            int to = emotionIds.indexOf(shownIds.get(toIndex));
            emotionIds.add(to, emotionIds.remove(emotionIds.indexOf(shownIds.get(fromIndex))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final HttpMessageListener httpListener = new HttpMessageListener(1003385) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // When no callback is set, the response is dropped completely and packageDataList is
            // not updated either.
            if (responsedMessage != null && responsedMessage.getCmd() == 1003385 &&
                    responsedMessage instanceof EmotionManageResponseMessage) {

                EmotionManageResponseMessage localResponsedMessage = (EmotionManageResponseMessage) responsedMessage;
                if (callback != null) {
                    if (localResponsedMessage.data != null) {

                        //保存拉取下来的列表
                        // Under the model's lock, as reloadData reads this list on the executor.
                        synchronized (MyEmotionManagerModel.this) {
                            packageDataList.clear();
                            if (localResponsedMessage.data.data != null) {
                                packageDataList.addAll(localResponsedMessage.data.data);
                            }
                        }

                        // Built from the response list itself, after packageDataList has been
                        // refilled with the same entries. The result is wrapped in a fresh Pair
                        // before it is handed to the callback.
                        Pair<List<EmotionPackageData>, Integer> pair = buildDisplayList(
                                localResponsedMessage.data.data);
                        Pair<List<EmotionPackageData>, Integer> pairCopy =
                                new Pair<>(pair.first, pair.second);
                        callback.onSuccess(pairCopy);
                    } else {
                        callback.onFail();
                    }
                }

            }
        }
    };

    /**
     * Returns the display list and the index of its first unsaved entry. Example: ids [3, 7] and
     * packages 7, 3, 9 (status 1, owned by the user) and 12 (status 1, forum package) give [3, 7,
     * 9] with index 2. Package 9 carries the header flag and package 12 is dropped. A null list
     * gives an empty list and 0. The flags on the package objects are changed in place.
     */
    private synchronized Pair<List<EmotionPackageData>, Integer> buildDisplayList(List<EmotionPackageData> packageDataList) {
        List<EmotionPackageData> result = new ArrayList<>();
        List<EmotionPackageData> undownloadList = new ArrayList<>();
        if (packageDataList == null) {
            return new Pair<>(result, 0);
        } else {
            int size = packageDataList.size();
            String userId = TbadkCoreApplication.getCurrentAccountObj().getID();
            if (userId == null) {
                userId = "";
            }

            List<String> ids = getIds();
            for (String id : ids) {
                EmotionPackageData data = findPackageById(id, packageDataList);
                if (data != null) {
                    data.ishasdownload = true;
                    data.isUndownloadheader = false;
                    data.typeofemotion = resolveType(data, userId);
                    result.add(data);
                }
            }

            // Equals the number of saved entries, so it equals the list size when no unsaved
            // package qualifies.
            int undownloadHeaderIndex = result.size();
            boolean hasAddHeader = false;
            for (int i = 0; i < size; i++) {
                EmotionPackageData data = packageDataList.get(i);
                // Only status-1 packages not among the saved ids are considered, and of those only
                // type 1 is kept.
                if (data.status == 1 && !ids.contains(String.valueOf(data.id))) {
                    data.isUndownloadheader = false;
                    data.ishasdownload = false;
                    data.typeofemotion = resolveType(data, userId);
                    if (data.typeofemotion == 1) {
                        // The header goes on the first entry that is shown, a package of this user.
                        if (!hasAddHeader) {
                            data.isUndownloadheader = true;
                            hasAddHeader = true;
                        }
                        undownloadList.add(data);
                    }
                }
            }

            // 筛选未下载的表情包，添加到列表最后
            result.addAll(undownloadList);

            return new Pair<>(result, undownloadHeaderIndex);
        }
    }

    /**
     * The owner check runs first, so a user's own package with a forum_id is still 1. userId must
     * not be null, which buildDisplayList ensures.
     */
    private synchronized int resolveType(EmotionPackageData data, String userId) {
        if (data != null && userId.equals(data.owner)) {
            return 1;
        }
        if (data != null && data.forum_id > 0) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns the first package whose id matches the parsed id. A non-numeric id throws inside
     * Integer.valueOf, is logged, and yields null.
     */
    private synchronized EmotionPackageData findPackageById(String id, List<EmotionPackageData> datas) {
        if (id == null || datas == null) {
            return null;
        }
        try {
            for (EmotionPackageData data : datas) {
                if (Integer.valueOf(id) == data.id) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用于注册表情商店的Http请求
     */
    private void registerTask() {
        // Registers a logged-in POST request for command 1003385 whose reply is parsed into
        // EmotionManageResponseMessage.
        String url = TbConfig.SERVER_ADDRESS + "c/e/meme/mgetmeme";
        TbHttpMessageTask emotionHttpTask = new TbHttpMessageTask(1003385, url);
        emotionHttpTask.setResponsedClass(EmotionManageResponseMessage.class);
        emotionHttpTask.setIsNeedLogin(true);
        emotionHttpTask.setIsNeedTbs(true);
        emotionHttpTask.setMethod(HttpMessageTask.HTTP_METHOD.POST);
        emotionHttpTask.setIsUseCurrentBDUSS(true);
        MessageManager.getInstance().registerTask(emotionHttpTask);
    }

    @Override
    protected boolean LoadData() {
        // Rebuilds the id list off the main thread, then hands the request to the main handler. It
        // returns false without waiting for the result.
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
                // The request is posted only after emotionIds is rebuilt, so the response is built
                // against the same ids that were sent.
                MyEmotionTask task = new MyEmotionTask(MyEmotionManagerModel.this, ids);

                MainHandler.getInstance().post(task);
            }
        });
        return false;
    }

    /**
     * Rebuilds the ids and the display list from the stored packages without any network request.
     * onSuccess is called on the executor thread here, not on the main thread.
     */
    public void reloadData() {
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

                if (callback != null) {
                    // The field is passed directly; buildDisplayList holds the model's lock, so
                    // httpListener cannot refill the list while it is being read.
                    Pair<List<EmotionPackageData>, Integer> pair = buildDisplayList(packageDataList);
                    Pair<List<EmotionPackageData>, Integer> pairCopy =
                            new Pair<>(pair.first, pair.second);
                    callback.onSuccess(pairCopy);
                }
            }
        });
    }

    /**
     * clearIds, addId and getIds share the model's monitor with moveEmotion and buildDisplayList.
     */
    private synchronized void clearIds() {
        emotionIds.clear();
    }

    private synchronized void addId(String id) {
        emotionIds.add(id);
    }

    /**
     * Returns a copy, so callers can iterate without holding the lock.
     */
    private synchronized List<String> getIds() {
        return new ArrayList<>(emotionIds);
    }

    public void unregisterListeners() {
        if (httpListener != null) {
            MessageManager.getInstance().unRegisterListener(httpListener);
        }
        if (reorderListener != null) {
            MessageManager.getInstance().unRegisterListener(reorderListener);
        }
    }

    public void loadData() {
        LoadData();
    }

    /**
     * Runs on the main thread and does nothing without a callback. The order is saved only when
     * MotionSettings is not enabled.
     */
    public void notifyChanged() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.notifyChanged();
                    if (!MotionSettings.getInstance().isEnabled()) {
                        saveEmotionOrder();
                    }
                }
            }
        });
    }

    /**
     * When the network is limited, it only shows a toast. Otherwise a snapshot of the current ids
     * is saved on the executor.
     */
    private void saveEmotionOrder() {
        if (FaceShopConfig.getInstance().isNetworkLimited()) {
            ToastUtil.showToast(pageContext.getPageActivity(), 2131231785);
        } else {
            FaceShopExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    FaceShopManager.getInstance().saveOrder(getIds(), true);
                }
            });
        }
    }

    /**
     * Nothing is cancelled; a request already posted still completes.
     */
    public boolean cancelLoadData() {
        return false;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sends the 1003385 request with the given ids through the model held in modelRef, and does
     * nothing if that reference is empty.
     */
    public class MyEmotionTask implements Runnable {
        private JSONArray ids;
        private WeakReference<MyEmotionManagerModel> modelRef;

        public MyEmotionTask(MyEmotionManagerModel model, JSONArray ids) {
            this.modelRef = new WeakReference<>(model);
            this.ids = ids;
            // A null id array becomes an empty one, so the ids parameter is always present.
            if (ids == null) {
                this.ids = new JSONArray();
            }
        }

        @Override
        public void run() {
            MyEmotionManagerModel myEmotionManagerModel = modelRef.get();
            if (myEmotionManagerModel != null) {
                HttpMessage msg = new HttpMessage(1003385);
                msg.addParam("ids", ids);
                myEmotionManagerModel.sendMessage(msg);
            }
        }
    }

}
