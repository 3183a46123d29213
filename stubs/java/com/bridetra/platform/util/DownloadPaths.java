// Stand-in for the game-centre SDK's download folders: publicDir under the public storage, baseDir
// its path (ending with '/'), and the Uri an installer is given for a file there.
package com.bridetra.platform.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadPaths {
    public static String publicDir = "BridetraGames";
    public static String baseDir = Environment.getExternalStoragePublicDirectory(publicDir).getPath() + "/";

    public static Uri getUriFromFile(File file, Intent intent, Activity activity) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Uri.fromFile(file);
    }
}
