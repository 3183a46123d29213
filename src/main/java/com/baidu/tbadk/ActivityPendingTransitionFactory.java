/*
 * Sets the pending transition on a page's activity. Any type other than 0 slides the new page in
 * from the left while the old one fades out. On close, the page below fades in while this page
 * slides out to the right.
 */
package com.baidu.tbadk;

/** The enter and close animations of a page; type 0 is none. */
public class ActivityPendingTransitionFactory {
    public static void enterExitAnimation(TbPageContext<?> pageContext, int type) {
        if (type == 0) {
            pageContext.getPageActivity().overridePendingTransition(0, 0);
        } else {
            pageContext.getPageActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public static void closeAnimation(TbPageContext<?> pageContext, int type) {
        if (type == 0) {
            pageContext.getPageActivity().overridePendingTransition(0, 0);
        } else {
            pageContext.getPageActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
