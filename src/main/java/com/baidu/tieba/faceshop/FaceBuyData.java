/*
 * Holds the server's buy answer: errno and usermsg for errors, and in buy_info the pay page, the
 * return page, the status and the order id.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.lib.OrmObject.toolsystem.orm.object.OrmObject;

/** The answer to buying a package: the order and where it is paid (buy_status 2: bought already). */
public class FaceBuyData extends OrmObject {
    public int errno;
    public String usermsg;
    public BuyInfo buy_info;

    public static class BuyInfo extends OrmObject {
        public String buy_url;
        public String return_url;
        public int buy_status;
        public String order_id;
    }
}
