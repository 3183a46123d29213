/*
 * A single shared instance downloads a picture on a BdAsyncTask, writes it under the public
 * Pictures folder in a subfolder named by TbConfig.getTempDirName(), and asks the media scanner to
 * index it. The background step returns the file path, or null on any I/O failure. onPostExecute
 * turns that into onSuccess or onFail on the callback. readAll buffers the whole download in
 * memory before any file or folder is made, so a failed download creates nothing on disk.
 */
package com.baidu.tieba.newfaceshop;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.baidu.adp.lib.asyncTask.BdAsyncTask;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Saves an emotion picture into the device's picture folder, where the gallery finds it. */
public class FaceImageSaver {
    private static final FaceImageSaver sInstance = new FaceImageSaver();

    public static FaceImageSaver getInstance() {
        return sInstance;
    }

    /** The callback hears onSuccess(saved file path) or onFail(message). */
    public void saveImage(final String url, final DownloadCallback callback) {
        new BdAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), TbConfig.getTempDirName());
                // The name is the url's hash in hex plus ".gif" or ".jpg", so saving the same url
                // twice overwrites one file. Because the url is lowercased first, a url ending in
                // ".GIF" also gets ".gif".
                String name = Integer.toHexString(url.hashCode()) + (url.toLowerCase().endsWith(".gif") ? ".gif" : ".jpg");
                File file = new File(dir, name);
                // A url not starting with "http", which also covers "https", is treated as
                // relative and gets SERVER_ADDRESS in front.
                try (InputStream in = new URL(url.startsWith("http") ? url : TbConfig.SERVER_ADDRESS + url).openStream()) {
                    byte[] picture = readAll(in);
                    // The folder is created only after the picture has been read in full.
                    dir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(picture);
                    }
                } catch (IOException e) {
                    return null;
                }
                // The scan runs only after the file is written; no completion callback is passed.
                MediaScannerConnection.scanFile(TbadkCoreApplication.getInst(), new String[]{file.getPath()}, null, null);
                return file.getPath();
            }

            @Override
            protected void onPostExecute(String path) {
                // A null path is the only failure signal from the background step.
                if (path != null) {
                    callback.onSuccess(path);
                } else {
                    callback.onFail(TbadkCoreApplication.getInst().getString(R.string.save_image_failed));
                }
            }
        }.execute();
    }

    /**
     * Copies the stream in 8 KB chunks until read reports no more bytes. It does not close the
     * stream; the caller owns it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
