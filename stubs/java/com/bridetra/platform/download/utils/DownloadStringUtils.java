// Stand-in for the game-centre SDK's string helper.
package com.bridetra.platform.download.utils;

public class DownloadStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
