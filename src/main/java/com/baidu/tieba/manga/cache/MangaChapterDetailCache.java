/*
 * Keeps each downloaded chapter's details as a serialized file "<chapterId>.detail" in its book's
 * folder. Reads, writes, deletes and counts go through the one synchronized instance, so they
 * never overlap.
 */
package com.baidu.tieba.manga.cache;

import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.io.File;

/** The details (pages, zip) of the chapters given to the downloads, one file a chapter. */
public class MangaChapterDetailCache {
    private static final MangaChapterDetailCache sInstance = new MangaChapterDetailCache();

    public static MangaChapterDetailCache getInstance() {
        return sInstance;
    }

    private static File file(long cartoonId, int chapterId) {
        // For example, chapter 12 of book 5 is stored as manga/5/12.detail under the download
        // directory.
        return new File(CacheFiles.bookDir(cartoonId), chapterId + ".detail");
    }

    public synchronized MangaChapterDetailData getChapter(long cartoonId, int chapterId) {
        return (MangaChapterDetailData) CacheFiles.read(file(cartoonId, chapterId));
    }

    public synchronized void putChapter(long cartoonId, MangaChapterDetailData chapter) {
        // The file name comes from the chapter's own id, so the chapter must have its id set
        // before it is stored.
        CacheFiles.write(file(cartoonId, chapter.getChapterId()), chapter);
    }

    public synchronized void removeChapter(long cartoonId, int chapterId) {
        file(cartoonId, chapterId).delete();
    }

    /**
     * Counts the ".detail" files in the book's folder, which gives 0 when the folder does not
     * exist; the other files in the folder are not counted.
     */
    public synchronized int countChapters(long cartoonId) {
        String[] names = CacheFiles.bookDir(cartoonId).list();
        int count = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            count += names[i].endsWith(".detail") ? 1 : 0;
        }
        return count;
    }
}
