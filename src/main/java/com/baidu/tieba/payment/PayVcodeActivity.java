/*
 * Loads the verification page in a web view and turns the page's answer into this screen's result.
 * onCreate connects the pieces before loading anything: it sets the prompt callback on the chrome
 * client, hides the progress when a page finishes loading, and makes the submit button run the
 * page's submitCode() function. Only then does it load the URL from the URL extra.
 */
package com.baidu.tieba.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.tbadk.BaseActivity;

/**
 * The verification page of a payment: the server's page asks for the code, and its answer (a
 * prompt "vcode:<code>") goes back to the payment as this screen's result.
 */
public class PayVcodeActivity extends BaseActivity<PayVcodeActivity> {
    public static final String URL = "vcode_url";
    public static final String VCODE = "vcode";
    private static final String ANSWER = "vcode:";
    private PayVcodeView vcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vcodeView = new PayVcodeView(this);
        PayVcodeChromeClient chromeClient = new PayVcodeChromeClient(this);
        chromeClient.setOnJsPromptCallback(new com.baidu.tieba.tbadkCore.e.c() {
            @Override
            public boolean onJsPrompt(String message, JsPromptResult result) {
                // Returning false passes any other prompt the page raises to the client's default
                // handling.
                if (message == null || !message.startsWith(ANSWER)) {
                    return false;
                }
                // The pending prompt is answered before the screen closes, so the page's script is
                // not left waiting. For example, "vcode:ab12" yields the VCODE extra "ab12".
                result.confirm();
                setResult(RESULT_OK, new Intent().putExtra(VCODE, message.substring(ANSWER.length())));
                finish();
                return true;
            }
        });
        final WebView webView = vcodeView.getWebView();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                vcodeView.setProgressVisible(false);
            }
        });
        vcodeView.getSubmitButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:submitCode()");
            }
        });
        // The progress is shown before the load starts; onPageFinished above hides it.
        vcodeView.setProgressVisible(true);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        vcodeView.onChangeSkinType(skinType);
    }
}
