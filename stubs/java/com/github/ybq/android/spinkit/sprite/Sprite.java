// Stand-in for SpinKit's Sprite (com.github.ybq.android.spinkit.sprite): an animated drawable.
// While running it redraws about 60 times a second; a subclass draws one moment of its cycle.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 16;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long duration;
    private long startTime;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    protected Sprite(long duration) {
        this.duration = duration;
        paint.setColor(Color.GRAY);
    }

    /** Draws the moment fraction (0..1) of one cycle inside bounds. */
    protected abstract void draw(Canvas canvas, Rect bounds, float fraction);

    /**
     * The size (0..1) of a part that starts its pulse delay (0..1) of a cycle later than the
     * first: it grows to full size at half its cycle and shrinks back.
     */
    protected static float pulse(float fraction, float delay) {
        float f = (fraction - delay + 1f) % 1f;
        return f < 0.5f ? f * 2f : (1f - f) * 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        float fraction = running ? ((SystemClock.uptimeMillis() - startTime) % duration) / (float) duration : 0f;
        draw(canvas, getBounds(), fraction);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(nextFrame, startTime + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
