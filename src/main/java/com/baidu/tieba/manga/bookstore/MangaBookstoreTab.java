/*
 * Shows a forum's bookstore in a typed list view in two passes: first whatever the local cache
 * holds, then the server's answer. The static block registers the socket and http commands and the
 * cache task once, when the class loads. onCreateView builds the list, tags both listeners and
 * both requests with one tag, and then sends the cache request and the network request. Both
 * listeners end in show(). The mHasNetData flag makes sure a cache answer that arrives late never
 * replaces network data. onDestroyView unregisters the listeners and drops any pending messages by
 * that same tag.
 */
package com.baidu.tieba.manga.bookstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.listener.NetMessageListener;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.message.ResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.adp.widget.ListView.BdTypeListView;
import com.baidu.tbadk.core.BaseFragment;
import com.baidu.tieba.frs.AbsDelegateAdapterList;
import com.baidu.tieba.tbadkCore.task.MessageRegistry;

/**
 * The bookstore tab (99) of a forum page: the forum's bookstore, first as kept from last time
 * (2003015), then as the server gives it now (1001711 / 309338), in the forum list's item types.
 */
public class MangaBookstoreTab extends BaseFragment {
    static {
        // The socket command and the http command share the number 309338, so one request message
        // can go over either channel and still reach the one NetMessageListener.
        MessageRegistry.registerSocketTask(309338, MangaBookStoreSocketResponseMessage.class, false, false);
        MessageRegistry.registerHttpTask(309338, 1001711, "c/e/cartoon/getBookStore", MangaBookStoreHttpResponseMessage.class, false, false, false, false);
        // The cache task reads the stored bytes for the forum id and decodes them. A response is
        // returned even when nothing is stored or decoding throws, so the cache listener always
        // gets a message and show() skips it if it carries no data.
        MessageManager.getInstance().registerTask(new CustomMessageTask(2003015, new CustomMessageTask.CustomRunnable<Object>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<Object> message) {
                FrsMangaStoreCacheResponseMessage response = new FrsMangaStoreCacheResponseMessage();
                byte[] bytes = new BookStoreCache().getFromCache(((FrsMangaStoreCacheRequestMessage) message).getForumId());
                try {
                    if (bytes != null) {
                        response.decodeInBackGround(2003015, bytes);
                    }
                } catch (Exception e) {
                    return response;
                }
                return response;
            }
        }));
    }

    /**
     * Null until setTag is called; tag() then falls back to the fragment's own unique id.
     */
    private BdUniqueId mTag;
    private BdTypeListView mListView;
    /**
     * Set only when network data has been shown; from then on, cache answers are ignored.
     */
    private boolean mHasNetData;

    private final CustomMessageListener mCacheListener = new CustomMessageListener(2003015) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            // The network answer may arrive before the cache answer, so stale cached data is never
            // drawn over it.
            if (message instanceof FrsMangaStoreCacheResponseMessage && !mHasNetData) {
                show(((FrsMangaStoreCacheResponseMessage) message).getBookStoreData());
            }
        }
    };

    private final NetMessageListener mNetListener = new NetMessageListener(1001711, 309338) {
        @Override
        public void onMessage(ResponsedMessage<?> message) {
            // Http and socket answers carry the data in different message classes; any other
            // message class yields null.
            BookStoreData data = message instanceof MangaBookStoreHttpResponseMessage
                    ? ((MangaBookStoreHttpResponseMessage) message).getBookStoreData()
                    : message instanceof MangaBookStoreSocketResponseMessage
                    ? ((MangaBookStoreSocketResponseMessage) message).getBookStoreData() : null;
            // A toast is shown only when there is no data and the error code is non-zero; an empty
            // success leaves the list as it was.
            if (data != null) {
                mHasNetData = true;
                show(data);
            } else if (message.getError() != 0) {
                showToast(message.getErrorString());
            }
        }
    };

    /** The forum page's tag, which the tab's requests and listeners go with. */
    public void setTag(BdUniqueId tag) {
        mTag = tag;
    }

    /**
     * All listeners, requests and the cleanup in onDestroyView go through this method, so they
     * always agree on the same tag.
     */
    private BdUniqueId tag() {
        return mTag != null ? mTag : getUniqueId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new BdTypeListView(inflater.getContext());
        AbsDelegateAdapterList adapters = new AbsDelegateAdapterList();
        // The empty adapter list is sent out as message 2003008 before addAdapters, so any
        // adapters added to it while that message is dispatched are the ones the list view
        // receives.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2003008, adapters));
        mListView.addAdapters(adapters);
        // Without arguments the forum id is 0, and both requests are still sent with that value.
        long forumId = getArguments() != null ? getArguments().getLong("forum_id") : 0;
        mCacheListener.setTag(tag());
        mNetListener.getHttpMessageListener().setTag(tag());
        mNetListener.getSocketMessageListener().setTag(tag());
        // Both listeners are tagged and registered before either request goes out, so no answer
        // can arrive before there is a listener.
        mNetListener.getHttpMessageListener().setSelfListener(true);
        mNetListener.getSocketMessageListener().setSelfListener(true);
        MessageManager.getInstance().registerListener(mCacheListener);
        MessageManager.getInstance().registerListener(mNetListener);
        FrsMangaStoreCacheRequestMessage cacheRequest = new FrsMangaStoreCacheRequestMessage();
        // The cache request takes the forum id as a string, for example 42 becomes "42", while the
        // network request takes it as a long.
        cacheRequest.setForumId(String.valueOf(forumId));
        cacheRequest.setTag(tag());
        MessageManager.getInstance().sendMessage(cacheRequest);
        MangaBookStoreRequestMessage request = new MangaBookStoreRequestMessage();
        request.setForumId(forumId);
        request.setTag(tag());
        MessageManager.getInstance().sendMessage(request);
        return mListView;
    }

    private void show(BookStoreData data) {
        // The data is skipped when it is null, and also when the view has not been created yet.
        if (data != null && mListView != null) {
            mListView.setData(data.getItems());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().unRegisterListener(mCacheListener);
        MessageManager.getInstance().unRegisterListener(mNetListener);
        // Removes messages still pending under this tag, so no answer is delivered once the view
        // is gone.
        MessageManager.getInstance().removeMessage(tag());
    }
}
