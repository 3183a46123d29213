/*
 * Registers with MessageManager one HTTP task that reads an order's confirmation info and the
 * buyer's T-bean balance, and one that pays the order. It also listens for both replies. Each
 * reply is decoded in the background by InfoResponse or PayResponse and then handed to the single
 * Callback. Replies arriving before setCallback are dropped, so the caller sets the callback
 * before calling loadInfo or pay.
 */
package com.baidu.tieba.payment;

import com.baidu.adp.base.BdBaseModel;
import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.HttpMessageListener;
import com.baidu.adp.framework.message.HttpMessage;
import com.baidu.adp.framework.message.HttpResponsedMessage;
import com.baidu.tbadk.TbPageContext;
import com.baidu.tbadk.message.http.JsonHttpResponsedMessage;
import com.baidu.tbadk.task.TbHttpMessageTask;
import com.baidu.tieba.payment.data.PaymentConfirmInfoData;

import org.json.JSONObject;

/**
 * Asks the server what an order costs and what the buyer has, and pays the order with the
 * buyer's payment password (and a verification code where the server asks for one).
 */
public class PaymentConfirmModel extends BdBaseModel<PaymentConfirmActivity> {
    /**
     * The command ids that tie each task to its outgoing message and its listener.
     */
    static final int CMD_INFO = 1003464;
    static final int CMD_PAY = 1003465;
    /** The password was wrong; the reply tells how many tries are left. */
    public static final int ERROR_PASSWORD = 210020;
    /** The payment needs a verification code, asked on the page the reply names. */
    public static final int ERROR_VCODE = 210021;
    /**
     * Only one callback is held; a new setCallback replaces it.
     */
    private Callback callback;

    private final HttpMessageListener infoListener = new HttpMessageListener(CMD_INFO) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            // Only replies decoded as InfoResponse are passed on.
            if (message instanceof InfoResponse && callback != null) {
                InfoResponse info = (InfoResponse) message;
                // A success reply without a "data" object becomes error -1, so the callback never
                // gets error 0 with null info.
                int error = message.getError() == 0 && info.info == null ? -1 : message.getError();
                callback.onInfoLoaded(error, message.getErrorString(), info.info, info.balance);
            }
        }
    };
    private final HttpMessageListener payListener = new HttpMessageListener(CMD_PAY) {
        @Override
        public void onMessage(HttpResponsedMessage message) {
            if (message instanceof PayResponse && callback != null) {
                PayResponse pay = (PayResponse) message;
                callback.onPaid(message.getError(), message.getErrorString(), pay.passwordLeft, pay.vcodeUrl);
            }
        }
    };

    /**
     * Each new model registers both tasks again, then registers its listeners through the base
     * model.
     */
    public PaymentConfirmModel(TbPageContext<PaymentConfirmActivity> pageContext) {
        super(pageContext);
        TbHttpMessageTask infoTask = new TbHttpMessageTask(CMD_INFO, "c/c/encourage/payment/getConfirmInfo");
        infoTask.setResponsedClass(InfoResponse.class);
        MessageManager.getInstance().registerTask(infoTask);
        TbHttpMessageTask payTask = new TbHttpMessageTask(CMD_PAY, "c/c/encourage/payment/pay");
        payTask.setResponsedClass(PayResponse.class);
        MessageManager.getInstance().registerTask(payTask);
        registerListener(this.infoListener);
        registerListener(this.payListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The reply arrives later in Callback.onInfoLoaded.
     */
    public void loadInfo(String orderId) {
        HttpMessage message = new HttpMessage(CMD_INFO);
        message.addParam("order_id", orderId);
        sendMessage(message);
    }

    /** Pays the order; vcode is null until the server asks for one. */
    public void pay(String orderId, String password, String vcode) {
        HttpMessage message = new HttpMessage(CMD_PAY);
        message.addParam("order_id", orderId);
        message.addParam("password", password);
        // The first attempt sends only the order and the password; the vcode parameter is added
        // only on the retry after verification.
        if (vcode != null) {
            message.addParam("vcode", vcode);
        }
        sendMessage(message);
    }

    /**
     * Loading is driven by loadInfo and pay; this returns false.
     */
    @Override
    protected boolean LoadData() {
        return false;
    }

    @Override
    public boolean cancelLoadData() {
        // Cancels the messages this model sent that are still pending.
        cancelMessage();
        return true;
    }

    public interface Callback {
        void onInfoLoaded(int error, String errorString, PaymentConfirmInfoData info, long tdouBalance);

        void onPaid(int error, String errorString, int passwordLeft, String vcodeUrl);
    }

    public static class InfoResponse extends JsonHttpResponsedMessage {
        private PaymentConfirmInfoData info;
        private long balance;

        public InfoResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            JSONObject data = json.optJSONObject("data");
            // info and balance are read only from a successful reply that has data; otherwise they
            // stay null and 0.
            if (getError() == 0 && data != null) {
                info = PaymentConfirmInfoData.parse(data);
                // A missing tdou_balance reads as 0.
                balance = data.optLong("tdou_balance");
            }
        }
    }

    public static class PayResponse extends JsonHttpResponsedMessage {
        private int passwordLeft;
        private String vcodeUrl;

        public PayResponse(int cmd) {
            super(cmd);
        }

        @Override
        public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
            super.decodeLogicInBackGround(cmd, json);
            JSONObject data = json.optJSONObject("data");
            // Unlike InfoResponse, these are read even when the reply reports an error, since the
            // password count and the verification page come with error replies. A missing pwd_left
            // reads 0, and a missing vcode_url stays null.
            if (data != null) {
                passwordLeft = data.optInt("pwd_left");
                vcodeUrl = data.optString("vcode_url", null);
            }
        }
    }
}
