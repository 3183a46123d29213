/*
 * A stateless singleton that does the network side of a download on the caller's thread: one HTTP
 * GET into data's path, updating data's size and length as it goes. Cancellation is cooperative,
 * because it polls data's status between reads. Every exit path disconnects the connection.
 */
package com.baidu.tbadk.download;

import com.baidu.tbadk.TbConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the file of a download over HTTP into its path, and measures downloaded files. */
public class FileDownloadManager {
    public interface ProgressListener {
        void onProgress(DownloadData data);
    }

    private static final FileDownloadManager sInstance = new FileDownloadManager();

    public static FileDownloadManager getInstance() {
        return sInstance;
    }

    /** Size in bytes of the file name in the folder dir; 0 when it is not there. */
    public long getFileSize(String dir, String name) {
        File file = new File(dir, name);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Downloads into data's path, telling the listener as bytes arrive; stops when the download's
     * status is set to cancel. Returns the final status: success, cancel, fail (too big) or net error.
     */
    public int download(DownloadData data, long maxSize, ProgressListener listener) {
        // Relative urls get TbConfig.SERVER_ADDRESS prepended; anything starting with "http",
        // https included, is used as is.
        String url = data.getUrl().startsWith("http") ? data.getUrl() : TbConfig.SERVER_ADDRESS + data.getUrl();
        File file = new File(data.getPath());
        // Creates any missing folders so that the FileOutputStream below can open the file.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return DownloadData.STATUS_NET_ERROR;
            }
            // getContentLength is -1 when the server sends no length, and such downloads pass the
            // size check.
            data.setSize(connection.getContentLength());
            // Example: a maxSize of 1,000,000 with a length of 2,000,000 gives FAIL before any
            // byte is read.
            if (maxSize > 0 && data.getSize() > maxSize) {
                return DownloadData.STATUS_FAIL;
            }
            long length = 0;
            long reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked after each read and before its write, so once cancel is set, the
                    // bytes just read are dropped and nothing more is written.
                    if (data.getStatus() == DownloadData.STATUS_CANCEL) {
                        return DownloadData.STATUS_CANCEL;
                    }
                    out.write(buffer, 0, n);
                    length += n;
                    data.setLength(length);
                    // Reports about every tenth of the file, at least 8192 bytes apart: a size of
                    // 1,000,000 gives one report per 100,000 bytes, while a size of -1 or 50,000
                    // gives one every 8192.
                    if (listener != null && length - reported >= Math.max(data.getSize() / 10, 8192)) {
                        reported = length;
                        listener.onProgress(data);
                    }
                }
            }
            return DownloadData.STATUS_SUCCESS;
        } catch (IOException e) {
            // Any I/O failure, timeouts included, counts as a network error, and the partial file
            // is left in place.
            return DownloadData.STATUS_NET_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
