/*
 * Carries the changed setting type as the message's Integer data; senders choose the type and
 * receivers read it back.
 */
package com.baidu.tieba.im.message;

import com.baidu.adp.framework.message.CustomResponsedMessage;

/** Says that a kind of the account's settings changed (dispatched on 2001154). */
public class SettingChangeMessage extends CustomResponsedMessage<Integer> {
    public SettingChangeMessage(int settingType) {
        super(2001154, settingType);
    }
}
