/*
 * Shows one bitmap that the user drags with one finger and scales and rotates with two. onTouch
 * passes each event to touchManager and updates position, scale and angle from its points. onDraw
 * rebuilds a matrix from those three values on every frame. A Uri can be stored alongside the
 * bitmap and read back.
 */
package com.galberio.collagephoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class SandboxView extends View implements View.OnTouchListener {
	public static final int REQUEST_CODE_GALLERY1 = 0x1;
	public static final int REQUEST_CODE_GALLERY2 = 290;
	private Matrix transform = new Matrix();
	private Bitmap bitmap;
	private Uri treamBitmap;
	private TouchManager touchManager = new TouchManager(2);
	private Vector2D position = new Vector2D();
	private float scale = 1, angle = 0;
	/**
	 * Stays false until the first draw, when the view's size is known and the image can be
	 * centred.
	 */
	private boolean isInitialized = false;
	private int width = 0, height = 0;
	private Vector2D vca = null;
	private Vector2D vcb = null;
	private Vector2D vpa = null;
	private Vector2D vpb = null;
	public boolean flag_move = false;
	Activity context;
	Paint mShadow;
	Paint paint;

	public SandboxView(Activity context, Bitmap bitmap) {
		super(context);
		
		this.context = context;
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.setOnTouchListener(this);
		paint=new Paint();

	}

	public void setStreamBitmap(Uri treamBitmap) {
		this.treamBitmap = treamBitmap;
	}

	public Uri getStream() {
		return this.treamBitmap;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public void updateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.invalidate();
	}

	private Paint createShadow() {
		Paint paint = new Paint();
		paint.setShadowLayer(10, 0, 2, Color.BLACK);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInitialized) {
			int screenWidth = getWidth();
			int screenHeight = getHeight();
			// The constructor cannot use the view size, so the image is centred here, once, on the
			// first draw.
			this.position.set(screenWidth / 2, screenHeight / 2);
			isInitialized = true;
		}
		transform.reset();
		// The steps run in order: the bitmap's centre is moved to the origin, rotated and scaled
		// about it, then placed at position. For example, a 200x100 bitmap is first shifted by
		// (-100, -50), so it turns around its own centre, not its corner.
		transform.postTranslate(-width / 2f, -height / 2f);
		transform.postRotate(getDegreesFromRadians(angle));
		transform.postScale(scale, scale);
		transform.postTranslate(position.getX(), position.getY());
		// A recycled bitmap is skipped, because drawing it would throw.
		if(!bitmap.isRecycled())
		canvas.drawBitmap(bitmap, transform, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cleared on every event so that only points from the current gesture remain.
		vca = null;
		vcb = null;
		vpa = null;
		vpb = null;
		try {
			touchManager.update(event);
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				flag_move = true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				flag_move = false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (flag_move){
				}
			}

			if (touchManager.getPressCount() == 1) {
				vca = touchManager.getPoint(0);
				vpa = touchManager.getPreviousPoint(0);
				final Vector2D delta = touchManager.moveDelta(0);
				// With one finger, the finger's movement since the previous event shifts the image
				// by the same amount.
				position.add(delta);
			} else if (touchManager.getPressCount() == 2) {
				vca = touchManager.getPoint(0);
				vpa = touchManager.getPreviousPoint(0);
				vcb = touchManager.getPoint(1);
				vpb = touchManager.getPreviousPoint(1);
				Vector2D va = touchManager.getVector(0, 1);
				Vector2D vp = touchManager.getPreviousVector(0, 1);
				float currl = va.getLength();
				float prevl = vp.getLength();
				// Guards against division by zero. For example, if the fingers move from 100 to
				// 150 pixels apart, scale is multiplied by 1.5.
				if (prevl != 0)
					scale *= (currl / prevl);
				flag_move = true;
				// angle is kept in radians and converted to degrees only when drawing.
				angle -= Vector2D.getSignedAngleBetween(va, vp);
			}

			invalidate();

		} catch (Throwable e) {
		}

		// Always reports the event as consumed, so the view keeps receiving the rest of the
		// gesture.
		return true;
	}

	private static float getDegreesFromRadians(float angle)
	{
		// For example, π/2 radians becomes 90 degrees.
		return (float)(angle * 180d / Math.PI);
	}
}
