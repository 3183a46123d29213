/*
 * One row of the bought-packages list. Its pid, as text, opens the package's page when the row is
 * tapped.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** One bought package: its cover, name, price and when it was bought (puy_time, in seconds). */
public class FacePurchasePackageData extends OrmObject {
    public int pid;
    public String pname;
    public String cover_url;
    public String price;
    public long puy_time;
}
