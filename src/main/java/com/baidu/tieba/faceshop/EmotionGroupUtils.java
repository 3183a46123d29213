/*
 * Maps a package id to its folder at emotions/<groupId> under the app's private files dir. It
 * checks that the folder holds list.png and decodes one of its files to a Bitmap.
 */
package com.baidu.tieba.faceshop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The folders of the packages kept on the device: one folder per package, holding its emotions
 * and its icon list.png.
 */
public class EmotionGroupUtils {
    public static File getGroupDir(String groupId) {
        return new File(new File(TbadkCoreApplication.getInst().getFilesDir(), "emotions"), groupId);
    }

    /** Whether the package's folder is on the device with its icon. */
    public static boolean isGroupAvailable(String groupId) {
        // list.png marks a whole package, and FaceDownloadManager rejects a zip without it.
        return groupId != null && new File(getGroupDir(groupId), "list.png").isFile();
    }

    /** The package's picture of that file name, or null when it is not there. */
    public static Bitmap loadGroupImage(String groupId, String fileName) {
        try (InputStream in = new FileInputStream(new File(getGroupDir(groupId), fileName))) {
            // decodeStream gives null for a file that is not a picture, so null means unreadable
            // as well as missing.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
