/*
 * Adapts a view into the lower page of the snap layout. It keeps the view given at construction
 * and answers the top and bottom checks through McoySnapPageLayout's static helpers, which look
 * for the first scrolling view in its tree.
 */
package com.mivito.mobileoa.customview.snapscrollview;

import android.content.Context;
import android.view.View;

/**
 * The bottom page of a {@link McoySnapPageLayout}: wraps the inflated result (chart or table) view.
 * Its edges are those of the first scrolling view inside it.
 */
public class McoyProductContentPage implements McoySnapPageLayout.McoySnapPage {

    private final View rootView;

    /**
     * The Context is neither kept nor used.
     */
    public McoyProductContentPage(Context context, View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return McoySnapPageLayout.isAtTop(rootView);
    }

    @Override
    public boolean isAtBottom() {
        return McoySnapPageLayout.isAtBottom(rootView);
    }
}
