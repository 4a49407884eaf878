package com.jalvitra.screen.widget;

import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.exception.CreateThreadException;
import com.jalvitra.screen.widget.thread.DrawingThread;

public class ThreadFactory {
	static Class<DrawingThread> widgetThreadClass;
	static DrawingThread widgetThread;

	/**
	 * The class named by widgetTypeClass needs a public (Widget, ThreadData) constructor. Any
	 * failure, including a null or unknown name, surfaces as CreateThreadException.
	 */
	public static DrawingThread createWidgetThread(Widget widget, ThreadData widgetData)
			throws CreateThreadException {
		try {
			// get the needed class from string
			getClassFromString(widgetData.widgetTypeClass);
			// make a new instance of the given class from string
			widgetThread = widgetThreadClass.getConstructor(Widget.class, ThreadData.class).newInstance(widget,
					widgetData);
		} catch (Exception ex) {
			// wrap any lookup or instantiation failure
			throw new CreateThreadException(ex);
		}

		return widgetThread;
	}

	@SuppressWarnings("unchecked")
	private static void getClassFromString(String className) throws ClassNotFoundException {
		// The cast is unchecked; a class that is not a DrawingThread fails only at the assignment
		// in createWidgetThread, where it is wrapped too.
		widgetThreadClass = (Class<DrawingThread>) Class.forName(className);
	}
}
