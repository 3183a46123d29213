/*
 * The app's base type for socket replies; it adds nothing to the library class beyond the command
 * id.
 */
package com.baidu.tbadk.message.websockt;

import com.baidu.adp.framework.message.SocketResponsedMessage;

public class TbSocketReponsedMessage extends SocketResponsedMessage {
    public TbSocketReponsedMessage(int cmd) {
        super(cmd);
    }
}
