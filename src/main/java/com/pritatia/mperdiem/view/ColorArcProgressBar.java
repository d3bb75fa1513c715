/*
 * Draws a light grey 270° track, a coloured arc over it for the clamped share, and the value as
 * centred text, all sized from the view's smaller side. Each setter only stores its value and
 * invalidates.
 */
package com.pritatia.mperdiem.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc filled in the proportion currentValue / maxValue, with the current value as text.
 */
public class ColorArcProgressBar extends View {

    private float maxValue = 1.0f;
    private float currentValue = 0.0f;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValues(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setCurrentValues(float currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        arcPaint.setStrokeWidth(stroke);
        // A 240 × 300 view gives size 240, stroke 20 and an oval from (20, 50) to (220, 250),
        // inset one stroke from a centred square.
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        // 30 of 120 gives 0.25, a 67.5° sweep; 150 of 120 is clamped to the full 270°; a zero max
        // gives no fill.
        float share = maxValue > 0 ? Math.min(currentValue / maxValue, 1.0f) : 0;
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#7ab800"));
        canvas.drawArc(oval, 135, 270 * share, false, arcPaint);
        textPaint.setTextSize(size / 6);
        // The value is truncated and grouped by the device locale, so 1234.9 shows as 1,234 in
        // English.
        canvas.drawText(String.format("%,d", (int) currentValue), getWidth() / 2f,
                getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
