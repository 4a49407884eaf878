/*
 * Shows each screen of the main horizontal pager as a miniature, in editor pages of up to nine, so
 * the user can reorder screens by dragging or jump to one by tapping. onCreate builds the
 * workspace in order. It takes the main pager from ViewController and adds enough editor pages to
 * hold every screen. It then gives each page's grid its own ScreenAdapter filled from the matching
 * slice of main screens. A DragController handles reordering, and the click listener turns a
 * tapped miniature back into a main-pager index.
 */
package com.jalvitra.screen.edit;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalvitra.R;
import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.screen.edit.view.EditLayout;
import com.jalvitra.screen.edit.view.Miniature;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.utilities.ResolutionHelper;

public class EditActivity extends Activity
{
	/**
	 * Matches the 3x3 grid that ScreenAdapter sizes miniatures for. DragController and the click
	 * listener also use it to turn a page and a slot into a main-pager index.
	 */
	public static final int VIEWS_PER_SCREEN = 9;
	/**
	 * Reassigned for each page in loadMiniatures, so after setup it holds the last page's adapter,
	 * which is the one onDestroy releases.
	 */
	ScreenAdapter adapter;
	ViewController viewController = null;
	HorizontalPager horizontalPagerEdit;
	HorizontalPager horizontalPagerMain;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_editor);

		initWorkspace();
	}

	// overriding of onStart, so we can add animation to the transition
	@Override
	protected void onStart()
	{
		super.onStart();
		overridePendingTransition(R.anim.fadein, 0);
	}

	// overriding back button pressed, so we can add animation to the transition
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(0, R.anim.fadeout);
	}

	private void initWorkspace()
	{
		horizontalPagerEdit = (HorizontalPager) findViewById(R.id.space);

		try
		{
			viewController = ViewController.getInstance();
		}
		catch (ViewControllerException e)
		{
			e.printStackTrace();
		}

		horizontalPagerMain = viewController.getHorizontalPager();
		
		horizontalPagerEdit.setDragController(new DragController(horizontalPagerEdit));
		horizontalPagerEdit.setOnClickListener(initClickListener());
		
		loadSpace();
		loadMiniatures();
	}

	private void loadSpace()
	{
		int childCount = horizontalPagerMain.getChildCount();
		// Float division rounds the page count up. With 10 screens the bound is 1.11, so pages 0
		// and 1 are added; with 9 it is exactly 1, so only one page is added.
		for (int i = 0; i < (float) childCount / VIEWS_PER_SCREEN; i++)
		{
			horizontalPagerEdit.addPage(R.layout.screen_editor);
		}

	}

	private void loadMiniatures()
	{
		int editChildCount = horizontalPagerEdit.getChildCount();
		int mainChildCount = horizontalPagerMain.getChildCount();
		
		for (int i = 0; i < editChildCount; i++)
		{
			EditLayout gridView = (EditLayout) horizontalPagerEdit.getChildAt(i);
			
			// Uses the same margin ScreenAdapter subtracts when sizing miniatures, so the grid
			// fits the screen.
			gridView.setVerticalSpacing(ResolutionHelper.STATUS_BAR_HEIGHT/3);
			adapter = new ScreenAdapter(this);
			// Page i covers main children i*9 through i*9+8. The inner bound stops at the real
			// child count, so with 10 screens page 1 holds only child 9.
			int offset = i * VIEWS_PER_SCREEN;
			
			for(int j = offset; j < offset + VIEWS_PER_SCREEN && j < mainChildCount; j++)
			{
				adapter.addScreen((ViewGroup) horizontalPagerMain.getChildAt(j));
			}
			gridView.setAdapter(adapter);
		}
	}

	private HorizontalPager.OnClickListener initClickListener()
	{
		return new HorizontalPager.OnClickListener()
		{		

			public void onClick(float x, float y)
			{
				
				ViewGroup currentScreen = (ViewGroup) horizontalPagerEdit.getCurrentView();
				int current = horizontalPagerEdit.getCurrentScreen();
		
				Miniature clickedMiniature = null;
				int clickedIndex = -1;
				int childCount = currentScreen.getChildCount();
		
				for (int i = 0; i < childCount; i++)
				{
					
					Miniature miniature = (Miniature) currentScreen.getChildAt(i);
					if(miniature.getRight() > x && miniature.getLeft() < x
						&& miniature.getTop() < y && miniature.getBottom() > y)
					{
						clickedIndex = i;
						clickedMiniature = miniature;
						break;
					}
				}
				
				if (clickedIndex != -1)
				{
					clickedMiniature.setColorFilter(new LightingColorFilter(0xFF00FF00, 1));
					EditActivity.this.finish();
					overridePendingTransition(0, R.anim.fadeout);
					
					// Converts the slot on the current page back to a main-pager index. For
					// example, slot 2 on page 1 gives 2 + 9 = 11.
					int setToScreen = clickedIndex + current * EditActivity.VIEWS_PER_SCREEN;
					EditActivity.this.horizontalPagerMain.setToScreen(setToScreen);
				}
		
			}
		};
	}
	
	@Override
	protected void onDestroy()
	{
		if (adapter != null)
			adapter.onDestroy();
		super.onDestroy();
	}
}
