/*
 * Answer to c/e/faces/getdownloadinfo. The package page downloads only when errno is 0 and
 * pack_url is set.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** Where a package's file is, given only to an account that may download it. */
public class FacePackageDownloadData extends OrmObject {
    public int errno;
    public String usermsg;
    public String pack_url;
}
