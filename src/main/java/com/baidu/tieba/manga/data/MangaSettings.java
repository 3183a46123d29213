/*
 * Per-cartoon reading state in public fields; the cover responses copy currentReadChapterId and
 * hasShowVipRead from it.
 */
package com.baidu.tieba.manga.data;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.io.Serializable;

public class MangaSettings extends OrmObject implements Serializable {
    private static final long serialVersionUID = -4414533099514409402L;
    public int currentReadChapterId;
    public boolean hasShowLikeTip;
    public boolean hasShowVipRead;
}
