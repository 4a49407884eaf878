/*
 * Creates a widget from selections stored in the application's shared data and places it on one
 * CellLayout screen. The pid, unit, type class and size name are read from ELMApplication, the
 * size name becomes a size constant, and the widget with its ThreadData goes to the screen's
 * nearest-cell placement.
 */
package com.jalvitra.screen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.Widget;

public class WidgetAdder {
	CellLayout currentScreen;
	Context screenContext;

	public WidgetAdder(CellLayout currentScreen) {
		this.currentScreen = currentScreen;
		this.screenContext = currentScreen.getContext();
	}

	public void addWidget() {
		ThreadData data = getWidgetData();
		Widget widgetToAdd = new Widget(screenContext, data);
		// The size sets both spans, so SIZE_MEDIUM (3) gives a 3x3 widget starting at cell 0,0.
		CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, data.size, data.size);
		widgetToAdd.setLayoutParams(lp);
		currentScreen.addWidgetToNearestPossibleCell(widgetToAdd);
	}

	private ThreadData getWidgetData() {
		ELMApplication app = ELMApplication.getApplication();
		String pid, unit, typeClass;
		int size;
		pid = (String) app.getData("pid");
		unit = (String) app.getData("unit");
		typeClass = (String) app.getData("widgetTypeClass");
		size = getSize((String) app.getData("size"));
		Pair<String, String> pidUnit = new Pair<String, String>(pid, unit);
		return new ThreadData(typeClass, pidUnit, size);
	}

	private int getSize(String s) {
		Resources res = screenContext.getResources();
		// SIZE_SMALL is kept when s matches none of the four resource strings; a null s throws
		// NullPointerException.
		int size = Widget.SIZE_SMALL;
		if (s.equals(res.getString(R.string.tiny))) {
			size = Widget.SIZE_TINY;
		} else if (s.equals(res.getString(R.string.small))) {
			size = Widget.SIZE_SMALL;
		} else if (s.equals(res.getString(R.string.medium))) {
			size = Widget.SIZE_MEDIUM;
		} else if (s.equals(res.getString(R.string.large))) {
			size = Widget.SIZE_LARGE;
		}
		return size;
	}

}
