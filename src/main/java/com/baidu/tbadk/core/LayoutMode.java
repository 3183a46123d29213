/*
 * The factory that install puts on an inflater records, for every view a layout gives an
 * android:textColor or android:background resource, those two resource ids in a static weak map.
 * onModeChanged later walks a view tree and reapplies each recorded id through SkinManager with
 * the page's current mode, so setNightMode must come first, and only views inflated after install
 * are recoloured.
 */
package com.baidu.tbadk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Day or night for one page. onModeChanged gives the views of a tree the text colour and background
 * that their layouts name, in night mode their night twins (name_1, as SkinManager finds them).
 */
public class LayoutMode {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /** A view inflated from a layout to the text colour and background resources the layout gave it. */
    private static final Map<View, int[]> sLayoutResources = new WeakHashMap<>();
    private boolean mNightMode;

    public boolean isNightMode() {
        return mNightMode;
    }

    public void setNightMode(boolean nightMode) {
        mNightMode = nightMode;
    }

    /** Makes a page's inflater note the colour and background resources that its layouts give views. */
    public static void install(final LayoutInflater inflater) {
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Gives 0 when the attribute is absent or a literal such as a hex colour, so only
                // resource references are recorded, and a view with neither is left to the
                // inflater by returning null.
                int textColor = attrs.getAttributeResourceValue(ANDROID, "textColor", 0);
                int background = attrs.getAttributeResourceValue(ANDROID, "background", 0);
                if (textColor == 0 && background == 0) {
                    return null;
                }
                View view = null;
                // A tag with a dot is a full class name and is tried once as it stands; a bare tag
                // such as View fails under android.widget. and is found under android.view.
                String[] prefixes = name.indexOf('.') >= 0 ? new String[] {null} : PREFIXES;
                for (int i = 0; view == null && i < prefixes.length; i++) {
                    try {
                        view = inflater.createView(context, name, prefixes[i], attrs);
                    } catch (ClassNotFoundException e) {
                        // not in this package
                    }
                }
                // When no prefix works the factory returns null and the inflater makes the view by
                // its usual path, unrecorded.
                if (view != null) {
                    // Weak keys let a recorded view be collected along with its page; the map
                    // keeps no view alive.
                    sLayoutResources.put(view, new int[] {textColor, background});
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }

    public void onModeChanged(View root) {
        if (root == null) {
            return;
        }
        // A view with no entry, such as one made in code, keeps its colours, but its children are
        // still visited.
        int[] resources = sLayoutResources.get(root);
        if (resources != null) {
            int skinType = mNightMode ? SkinManager.NIGHT : 0;
            if (resources[0] != 0 && root instanceof TextView) {
                ((TextView) root).setTextColor(root.getResources().getColorStateList(
                        SkinManager.resolve(root.getResources(), resources[0], skinType), null));
            }
            if (resources[1] != 0) {
                SkinManager.setBackgroundResource(root, resources[1], skinType);
            }
        }
        root.refreshDrawableState();
        // Recurses depth first through every child, so a nested tree costs one stack frame per
        // level.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                onModeChanged(group.getChildAt(i));
            }
        }
        root.invalidate();
    }
}
