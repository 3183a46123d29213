/*
 * Option holders for the empty-page view, each made through static create methods.
 * createNoDataView passes them to NoDataView, which reads their package-visible fields and treats
 * a null option, a size of -1, a resId of 0 or a negative topMargin as a request for the default.
 */
package com.baidu.tbadk.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the empty-page view from an image, a text and an optional button. */
public class NoDataViewFactory {
    /** The kind of placeholder art; every kind draws the one placeholder here. */
    public enum ImgType {
        NODATA,
        EMOTION,
        /** The picture given by its drawable id. */
        LOCAL
    }

    public static class ImgOption {
        final int size;
        int resId;
        int topMargin = -1;

        private ImgOption(int size) {
            this.size = size;
        }

        /** A LOCAL picture, topMargin px below the top of the view (-1: the usual); width and height -1 for its own. */
        public static ImgOption create(ImgType type, int resId, int topMargin, int width, int height) {
            // Both sides positive give a square of the smaller side, so 200 by 150 gives 150;
            // otherwise the size is -1 and the image wraps its content.
            ImgOption option = new ImgOption(width > 0 && height > 0 ? Math.min(width, height) : -1);
            // Kinds other than LOCAL drop resId, so the default art is used.
            option.resId = type == ImgType.LOCAL ? resId : 0;
            option.topMargin = topMargin;
            return option;
        }

        /** @param size the image's width and height in px */
        public static ImgOption create(ImgType type, int size) {
            // Leaves resId at 0 and topMargin at -1, so the default art and top padding apply;
            // type is not stored.
            return new ImgOption(size);
        }
    }

    public static class TextOption {
        final int textRes;
        String text;

        /** A title and the line below it. */
        public static TextOption create(String title, String subText) {
            TextOption option = new TextOption(0);
            // Title and subText are joined by a line break, so ("Empty", "Try later") shows on two
            // lines, and a null subText leaves the title alone. textRes stays 0 because text takes
            // precedence.
            option.text = subText == null ? title : title + "\n" + subText;
            return option;
        }

        private TextOption(int textRes) {
            this.textRes = textRes;
        }

        public static TextOption create(int textRes) {
            return new TextOption(textRes);
        }
    }

    public static class ButtonData {
        final String text;
        final View.OnClickListener listener;

        public ButtonData(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    public static class ButtonsData {
        final ButtonData button;

        private ButtonsData(ButtonData button) {
            this.button = button;
        }

        public static ButtonsData create(ButtonData button) {
            return new ButtonsData(button);
        }
    }

    /** Builds the view and, when parent is a ViewGroup, adds it there (full width). */
    public static NoDataView createNoDataView(Context context, View parent, ImgOption img, TextOption text,
            ButtonsData buttons) {
        NoDataView view = new NoDataView(context, img, text, buttons);
        // Any other parent, including null, gets nothing added, and the caller must place the view
        // itself.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
