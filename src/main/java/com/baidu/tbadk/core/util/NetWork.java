/*
 * Joins the fields into one url-encoded body, writes it through an HttpURLConnection and reads the
 * answer whole as UTF-8. cancelNetConnect may come from another thread: it raises a volatile flag
 * and disconnects any connection in progress.
 */
package com.baidu.tbadk.core.util;

import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A blocking form POST, run off the main thread: the signed-in account's BDUSS goes with the
 * posted fields. postNetData returns the answer's text, or null when the request failed or was
 * cancelled.
 */
public class NetWork {
    private final String mUrl;
    private final List<String[]> mPostData = new ArrayList<>();
    private volatile HttpURLConnection mConnection;
    private volatile boolean mCancelled;

    public NetWork(String url) {
        mUrl = url;
    }

    public void addPostData(String name, String value) {
        mPostData.add(new String[]{name, value});
    }

    public String postNetData() {
        try {
            StringBuilder form = new StringBuilder();
            String bduss = TbadkCoreApplication.getCurrentBduss();
            // BDUSS goes first when present, which is why later fields add "&" only once the form
            // is no longer empty.
            if (bduss != null) {
                form.append("BDUSS=").append(URLEncoder.encode(bduss, "UTF-8"));
            }
            for (String[] field : mPostData) {
                // Names and values are URL-encoded, and a null value becomes the text null through
                // String.valueOf: addPostData("kw", null) sends kw=null.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field[0], "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(field[1]), "UTF-8"));
            }
            // A url not starting with http is taken as a path on TbConfig.SERVER_ADDRESS, so
            // "/c/f" becomes SERVER_ADDRESS + "/c/f".
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl.startsWith("http") ? mUrl : TbConfig.SERVER_ADDRESS + mUrl).openConnection();
            mConnection = connection;
            // Checked after the connection is published, so a cancel that came before publishing
            // still stops the request here.
            if (mCancelled) {
                return null;
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
                // A cancel during the read throws away the answer, even when it arrived whole.
                return mCancelled ? null : answer.toString("UTF-8");
            }
        } catch (IOException e) {
            // Every IO failure, including an error status that makes getInputStream throw, ends as
            // null with no detail.
            return null;
        } finally {
            mConnection = null;
        }
    }

    public void cancelNetConnect() {
        mCancelled = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
