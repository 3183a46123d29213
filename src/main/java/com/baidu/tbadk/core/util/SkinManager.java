/*
 * Every setter resolves the resource for the skin in force before handing it to the view: a theme
 * colour comes first, then the night twin, then the resource itself. Night twins are looked up by
 * name once per resource and cached, misses included. Both caches are locked, so lookups may come
 * from any thread. Theme colours are matched by the colour resource's entry name, so a theme must
 * use the app's names.
 */
package com.baidu.tbadk.core.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * Applies colours and images for a skin. Skin type 1 is night: a resource named {@code name_1}
 * stands in for {@code name} when it exists; every other skin uses the resource itself. The
 * setters without a skin type use the application's current one. Skin types from 2 are downloaded
 * themes: a colour the theme names replaces the app's colour of that name.
 */
public class SkinManager {
    public static final int NIGHT = 1;
    /** Day resource id to its night twin, 0 when it has none. */
    private static final SparseIntArray sNightIds = new SparseIntArray();
    /** The theme in use (skin type 2 and up): colour name to colour. */
    private static final Map<String, Integer> sThemeColors = new HashMap<>();

    private static int currentSkin() {
        return TbadkCoreApplication.getInst().getSkinType();
    }

    private static Resources appResources() {
        return TbadkCoreApplication.getInst().getResources();
    }

    /** The resource that stands for resId in this skin: its night twin name_1 in night, else resId. */
    public static int resolve(Resources res, int resId, int skinType) {
        // Non-night skins and the id 0 skip both the lookup and the cache.
        if (skinType != NIGHT || resId == 0) {
            return resId;
        }
        synchronized (sNightIds) {
            // -1 marks an id never looked up, as distinct from 0, which records that it has no
            // twin.
            int night = sNightIds.get(resId, -1);
            if (night == -1) {
                try {
                    // For example, drawable icon_x in night is looked up as drawable icon_x_1 in
                    // the same package; getIdentifier gives 0 when there is none.
                    night = res.getIdentifier(res.getResourceEntryName(resId) + "_1",
                            res.getResourceTypeName(resId), res.getResourcePackageName(resId));
                } catch (Resources.NotFoundException e) {
                    night = 0;
                }
                sNightIds.put(resId, night);
            }
            return night != 0 ? night : resId;
        }
    }

    /** The colours of the theme that is used from now on; null for none. */
    public static void setThemeColors(Map<String, Integer> colors) {
        synchronized (sThemeColors) {
            // The map is replaced, not merged, so colours of an earlier theme never carry over
            // into the next.
            sThemeColors.clear();
            if (colors != null) {
                sThemeColors.putAll(colors);
            }
        }
    }

    /** The theme's colour for this colour resource, or null when the skin is no theme or it has none. */
    private static Integer themeColor(Resources res, int colorRes, int skinType) {
        synchronized (sThemeColors) {
            // Day and night (0 and 1), and an empty theme, fall back to the app's resources.
            if (skinType < 2 || sThemeColors.isEmpty()) {
                return null;
            }
            try {
                // Matched by entry name: the colour R.color.cp_bg_line_d matches the theme key
                // "cp_bg_line_d", and a missing key gives null.
                return sThemeColors.get(res.getResourceEntryName(colorRes));
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    public static void setViewTextColor(TextView view, int colorRes) {
        if (view != null) {
            int skinType = currentSkin();
            Integer themed = themeColor(view.getResources(), colorRes, skinType);
            int id = resolve(view.getResources(), colorRes, skinType);
            // A theme colour becomes a single-state list, so pressed or disabled variants of the
            // resource do not apply under a theme.
            view.setTextColor(themed != null ? ColorStateList.valueOf(themed) : view.getResources().getColorStateList(id, null));
        }
    }

    /** The callers' third argument (1, 0 or another resource) is no skin type: the current skin applies. */
    public static void setViewTextColor(TextView view, int colorRes, int mode) {
        setViewTextColor(view, colorRes);
    }

    public static void setBackgroundColor(View view, int colorRes) {
        setBackgroundColor(view, colorRes, currentSkin());
    }

    public static void setBackgroundColor(View view, int colorRes, int skinType) {
        if (view != null) {
            Integer themed = themeColor(view.getResources(), colorRes, skinType);
            // Takes one colour, so a colour state list resource gives its default colour here.
            view.setBackgroundColor(themed != null ? themed : view.getResources().getColor(resolve(view.getResources(), colorRes, skinType), null));
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        setBackgroundResource(view, resId, currentSkin());
    }

    public static void setBackgroundResource(View view, int resId, int skinType) {
        if (view != null) {
            // Backgrounds and images never take theme colours; only the night twin applies.
            view.setBackgroundResource(resolve(view.getResources(), resId, skinType));
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resolve(view.getResources(), resId, currentSkin()));
        }
    }

    /** The callers' third argument is no skin type: the current skin applies. */
    public static void setImageResource(ImageView view, int resId, int mode) {
        setImageResource(view, resId);
    }

    public static int getColor(int colorRes) {
        Resources res = appResources();
        Integer themed = themeColor(res, colorRes, currentSkin());
        // Uses the application's resources, so it serves callers that have no view.
        return themed != null ? themed : res.getColor(resolve(res, colorRes, currentSkin()), null);
    }

    public static Drawable getDrawable(int resId) {
        Resources res = appResources();
        // The drawable matches the skin only as it is at the call; after a skin change, it has to
        // be fetched again.
        return res.getDrawable(resolve(res, resId, currentSkin()), null);
    }

    /** The decoded bitmap, or null when the resource is no bitmap (a shape, a colour). */
    public static Bitmap getBitmap(int resId) {
        Resources res = appResources();
        return BitmapFactory.decodeResource(res, resolve(res, resId, currentSkin()));
    }
}
