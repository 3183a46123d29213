/*
 * The constructor fixes only the command; every field is public and keeps its default until the
 * sender fills it in before dispatch.
 */
package com.baidu.tbadk.core.message;

import com.baidu.adp.framework.message.CustomResponsedMessage;

/** A thread the user viewed, for the browsing history (dispatched on 2001145). */
public class HistoryMessage extends CustomResponsedMessage<Object> {
    public Object Activity;
    public String threadId;
    public String forumName;
    public String threadName;
    public String postID;
    public boolean isHostOnly;
    public boolean isSquence;
    public boolean isManga;
    public long cartoonId;
    public int chapterId;

    public HistoryMessage() {
        super(2001145);
    }
}
