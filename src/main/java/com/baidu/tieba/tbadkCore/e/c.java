/*
 * A callback that PayVcodeActivity registers on its chrome client to read the verification page's
 * prompts.
 */
package com.baidu.tieba.tbadkCore.e;

import android.webkit.JsPromptResult;

/** Takes a web page's prompt(): true when it answered the result, false to leave it to the page's default. */
public interface c {
    boolean onJsPrompt(String message, JsPromptResult result);
}
