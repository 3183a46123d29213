/*
 * Keeps the page context a view was built with and returns it unchanged; nothing else is stored.
 */
package com.baidu.adp.base;

import com.baidu.tbadk.TbPageContext;

/** The view part of a page, built on its page context. */
public class BaseView<T> {
    protected TbPageContext<T> mContext;

    public BaseView(TbPageContext<T> pageContext) {
        mContext = pageContext;
    }

    public TbPageContext<T> getPageContext() {
        return mContext;
    }
}
