/*
 * Custom message on command 2902016 whose payload is the list of package ids whose download state
 * should be reported again.
 */
package com.baidu.tieba.faceshop;

import com.baidu.adp.framework.message.CustomResponsedMessage;

import java.util.LinkedList;

/** Asks FaceDownloadManager to tell the state of these packages' downloads again. */
public class QueryDownloadMessage extends CustomResponsedMessage<LinkedList<String>> {
    public static final int CMD = 2902016;

    public QueryDownloadMessage(LinkedList<String> pids) {
        super(CMD, pids);
    }
}
