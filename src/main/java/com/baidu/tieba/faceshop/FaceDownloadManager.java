/*
 * One shared instance downloads packages one at a time on a single-thread executor. mDownloading,
 * a concurrent map by package id, records which packages are queued or downloading and their
 * latest byte counts. download claims the id in that map. The worker then fetches the zip into
 * memory, unpacks it flat into the package folder, saves the group rows, removes the id and posts
 * the outcome. Progress and final states are posted through mMainHandler, so listeners and
 * callbacks run on the main thread.
 */
package com.baidu.tieba.faceshop;

import android.os.Handler;
import android.os.Looper;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.TbConfig;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.R;
import com.baidu.tieba.newfaceshop.FaceImageSaver;
import com.baidu.tieba.newfaceshop.callback.DownloadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an emotion package's zip and keeps it on the device: its pictures and icon list.png
 * go to the package's folder, the package to EmotionGroupManager and, for the signed-in account,
 * to MyEmotionGroupManager. The callback hears progress in percent, then onSuccess(package id) or
 * onFail(message), on the main thread. Every download's state also goes out on
 * CMD_DOWNLOAD_STATE, and a QueryDownloadMessage is answered there for the packages downloading.
 */
public class FaceDownloadManager {
    public static final int CMD_DOWNLOAD_STATE = 2902017;
    private static final FaceDownloadManager sInstance = new FaceDownloadManager();
    /**
     * A single thread, so queued packages download in order and never at the same time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * An id is present from download until its worker finishes, and its value is replaced at each
     * read chunk, so a query sees the latest bytes.
     */
    private final Map<String, DownloadState> mDownloading = new ConcurrentHashMap<>();

    /** A package's download: bytes so far of total, and status 0 downloading, 1 done, 2 failed. */
    public static class DownloadState {
        public final String pid;
        public final long total;
        public final long now;
        public final int status;

        DownloadState(String pid, long total, long now, int status) {
            this.pid = pid;
            this.total = total;
            this.now = now;
            this.status = status;
        }
    }

    private FaceDownloadManager() {
        // Registered once in the private constructor and never unregistered here; only ids still
        // in mDownloading are answered.
        MessageManager.getInstance().registerListener(new CustomMessageListener(QueryDownloadMessage.CMD) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                // Each id goes through String.valueOf, so numeric ids match the String keys that
                // download puts.
                for (Object pid : ((QueryDownloadMessage) message).getData()) {
                    DownloadState state = mDownloading.get(String.valueOf(pid));
                    if (state != null) {
                        tell(state);
                    }
                }
            }
        });
    }

    public static FaceDownloadManager getInstance() {
        return sInstance;
    }

    public boolean isDownloading(String pid) {
        return mDownloading.containsKey(pid);
    }

    private void tell(DownloadState state) {
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(CMD_DOWNLOAD_STATE, state));
    }

    public void download(String pid, String name, String packUrl) {
        download(pid, name, packUrl, true, null);
    }

    /** addToMine: the package also becomes one of the signed-in account's packages. */
    public void download(final String pid, final String name, final String packUrl, final boolean addToMine, final DownloadCallback callback) {
        // putIfAbsent checks and claims in one step, so a second call for a package already queued
        // or downloading returns at once and its callback never hears anything.
        if (mDownloading.putIfAbsent(pid, new DownloadState(pid, 0, 0, 0)) != null) {
            return;
        }
        final String uid = TbadkCoreApplication.getCurrentAccount();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // fetch and unpack throw IOException on failure, so unpack's rejection of an
                    // empty zip or one without list.png ends as a failed download.
                    unpack(pid, fetch(pid, packUrl, callback));
                    EmotionGroupData group = new EmotionGroupData();
                    group.setGroupId(pid);
                    group.setGroupName(name);
                    group.setType(EmotionGroupManager.TYPE_DOWNLOADED);
                    String[] files = EmotionGroupUtils.getGroupDir(pid).list();
                    // The count is the files in the folder less one for list.png, so a zip of 16
                    // pictures plus list.png gives 16.
                    group.setEmotionsCount(files == null ? 0 : files.length - 1);
                    EmotionGroupManager.getInstance().saveGroup(group);
                    // With no signed-in account the package is still kept on the device; it is
                    // just not added to any account's list.
                    if (addToMine && uid != null) {
                        MyEmotionGroupData mine = new MyEmotionGroupData();
                        mine.setUid(uid);
                        mine.setGroupId(pid);
                        MyEmotionGroupManager.getInstance().addGroup(mine);
                    }
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
                // Removed before posting, so when listeners hear status 1 or 2, isDownloading is
                // already false and the same id can be downloaded again.
                mDownloading.remove(pid);
                final boolean success = done;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tell(new DownloadState(pid, 0, 0, success ? 1 : 2));
                        if (callback == null) {
                            return;
                        }
                        if (success) {
                            callback.onSuccess(pid);
                        } else {
                            callback.onFail(TbadkCoreApplication.getInst().getString(R.string.emotion_group_down_load_fail));
                        }
                    }
                });
            }
        });
    }

    private byte[] fetch(final String pid, String packUrl, final DownloadCallback callback) throws IOException {
        // A URL not starting with http is taken as a path on TbConfig.SERVER_ADDRESS.
        HttpURLConnection connection = (HttpURLConnection) new URL(packUrl.startsWith("http") ? packUrl : TbConfig.SERVER_ADDRESS + packUrl).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // getContentLength gives -1 when the server sends no length; percent then stays 0 and
            // no progress is posted, though the map entry still grows.
            final int total = connection.getContentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lastPercent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                // Widened to long before multiplying so large sizes do not overflow int: 3,000,000
                // of 4,000,000 bytes gives 75.
                final int percent = total > 0 ? (int) (out.size() * 100L / total) : 0;
                final DownloadState state = new DownloadState(pid, total, out.size(), 0);
                mDownloading.put(pid, state);
                // Posts only when the whole percent rises, so there are at most 99 posts; 100 is
                // never posted as progress, and onSuccess stands for it.
                if (percent > lastPercent && percent < 100) {
                    lastPercent = percent;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tell(state);
                            if (callback != null) {
                                callback.onProgress(percent);
                            }
                        }
                    });
                }
            }
            return out.toByteArray();
        } finally {
            // Runs after try-with-resources has closed the stream, on failure as well as success.
            connection.disconnect();
        }
    }

    private static void unpack(String pid, byte[] zip) throws IOException {
        File dir = EmotionGroupUtils.getGroupDir(pid);
        dir.mkdirs();
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    // getName keeps only the last part of the entry name, so every file lands
                    // directly in the package folder: a/b.png becomes b.png, and two entries with
                    // the same last part overwrite one another.
                    try (FileOutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()))) {
                        // A ZipInputStream read ends at the current entry's end, so this reads
                        // just this entry.
                        out.write(FaceImageSaver.readAll(in));
                    }
                    count++;
                }
            }
        }
        // An empty zip or one without list.png fails the download; the files already written stay
        // in the folder.
        if (count == 0 || !EmotionGroupUtils.isGroupAvailable(pid)) {
            throw new IOException("not an emotion package");
        }
    }
}
