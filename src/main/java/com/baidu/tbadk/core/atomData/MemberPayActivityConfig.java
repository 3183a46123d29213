/*
 * Fills an IntentConfig's intent under the public key constants, so the opened screen can read the
 * same extras back by these names. The first constructor carries a member type. The second leaves
 * it out and carries stType instead. Both set is_close and from. The two setters add optional
 * extras and count only if called before the intent is sent.
 */
package com.baidu.tbadk.core.atomData;

import android.content.Context;

import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class MemberPayActivityConfig extends IntentConfig {
    public static final String MEMBER_TYPE = "member_type";
    public static final String IS_CLOSE = "is_close";
    public static final String FROM = "from";
    public static final String ST_TYPE = "st_type";
    public static final String SCENE_ID = "scene_id";
    public static final String REFER_PAGE = "refer_page";
    public static final String CLICK_ZONE = "click_zone";

    public MemberPayActivityConfig(Context context, int memberType, boolean isClose, int from) {
        super(context);
        getIntent().putExtra(MEMBER_TYPE, memberType);
        getIntent().putExtra(IS_CLOSE, isClose);
        getIntent().putExtra(FROM, from);
    }

    /** For the signed-in user's own member type; stType names the place the page was opened from. */
    public MemberPayActivityConfig(Context context, boolean isClose, int from, String stType) {
        super(context);
        getIntent().putExtra(IS_CLOSE, isClose);
        getIntent().putExtra(FROM, from);
        getIntent().putExtra(ST_TYPE, stType);
    }

    public void setSceneId(String sceneId) {
        getIntent().putExtra(SCENE_ID, sceneId);
    }

    /**
     * Both keys are always written together, so a null argument still puts a null extra under its
     * key.
     */
    public void setReferPageClickZone(String referPage, String clickZone) {
        getIntent().putExtra(REFER_PAGE, referPage);
        getIntent().putExtra(CLICK_ZONE, clickZone);
    }
}
