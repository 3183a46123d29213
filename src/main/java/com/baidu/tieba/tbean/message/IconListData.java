/*
 * A shared read view over the HTTP and socket icon list responses. Callers can read user info,
 * icons, setting and custom icons without knowing which response they hold.
 */
package com.baidu.tieba.tbean.message;

import java.util.List;

import tbclient.GetIconList.Custom;
import tbclient.GetIconList.IconInfo;
import tbclient.GetIconList.Setting;
import tbclient.GetIconList.UserInfo;

public interface IconListData {
    /**
     * 获取userInfo数据
     */
    public UserInfo getUserInfo();

    /**
     * 获取图标信息列表
     */
    public List<IconInfo> getIconInfoList();

    /** 设置信息
     */
    public Setting getSetting();

    /**
     * 获取自定义图标
     */
    public List<Custom> getCustomList();
}
