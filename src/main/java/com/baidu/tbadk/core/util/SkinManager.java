package com.baidu.tbadk.core.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tbadk.core.TbadkCoreApplication;

/**
 * Applies colours and images for a skin. Skin type 1 is night: a resource named {@code name_1}
 * stands in for {@code name} when it exists; every other skin uses the resource itself. The
 * setters without a skin type use the application's current one.
 */
public class SkinManager {
    private static final int NIGHT = 1;
    /** Day resource id to its night twin, 0 when it has none. */
    private static final SparseIntArray sNightIds = new SparseIntArray();

    private static int currentSkin() {
        return TbadkCoreApplication.getInst().getSkinType();
    }

    private static Resources appResources() {
        return TbadkCoreApplication.getInst().getResources();
    }

    private static int resolve(Resources res, int resId, int skinType) {
        if (skinType != NIGHT || resId == 0) {
            return resId;
        }
        synchronized (sNightIds) {
            int night = sNightIds.get(resId, -1);
            if (night == -1) {
                try {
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

    public static void setViewTextColor(TextView view, int colorRes) {
        setViewTextColor(view, colorRes, currentSkin());
    }

    public static void setViewTextColor(TextView view, int colorRes, int skinType) {
        if (view != null) {
            int id = resolve(view.getResources(), colorRes, skinType);
            view.setTextColor(view.getResources().getColorStateList(id, null));
        }
    }

    public static void setBackgroundColor(View view, int colorRes) {
        setBackgroundColor(view, colorRes, currentSkin());
    }

    public static void setBackgroundColor(View view, int colorRes, int skinType) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(resolve(view.getResources(), colorRes, skinType), null));
        }
    }

    public static void setBackgroundResource(View view, int resId) {
        setBackgroundResource(view, resId, currentSkin());
    }

    public static void setBackgroundResource(View view, int resId, int skinType) {
        if (view != null) {
            view.setBackgroundResource(resolve(view.getResources(), resId, skinType));
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        setImageResource(view, resId, currentSkin());
    }

    public static void setImageResource(ImageView view, int resId, int skinType) {
        if (view != null) {
            view.setImageResource(resolve(view.getResources(), resId, skinType));
        }
    }

    public static int getColor(int colorRes) {
        Resources res = appResources();
        return res.getColor(resolve(res, colorRes, currentSkin()), null);
    }

    public static Drawable getDrawable(int resId) {
        Resources res = appResources();
        return res.getDrawable(resolve(res, resId, currentSkin()), null);
    }

    /** The decoded bitmap, or null when the resource is no bitmap (a shape, a colour). */
    public static Bitmap getBitmap(int resId) {
        Resources res = appResources();
        return BitmapFactory.decodeResource(res, resolve(res, resId, currentSkin()));
    }
}
