/*
 * Carries a list of DownloadData under command 2001118; DownloadTaskManager sends one with a
 * single copied download per change.
 */
package com.baidu.tbadk.download;

import com.baidu.adp.framework.message.CustomResponsedMessage;

import java.util.List;

/** Download progress, on 2001118: the downloads whose state changed. */
public class DownloadMessage extends CustomResponsedMessage<List<DownloadData>> {
    public DownloadMessage(List<DownloadData> data) {
        super(2001118, data);
    }
}
