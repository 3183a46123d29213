/*
 * Keeps each book's list of downloaded chapter ids as one serialized ArrayList in the file
 * "chapters" in the book's folder. Every change reads the whole list, changes a copy and writes
 * the whole list back, all inside the single instance's lock.
 */
package com.baidu.tieba.manga.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The chapters of each book that were given to the downloads, in the order they were given. */
public class MangaChapterIdCache {
    private static final MangaChapterIdCache sInstance = new MangaChapterIdCache();

    public static MangaChapterIdCache getInstance() {
        return sInstance;
    }

    private static File file(long cartoonId) {
        return new File(CacheFiles.bookDir(cartoonId), "chapters");
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Integer> getChapterIds(long cartoonId) {
        Object ids = CacheFiles.read(file(cartoonId));
        // A missing or unreadable file reads as a new empty list, so callers never get null.
        return ids == null ? new ArrayList<Integer>() : (ArrayList<Integer>) ids;
    }

    public synchronized boolean hasChapter(long cartoonId, int chapterId) {
        return getChapterIds(cartoonId).contains(chapterId);
    }

    public synchronized void addChapterId(long cartoonId, int chapterId) {
        // The read list is copied before it is changed, so the object returned by getChapterIds is
        // never changed here.
        ArrayList<Integer> ids = new ArrayList<>(getChapterIds(cartoonId));
        if (!ids.contains(chapterId)) {
            // An id that is already present is not added again, and the file is then left
            // untouched, so the order of first addition is kept.
            ids.add(chapterId);
            CacheFiles.write(file(cartoonId), ids);
        }
    }

    public synchronized void removeChapterId(long cartoonId, int chapterId) {
        ArrayList<Integer> ids = new ArrayList<>(getChapterIds(cartoonId));
        // Integer.valueOf makes this List.remove(Object), which removes the value rather than the
        // entry at index chapterId.
        ids.remove(Integer.valueOf(chapterId));
        CacheFiles.write(file(cartoonId), ids);
    }

    /** How many entries of this chapter the book still has. */
    public synchronized int countChapter(long cartoonId, int chapterId) {
        // Because addChapterId never adds an id twice, this returns 0 or 1 for lists that were
        // written through this class.
        int count = 0;
        for (Integer id : getChapterIds(cartoonId)) {
            count += id == chapterId ? 1 : 0;
        }
        return count;
    }
}
