/*
 * Per-type settings: the default file is directory/name/id.extension, and a maxSize of 0 or below
 * sets no limit.
 */
package com.baidu.tbadk.download;

import java.io.File;

/** Where the files of one download type go, under which name and extension, and how big they may be. */
public class DownloadTypeConfig {
    public File directory;
    public String name;
    public String extension;
    public long maxSize;
}
