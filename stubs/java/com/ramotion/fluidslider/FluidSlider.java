// Stand-in for Ramotion's FluidSlider (com.ramotion.fluidslider): a rounded bar with a start and an
// end text and a round bubble showing the bubble text at position (0..1). Dragging along the bar
// moves the bubble and calls positionListener with the new position; lifting the finger calls
// endTrackingListener. Setters are named as the Kotlin properties compile for Java.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Draws the bar, both texts and the bubble in one flat pass with no animation, so the bubble stays
 * inside the bar while it is dragged. In the library, the bubble lifts out above the bar with a
 * fluid, blob-like animation during a drag and drops back when the finger is lifted.
 */
public class FluidSlider extends View {

    private static final int COLOR_BAR = Color.parseColor("#6168E7");

    private String startText = "";
    private String endText = "";
    private String bubbleText = "";
    private float position = 0.5f;
    private Function1<? super Float, Unit> positionListener;
    private Function0<Unit> endTrackingListener;
    private boolean tracking;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public FluidSlider(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(COLOR_BAR);
        bubblePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        bubbleTextPaint.setColor(COLOR_BAR);
        bubbleTextPaint.setTextSize(14 * density);
        bubbleTextPaint.setFakeBoldText(true);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStartText(String startText) {
        this.startText = startText;
        invalidate();
    }

    public void setEndText(String endText) {
        this.endText = endText;
        invalidate();
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
        invalidate();
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public void setPositionListener(Function1<? super Float, Unit> positionListener) {
        this.positionListener = positionListener;
    }

    public void setEndTrackingListener(Function0<Unit> endTrackingListener) {
        this.endTrackingListener = endTrackingListener;
    }

    private float bubbleRadius() {
        return getHeight() / 2f - 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = bubbleRadius();
        bar.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bar, getHeight() / 2f, getHeight() / 2f, barPaint);

        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startText, getHeight() / 2f, textY, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endText, getWidth() - getHeight() / 2f, textY, textPaint);

        float cx = getHeight() / 2f + position * (getWidth() - getHeight());
        canvas.drawCircle(cx, getHeight() / 2f, radius, bubblePaint);
        float bubbleTextY = getHeight() / 2f - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2f;
        canvas.drawText(bubbleText, cx, bubbleTextY, bubbleTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo(event.getX());
                    }
                    if (endTrackingListener != null) {
                        endTrackingListener.invoke();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The bubble's centre runs from half the height in from one end to the same inset at the other. */
    private void moveTo(float x) {
        float track = getWidth() - getHeight();
        setPosition(track > 0 ? (x - getHeight() / 2f) / track : 0.5f);
        if (positionListener != null) {
            positionListener.invoke(position);
        }
    }
}
