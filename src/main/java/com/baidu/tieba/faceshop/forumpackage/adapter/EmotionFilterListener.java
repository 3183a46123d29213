/*
 * Callbacks that the emotion list rows fire when the filter header is tapped.
 */
package com.baidu.tieba.faceshop.forumpackage.adapter;

public interface EmotionFilterListener {
    void onFilterToggled();

    void onFilterSelected(int filterIndex);
}
