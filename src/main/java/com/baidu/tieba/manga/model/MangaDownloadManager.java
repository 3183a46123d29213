/*
 * Runs chapter downloads. queue stores the chapter in the chapter caches, then hands
 * DownloadTaskManager a task with a manga id whose finished-file callback runs unzip, which
 * unpacks the pages and writes the .done marker. A listener on message 2001118 turns task updates
 * into per-chapter progress for the batch listeners in mListeners. State is read back from three
 * places (a live task, the .done marker and MangaChapterIdCache), which getDownloadState,
 * getImagePaths and the shelf counts combine.
 */
package com.baidu.tieba.manga.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.listener.CustomMessageListener;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.MangaBookData;
import com.baidu.tbadk.core.data.MangaDownloadData;
import com.baidu.tbadk.download.DownloadData;
import com.baidu.tbadk.download.DownloadMessage;
import com.baidu.tbadk.download.DownloadTaskManager;
import com.baidu.tieba.manga.cache.CacheFiles;
import com.baidu.tieba.manga.cache.MangaChapterAllCache;
import com.baidu.tieba.manga.cache.MangaChapterDetailCache;
import com.baidu.tieba.manga.cache.MangaChapterIdCache;
import com.baidu.tieba.manga.data.DownloadOptions;
import com.baidu.tieba.manga.data.MangaChapterDetailData;
import com.baidu.tieba.manga.util.MangaSettingsCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Chapter downloads: a chapter's zip is downloaded as type 14 into the chapter's folder (named
 * after the chapter) and unpacked there (pages named 1, 2, ... by position); the chapter is kept
 * in the chapter caches.
 */
public class MangaDownloadManager {
    /**
     * Task type given to DownloadTaskManager for every chapter zip.
     */
    public static final int DOWNLOAD_TYPE = 14;
    /**
     * Prefix of every task id; parseDownloadId uses it to tell manga tasks from other downloads.
     */
    private static final String ID_PREFIX = "manga_";
    /**
     * Marker file written into a chapter's folder once its zip is unpacked; its presence is all
     * that isDownloaded checks.
     */
    private static final String DONE = ".done";

    public interface DownloadProgressListener {
        void onDownloadStart(long cartoonId, int chapterId);
    }

    public interface DownloadListener {
        void onDownloadProgress(long cartoonId, int progress);
    }

    private static MangaDownloadManager sInstance;
    /**
     * Batch listeners keyed by task id. downloadChapter adds them, and they are removed once their
     * task leaves the waiting, started and downloading states.
     */
    private final Map<String, DownloadListener> mListeners = new HashMap<>();

