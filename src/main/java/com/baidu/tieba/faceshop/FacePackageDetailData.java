/*
 * Answer to c/e/faces/getpackdetail. FacePackageDetailModel keeps it only when errno is 0.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** A face package's page: the package with its faces, under faces_list. */
public class FacePackageDetailData extends OrmObject {
    public int errno;
    public String usermsg;
    public FacePackageData faces_list;
}
