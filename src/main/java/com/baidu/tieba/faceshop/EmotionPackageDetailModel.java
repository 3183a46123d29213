/*
 * Wraps three HTTP commands for an emotion package: loading its detail, deleting it and voting for
 * it. The constructor registers an HTTP task and a response listener for each command. Callers
 * then send a request with an id and get the result through the inherited load callback, or
 * through the callback they passed to deletePackage or votePackage. cancelLoadData undoes all of
 * that registration.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

public class EmotionPackageDetailModel extends BdBaseModel {
    private DeletePackageCallback deleteCallback;
    private VoteCallback voteCallback;
    /**
     * The detail reaches mLoadDataCallBack only when the response is a
     * PackageDetailResponseMessage, and its parsed data is passed on.
     */
    private final HttpMessageListener detailListener = new HttpMessageListener(1003346) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage != null && responsedMessage.getCmd() == 1003346 && (responsedMessage instanceof PackageDetailResponseMessage) && EmotionPackageDetailModel.this.mLoadDataCallBack != null) {
                PackageDetailResponseMessage packMsg = (PackageDetailResponseMessage) responsedMessage;
                if (EmotionPackageDetailModel.this.mLoadDataCallBack != null) {
                    EmotionPackageDetailModel.this.mLoadDataCallBack.callBack(packMsg.data);
                }
            }
        }
    };
    private final HttpMessageListener deleteListener = new HttpMessageListener(1003347) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage != null && responsedMessage.getCmd() == 1003347 && EmotionPackageDetailModel.this.deleteCallback != null) {
                // Error code 0 counts as success; any other code reports false.
                if (responsedMessage.getError() == 0) {
                    EmotionPackageDetailModel.this.deleteCallback.onDeleteResult(true);
                } else {
                    EmotionPackageDetailModel.this.deleteCallback.onDeleteResult(false);
                }
            }
        }
    };
    private final HttpMessageListener voteListener = new HttpMessageListener(1003358) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage != null && responsedMessage.getCmd() == 1003358 && EmotionPackageDetailModel.this.voteCallback != null) {
                // The whole response is passed on, so the caller reads the vote outcome from it.
                EmotionPackageDetailModel.this.voteCallback.onVoteResult(responsedMessage);
            }
        }
    };

    public EmotionPackageDetailModel() {
        setUniqueId(BdUniqueId.gen());
        String address = TbConfig.SERVER_ADDRESS + "c/e/meme/meme";
        TbHttpMessageTask packCmd = new TbHttpMessageTask(1003346, address);
        packCmd.setResponsedClass(PackageDetailResponseMessage.class);
        MessageManager.getInstance().registerTask(packCmd);
        String deleteAddress = TbConfig.SERVER_ADDRESS + "c/e/meme/delPackage";
        TbHttpMessageTask deleteCmd = new TbHttpMessageTask(1003347, deleteAddress);
        deleteCmd.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(deleteCmd);
        String voteAddress = TbConfig.SERVER_ADDRESS + "c/e/meme/commitVote";
        TbHttpMessageTask voteCmd = new TbHttpMessageTask(1003358, voteAddress);
        // The vote request is the only one of the three marked as needing tbs.
        voteCmd.setIsNeedTbs(true);
        voteCmd.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(voteCmd);
        // The detail listener is tagged with this model's unique id and set as a self listener;
        // the delete and vote listeners are registered without either setting.
        this.detailListener.setTag(getUniqueId());
        this.detailListener.setSelfListener(true);
        registerListener(this.detailListener);
        registerListener(this.deleteListener);
        registerListener(this.voteListener);
    }

    @Override
    protected boolean LoadData() {
        // Always returns false; the detail is requested through loadPackageDetail instead.
        return false;
    }

    public boolean cancelLoadData() {
        MessageManager.getInstance().unRegisterListener(this.detailListener);
        MessageManager.getInstance().unRegisterTask(1003346);
        MessageManager.getInstance().unRegisterListener(this.deleteListener);
        MessageManager.getInstance().unRegisterTask(1003347);
        MessageManager.getInstance().unRegisterTask(1003358);
        MessageManager.getInstance().unRegisterListener(this.voteListener);
        return true;
    }

    public void loadPackageDetail(int id) {
        // A negative id sends nothing and leaves the callback unchanged.
        if (id >= 0) {
            HttpMessage detailMessage = new HttpMessage(1003346);
            detailMessage.addParam("id", id);
            sendMessage(detailMessage);
        }
    }

    public void deletePackage(int package_id, DeletePackageCallback callback) {
        if (package_id >= 0) {
            HttpMessage msg = new HttpMessage(1003347);
            msg.addParam("package_id", package_id);
            sendMessage(msg);
            // The callback is stored after the send and replaces any earlier one; each response is
            // delivered to whichever callback is stored when it arrives.
            this.deleteCallback = callback;
        }
    }

    public void votePackage(int pkgId, VoteCallback callback) {
        // Works the same way as deletePackage, but sends the id as pkg_id.
        if (pkgId >= 0) {
            HttpMessage httpMessage = new HttpMessage(1003358);
            httpMessage.addParam("pkg_id", pkgId);
            sendMessage(httpMessage);
            this.voteCallback = callback;
        }
    }

    public interface DeletePackageCallback {
        void onDeleteResult(boolean success);
    }

    public interface VoteCallback {
        void onVoteResult(HttpResponsedMessage httpResponsedMessage);
    }
}
