/*
 * Keeps one bitmap and one Matrix that maps it onto the full-size view. Drawing, corner lookup,
 * hit tests and gestures all read or change that same matrix. placeBitmap sets the first centred
 * placement, and it runs only once the view has a size. It is retried from setImageBitmap,
 * onSizeChanged and onDraw until it succeeds. On ACTION_DOWN, onTouchEvent picks a gesture mode
 * from the edit handles or the sticker body. Later events apply that mode to the matrix until a
 * finger lifts. A down outside the sticker returns false and is not claimed.
 */
package com.galberio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image sticker laid over a photo or video. The view fills its parent and draws the bitmap
 * through a matrix: one finger drags it, two fingers or the bottom-right handle scale and rotate
 * it. While in edit it shows its frame, a delete handle at the top-left and, for a text sticker,
 * an edit-text handle at the top-right. Touches outside the sticker are not taken, so they reach
 * the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks from touches. onDeleteClick and onEditText fire on a down over the delete handle
     * or the "T" handle. onEdit then onTop fire on a down that starts a drag or a handle gesture,
     * after bringToFront.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onEditText(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The text this sticker was rendered from; null for an image sticker.
     */
    public InforEditTextView inforEditTextView;
    private boolean isTextSticker;
    private Bitmap mBitmap;
    private Matrix matrix = new Matrix();
    /**
     * Becomes true after the first centred placement, so later passes keep the user's moves.
     * setImageBitmap clears it so a new bitmap is placed again.
     */
    private boolean placed = false;
    private boolean isInEdit = false;
    private OperationListener operationListener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to 14dp. It is also the base for the touch tolerance of 1.5 radii and for the smallest
     * allowed width of 2 radii.
     */
    private float handleRadius;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;
    /**
     * Chosen on ACTION_DOWN or ACTION_POINTER_DOWN and cleared on any finger up or cancel. The
     * last* fields hold the reference finger position, distance and angle that the next move is
     * measured against.
     */
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context, InforEditTextView inforEditTextView, boolean isTextSticker) {
        super(context);
        this.inforEditTextView = inforEditTextView;
        this.isTextSticker = isTextSticker;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setTextSize(handleRadius);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        // If the view has no size yet, this call does nothing, and onSizeChanged or onDraw places
        // the bitmap later.
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The sticker starts centred, its longer side half the shorter side of the view.
     */
    private void placeBitmap() {
        if (placed || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, an 800x400 bitmap in a 1000x800 view gives scale = 800 / 2 / 800 = 0.5. The
        // scaled 400x200 image is then moved by (300, 300) so that it sits centred.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                (getHeight() - mBitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /**
     * Corners of the sticker on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] getCorners() {
        // The corners come back in view coordinates after scale and rotation, so the frame need
        // not be axis-aligned. Callers check mBitmap for null first.
        float[] pts = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        placeBitmap();
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (!isInEdit) {
            return;
        }
        float[] c = getCorners();
        for (int i = 0; i < 4; i++) {
            // The (2i+2)%8 and (2i+3)%8 indices wrap the fourth edge from bottom-left back to
            // top-left.
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[(2 * i + 2) % 8], c[(2 * i + 3) % 8], framePaint);
        }
        float r = handleRadius / 2;
        // delete: a cross on red
        drawHandle(canvas, c[0], c[1], Color.parseColor("#e53935"));
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
        // scale and rotate: a ring on green
        drawHandle(canvas, c[4], c[5], Color.parseColor("#43a047"));
        // The ring is stroked, then the style goes back to FILL so the "T" below is drawn filled.
        markPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(c[4], c[5], r, markPaint);
        markPaint.setStyle(Paint.Style.FILL);
        if (isTextSticker) {
            // edit text: a "T" on blue
            drawHandle(canvas, c[2], c[3], Color.parseColor("#368ec1"));
            // The text size equals handleRadius, and the baseline drops by a third of it so the
            // letter sits roughly centred on the handle.
            canvas.drawText("T", c[2], c[3] + handleRadius / 3, markPaint);
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
    }

    private boolean isNear(float x, float y, float px, float py) {
        // A touch counts as on a handle within 1.5 radii of its centre, so 21dp at the default
        // size.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, for example at zero scale, no point counts as inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        // Maps the touch back into bitmap pixels, so the inside test follows any rotation and
        // scale.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Scales by newDistance / lastDistance and turns by newAngle - lastAngle around (px, py). It
     * does not shrink the sticker below the size of a handle.
     */
    private void scaleAndRotate(float newDistance, float newAngle, float px, float py) {
        float[] c = getCorners();
        float width = distance(c[0], c[1], c[2], c[3]);
        // A reference distance of 0, such as a touch exactly on the pivot, skips scaling and so
        // avoids dividing by zero.
        if (lastDistance > 0) {
            float scale = newDistance / lastDistance;
            // Growing is always allowed. Shrinking applies only if the top edge stays at least two
            // handle radii wide; for example, a 60px edge with scale 0.4 becomes 24px, under 28,
            // so it is skipped. The rotation below still applies either way.
            if (scale >= 1 || width * scale >= handleRadius * 2) {
                matrix.postScale(scale, scale, px, py);
            }
        }
        // atan2 gives -180..180. Crossing that boundary yields a step near ±360, which looks the
        // same on screen as the small turn.
        matrix.postRotate(newAngle - lastAngle, px, py);
        lastDistance = newDistance;
        lastAngle = newAngle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] c = getCorners();
        // The midpoint of the top-left and bottom-right corners is the sticker's centre at any
        // rotation. The bottom-right handle scales and turns around it.
        float cx = (c[0] + c[4]) / 2;
        float cy = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The checks run in order: delete, then edit-text, then the scale handle, then the
                // body. A tap on delete or edit-text returns at once without starting a gesture.
                if (isInEdit && isNear(x, y, c[0], c[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && isTextSticker && isNear(x, y, c[2], c[3])) {
                    if (operationListener != null) {
                        operationListener.onEditText(this);
                    }
                    return true;
                }
                if (isInEdit && isNear(x, y, c[4], c[5])) {
                    mode = MODE_HANDLE;
                    lastDistance = distance(cx, cy, x, y);
                    lastAngle = angle(cx, cy, x, y);
                } else if (isInBitmap(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    // Returning false here leaves the rest of this gesture to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                bringToFront();
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to a pinch only when the first down was claimed. The
                // distance and angle are reset here so the first pinch move does not jump.
                if (mode != MODE_NONE && event.getPointerCount() >= 2) {
                    mode = MODE_PINCH;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_HANDLE) {
                    // The finger's distance and angle from the sticker centre drive the scale and
                    // turn, with that centre as pivot.
                    scaleAndRotate(distance(cx, cy, x, y), angle(cx, cy, x, y), cx, cy);
                } else if (mode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
                    scaleAndRotate(distance(x0, y0, x1, y1), angle(x0, y0, x1, y1), (x0 + x1) / 2, (y0 + y1) / 2);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. A finger still down does not resume
                // dragging until a new down.
                mode = MODE_NONE;
                return true;
        }
        // Any other action is claimed only while a gesture is running.
        return mode != MODE_NONE;
    }
}
