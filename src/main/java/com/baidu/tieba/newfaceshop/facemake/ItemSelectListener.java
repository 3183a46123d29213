/*
 * Lets a picture adapter check the selection limit and report selection changes to its host.
 */
package com.baidu.tieba.newfaceshop.facemake;

/** Asked before a picture of the picker is chosen, and told when one is chosen or let go. */
public interface ItemSelectListener {
    boolean canSelectMore();

    void onItemSelected();

    void onItemUnselected();
}
