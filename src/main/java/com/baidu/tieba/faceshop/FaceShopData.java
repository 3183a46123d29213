/*
 * Holds one decoded page of the face shop list: the server's error number and message, the page's
 * packages, and has_more telling whether further pages exist.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.util.ArrayList;

/** A page of the face shop: its packages and whether more pages follow. */
public class FaceShopData extends OrmObject {
    public int errno;
    public String usermsg;
    public ArrayList<FacePackageData> pack_list;
    public int has_more;
}
