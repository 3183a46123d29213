/*
 * Mirrors the nested reply of the emotion detail request: the picture, and the package it belongs
 * to with that package's owner nested inside. EmotionDetailModel fills it from the reply's "data"
 * object, and EmotionDetailImageView reads the picture's link from it.
 */
package com.baidu.tieba.faceshop.emotiondetail.data;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** One emotion (pic_info) and the package it belongs to (pck_info), as the server gives them. */
public class EmotionDetailData extends OrmObject {
    public PicInfo pic_info;
    public PackageInfo pck_info;

    public static class PicInfo extends OrmObject {
        public long pic_id;
        public String pic_url;
    }

    public static class PackageInfo extends OrmObject {
        public int pck_id;
        public String pck_name;
        public String cover;
        public String download;
        public String forum_name;
        public Owner owner;
    }

    public static class Owner extends OrmObject {
        public String user_name;
    }
}
