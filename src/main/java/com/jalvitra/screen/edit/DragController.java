package com.jalvitra.screen.edit;

import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.screen.edit.view.Miniature;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.utilities.GeometryHelper;

public class DragController implements HorizontalPager.DragController
{

	float mStartX;
	float mStartY;
	float mDragIconByX;
	float mDragIconByY;
	HorizontalPager draggableEdit;
	HorizontalPager draggableMain;
	Miniature mDraggedMiniature;
	ViewGroup mCurrentScreen;

	public DragController(HorizontalPager draggable)
	{

		this.draggableEdit = draggable;
		
		try {
			// If the controller cannot be obtained, draggableMain stays null; it is read only when
			// a drop moves a screen.
			this.draggableMain = ViewController.getInstance().getHorizontalPager();
		} catch (ViewControllerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see HorizontalPager.DragController#beginDrag(float, float)
	 */
	public boolean beginDrag(float pickX, float pickY)
	{

		mCurrentScreen = (ViewGroup) draggableEdit.getChildAt(draggableEdit.getCurrentScreen());

		// Picks the first miniature whose bounds strictly contain the point; a point on an edge
		// does not pick it.
		for (int i = 0; i < mCurrentScreen.getChildCount(); i++)
		{
			Miniature child = (Miniature) mCurrentScreen.getChildAt(i);

			if (child.getLeft() < pickX && child.getRight() > pickX && child.getTop() < pickY
					&& child.getBottom() > pickY)
			{

				mDraggedMiniature = child;
				break;
			}
		}

		return mDraggedMiniature != null;
	}

	/**
	 * Called when we begin a drag event.
	 * 
	 * @param pickX the x coordinate where the user initiated the drag
	 * @param pickY the y coordinate where the user initiated the drag
	 */
	public void onDragStart(float pickX, float pickY)
	{

		mStartX = pickX;
		mStartY = pickY;

		mDraggedMiniature.setColorFilter(new LightingColorFilter(0xFF00FFFF, 1));
		mDraggedMiniature.setVisibility(View.INVISIBLE);
		mDraggedMiniature.setDragged(true);
	}

	/**
	 * Called when the user is in a drag event.
	 * 
	 * @param dragX the current x coordinate of the drag
	 * @param dragY the current y coordinate of the drag
	 */
	public void onDrag(float dragX, float dragY)
	{

		// Movement since the previous event, not since the drag began; e.g. 100 to 112 then 115
		// gives steps of 12 and 3.
		mDragIconByX = dragX - mStartX;
		mDragIconByY = dragY - mStartY;

		mStartX = dragX;
		mStartY = dragY;

		redraw();

	}

	private void redraw()
	{
		Rect itemRect = mDraggedMiniature.getBmRect();
		// The int cast drops the fraction of each step, so a 2.7 px step moves the bitmap 2 px.
		int newBmRectX = itemRect.left + (int) mDragIconByX;
		int newBmRectY = itemRect.top + (int) mDragIconByY;

		itemRect.set(newBmRectX, newBmRectY,
				newBmRectX + mDraggedMiniature.getBm().getWidth(), newBmRectY
						+ mDraggedMiniature.getBm().getHeight());
		mCurrentScreen.invalidate();
	}

	/**
	 * Called when the drag action ends.
	 * 
	 * @param dropX the x coordinate where the users drag ended
	 * @param dropY the y coordinate where the users drag ended
	 */
	public void onDragFinish(float dropX, float dropY)
	{
		// Must run before mDraggedMiniature is cleared, since updateLayout reads it.
		updateLayout();

		mDraggedMiniature.setDragged(false);
		mDraggedMiniature.clearColorFilter();
		mDraggedMiniature.setVisibility(View.VISIBLE);
		mDraggedMiniature = null;
		mCurrentScreen.invalidate();
	}

	private void updateLayout()
	{
		ScreenAdapter sca = (ScreenAdapter) ((GridView) mCurrentScreen).getAdapter();
		
		for (int i = 0; i < mCurrentScreen.getChildCount(); i++)
		{
			Miniature miniature = (Miniature) mCurrentScreen.getChildAt(i);

			if (miniature != mDraggedMiniature)
			{

				float[] xyDistance = GeometryHelper.getAbsoluteDistanceXY(mDraggedMiniature.getBmRect(), miniature.getBmRect());
				// A drop hits the first other miniature whose bitmap lies within half its width
				// and half its height of the dragged bitmap.
				if (xyDistance[0] < miniature.getWidth() / 2 && xyDistance[1] < miniature.getHeight() / 2)
				{
					// Both positions are read before the adapter reorders its list.
					int toPosition = ((GridView) mCurrentScreen).getPositionForView(miniature);
					int fromPosition = ((GridView) mCurrentScreen).getPositionForView(mDraggedMiniature);
					sca.swapScreenToPosition(fromPosition, toPosition);
					
					updateMainLayout(fromPosition, toPosition);
					break;
				}
			}
		}
		
	}
	
	private void updateMainLayout(int fromPosition, int toPosition)
	{
		// Main pager indexes run across all edit pages, 9 per page; e.g. page 1, position 2 is
		// main child 11. Both pagers get the same move so their order stays matched.
		int offset = draggableEdit.indexOfChild(mCurrentScreen) * EditActivity.VIEWS_PER_SCREEN;
		ViewGroup screen = (ViewGroup) draggableMain.getChildAt(fromPosition + offset);
		draggableMain.removeView(screen);
		draggableMain.addView(screen, toPosition + offset);
	}

}
