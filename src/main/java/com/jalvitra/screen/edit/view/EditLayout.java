/*
 * Draws the grid of miniatures and then draws on top of it the one miniature being dragged. The
 * miniature itself stays hidden while it is dragged, and this view paints its bitmap at its
 * current rect with the miniature's colour filter on every draw.
 */
package com.jalvitra.screen.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of screen miniatures of one edit page. While a miniature is dragged it is hidden, and
 * its bitmap is drawn here on top of the grid at the miniature's moving rect.
 */
public class EditLayout extends GridView {

	/**
	 * Reused on every draw; only its colour filter is reset before each use.
	 */
	private final Paint draggedMiniature = new Paint();

	public EditLayout(Context context) {
		super(context);
	}

	public EditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the dragged bitmap lies above every miniature of the grid.
		drawDraggedMiniature(canvas);
	}

	/**
	 * Draws the first dragged miniature with its own colour filter.
	 */
	private void drawDraggedMiniature(Canvas canvas) {
		for (int i = 0; i < getChildCount(); i++) {
			// Every child must be a Miniature, or the cast throws ClassCastException.
			Miniature miniature = (Miniature) getChildAt(i);
			if (miniature.isDragged() && miniature.getBm() != null) {
				draggedMiniature.setColorFilter(miniature.getColorFilter());
				canvas.drawBitmap(miniature.getBm(), null, miniature.getBmRect(), draggedMiniature);
				// Stops at the first match, so at most one bitmap is drawn per pass.
				break;
			}
		}
	}
}
