package com.galnerex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Sizing helper for the views of the cash register screens.
 */
public class DialogDisplay {

    /**
     * Gives the view the width and height (pixels or a LayoutParams constant such as MATCH_PARENT)
     * and keeps the rest of its layout params.
     */
    public static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // In a row that the code shares out by weight (width 0), the weight gives the width.
        if (params.width == 0 && view.getParent() instanceof LinearLayout
                && ((LinearLayout) view.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
            width = 0;
        }
        // An unchanged size asks for no new layout pass: the callers run in global layout
        // listeners, which every pass calls again.
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
