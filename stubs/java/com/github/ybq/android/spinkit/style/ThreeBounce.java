// Stand-in for SpinKit's ThreeBounce style (com.github.ybq.android.spinkit.style): three dots in a
// row that grow and shrink one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {

    public ThreeBounce() {
        super(1400);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float cell = bounds.width() / 3f;
        float maxRadius = Math.min(cell, bounds.height()) / 2f;
        for (int i = 0; i < 3; i++) {
            float x = bounds.left + cell * (i + 0.5f);
            canvas.drawCircle(x, bounds.exactCenterY(), maxRadius * pulse(fraction, i * 0.16f), paint);
        }
    }
}
