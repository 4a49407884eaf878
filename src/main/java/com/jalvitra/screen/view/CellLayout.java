/*
 * Lays out widgets on a fixed grid: each child's LayoutParams hold a cell position and a span, and
 * setup turns them into pixel bounds for onLayout. While the parent HorizontalPager reports
 * dragging, dispatchDraw outlines the cells the dragged child would take, draws the children, then
 * paints the dragged child's bitmap on top, tinted red in the delete zone. The outline is kept in
 * mLastValidDropRect, which dropDraggedView later uses to place the widget. The shared mOccupied
 * grid is rebuilt on demand and also drives the search for the nearest free cell when a widget is
 * added.
 */
package com.jalvitra.screen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvitra.R;
import com.jalvitra.utilities.GeometryHelper;

import java.util.ArrayList;

/**
 * A simple view that allows children to be manually placed and sized. Position
 * is set using the {@link CellLayout.LayoutParams} parameters.
 */
public class CellLayout extends ViewGroup {
	/**
	 * Cell size in pixels, taken from the cellWidth and cellHeight attributes, with a default of
	 * 10.
	 */
	private final int mCellWidth;
	private final int mCellHeight;
	/**
	 * Grid size in cells, 4 by 4 by default. The short axis is the first index of mOccupied and
	 * runs with the cell width; the long axis is the second index and runs with the cell height.
	 */
	private final int mLongAxisCells;
	private final int mShortAxisCells;

	/**
	 * Occupancy grid indexed by column and then row; getOccupiedCells overwrites this same array
	 * and returns it rather than a copy.
	 */
	private boolean[][] mOccupied;
	/**
	 * Last outline that fitted the dragged widget; it starts empty and is kept whenever the
	 * current drag position fits nowhere.
	 */
	private Rect mLastValidDropRect = new Rect(0, 0, 0, 0);
	Paint dropRectangle;
	Paint draggedWidget;

