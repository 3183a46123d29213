/*
 * Allows moving faces on any connection that NetworkUtils does not report as mobile data.
 */
package com.baidu.tbadk.util;

import com.baidu.adp.lib.util.NetworkUtils;

/** Whether faces may be shown moving: not on mobile data, where the larger moving pictures would cost the user. */
public class FaceGifHelper {
    public static boolean canShowDynamic() {
        return !NetworkUtils.isMobileNet();
    }
}
