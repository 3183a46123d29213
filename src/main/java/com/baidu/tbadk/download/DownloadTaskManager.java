/*
 * A process-wide singleton holding per-type configs and the list of live downloads, all guarded by
 * its own lock. startDownload adds a task and hands it to a single-thread executor, so downloads
 * run one at a time in the order they were queued. runTask holds the lock only while it updates
 * state and releases it during the transfer, so cancels and queries never wait on I/O. Every state
 * change is broadcast as a snapshot copy.
 */
package com.baidu.tbadk.download;

import com.baidu.adp.framework.MessageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files of the registered types, one after another, and tells each change of a
 * download on 2001118 (a DownloadMessage).
 */
public class DownloadTaskManager {
    private static final DownloadTaskManager sInstance = new DownloadTaskManager();

    private final Map<Integer, DownloadTypeConfig> mConfigs = new HashMap<>();
    /**
     * Queued and running downloads. A task leaves when it finishes or is cancelled, and that is
     * how runTask learns it was cancelled.
     */
    private final List<DownloadData> mTasks = new ArrayList<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static DownloadTaskManager getInstance() {
        return sInstance;
    }

    public synchronized void registerConfig(int type, DownloadTypeConfig config) {
        mConfigs.put(type, config);
    }

    public synchronized DownloadTypeConfig getConfig(int type) {
        return mConfigs.get(type);
    }

    /** Queues a download of a registered type; one with the same id already queued stays as it is. */
    public synchronized void startDownload(final DownloadData data) {
        DownloadTypeConfig config = mConfigs.get(data.getType());
        // Unregistered types and duplicate ids are dropped silently; the caller's data keeps its
        // status and is never run.
        if (config == null || find(data.getId()) != null) {
            return;
        }
        if (data.getPath() == null) {
            // The default path is directory/name/id.extension; for example, id 42 with name "pkg"
            // and extension "zip" gives directory/pkg/42.zip.
            data.setPath(new File(new File(config.directory, config.name), data.getId() + "." + config.extension).getPath());
        }
        data.setStatus(DownloadData.STATUS_WAITING);
        mTasks.add(data);
        notifyChange(data);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(data);
            }
        });
    }

    /** The queued or running download of this id, or null. */
    public synchronized DownloadData find(String id) {
        for (DownloadData data : mTasks) {
            if (data.getId().equals(id)) {
                return data;
            }
        }
        return null;
    }

    public synchronized List<DownloadData> getDownloads(int type) {
        List<DownloadData> list = new ArrayList<>();
        for (DownloadData data : mTasks) {
            if (data.getType() == type) {
                list.add(data);
            }
        }
        return list;
    }

    /** Stops a download (it reports status cancel); what has arrived stays in its file. */
    public synchronized void cancelDownload(String id) {
        DownloadData data = find(id);
        if (data != null) {
            data.setStatus(DownloadData.STATUS_CANCEL);
            mTasks.remove(data);
            notifyChange(data);
        }
    }

    public synchronized void cancelDownloads(int type) {
        // Iterates a fresh list from getDownloads, so cancelDownload removing from mTasks cannot
        // break the loop. The lock is reentrant, so the nested synchronized calls do not block.
        for (DownloadData data : getDownloads(type)) {
            cancelDownload(data.getId());
        }
    }

    private void runTask(final DownloadData data) {
        DownloadTypeConfig config;
        synchronized (this) {
            // Cancelled while it waited in the executor: skip it without notifying again.
            if (!mTasks.contains(data)) {
                return;
            }
            data.setStatus(DownloadData.STATUS_START);
            notifyChange(data);
            // DOWNLOADING is set without a message of its own; the progress messages carry it
            // instead.
            data.setStatus(DownloadData.STATUS_DOWNLOADING);
            config = mConfigs.get(data.getType());
        }
        // Runs outside the lock. cancelDownload sets CANCEL on this same object, and the read loop
        // sees that and stops.
        int status = FileDownloadManager.getInstance().download(data, config.maxSize, new FileDownloadManager.ProgressListener() {
            @Override
            public void onProgress(DownloadData progress) {
                notifyChange(progress);
            }
        });
        if (status == DownloadData.STATUS_SUCCESS && data.getCallback() != null && !data.getCallback().onFileDownloaded(data)) {
            status = DownloadData.STATUS_FAIL;
        }
        synchronized (this) {
            // remove returns false when the task was cancelled meanwhile; cancel has already
            // notified, so no second final message goes out.
            if (mTasks.remove(data)) {
                data.setStatus(status);
                notifyChange(data);
            }
        }
    }

    private void notifyChange(DownloadData data) {
        // Sends a copy, so the message keeps this moment's state while the download thread goes on
        // changing data.
        MessageManager.getInstance().dispatchResponsedMessageToUI(new DownloadMessage(Collections.singletonList(data.copy())));
    }
}
