/*
 * A serializable item of an emotion group being made; type decides whether emotionImageData,
 * imageFileInfo or neither is filled.
 */
package com.baidu.tieba.face.data;

import com.baidu.tbadk.img.ImageFileInfo;

import java.io.Serializable;

/**
 * One picture of an emotion group being made. type 4 is the "add" tile, 1 an emotion on the
 * device, 2 an emotion on the network (emotionImageData), any other an album picture (imageFileInfo).
 */
public class FaceData implements Serializable {
    public int type;
    public EmotionImageData emotionImageData;
    public ImageFileInfo imageFileInfo;
}
