/*
 * Backs one editor grid page with Miniature views of main-pager screens, sized so three fit across
 * and three down. The list is created by the first addScreen, so getCount and getView rely on at
 * least one screen having been added. swapScreenToPosition is what DragController calls before it
 * moves the matching view in the main pager. getView returns the stored Miniature itself, so each
 * one keeps its bitmap until onDestroy clears it.
 */
package com.jalvitra.screen.edit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.screen.edit.view.Miniature;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.utilities.ResolutionHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ScreenAdapter extends BaseAdapter
{

	private ArrayList<Miniature> mScreens;
	Context ctx;
	DisplayMetrics displayMetrics;
	int width;
	int height;
	int margin;
	HorizontalPager dragableSpace;

	@SuppressWarnings("static-access")
	public ScreenAdapter(Context ctx)
	{
		this.ctx = ctx;

		displayMetrics = new DisplayMetrics();
		EditActivity eda = (EditActivity) ctx;
		eda.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Four margins cover the two outer edges and the two gaps between three columns. For
		// example, at 480 px wide with a margin of 8, width is (480 - 32) / 3 = 149. Height also
		// subtracts the status bar.
		margin = ResolutionHelper.STATUS_BAR_HEIGHT / 3;
		width = (displayMetrics.widthPixels - margin * 4) / 3;

		height = (displayMetrics.heightPixels - margin * 4 - ResolutionHelper.STATUS_BAR_HEIGHT) / 3;
		try
		{
			dragableSpace =  ViewController.getInstance().getHorizontalPager();
		}
		catch (ViewControllerException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getCount()
	{
		return mScreens.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void addScreen(ViewGroup screen)
	{
		if (mScreens == null)
		{
			mScreens = new ArrayList<Miniature>();
		}
		Miniature miniature = new Miniature(ctx, screen, width, height, 0);
		mScreens.add(miniature);
		this.notifyDataSetChanged();
	}

	public void removeScreen(int position)
	{
		if (mScreens != null)
		{
			mScreens.remove(position);
			this.notifyDataSetChanged();
		}
	}

	public void swapScreenToPosition(int fromPosition, int toPosition)
	{
		if (mScreens != null)
		{

			// Removing and then inserting shifts the entries in between. Moving 0 to 2 in
			// [A,B,C,D] gives [B,C,A,D], not a swap.
			Miniature miniature = mScreens.get(fromPosition);
			mScreens.remove(miniature);
			mScreens.add(toPosition, miniature);
			notifyDataSetChanged();
			notifyDataSetInvalidated();

		}
	}

	public void swapScreens(int firstPosition, int secondPosition)
	{
		if (mScreens != null)
		{
			Collections.swap(mScreens, firstPosition, secondPosition);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{

		// Ignores the recycled view and returns the stored Miniature.
		return mScreens.get(i);
	}

	public int getPosition(Miniature miniature)
	{
		return mScreens.indexOf(miniature);
	}

	/**
	 * Afterwards mScreens is null, so the adapter must not be used again.
	 */
	public void onDestroy()
	{
		for(Miniature miniature : mScreens)
		{
			miniature.setImageBitmap(null);
			miniature.setBm(null);
		}
		mScreens = null;
		System.gc();
	}
}
