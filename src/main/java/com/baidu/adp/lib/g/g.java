/*
 * a returns false for a null page context, a null activity or a finishing activity, and true
 * otherwise.
 */
package com.baidu.adp.lib.g;

import com.baidu.tbadk.TbPageContext;

/** Whether a page may still show things: it exists and is not finishing. */
public class g {
    public static boolean a(TbPageContext<?> pageContext) {
        return pageContext != null && pageContext.getPageActivity() != null && !pageContext.getPageActivity().isFinishing();
    }
}
