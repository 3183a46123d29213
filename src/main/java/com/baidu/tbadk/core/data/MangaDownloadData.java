/*
 * Two public fields, both 0 until filled; no logic.
 */
package com.baidu.tbadk.core.data;

/** A book with downloaded chapters, as task 2001421 lists it. */
public class MangaDownloadData {
    public long cartoonId;
    public int downloadCount;
}
