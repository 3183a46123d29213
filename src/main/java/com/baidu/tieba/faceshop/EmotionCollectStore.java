/*
 * Checks the collection of whichever account is signed in at call time, through
 * CollectEmotionManager; a null account or picId gives false.
 */
package com.baidu.tieba.faceshop;

import com.baidu.tbadk.core.TbadkCoreApplication;

/** Whether the signed-in account has collected an emotion. */
public class EmotionCollectStore {
    private static final EmotionCollectStore sInstance = new EmotionCollectStore();

    public static EmotionCollectStore getInstance() {
        return sInstance;
    }

    public boolean isCollected(String picId) {
        return CollectEmotionManager.getInstance().isCollected(TbadkCoreApplication.getCurrentAccount(), picId);
    }
}
