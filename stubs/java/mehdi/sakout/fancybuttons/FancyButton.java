/*
 * Stand-in for FancyButtons' FancyButton, which no registry serves: a button view with an icon
 * glyph, drawn in the FontAwesome font that Iconify ships, and a text.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Centres a clickable row of two white labels: an icon label, which stays hidden until
 * setIconResource gives it a glyph, and a text label; one FontAwesome typeface is loaded once and
 * shared by all instances.
 */
public class FancyButton extends LinearLayout {
    private static Typeface iconFont;
    private final TextView iconView;
    private final TextView textView;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        iconView = new TextView(context);
        iconView.setTextColor(Color.WHITE);
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), new FontAwesomeModule().ttfFileName());
        }
        iconView.setTypeface(iconFont);
        iconView.setPadding(0, 0, padding, 0);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(iconView);
        addView(textView);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
    }

    public void setIconResource(String icon) {
        iconView.setText(icon);
        iconView.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
