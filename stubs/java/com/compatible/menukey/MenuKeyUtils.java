// Stand-in for the compatibility library's menu-key checks: whether the device shows a smart bar
// (a maker's bottom bar holding the menu key) in place of the system menu key.
package com.compatible.menukey;

import android.os.Build;

public class MenuKeyUtils {
    public static boolean hasSmartBar() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 21;
    }
}
