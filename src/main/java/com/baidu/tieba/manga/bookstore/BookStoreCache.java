/*
 * Keeps each reply's raw bytes in a file named by the key, under a bookstore folder of the app's
 * files directory, and reads them back whole. Both methods are synchronized on the instance, so
 * calls on one cache object never overlap.
 */
package com.baidu.tieba.manga.bookstore;

import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The last bookstore replies, as received, by forum id. */
public class BookStoreCache {
    private static File file(String key) {
        return new File(new File(TbadkCoreApplication.getInst().getFilesDir(), "bookstore"), key);
    }

    public synchronized void saveToCache(String key, byte[] bytes) {
        // Null bytes leave any earlier entry in place. An empty array writes an empty file, which
        // reads back as an empty array, not null.
        if (bytes == null) {
            return;
        }
        File file = file(key);
        // Creates the folder on first use; the key is used as the file name exactly as given.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // A failed write deletes the partial file, so a later read returns null rather than
            // cut-off bytes.
            file.delete();
        }
    }

    /** The reply kept for the key, or null. */
    public synchronized byte[] getFromCache(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file length, and the loop repeats read until the array is
        // full, since one read may return fewer bytes.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            // Any read failure is reported as a missing entry.
            return null;
        }
    }
}
