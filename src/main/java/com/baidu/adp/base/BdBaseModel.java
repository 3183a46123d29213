/*
 * Base for a page's data model: its requests and listeners pass through it to the MessageManager
 * carrying the page's tag, and onDestroy asks the manager to drop replies still pending under that
 * tag. Subclasses supply LoadData and cancelLoadData, report results through the LoadDataCallBack,
 * and keep error code and text in the protected fields the getters return.
 */
package com.baidu.adp.base;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.MessageListener;
import com.baidu.adp.framework.message.Message;
import com.baidu.tbadk.TbPageContext;

/**
 * A page's data: it sends its requests and registers its listeners under the page's tag, so
 * the replies it gets are its own and its listeners go with it.
 */
public abstract class BdBaseModel<T> {
    /**
     * Null when no page context was given, until setUniqueId is called; requests and listeners
     * stamped while it is null carry a null tag.
     */
    protected BdUniqueId unique_id;
    protected TbPageContext<T> mPageContext;
    protected int mErrorCode;
    protected String mErrorString;
    protected LoadDataCallBack mLoadDataCallBack;

    public BdBaseModel() {
    }

    public BdBaseModel(TbPageContext<T> pageContext) {
        mPageContext = pageContext;
        if (pageContext != null) {
            unique_id = pageContext.getUniqueId();
        }
    }

    protected abstract boolean LoadData();

    public abstract boolean cancelLoadData();

    public void setLoadDataCallBack(LoadDataCallBack callback) {
        mLoadDataCallBack = callback;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public BdUniqueId getUniqueId() {
        return unique_id;
    }

    public void setUniqueId(BdUniqueId uniqueId) {
        // Only later calls to registerListener and sendMessage use the new tag; listeners and
        // messages already stamped keep the old one.
        unique_id = uniqueId;
    }

    public void registerListener(MessageListener<?> listener) {
        // An existing tag wins, so a listener already tagged by another owner is not retagged.
        if (listener.getTag() == null) {
            listener.setTag(unique_id);
        }
        MessageManager.getInstance().registerListener(listener);
    }

    public void sendMessage(Message<?> message) {
        if (message.getTag() == null) {
            message.setTag(unique_id);
        }
        MessageManager.getInstance().sendMessage(message);
    }

    /** The page is going: replies still to come are dropped. */
    public void onDestroy() {
        // Only pending replies are dropped; listeners stay registered until
        // MessageManager.unRegisterListener is called with this tag.
        cancelMessage();
    }

    /** Drops the replies still to come for this model's requests. */
    public void cancelMessage() {
        // With a null tag this drops the pending requests that carry no tag.
        MessageManager.getInstance().removeMessage(unique_id);
    }
}
