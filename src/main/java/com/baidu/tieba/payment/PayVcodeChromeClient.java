/*
 * Hands JavaScript prompts from a WebView to an optional callback first, and falls back to the
 * default WebChromeClient prompt only under the condition below.
 */
package com.baidu.tieba.payment;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.adp.lib.g.g;

public class PayVcodeChromeClient extends WebChromeClient {
    private com.baidu.tieba.tbadkCore.e.c callback;
    private PayVcodeActivity mActivity;

    public PayVcodeChromeClient(PayVcodeActivity activity) {
        this.mActivity = activity;
    }

    public void setOnJsPromptCallback(com.baidu.tieba.tbadkCore.e.c callback) {
        this.callback = callback;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Falls back only when no callback took the prompt, the activity exists and g.a accepts
        // its page context; otherwise true marks the prompt as handled.
        if ((this.callback == null || !this.callback.onJsPrompt(message, result)) && this.mActivity != null && g.a(this.mActivity.getPageContext())) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        return true;
    }
}
