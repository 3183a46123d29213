/*
 * Collects missing runtime permissions in a list that lives across calls, then asks for all of
 * them in one request whose answer comes back to the activity with REQUEST_CODE. Clear the list
 * before gathering a new round, or earlier entries are asked for again.
 */
package com.baidu.tbadk.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** Gathers the runtime permissions a page still lacks and asks for them together. */
public class PermissionHelper {
    public static final int REQUEST_CODE = 25040;
    private final List<String> mPermissions = new ArrayList<>();

    public void clearRequestPermissionList() {
        mPermissions.clear();
    }

    /** Adds the permission unless the page already has it. */
    public void addPermission(Activity activity, String permission) {
        // Duplicates are skipped, so each permission appears in the request once.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
    }

    /** Asks for the gathered permissions; false when there is nothing to ask. */
    public boolean startRequestPermission(Activity activity) {
        if (mPermissions.isEmpty()) {
            return false;
        }
        activity.requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
        return true;
    }
}
