/*
 * Plain data holder read by GifView.loadGif, which picks the moving url over the still one and
 * passes the size on.
 */
package com.baidu.tbadk.gif;

/** One face for a GifView: its package id, sharp text, size and moving or still picture url. */
public class GifInfo {
    public String mGid;
    public String mSharpText;
    public int mGifWidth;
    public int mGifHeight;
    public String mDynamicUrl;
    public String mStaticUrl;
}
