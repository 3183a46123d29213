/*
 * Builds a CommonReq with client type 2, the fixed client version and the current time in
 * milliseconds. It adds the signed-in BDUSS only when needLogin is set, then stores the built
 * message by reflection into the builder's field named common.
 */
package com.baidu.tbadk.util;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.squareup.wire.Message;

import tbclient.CommonReq;

/** Fills the common field of a request builder: client, account and time. */
public class CommonParamsBinder {
    public static final int CLIENT_TYPE = 2;
    public static final String CLIENT_VERSION = "8.9.0";

    public static void bindCommonParamsToProtobufData(Message.Builder<?> builder, boolean needLogin) {
        CommonReq.Builder common = new CommonReq.Builder();
        common._client_type = CLIENT_TYPE;
        common._client_version = CLIENT_VERSION;
        common._timestamp = System.currentTimeMillis();
        if (needLogin) {
            common.BDUSS = TbadkCoreApplication.getCurrentBduss();
        }
        try {
            // getField finds only a public field, inherited ones included, so a builder without a
            // public common field ends in IllegalArgumentException.
            builder.getClass().getField("common").set(builder, common.build(false));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(builder.getClass() + " has no common field", e);
        }
    }
}
