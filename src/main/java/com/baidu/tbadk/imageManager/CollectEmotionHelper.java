/*
 * Gives the per-account folder name for collected emotions and the sharp text that marks the
 * collection's add tile.
 */
package com.baidu.tbadk.imageManager;

import com.baidu.tbadk.core.TbadkCoreApplication;

/** The collected-emotion folder of the current account, and the sharp text of its "add" tile. */
public class CollectEmotionHelper {
    /** The sharp text of the collection's own "add" tile, which is no collected emotion. */
    public static final String RESERVED_SHARP_TEXT = "#(collect_add)";

    /** The folder name of the current account's collected emotions. */
    public static String getUserDirName() {
        // A null current account maps to the fixed name guest, so signed-out use shares one
        // folder; any other account value is used as is.
        String account = TbadkCoreApplication.getCurrentAccount();
        return account == null ? "guest" : account;
    }
}
