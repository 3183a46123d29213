/*
 * The base for list cards. The constructor inflates getLayout() once with no parent and keeps that
 * view, and subclasses fill it in bindData.
 */
package com.baidu.tieba.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.tbadk.TbPageContext;

/** A card of a list: its layout, inflated once, and the data bound to it. */
public abstract class BaseCard<T> implements View.OnClickListener {
    private final TbPageContext<?> mPageContext;
    private final View mView;

    public BaseCard(TbPageContext<?> pageContext) {
        mPageContext = pageContext;
        // getLayout is called from this constructor before subclass fields are set, so it must
        // return a fixed id and not read subclass state.
        mView = LayoutInflater.from(pageContext.getPageActivity()).inflate(getLayout(), null);
    }

    public View getView() {
        return mView;
    }

    public Context getContext() {
        return mPageContext.getPageActivity();
    }

    public abstract int getLayout();

    public abstract void bindData(T data);
}
