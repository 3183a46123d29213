/*
 * Sends one HTTP report for each share of an emotion package. The static block maps the command to
 * its path once, when the class loads, and each reportShare call posts the package id through the
 * model's own message channel.
 */
package com.baidu.tieba.newfaceshop;

import com.baidu.adp.BdUniqueId;
import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;

/** Tells the server an emotion package was shared (c/e/meme/share), which counts it. */
public class NewFaceGroupShareModel extends BdBaseModel<Object> {
    /**
     * Command id that ties the registered task to the messages reportShare builds, so both must
     * use the same value.
     */
    public static final int CMD_REPORT_SHARE = 1003397;

    static {
        TbHttpMessageTask task = new TbHttpMessageTask(CMD_REPORT_SHARE, "c/e/meme/share");
        task.setResponsedClass(JsonHttpResponsedMessage.class);
        MessageManager.getInstance().registerTask(task);
    }

    public NewFaceGroupShareModel() {
        setUniqueId(BdUniqueId.gen());
    }

    public void reportShare(String packageId) {
        HttpMessage message = new HttpMessage(CMD_REPORT_SHARE);
        message.addParam("pck_id", packageId);
        // The request goes out under this model's unique id, which is what cancelLoadData cancels
        // by.
        sendMessage(message);
    }

    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        cancelMessage();
        return true;
    }
}
