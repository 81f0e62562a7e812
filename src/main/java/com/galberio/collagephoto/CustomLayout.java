/*
 * Draws one closed polygon, built once from listPoint, on a transparent FrameLayout in colorFile.
 * setStokre switches between a filled shape and an outline of the given width, then requests a
 * redraw.
 */
package com.galberio.collagephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class CustomLayout extends FrameLayout{
	List<Point> listPoint;
	int colorFile;
	Path path;
	int stoke=0;
	Paint paint;
	Region region;
	public CustomLayout(Context context,List<Point> listPoint,int colorFile) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.listPoint=listPoint;
		this.colorFile=colorFile;
		paint=new Paint();
		path=new Path();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// listPoint needs at least one point; an empty list makes get(0) throw here.
		path.moveTo(listPoint.get(0).x, listPoint.get(0).y);
		for(int i=1;i<listPoint.size();i++)
			path.lineTo(listPoint.get(i).x, listPoint.get(i).y);
		
		// Joins the last point back to the first, so three points already form a closed triangle.
		path.close();
	}
	void setStokre(int stoke,int color){
		this.stoke=stoke;
		this.colorFile=color;
		if(paint==null) return;
		// A width of 0 means fill; for example, setStokre(4, c) draws a 4-pixel outline in colour
		// c.
		if(this.stoke==0)
			paint.setStyle(Style.FILL);
		else
			paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(this.stoke);
		this.invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(paint==null) return;
		paint.setColor(colorFile);
		canvas.save();
		canvas.drawPath(path, paint);
		
		canvas.clipPath(path);
		canvas.restore();
		
	}
	
}
