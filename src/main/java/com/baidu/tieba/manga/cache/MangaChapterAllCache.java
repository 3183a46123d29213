/*
 * Keeps each downloaded book's DownloadOptions in a file named "book" inside that book's folder,
 * and lists which books have one. A single shared instance with synchronized methods serializes
 * access to these files across threads.
 */
package com.baidu.tieba.manga.cache;

import com.baidu.tieba.manga.data.DownloadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The book info of each book with downloads, for reading it offline. */
public class MangaChapterAllCache {
    private static final MangaChapterAllCache sInstance = new MangaChapterAllCache();

    public static MangaChapterAllCache getInstance() {
        return sInstance;
    }

    private static File file(long cartoonId) {
        return new File(CacheFiles.bookDir(cartoonId), "book");
    }

    /**
     * Returns null when the book has no "book" file or the file cannot be read.
     */
    public synchronized DownloadOptions getChapterAll(long cartoonId) {
        return (DownloadOptions) CacheFiles.read(file(cartoonId));
    }

    public synchronized void putChapterAll(long cartoonId, DownloadOptions options) {
        CacheFiles.write(file(cartoonId), options);
    }

    public synchronized void removeChapterAll(long cartoonId) {
        file(cartoonId).delete();
    }

    /** The ids of the books with book info kept. */
    public synchronized List<Long> getCartoonIds() {
        List<Long> ids = new ArrayList<>();
        File[] dirs = CacheFiles.root().listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            // A folder counts only when its name is all digits and it holds a "book" file. For
            // example, "123/book" gives 123, while "tmp/book" and an empty "456" are skipped.
            if (new File(dirs[i], "book").isFile() && dirs[i].getName().matches("\\d+")) {
                ids.add(Long.parseLong(dirs[i].getName()));
            }
        }
        return ids;
    }
}
