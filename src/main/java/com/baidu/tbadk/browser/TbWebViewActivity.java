/*
 * Builds its view tree in code in onCreate: a vertical layout with a back-button navigation bar
 * titled from the TITLE extra, then a WebView that loads the URL extra sent by BrowserHelper.
 */
package com.baidu.tbadk.browser;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.core.view.NavigationBar;

/** The app's web screen: a navigation bar with the page's title over the page. */
public class TbWebViewActivity extends BaseActivity<TbWebViewActivity> {
    public static final String TITLE = "title";
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        NavigationBar navigationBar = new NavigationBar(this, null);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        navigationBar.setTitleText(getIntent().getStringExtra(TITLE));
        root.addView(navigationBar);
        WebView webView = new WebView(this);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height that the bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
