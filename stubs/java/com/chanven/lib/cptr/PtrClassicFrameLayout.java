/*
 * Stand-in for com.chanven.lib.cptr's PtrClassicFrameLayout, which no registry serves: the
 * pull-to-refresh layout as the app's layouts name it.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
