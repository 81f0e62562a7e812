// Stand-in for SpinKit's Circle style (com.github.ybq.android.spinkit.style): twelve dots on a
// ring that grow and shrink one after another, so the pulse runs round the ring.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {

    private static final int DOTS = 12;

    public Circle() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float size = Math.min(bounds.width(), bounds.height());
        float dotRadius = size / 12f;
        float ringRadius = size / 2f - dotRadius;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            float x = bounds.exactCenterX() + (float) (ringRadius * Math.cos(angle));
            float y = bounds.exactCenterY() + (float) (ringRadius * Math.sin(angle));
            canvas.drawCircle(x, y, dotRadius * pulse(fraction, (float) i / DOTS), paint);
        }
    }
}
