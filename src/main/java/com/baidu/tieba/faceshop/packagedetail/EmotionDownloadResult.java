/*
 * Carries one event of a package download: a result code to match against the three constants, and
 * a progress value that is read for PROGRESS events.
 */
package com.baidu.tieba.faceshop.packagedetail;

/** A package download's news, broadcast on 2921375: resultCode 0 done, 1 failed, 2 progress (in percent). */
public class EmotionDownloadResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int PROGRESS = 2;
    public int resultCode;
    public int progress;

    public EmotionDownloadResult(int resultCode, int progress) {
        this.resultCode = resultCode;
        this.progress = progress;
    }
}
