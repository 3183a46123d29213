/*
 * Holds the answer to an order query: errno and usermsg, and the order's status in buy_result.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** The state of an order: buy_result.status 2 when it is paid. */
public class FaceBuyQueryData extends OrmObject {
    public int errno;
    public String usermsg;
    public BuyResult buy_result;

    public static class BuyResult extends OrmObject {
        public int status;
    }
}
