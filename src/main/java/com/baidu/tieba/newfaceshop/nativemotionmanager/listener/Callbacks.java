/*
 * Declares a generic one-method listener that receives an updated value of type T.
 */
package com.baidu.tieba.newfaceshop.nativemotionmanager.listener;

public interface Callbacks {

    public interface UpdateListener<T> {
        void onUpdate(T t);
    }
}
