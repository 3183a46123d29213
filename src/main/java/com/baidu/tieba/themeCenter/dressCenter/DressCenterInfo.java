/*
 * Reads the banner text from the dress_center object of a list reply.
 */
package com.baidu.tieba.themeCenter.dressCenter;

import org.json.JSONObject;

/** The dress centre's banner for users who are no members: its text, empty when not shown. */
public class DressCenterInfo {
    private String recommendName;

    public static DressCenterInfo parse(JSONObject json) {
        DressCenterInfo info = new DressCenterInfo();
        // A missing object gives a null name. A present object without the key gives optString's
        // default instead.
        info.recommendName = json == null ? null : json.optString("recommend_name");
        return info;
    }

    public String getRecommendName() {
        return recommendName;
    }
}
