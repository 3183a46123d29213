/*
 * The app's base type for HTTP replies; it adds nothing to the library class beyond the command
 * id.
 */
package com.baidu.tbadk.message.http;

import com.baidu.adp.framework.message.HttpResponsedMessage;

public class TbHttpResponsedMessage extends HttpResponsedMessage {
    public TbHttpResponsedMessage(int cmd) {
        super(cmd);
    }
}
