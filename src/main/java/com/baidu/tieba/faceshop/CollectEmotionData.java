/*
 * A plain holder of one collected emotion keyed by uid and pid; CollectEmotionManager never stores
 * imageFileInfo.
 */
package com.baidu.tieba.faceshop;

import com.baidu.tbadk.img.ImageFileInfo;

/** One collected emotion of an account: its id, picture url, package and sharp text. */
public class CollectEmotionData {
    public String uid;
    public String pid;
    public String picUrl;
    public String pkgId;
    public String sharpText;
    public ImageFileInfo imageFileInfo;
}
