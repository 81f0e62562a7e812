package com.galberio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A text shown over the photo. While it is being edited a dashed frame is drawn around it; out of
 * edit it draws only its text, as it is rendered into a sticker.
 */
public class BubbleTextView extends TextView {

    private boolean isInEdit;
    private final Paint paintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleTextView(Context context) {
        super(context);
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(3);
        paintFrame.setColor(Color.WHITE);
        paintFrame.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEdit) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paintFrame);
        }
    }
}
