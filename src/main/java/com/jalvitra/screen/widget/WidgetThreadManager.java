/*
 * Drives the drawing threads of the widgets on a HorizontalPager's screens, where each pager child
 * is a screen ViewGroup whose children are all Widgets. Start, sleep and stop each act on one
 * screen chosen by index, defaulting to the pager's current screen, and a ScreenSwitchListnener
 * built from this manager is registered on the pager. On resume with a connected device, one-time
 * AT settings and a PID support check run before the current screen's widgets start.
 */
package com.jalvitra.screen.widget;

import android.view.ViewGroup;

import com.jalvitra.controller.commands.AtCommandsFactory;
import com.jalvitra.controller.commands.decrypt.PidSupportThread;
import com.jalvitra.screen.ScreenSwitchListnener;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.thread.CommunicationThread;
import com.jalvitra.thread.Settings;
import com.jalvitra.thread.manager.ThreadManager;

import java.util.ArrayList;

public class WidgetThreadManager extends ThreadManager {
	HorizontalPager pager;
	/**
	 * Static, so they are shared by every instance and survive a new manager;
	 * resetSupportInitFields clears both so the next resume repeats the setup.
	 */
	public static boolean initializationDone=false;
	public static boolean supportControlDone=false;

	public WidgetThreadManager(HorizontalPager pager) {
		super(pager.getContext());
		this.pager = pager;
		pager.setOnScreenSwitchListener(new ScreenSwitchListnener(this));
	}

	@Override
	public void startThreads() {
		int currentScreen = pager.getCurrentScreen();
		startThreadsAt(currentScreen);
	}

	public void startThreadsAt(int index) {
		// When the device is not connected no widget is touched and only a toast is shown.
		if (isDeviceConnected()) {
			ViewGroup screen = (ViewGroup) pager.getChildAt(index);
			for (int i = 0; i < screen.getChildCount(); i++) {
				Widget w = getWidgetAtIndex(i, screen);
				// A widget not started yet is started and a paused one woken; any other state is
				// left unchanged.
				switch (w.getState()) {
				case CommunicationThread.STATE_NOT_STARTED:
					w.start();
					break;

				case CommunicationThread.STATE_PAUSED:
					w.wakeUp();
					break;
				default:break;
				}
			}
		} else
			toastMessage("Not Connected");
	}

	@Override
	public void sleepThreads() {
		int currentScreen = pager.getCurrentScreen();
		sleepThreadsAt(currentScreen);
	}

	public void sleepThreadsAt(int index) {
		ViewGroup screen = (ViewGroup) pager.getChildAt(index);
		for (int i = 0; i < screen.getChildCount(); i++) {
			Widget w = getWidgetAtIndex(i, screen);
			// Only running widgets are put to sleep.
			if (w.getState() == CommunicationThread.STATE_RUNNING)
				w.sleep();
		}
	}

	@Override
	public void stopThreads() {
		int currentScreen = pager.getCurrentScreen();
		stopThreadsAt(currentScreen);
	}

	public void stopThreadsAt(int index) {
		ViewGroup screen = (ViewGroup) pager.getChildAt(index);
		for (int i = 0; i < screen.getChildCount(); i++) {
			Widget w = getWidgetAtIndex(i, screen);
			// Widget.stop itself skips widgets whose thread is not running, so no state check is
			// needed here.
			w.stop();
		}
	}

	/**
	 * Casts without checking, so any non-Widget child of a screen throws ClassCastException.
	 */
	private Widget getWidgetAtIndex(int position, ViewGroup layout) {
		return (Widget) layout.getChildAt(position);
	}

	@Override
	public void onResumeActivity() {
		if (isDeviceConnected()){
			if(!initializationDone)
				sendInitialSettings();
			if(!supportControlDone)
				checkSupportedPids();
			startThreads();
			resumeRequestController();
		}
	}
	
	private void sendInitialSettings(){
		if (isDeviceConnected()) {
			ArrayList<String> atCommands = new ArrayList<String>();
			atCommands.add(AtCommandsFactory.autoProtocolSearch().toString());
			atCommands.add(AtCommandsFactory.echoCharacterOnOff().turnOff());
			atCommands.add(AtCommandsFactory.spaceCharacterOnOff().turnOff());

			Settings s = new Settings(atCommands);
			s.send();
			// Set only after send returns, so an exception from send leaves it false and the next
			// resume tries again.
			initializationDone=true;

		}
	}
	
	private void checkSupportedPids(){
		System.out.println("CHECKING SUPPORTED PIDS");
		PidSupportThread pst = new PidSupportThread("01", "00");
		pst.setContext(pager.getContext());
		pst.start();

	}

	public static void resetSupportInitFields(){
		initializationDone=false;
		supportControlDone=false;
	}
	
}
