/*
 * Plain holder of the three strings that identify a picture for collecting.
 */
package com.baidu.tbadk.img;

/** An emotion picture to collect: its id, its url and the package it came from. */
public class EmotionImageInfo {
    public String picId;
    public String picUrl;
    public String pkgId;
}
