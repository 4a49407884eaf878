/*
 * Builds a small image view that shows another view's contents scaled to a given size, sized by
 * AbsListView layout parameters so it can sit in a list or grid. The image gets rounded corners
 * and is painted over a translucent rounded base that fills the bitmap. Each draw repaints that
 * base under the image and then copies the view's current bounds into bmRect. As a result,
 * getBmRect reflects the layout position at the latest draw.
 */
package com.jalvitra.screen.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jalvitra.utilities.ImageHelper;

public class Miniature extends ImageView implements DraggableObject{
	
	/**
	 * Set only by the first miniature built with an explicit size, to its width times its height,
	 * and left alone after that; for example 120 by 80 gives 9600.
	 */
	public static int TOTAL_AREA = 0;
	
	private Rect bmRect = null;
    private Bitmap bm = null;

    private boolean isDragged = false;
    
	final Paint paint = new Paint();
	
	
	public Miniature(Context context){
		super(context);
		bmRect = new Rect();
	}
	
	public Miniature(Context context, View origin){
		super(context);
		bm = ImageHelper.convertToBitmap(origin);
		this.setImageBitmap(getBm());
		bmRect = new Rect();
	}
	
	public Miniature(Context context, View origin, int width, int height, int margin){
		super(context);
		prepareBitmap(origin, width, height);
		setImageBitmap(bm);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);
		setLayoutParams(lp);
		if(TOTAL_AREA == 0) TOTAL_AREA = width * height;
		bmRect = new Rect();
	}
	
	/**
	 * Each intermediate bitmap is disposed as soon as its content has been copied onward. bm has
	 * to exist before createCanvas, because the canvas wraps it and paints the rounded base into
	 * it before the rounded image is drawn on top at the origin.
	 */
	private Bitmap prepareBitmap(View view, int width, int height){
		Bitmap original = ImageHelper.convertToBitmap(view);
		Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
		ImageHelper.disposeBitmap(original);
		bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Bitmap rounded = ImageHelper.getRoundedCornerBitmap(scaled);
		ImageHelper.disposeBitmap(scaled);
		Canvas canvas = createCanvas();
		canvas.drawBitmap(rounded, 0, 0, null);
		ImageHelper.disposeBitmap(rounded);
		return bm;
	}
	
	private Canvas createCanvas(){
		Canvas c = new Canvas(bm);
		drawRoundCornerBase(c);
		return c;
	}
	
	private void drawRoundCornerBase(Canvas c){
		final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setColor(0x3affffff);
		c.drawRoundRect(rectF, 10, 10, paint);
	}
	
	/**
	 * The base goes down before the superclass paints the image, so it sits beneath the image.
	 */
	protected void onDraw(Canvas c){
		drawRoundCornerBase(c);
		super.onDraw(c);
		refresh();
	}
	
	public Rect getBmRect() {
		return this.bmRect;
	}

	public Bitmap getBm() {
		return this.bm;
	}

	public void setBm(Bitmap bm) {
		this.bm = bm;
	}

	public boolean isDragged() {
		return isDragged;
	}

	public void setDragged(boolean isDragged) {
		this.isDragged = isDragged;
	}
	
	public void refresh(){
		if(bmRect != null)
			this.bmRect.set(this.getLeft(), this.getTop(),
					this.getRight(), this.getBottom());
	}

}
