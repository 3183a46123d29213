/*
 * Carries the network state from before a change; the constructor passes its fixed command number
 * to CustomResponsedMessage.
 */
package com.baidu.adp.lib.util;

import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Broadcast on 2000994 when the device's network state changes. */
public class NetWorkChangedMessage extends CustomResponsedMessage<Object> {
    /** The state before the change: 0 none, 1 Wi-Fi, 2 mobile data. */
    public int mLastNetState;

    public NetWorkChangedMessage() {
        super(2000994);
    }
}
