// Stand-in for SpinKit's Wave style (com.github.ybq.android.spinkit.style): five upright bars
// that stretch and shrink one after another, like a wave passing.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    private static final int BARS = 5;
    private final RectF bar = new RectF();

    public Wave() {
        super(1200);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float cell = bounds.width() / (float) BARS;
        float halfWidth = cell * 0.3f;
        for (int i = 0; i < BARS; i++) {
            float scale = 0.4f + 0.6f * pulse(fraction, i * 0.1f);
            float halfHeight = bounds.height() * scale / 2f;
            float x = bounds.left + cell * (i + 0.5f);
            bar.set(x - halfWidth, bounds.exactCenterY() - halfHeight, x + halfWidth, bounds.exactCenterY() + halfHeight);
            canvas.drawRect(bar, paint);
        }
    }
}
