/*
 * Stand-in for zrc's SimpleFooter, which no registry serves: the app makes and colours it but
 * attaches it nowhere, so it only keeps its colour.
 */
package zrc.widget;

import android.content.Context;

public class SimpleFooter {
    private int circleColor;

    public SimpleFooter(Context context) {
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