	/**
	 * Static, so every CellLayout shares it; it is the pixel point from which the nearest free
	 * cell is searched.
	 */
	public static int[] longPressPoint;
	private HorizontalPager horizontalPager;
	private int[] cellXY;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, defStyle, 0);

		mCellWidth = a.getDimensionPixelSize(R.styleable.CellLayout_cellWidth, 10);
		mCellHeight = a.getDimensionPixelSize(R.styleable.CellLayout_cellHeight, 10);
		mShortAxisCells = a.getInt(R.styleable.CellLayout_shortAxisCells, 4);
		mLongAxisCells = a.getInt(R.styleable.CellLayout_longAxisCells, 4);
		a.recycle();

		if (mOccupied == null) {
			mOccupied = new boolean[mShortAxisCells][mLongAxisCells];
		}
	}

	private void initPaints() {
		dropRectangle = new Paint();
		dropRectangle.setStyle(Paint.Style.STROKE);
		dropRectangle.setStrokeWidth(3);
		dropRectangle.setColor(Color.GREEN);
		draggedWidget = new Paint();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Pixel bounds are recomputed from the cell values on every layout: cellX 1 with
				// span 2 and 100 px cells gives left 100 and width 200. l and t are ignored, so
				// positions are relative to this view.
				lp.setup(getCellWidth(), getCellHeight());
				int childLeft = lp.x;
				int childTop = lp.y;
				child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The parent must be a HorizontalPager; both drag drawing methods read its touch state
		// through this field.
		horizontalPager = (HorizontalPager) getParent();
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// The outline is drawn beneath the children and the dragged bitmap above them.
		drawDropRect(canvas);
		super.dispatchDraw(canvas);
		drawDraggedWidget(canvas);
	}

	private void drawDraggedWidget(Canvas canvas) {
		if (horizontalPager.getTouchState() == HorizontalPager.TOUCH_STATE_DRAGGING) {
			for (int i = 0; i < getChildCount(); i++) {
				// Every child is cast to Widget, and only the first dragged child found is
				// painted.
				Widget wid = (Widget) getChildAt(i);
				LayoutParams clp = (LayoutParams) wid.getLayoutParams();

				if (clp.isDragged) {
					if (wid.isInDeleteZone()) {
						draggedWidget.setColorFilter(new LightingColorFilter(Color.RED, 1));
					} else {
						draggedWidget.setColorFilter(null);
					}
					canvas.drawBitmap(clp.viewBitmap, null, clp.layoutRect, draggedWidget);
					break;
				}
			}
		}
	}

	private void drawDropRect(Canvas canvas) {
		if (horizontalPager.getTouchState() == HorizontalPager.TOUCH_STATE_DRAGGING) {
			for (int i = 0; i < getChildCount(); i++) {
				LayoutParams clp = (LayoutParams) getChildAt(i).getLayoutParams();

				if (clp.isDragged) {
					// Occupancy leaves out the dragged child itself, so the cells it is vacating
					// count as free.
					mOccupied = getOccupiedCells(getChildAt(i));

					Rect draggedRect = clp.layoutRect;
					// Number of cells the widget covers, so a 2 by 2 widget needs 4.
					int cellsToFind = clp.cellHSpan * clp.cellVSpan;

					Rect drawnRect = validateRect(draggedRect, cellsToFind);
					if (drawnRect == null) {
						// Falls back to the last fitting outline, so the marker stays put while
						// the widget is over occupied cells.
						drawnRect = mLastValidDropRect;
					} else {
						mLastValidDropRect = drawnRect;
					}
					canvas.drawRect(drawnRect, dropRectangle);
					break;
				}
			}
		}
	}

	boolean[][] getOccupiedCells(View ignoreView) {
		final int xCount = mShortAxisCells;
		final int yCount = mLongAxisCells;
		final boolean[][] occupied = mOccupied;
		findOccupiedCells(xCount, yCount, occupied, ignoreView);

		return occupied;
	}

	private void findOccupiedCells(int xCount, int yCount, boolean[][] occupied, View ignoreView) {
		for (int x = 0; x < xCount; x++) {
			for (int y = 0; y < yCount; y++) {
				occupied[x][y] = false;
			}
		}

		int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (!child.equals(ignoreView)) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// A span that runs past the grid is clipped by the bounds checks.
				for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < xCount; x++) {
					for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < yCount; y++) {
						occupied[x][y] = true;
					}
				}
			}
		}
	}

	/**
	 * Scans columns, then rows, and collects free cells whose centre lies inside the dragged rect.
	 * When their count reaches cellsToFind, it returns the rect from the first such cell's
	 * top-left to the current cell's bottom-right; otherwise it returns null. With 100 px cells
	 * and a 2 by 2 widget dragged to (90,90,290,290), centres 150 and 250 fall inside on both
	 * axes, so cells (1,1), (1,2), (2,1) and (2,2) are found in that order and (100,100,300,300)
	 * is returned.
	 */
	private Rect validateRect(Rect draggedRect, int cellsToFind) {
		Rect validRect = new Rect(0, 0, 0, 0);
		ArrayList<Rect> rectList = new ArrayList<>();

		for (int i = 0; i < mShortAxisCells; i++) {
			for (int j = 0; j < mLongAxisCells; j++) {
				Rect currentRect = new Rect(getCellWidth() * i,
						getCellHeight() * j,
						getCellWidth() * (i + 1),
						getCellHeight() * (j + 1));

				if (draggedRect.contains(currentRect.centerX(), currentRect.centerY()) && !mOccupied[i][j]) {
					if (rectList.isEmpty()) {
						validRect.set(currentRect.left, currentRect.top, validRect.right, validRect.bottom);
						rectList.add(currentRect);
					} else {
						rectList.add(currentRect);
					}

					if (rectList.size() == cellsToFind) {
						validRect.set(validRect.left, validRect.top, currentRect.right, currentRect.bottom);
						return validRect;
					}
				}
			}
		}

		return null;
	}

	ArrayList<VacantCell> getAllVacantCells(int spanX, int spanY) {
		ArrayList<VacantCell> vacantCells = new ArrayList<>();
		boolean[][] occupied = getOccupiedCells(null);
		// Only top-left cells where the whole span fits inside the grid are tried: span 2 on a 4
		// by 4 grid gives indices 0 to 2 on each axis.
		for (int i = 0; i <= mShortAxisCells - spanX; i++) {
			for (int j = 0; j <= mLongAxisCells - spanY; j++) {
				if (!occupied[i][j] && checkVacantCellAvailability(new Rect(i, j, i + spanX, j + spanY), occupied)) {
					vacantCells.add(new VacantCell(i, j, spanX, spanY));
				}
			}
		}

		return vacantCells;
	}

	public void addWidgetToNearestPossibleCell(Widget widget) {
		LayoutParams cellParams = (LayoutParams) widget.getLayoutParams();
		// Searches from the static longPressPoint and keeps the widget's spans.
		int[] layXY = getNearestVacantCell(longPressPoint, cellParams.cellHSpan, cellParams.cellVSpan);
		if (layXY != null) {
			LayoutParams newParams = new LayoutParams(layXY[0], layXY[1], cellParams.cellHSpan, cellParams.cellVSpan);
			newParams.setup(mCellWidth, mCellHeight);
			widget.setLayoutParams(newParams);
			addView(widget);
		} else {
			Toast.makeText(getContext(), "Not enough space", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * cell is given in cell units, and the method returns false at the first occupied cell inside
	 * it.
	 */
	boolean checkVacantCellAvailability(Rect cell, boolean[][] occupied) {
		for (int k = cell.left; k < cell.right; k++) {
			for (int l = cell.top; l < cell.bottom; l++) {
				if (occupied[k][l]) {
					return false;
				}
			}
		}
		return true;
	}

	int[] getNearestVacantCell(int[] fromXY, int spanX, int spanY) {
		int[] bestXY = new int[2];
		double bestDistance = Double.MAX_VALUE;
		ArrayList<VacantCell> vacantCells = getAllVacantCells(spanX, spanY);
		double distance;
		for (VacantCell vacantCell : vacantCells) {
			// Distance is measured in pixels, to the centre of each candidate's pixel rect.
			distance = GeometryHelper.getAbsoluteDistance(new Point(fromXY[0],
					fromXY[1]),
					new Point(vacantCell.vacantRect.centerX(),
							vacantCell.vacantRect.centerY()));
			// The strict comparison keeps the earliest candidate, in column-then-row order, when
			// two are equally near.
			if (distance < bestDistance) {
				bestDistance = distance;
				bestXY[0] = vacantCell.cellX;
				bestXY[1] = vacantCell.cellY;
			}
		}

		// The initial value survives only when there is no candidate, so null means the widget has
		// no room.
		if (!(bestDistance < Double.MAX_VALUE)) {
			bestXY = null;
		}

		return bestXY;
	}

	private final class VacantCell {

		int cellX;
		int cellY;
		int spanX;
		int spanY;
		private Rect vacantRect;

		VacantCell(int cellX, int cellY, int spanX, int spanY) {
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
			// vacantRect is in pixels, while cellX, cellY and the spans are in cells.
			this.vacantRect = new Rect(mCellWidth * cellX,
					mCellHeight * cellY,
					(cellX + spanX) * mCellWidth,
					(cellY + spanY) * mCellHeight);
		}

		public Rect getVacantRect() {
			return vacantRect;
		}
	}

	public void dropDraggedView(Widget draggedWidget) {
		// When no widget is given, the first child marked as dragged is used.
		if (draggedWidget == null) {
			for (int i = 0; i < getChildCount(); i++) {
				LayoutParams clp = (LayoutParams) getChildAt(i).getLayoutParams();
				if (clp.isDragged) {
					draggedWidget = (Widget) getChildAt(i);
					break;
				}
			}
		}

		// The widget is removed first; it is then either stopped and left out when it is in the
		// delete zone, or added back with new params.
		removeView(draggedWidget);

		if (draggedWidget.isInDeleteZone()) {
			draggedWidget.stop();
		} else {
			LayoutParams currentLp = (LayoutParams) draggedWidget.getLayoutParams();

			// Reads the mLastValidDropRect that drawDropRect recorded during the drag; the spans
			// are kept and only the cell changes.
			cellXY = getDropCell();
			LayoutParams newLp = new LayoutParams(cellXY[0], cellXY[1], currentLp.cellHSpan, currentLp.cellVSpan);
			newLp.setup(getCellWidth(), getCellHeight());
			draggedWidget.setLayoutParams(newLp);

			addView(draggedWidget);
		}
	}

	/**
	 * Returns the first cell, scanning columns then rows, that lies wholly inside
	 * mLastValidDropRect, which is the outline's top-left cell. It returns null when no cell fits,
	 * as with the initial empty rect.
	 */
	private int[] getDropCell() {
		for (int i = 0; i < mShortAxisCells; i++) {
			for (int j = 0; j < mLongAxisCells; j++) {
				Rect currentRect = new Rect(getCellWidth() * i,
						getCellHeight() * j,
						getCellWidth() * (i + 1),
						getCellHeight() * (j + 1));

				if (mLastValidDropRect.contains(currentRect)) {
					return new int[]{i, j};
				}
			}
		}
		return null;
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			// Each child's drawing cache is built right away rather than on its next draw.
			view.buildDrawingCache(true);
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// XML attributes default to a 2 by 2 span at cell (0,0) and are converted to pixels at
		// once.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Widget);

		int mHorizontalSpan = a.getInt(R.styleable.Widget_horizontalSpan, 2);
		int mVerticalSpan = a.getInt(R.styleable.Widget_verticalSpan, 2);
		int mCellX = a.getInt(R.styleable.Widget_cellX, 0);
		int mCellY = a.getInt(R.styleable.Widget_cellY, 0);

		a.recycle();

		LayoutParams lp = new LayoutParams(mCellX, mCellY, mHorizontalSpan, mVerticalSpan);
		lp.setup(getCellWidth(), getCellHeight());
		return lp;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type fail this check, and ViewGroup then converts them through
		// generateLayoutParams(p), which gives a 1 by 1 span at cell (0,0).
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public int getCellWidth() {
		return mCellWidth;
	}

	public int getCellHeight() {
		return mCellHeight;
	}

	/**
	 * Holds the cell position and span in cells, plus the drag state read while drawing; x, y,
	 * width, height and layoutRect are pixel values derived by setup.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int cellX;
		public int cellY;
		public int cellHSpan;
		public int cellVSpan;

		boolean dropped;
		public boolean isDragged;
		public Bitmap viewBitmap;
		public Rect layoutRect;
		boolean regenerateId;

		int x, y;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			cellHSpan = 1;
			cellVSpan = 1;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			cellHSpan = 1;
			cellVSpan = 1;
		}

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			// setup overwrites width and height with pixel sizes.
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}

		/**
		 * The drag drawing reads layoutRect, which only this method refreshes, so call it after
		 * any change to the cell values; it builds a new Rect each time.
		 */
		public void setup(int cellWidth, int cellHeight) {
			width = cellHSpan * cellWidth;
			height = cellVSpan * cellHeight;
			x = cellX * cellWidth;
			y = cellY * cellHeight;

			layoutRect = new Rect(x, y, x + width, y + height);
		}
	}

	public void redrawChilds() {
		// Starts at index 1, so the child at index 0 is not invalidated.
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).invalidate();
		}
	}

}
