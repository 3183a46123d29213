/*
 * Tests the JS bridge of the game-center container under Robolectric. setUp opens
 * DKContainerActivity on the test server's gamecenter/portal page and takes the WebView from the
 * DKFloatWebView at the root of its content. prompt plays the page's side by calling onJsPrompt
 * with a "BaiDuMobileGameJsLoad:<method>:<params>" message. It reports whether the prompt was
 * refused, cancelled or answered. The tests download a game and poll its progress, check which
 * prompts are refused, and try the back button.
 */
package com.bridetra.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.tieba.AppRunner;
import com.baidu.tieba.R;
import com.bridetra.platform.ui.DKContainerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DKFloatWebViewTest {
    private String address;
    private DKContainerActivity activity;
    private WebView web;

    @Before
    public void setUp() {
        address = AppRunner.server().address();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DKContainerActivity.class);
        intent.putExtra(DKContainerActivity.EXTRA_URL, address + "gamecenter/portal");
        activity = Robolectric.buildActivity(DKContainerActivity.class, intent).setup().get();
        DKFloatWebView view = (DKFloatWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        web = view.getWebView();
    }

    private String prompt(String method, JSONObject params) {
        return prompt(address + "gamecenter/portal", method, params);
    }

    /** What the page gets back from prompt(message), "cancelled", or null when the app did not take it. */
    private String prompt(String page, String method, JSONObject params) {
        // A one-element array holds the answer, because the receiver is an inner class and can
        // only capture effectively final variables.
        final String[] answer = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult done) {
                answer[0] = ((JsPromptResult) done).getStringResult();
            }
        });
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The params are appended as the JSONObject's JSON text; a null method sends "hello",
        // which is outside the bridge's format.
        String message = method == null ? "hello" : "BaiDuMobileGameJsLoad:" + method + ":" + params;
        if (!chrome.onJsPrompt(web, page, message, "", result)) {
            return null;
        }
        // A prompt the bridge takes ends either cancelled or confirmed with a string, which the
        // receiver caught.
        return shadowOf(result).wasCancelled() ? "cancelled" : answer[0];
    }

    /** Lets the game's download run until it is complete (the machine may be slow). */
    private void waitForDownload(String id, String size) throws Exception {
        // Polls up to 50 times, running pending work between polls, until the reported progress
        // reaches 100; the last untilQuiet lets the final progress push land.
        for (int i = 0; i < 50 && new JSONObject(prompt("getDownloadGameProgress", game(id, size))).getDouble("progress") < 100; i++) {
            AppRunner.untilQuiet();
        }
        AppRunner.untilQuiet();
    }

    private JSONObject game(String id, String size) throws Exception {
        return new JSONObject().put("packageName", "com.example.game" + id).put("title", "Game%20" + id).put("gameId", id)
                .put("size", size).put("download_url", address + "game/pkg/" + id + ".apk?from=portal").put("p_tag", "portal")
                .put("icon_url", "").put("version", "1.0");
    }

    @Test
    public void bridgeDownloadsAGameAndReportsItsProgress() throws Exception {
        assertEquals(address + "gamecenter/portal", shadowOf(web).getLastLoadedUrl());
        assertEquals("{\"type\":\"downloadGame\"}", prompt("downloadGame", game("1004", "0.5")));
        waitForDownload("1004", "0.5");
        String pushed = shadowOf(web).getLastLoadedUrl();
        assertTrue(pushed, pushed.startsWith("javascript:updateProgressCallBack("));
        // The pushed URL is a javascript:updateProgressCallBack(arg) call. The text between '('
        // and the last ')' is read with JSONTokener.nextValue, and its toString gives JSON text
        // whether the argument came as an object or as a quoted string.
        JSONObject progress = new JSONObject(new org.json.JSONTokener(pushed.substring(pushed.indexOf('(') + 1, pushed.length() - 1)).nextValue().toString())
                .getJSONArray("progress").getJSONObject(0);
        assertEquals(100, progress.getInt("progress"));
        // A finished download reports progress 100 and state 3, and the container's red dot shows.
        assertEquals(3, progress.getInt("state"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dk_iv_red_dot).getVisibility());
        assertEquals(100.0, new JSONObject(prompt("getDownloadGameProgress", game("1004", "0.5"))).getDouble("progress"), 0.001);
        assertEquals(0.0, new JSONObject(prompt("getDownloadGameProgress", game("1001", "1.5"))).getDouble("progress"), 0.001);
        // The "hello" message is not taken, so onJsPrompt returns false.
        assertEquals(null, prompt(null, null));
    }

    @Test
    public void theBridgeAnswersOnlyItsSitesPagesAndEndsEachPromptItTakes() throws Exception {
        // A page that is not under the test server's address gets no answer.
        assertEquals(null, prompt("http://other.example/", "downloadGame", game("1004", "0.5")));
        // Putting null removes the title key from the JSONObject, and the bridge then cancels the
        // prompt rather than leaving it open.
        assertEquals("cancelled", prompt("downloadGame", game("1004", "0.5").put("title", null)));
    }

    @Test
    public void backGoesToTheLastPageWhenPagesShareATitle() {
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "Games");
        web.loadUrl(address + "gamecenter/detail");
        chrome.onReceivedTitle(web, "Games");
        // The shadow WebView keeps no history, so going back is allowed by hand; back must then
        // reload the portal page and keep the shared title.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.dk_iv_payment_back).performClick();
        assertEquals(address + "gamecenter/portal", shadowOf(web).getLastLoadedUrl());
        assertEquals("Games", ((TextView) activity.findViewById(R.id.dk_tv_title)).getText().toString());
    }
}
