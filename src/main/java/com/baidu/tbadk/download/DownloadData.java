/*
 * A shared, mutable record of one download. DownloadTaskManager queues it, the single download
 * thread updates its status, length and size, and other threads read or cancel it. Status, length
 * and size are volatile for that reason. copy takes a snapshot for messages, so listeners never
 * see later changes.
 */
package com.baidu.tbadk.download;

/** One file to download: its id, type, url and file path, and how far it got. */
public class DownloadData {
    /**
     * Statuses a download passes through: WAITING when queued, START then DOWNLOADING when run,
     * and one of SUCCESS, CANCEL, FAIL or NET_ERROR at the end.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_EXISTS = 3;
    public static final int STATUS_FAIL = 4;
    public static final int STATUS_START = 5;
    public static final int STATUS_WAITING = 6;
    public static final int STATUS_NET_ERROR = 7;

    /** Runs on the download thread once the file is complete; false marks the download failed. */
    public interface Callback {
        boolean onFileDownloaded(DownloadData data);
    }

    private final String mId;
    private final int mType;
    private final String mUrl;
    private String mName;
    private String mPath;
    /**
     * Volatile because it is written on the download thread and read elsewhere; the CANCEL written
     * by cancelDownload is what the read loop polls.
     */
    private volatile int mStatus = STATUS_WAITING;
    private volatile long mLength;
    private volatile long mSize;
    /**
     * Not carried by copy, so messages never hold the callback.
     */
    private Callback mCallback;

    public DownloadData(String id, int type, String url) {
        mId = id;
        mType = type;
        mUrl = url;
    }

    /** A copy of the current state, as the messages on 2001118 carry it. */
    public DownloadData copy() {
        DownloadData copy = new DownloadData(mId, mType, mUrl);
        copy.mName = mName;
        copy.mPath = mPath;
        copy.mStatus = mStatus;
        copy.mLength = mLength;
        copy.mSize = mSize;
        return copy;
    }

    public String getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /** Bytes downloaded so far. */
    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }

    /** Bytes of the whole file, once the server has said (0 before). */
    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        // FileDownloadManager stores the Content-Length here unchanged, and that value is -1 when
        // the server omits it.
        mSize = size;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
