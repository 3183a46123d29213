/*
 * Sorts chapters by numeric chapter id; reverse only flips the sign, so ids 3, 1, 2 sort to 1, 2,
 * 3, or to 3, 2, 1 when reversed.
 */
package com.baidu.tieba.manga.util;

import com.baidu.tieba.manga.data.MangaChapterDetailData;

import java.util.Comparator;

/** Orders chapters by id, ascending, or descending when reverse. */
public class ChapterComparator implements Comparator<MangaChapterDetailData> {
    private final boolean reverse;

    public ChapterComparator(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int compare(MangaChapterDetailData a, MangaChapterDetailData b) {
        // Integer.compare avoids the overflow a subtraction could hit with large ids.
        int order = Integer.compare(a.getChapterId(), b.getChapterId());
        return reverse ? -order : order;
    }
}
