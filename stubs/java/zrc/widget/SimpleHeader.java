/*
 * Stand-in for zrc's SimpleHeader, which no registry serves: the app makes and colours it but
 * attaches it nowhere, so it only keeps its colours.
 */
package zrc.widget;

import android.content.Context;

public class SimpleHeader {
    private int textColor;
    private int circleColor;

    public SimpleHeader(Context context) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
