/*
 * Draws a progress ring sized to the view's shorter side. It draws a pale full-circle track, then
 * a round-capped arc from twelve o'clock whose sweep is progress times 3.6 degrees, then the
 * whole-number percent centred on top. setProgress only stores the value and invalidates. onDraw
 * works out the stroke, bounds and text size from the current size on each pass, so a resize needs
 * no extra hook.
 */
package com.galberio.libbarcirle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to 100, with the percent in its
 * middle.
 */
public class CircularProgressBar extends View {

    private float progress = 0;
    private final Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintProgress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircularProgressBar(Context context) {
        super(context);
        paintBackground.setStyle(Paint.Style.STROKE);
        paintBackground.setColor(Color.parseColor("#dde7eb"));
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        paintProgress.setColor(Color.parseColor("#419ea9"));
        paintText.setColor(Color.parseColor("#282828"));
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    // percent, 0 to 100
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size * 0.08f;
        paintBackground.setStrokeWidth(stroke);
        paintProgress.setStrokeWidth(stroke);
        // The arc box is the centred square inset by one full stroke width. For example, a 200x100
        // view gives size 100 and stroke 8, so the box is (58,8)-(142,92).
        rect.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        canvas.drawArc(rect, 0, 360, false, paintBackground);
        // At progress 25 the sweep is 360 * 25 / 100 = 90 degrees clockwise from -90, the top. The
        // value is used as given, with no clamping to 0..100.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, paintProgress);
        paintText.setTextSize(size * 0.2f);
        // The int cast truncates, so 99.9 shows as "99%". Subtracting half of descent plus ascent
        // moves the baseline so the glyphs sit centred vertically.
        canvas.drawText((int) progress + "%", getWidth() / 2f,
                getHeight() / 2f - (paintText.descent() + paintText.ascent()) / 2, paintText);
    }
}
