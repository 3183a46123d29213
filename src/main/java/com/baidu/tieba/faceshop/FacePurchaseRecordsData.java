/*
 * Answer to c/e/faces/getbuyhistory. The records page binds it only when errno is 0 and otherwise
 * shows usermsg.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

import java.util.ArrayList;

/** The packages the account bought, newest first. */
public class FacePurchaseRecordsData extends OrmObject {
    public int errno;
    public String usermsg;
    public ArrayList<FacePurchasePackageData> buy_his;
}
