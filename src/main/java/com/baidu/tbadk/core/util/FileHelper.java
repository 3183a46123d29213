/*
 * Paths come from the platform: the download folder sits in the app's private files directory,
 * built anew on each call and not created here.
 */
package com.baidu.tbadk.core.util;

import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.File;

/** Where the app keeps its files. */
public class FileHelper {
    /** The root of the device's shared storage. */
    public static final File EXTERNAL_STORAGE_DIRECTORY = android.os.Environment.getExternalStorageDirectory();

    /** The folder of the app's downloads. */
    public static String getDownloadDirPath() {
        return new File(TbadkCoreApplication.getInst().getFilesDir(), "download").getPath();
    }
}
