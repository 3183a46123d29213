package com.baidu.tbadk.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Builds the empty-page view from an image, a text and an optional button. */
public class NoDataViewFactory {
    /** The kind of placeholder art; every kind draws the one placeholder here. */
    public enum ImgType {
        NODATA,
        EMOTION
    }

    public static class ImgOption {
        final int size;

        private ImgOption(int size) {
            this.size = size;
        }

        /** @param size the image's width and height in px */
        public static ImgOption create(ImgType type, int size) {
            return new ImgOption(size);
        }
    }

    public static class TextOption {
        final int textRes;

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
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