    private MangaDownloadManager() {
        MessageManager.getInstance().registerListener(new CustomMessageListener(2001118) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                // Each update carries a list of tasks. Tasks without a listener, or with a
                // non-manga id, get no progress call.
                for (DownloadData data : ((DownloadMessage) message).getData()) {
                    DownloadListener listener = mListeners.get(data.getId());
                    long[] ids = parseDownloadId(data.getId());
                    if (listener != null && ids != null) {
                        // Progress is length * 100 / size, so 300 of 1200 bytes gives 25. A size
                        // of 0 or less gives 0 instead of a division by zero.
                        listener.onDownloadProgress(ids[0], data.getSize() > 0 ? (int) (data.getLength() * 100 / data.getSize()) : 0);
                    }
                    // Any other status drops the listener after this last update, so a later
                    // restart through addDownload, which registers none, reports no progress to
                    // it.
                    if (data.getStatus() != DownloadData.STATUS_WAITING && data.getStatus() != DownloadData.STATUS_START
                            && data.getStatus() != DownloadData.STATUS_DOWNLOADING) {
                        mListeners.remove(data.getId());
                    }
                }
            }
        });
    }

    /**
     * Created lazily under the class lock. The constructor registers the update listener, so that
     * listener is registered only once.
     */
    public static synchronized MangaDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new MangaDownloadManager();
        }
        return sInstance;
    }

    /**
     * Cartoon 42, chapter 7 gives manga_42_7; parseDownloadId reverses this.
     */
    private static String taskId(long cartoonId, int chapterId) {
        return ID_PREFIX + cartoonId + "_" + chapterId;
    }

    /** [cartoon id, chapter id] of a manga download id; null for other downloads. */
    public long[] parseDownloadId(String id) {
        if (id == null || !id.startsWith(ID_PREFIX)) {
            return null;
        }
        // Splits the rest on underscores: manga_42_7 gives [42, 7]. Anything other than exactly
        // two numeric parts gives null.
        String[] parts = id.substring(ID_PREFIX.length()).split("_");
        try {
            return parts.length == 2 ? new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Each chapter gets its own folder, named by chapter id, under the book's folder from
     * CacheFiles; the zip, the pages and the .done marker all live there.
     */
    public String getChapterPath(long cartoonId, int chapterId) {
        return new File(CacheFiles.bookDir(cartoonId), String.valueOf(chapterId)).getPath();
    }

    /** Downloads the chapter the reader shows; the listener hears when it is queued. */
    public void download(long cartoonId, MangaChapterDetailData chapter, boolean saveBookInfo, DownloadOptions bookInfo,
                         DownloadProgressListener listener) {
        // Book info is stored only when saveBookInfo is set. The listener is told right after the
        // task is handed over, not when bytes arrive.
        queue(cartoonId, chapter, saveBookInfo ? bookInfo : null);
        if (listener != null) {
            listener.onDownloadStart(cartoonId, chapter.getChapterId());
        }
    }

    /** Downloads a chapter of a batch; the listener hears the chapter's progress in percent from 0. */
    public void downloadChapter(long cartoonId, MangaChapterDetailData chapter, boolean saveBookInfo, DownloadOptions bookInfo,
                                DownloadListener listener) {
        // The listener is put in place before the task is handed over, so updates from its first
        // run can find it.
        if (listener != null) {
            mListeners.put(taskId(cartoonId, chapter.getChapterId()), listener);
        }
        queue(cartoonId, chapter, saveBookInfo ? bookInfo : null);
        if (listener != null) {
            // A 0 is reported straight away, independent of any task update.
            listener.onDownloadProgress(cartoonId, 0);
        }
    }

    /** Downloads again a chapter already in the downloads (paused or failed). */
    public void addDownload(long cartoonId, MangaChapterDetailData chapter) {
        // No book info is passed, so the book's stored chapter list is left as it was, but the
        // chapter caches are still rewritten.
        queue(cartoonId, chapter, null);
    }

    private void queue(final long cartoonId, final MangaChapterDetailData chapter, DownloadOptions bookInfo) {
        // Caches are written before the task starts. A task that is later cancelled therefore
        // leaves the chapter id behind, and getDownloadState reports the chapter as paused rather
        // than absent.
        if (bookInfo != null) {
            MangaChapterAllCache.getInstance().putChapterAll(cartoonId, bookInfo);
        }
        MangaChapterDetailCache.getInstance().putChapter(cartoonId, chapter);
        MangaChapterIdCache.getInstance().addChapterId(cartoonId, chapter.getChapterId());
        final File folder = new File(getChapterPath(cartoonId, chapter.getChapterId()));
        // The zip is saved inside the chapter's folder under the chapter name and is unpacked into
        // that same folder.
        DownloadData data = new DownloadData(taskId(cartoonId, chapter.getChapterId()), DOWNLOAD_TYPE, chapter.getZipUrl());
        data.setName(chapter.getChapterName());
        data.setPath(new File(folder, chapter.getChapterName()).getPath());
        data.setCallback(new DownloadData.Callback() {
            @Override
            public boolean onFileDownloaded(DownloadData downloaded) {
                // The callback returns what unzip returns: true only when the pages, the marker
                // and the zip removal all succeeded.
                return unzip(new File(downloaded.getPath()), folder);
            }
        });
        DownloadTaskManager.getInstance().startDownload(data);
    }

    /** Unpacks the zip (in the chapter's folder) next to itself, then drops it and marks the chapter done. */
    private static boolean unzip(File zip, File folder) {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                // Only the last segment of each entry name is used. Entries in sub-folders
                // therefore land flat in the chapter folder, and same-named entries overwrite each
                // other.
                File target = new File(folder, new File(entry.getName()).getName());
                try (InputStream in = file.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            File done = new File(folder, DONE);
            // The marker may already exist from an earlier run. The zip is deleted only after the
            // marker is in place, and a failed delete returns false.
            return (done.isFile() || done.createNewFile()) && zip.delete();
        } catch (IOException e) {
            // A read or write failure returns false before any marker is made, leaving whatever
            // pages were already written.
            return false;
        }
    }

    private static void deleteFolder(File folder) {
        // Only direct children are deleted, which fits the flat layout unzip writes. A null
        // listing skips straight to deleting the folder itself.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
    }

    /**
     * Cancels the task but keeps the chapter id in the caches, so getDownloadState then reports
     * the chapter as paused.
     */
    public void pauseDownload(long cartoonId, int chapterId) {
        DownloadTaskManager.getInstance().cancelDownload(taskId(cartoonId, chapterId));
    }

    public void cancelChapter(long cartoonId, int chapterId) {
        DownloadTaskManager.getInstance().cancelDownload(taskId(cartoonId, chapterId));
    }

    /** Deletes the chapter's folder: its pages, or what arrived of its zip (named after the chapter). */
    public void deleteChapter(long cartoonId, int chapterId, String chapterName) {
        // Removes files only. The chapter stays in the chapter caches, so with no task running
        // getDownloadState reports it as paused rather than absent.
        deleteFolder(new File(getChapterPath(cartoonId, chapterId)));
    }

    /** The chapter's down state: 1 waiting, 2 loading, 4 done, 3 paused (given but stopped), 0 none. */
    public int getDownloadState(long cartoonId, MangaChapterDetailData chapter) {
        // A task still known to DownloadTaskManager takes precedence: waiting maps to waiting, and
        // every other status maps to loading.
        DownloadData task = DownloadTaskManager.getInstance().find(taskId(cartoonId, chapter.getChapterId()));
        if (task != null) {
            return task.getStatus() == DownloadData.STATUS_WAITING ? MangaChapterDetailData.DOWN_STATE_TYPE_WAITTING
                    : MangaChapterDetailData.DOWN_STATE_TYPE_LOADING;
        }
        // Without a task, the .done marker means complete. Otherwise a chapter id known to
        // MangaChapterIdCache means the chapter was queued but stopped, for example by
        // pauseDownload.
        if (isDownloaded(cartoonId, chapter.getChapterId())) {
            return MangaChapterDetailData.DOWN_STATE_TYPE_SUCCESS;
        }
        return MangaChapterIdCache.getInstance().hasChapter(cartoonId, chapter.getChapterId())
                ? MangaChapterDetailData.DOWN_STATE_TYPE_PAUSE : MangaChapterDetailData.DOWN_STATE_TYPE_ABSENCE;
    }

    public boolean isDownloaded(long cartoonId, int chapterId) {
        return new File(getChapterPath(cartoonId, chapterId), DONE).isFile();
    }

    /** The local files of a downloaded chapter's pages by 1-based position; null when it is not downloaded. */
    public SparseArray<String> getImagePaths(long cartoonId, int chapterId, int imageCount) {
        if (!isDownloaded(cartoonId, chapterId)) {
            return null;
        }
        SparseArray<String> paths = new SparseArray<>();
        for (File file : new File(getChapterPath(cartoonId, chapterId)).listFiles()) {
            // Everything from the first dot is dropped, so 3.jpg maps to key 3. .done becomes
            // empty and is skipped, as are names outside 1 to imageCount.
            String name = file.getName().replaceFirst("\\..*$", "");
            if (name.matches("\\d+") && Integer.parseInt(name) >= 1 && Integer.parseInt(name) <= imageCount) {
                paths.put(Integer.parseInt(name), file.getPath());
            }
        }
        return paths;
    }

    /** The books with downloads, for task 2001421. */
    public List<MangaDownloadData> getDownloadList() {
        List<MangaDownloadData> list = new ArrayList<>();
        // Only the cartoon id is filled. Every book with stored book info is listed, whether or
        // not any chapter finished.
        for (Long cartoonId : MangaChapterAllCache.getInstance().getCartoonIds()) {
            MangaDownloadData data = new MangaDownloadData();
            data.cartoonId = cartoonId;
            list.add(data);
        }
        return list;
    }

    /** The books with downloads, for the shelf. */
    public ArrayList<MangaBookData> getDownloadedBooks() {
        ArrayList<MangaBookData> books = new ArrayList<>();
        for (Long cartoonId : MangaChapterAllCache.getInstance().getCartoonIds()) {
            DownloadOptions options = MangaChapterAllCache.getInstance().getChapterAll(cartoonId);
            MangaBookData book = new MangaBookData();
            book.cartoonId = cartoonId;
            book.cartoonName = options.getTitle();
            // A cover saved by saveCover takes priority over the cover kept in the book info.
            book.coverUrl = covers().getString(String.valueOf(cartoonId), options.getCoverUrl());
            // Status 1 marks the book finished. chapterNum counts only chapters with the .done
            // marker, not queued ones.
            book.finished = options.getStatus() == 1;
            book.chapterNum = MangaSettingsCache.getDownloadedCount(cartoonId);
            book.cartoonSettings = MangaSettingsCache.getSettings(cartoonId);
            books.add(book);
        }
        return books;
    }

    private static SharedPreferences covers() {
        // Covers live in their own preferences file keyed by cartoon id, shared across accounts,
        // unlike the per-account settings cache.
        return TbadkCoreApplication.getInst().getSharedPreferences("manga_covers", Context.MODE_PRIVATE);
    }

    /** Remembers the book's cover, for its downloads. */
    public void saveCover(long cartoonId, String url) {
        covers().edit().putString(String.valueOf(cartoonId), url).apply();
    }
}
