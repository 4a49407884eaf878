/*
 * Hosts the main screen: a horizontally paged workspace of widgets, a custom title bar that shows
 * the state of the shared Bluetooth connection, and the menus that start every other screen.
 * Adding a widget is a chain of result-returning activities. Each step writes into the
 * application's data table under widgetTypeClass, pid, unit and size before the next step starts,
 * and after the size step a WidgetAdder is built for the current screen. The lifecycle methods
 * drive the widget threads: they resume in onResume and sleep in onPause. The workspace is saved
 * in onStop, and bitmaps, the receiver and the connection handler are released in onDestroy.
 */
package com.jalvitra;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvitra.communication.CommunicationHandler;
import com.jalvitra.communication.bluetooth.BluetoothCommPoint;
import com.jalvitra.communication.bluetooth.BluetoothReceiver;
import com.jalvitra.console.ConsoleActivity;
import com.jalvitra.controller.ViewController;
import com.jalvitra.controller.exception.ViewControllerException;
import com.jalvitra.model.ElmModel;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.DragController;
import com.jalvitra.screen.ScreenClickListener;
import com.jalvitra.screen.catalog.PidCatalogActivity;
import com.jalvitra.screen.edit.EditActivity;
import com.jalvitra.screen.logging.LogActivity;
import com.jalvitra.screen.logging.manager.file.LogFileManagerActivity;
import com.jalvitra.screen.view.CellLayout;
import com.jalvitra.screen.view.HorizontalPager;
import com.jalvitra.screen.view.Widget;
import com.jalvitra.screen.widget.WidgetAdder;
import com.jalvitra.screen.widget.WidgetThreadManager;
import com.jalvitra.screen.widget.activity.ChooserActivity;
import com.jalvitra.screen.widget.activity.PidChooserActivity;
import com.jalvitra.screen.widget.activity.SizeChooserActivity;
import com.jalvitra.screen.widget.activity.UnitChooserActivity;
import com.jalvitra.utilities.ResolutionHelper;

public class HomeActivity extends Activity {
	/**
	 * Tag for the log lines written in onStop and onDestroy.
	 */
	private final String TAG = "HomeActivity";

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so each value
	 * must stay distinct.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private static final int REQUEST_CONNECT_DEVICE = 2;
	private static final int REQUEST_WIDGET_PID_CHOOSE = 3;
	private static final int REQUEST_UNIT_CHOOSE = 4;
	private static final int REQUEST_SIZE_CHOOSE = 5;
	private static final int REQUEST_CATALOG_PID_CHOOSE = 6;

	/**
	 * Reused for several launches, so it holds only the intent most recently started.
	 */
	private Intent homeIntent;

	/**
	 * Cached name of the connected device. Null means the next STATE_CONNECTED reads the name
	 * again from the connected device.
	 */
	private String connectedDeviceName;
	/**
	 * Stays null until initBluetooth runs, and stays null after it on hardware without Bluetooth;
	 * enableBluetooth then returns without doing anything.
	 */
	private BluetoothAdapter mBluetoothAdapter = null;

	ViewController viewController;
	ElmModel model;
	private BluetoothCommPoint bluetoothCommPoint;
	HorizontalPager horizontalPager;
	WidgetThreadManager widgetThreadManager;
	private BluetoothReceiver btReceiver;
	private Handler btHandler;

	private TextView title;

	/**
	 * Runs on each connection state change. Any value other than the BluetoothCommPoint states
	 * leaves the title unchanged.
	 */
	private final CommunicationHandler bluetoothHandler = new CommunicationHandler() {
		public void onStateChange(int newState) {
			switch (newState) {
			case BluetoothCommPoint.STATE_CONNECTED:
				// The name is fetched only when none is cached. If the device reports a null name,
				// the error text is shown and the thread reset and resume below are skipped.
				if (connectedDeviceName == null) {
					connectedDeviceName = bluetoothCommPoint.getConnectedDevice()
							.getName();
					if (connectedDeviceName == null) {
						title.setText("Error! Try again");
						break;
					}
				}

				title.setText(R.string.title_connected_to);
				title.append(connectedDeviceName);
				// The support-init fields are reset before the threads resume, so resumed widget
				// threads run after the reset.
				WidgetThreadManager.resetSupportInitFields();
				widgetThreadManager.onResumeActivity();
				break;
			case BluetoothCommPoint.STATE_CONNECTING:
				title.setText(R.string.title_connecting);
				break;
			case BluetoothCommPoint.STATE_NONE:
				title.setText(R.string.title_not_connected);
				break;
			}
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up the window layout
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		Log.i("ON CREATE", "HOMESCREEN");
		initViewController();
		Log.i("ON CREATE", "HOMESCREEN - AFTER VIEWCONTROLLER");
		// Android requires requestWindowFeature before setContentView and setFeatureInt after it.
		// initWorkspace looks up the custom title views, so it must follow setFeatureInt. The
		// connection handler writes to the title, so it must follow initWorkspace.
		setContentView(viewController.getWorkSpace());

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		bluetoothCommPoint = BluetoothCommPoint.getInstance();
		initDBModel();
		initWorkspace();
		initBluetoothCommunicationHandler();
		registerBluetoothReceiver();
	}

	private void initViewController() {
		// If creation throws, the stack trace is printed and viewController stays null.
		try {
			viewController = ViewController.createInstance(getBaseContext());
		} catch (ViewControllerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The comm point from getInstance may already hold a connection made before this activity
	 * existed; in that case its name is shown at once instead of waiting for a state change.
	 */
	private void initBluetoothCommunicationHandler() {
		bluetoothCommPoint.setHandler(bluetoothHandler);

		if (bluetoothCommPoint.isDeviceConnected()) {
			connectedDeviceName = bluetoothCommPoint.getConnectedDevice()
					.getName();
			title.setText(R.string.title_connected_to);
			title.append(connectedDeviceName);
		}
	}

	/**
	 * The receiver gets the adapter's ACTION_STATE_CHANGED broadcasts along with btHandler;
	 * onDestroy unregisters it.
	 */
	private void registerBluetoothReceiver() {
		btHandler = createHandler();
		btReceiver = new BluetoothReceiver(btHandler);
		IntentFilter btFilter = new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(btReceiver, btFilter);
	}

	private void initBluetooth() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A disabled adapter prompts the system enable dialog, whose REQUEST_ENABLE_BT result opens
	 * the device list on RESULT_OK. An enabled adapter opens the device list directly.
	 */
	private void enableBluetooth() {
		if (mBluetoothAdapter == null)
			return;
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		} else
			startDeviceListActivity();
	}

	private void startDeviceListActivity() {
		homeIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(homeIntent, REQUEST_CONNECT_DEVICE);
	}

	/**
	 * Takes the address chosen in the device list. Any current connection is stopped first, the
	 * title is refreshed, then the handler is set and connect is called. The title is refreshed
	 * again afterwards; in the connecting state the earlier text is kept.
	 */
	private void connectDevice(Intent data) {
		String address = data.getExtras().getString(
				DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		// This instance may have been recreated while the device list was open.
		initBluetooth();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

		if (bluetoothCommPoint.isDeviceConnected()) {
			disconnectDevice();
		}

		initConnectionTitle();
		// The name of the device connected before is no longer the one to show, and the state
		// changes of the new connection come here until it is made, as on the first connect.
		connectedDeviceName = null;
		bluetoothCommPoint.setHandler(bluetoothHandler);
		bluetoothCommPoint.connect(device);
		initConnectionTitle();
	}

	private void disconnectDevice() {
		// The connection is stopped before the adapter is fetched again.
		bluetoothCommPoint.stop();
		initBluetooth();
	}

	private void initDBModel() {
		model = ELMApplication.getModel();
	}

	/**
	 * The thread manager must exist before the DragController is built, because the controller
	 * receives it.
	 */
	private void initWorkspace() {
		initTitle();

		horizontalPager = viewController.getHorizontalPager();
		horizontalPager.addPageControl();
		// The status bar height is read in a posted runnable, so it runs later on the UI thread
		// rather than during onCreate.
		horizontalPager.post(new Runnable() {
			public void run() {
				ResolutionHelper.setStatusBarHeight(getWindow());
			}
		});
		
		initThreadManager();
		horizontalPager.setDragController(new DragController(horizontalPager,
				widgetThreadManager));
		horizontalPager.setOnClickListener(new ScreenClickListener(horizontalPager));
		registerForContextMenu(horizontalPager);
	}

	/**
	 * title first points at the left text, which gets the app name. It is then reassigned to the
	 * right text, and every later use of the field updates that right-hand connection text.
	 */
	private void initTitle() {
		title = (TextView) findViewById(R.id.title_left_text);
		title.setText(R.string.app_name);
		title = (TextView) findViewById(R.id.title_right_text);
		initConnectionTitle();
	}

	/**
	 * STATE_CONNECTING falls through both cases, so any text already set is left as it is.
	 */
	private void initConnectionTitle() {
		BluetoothCommPoint communication = BluetoothCommPoint.getInstance();
		switch (communication.getState()) {
		case BluetoothCommPoint.STATE_NONE:
			title.setText(R.string.not_connected);
			break;
		case BluetoothCommPoint.STATE_CONNECTED:
			title.setText(R.string.title_connected_to);
			title.append(communication.getConnectedDevice().getName());
			break;
		}
	}

	private void initThreadManager() {
		widgetThreadManager = new WidgetThreadManager(horizontalPager);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The widget threads resume, and the title is refreshed because the connection may have
		// changed while another activity was on top.
		System.gc();
		widgetThreadManager.onResumeActivity();
		super.onResume();
		initConnectionTitle();
	}

	@Override
	protected void onPause() {
		// The threads sleep whenever this screen is hidden; the console option also sleeps them
		// before it launches.
		super.onPause();
		System.gc();
		widgetThreadManager.sleepThreads();
	}

	@Override
	protected void onStop() {
		// The workspace is saved on each stop, so the layout is stored before the activity can be
		// destroyed.
		viewController.saveWorkSpace();
		super.onStop();
		Log.i(TAG, "ON STOP");
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are released before the view controller is torn down. The receiver is
		// unregistered to match the registration in onCreate, and the shared connection lets go
		// of this activity's handler.
		destroyAllBitmaps();
		viewController.onDestroy();
		destroyReceiver();
		bluetoothCommPoint.removeHandler(bluetoothHandler);
		super.onDestroy();
		Log.i(TAG, "on DESTROY");
	}

	/**
	 * Walks every page of the pager and every child on it. Each page is cast to CellLayout and
	 * each child to Widget, so any other view type there throws ClassCastException. Canvases are
	 * cleared before the bitmaps behind them are recycled, and then the references are nulled.
	 */
	private void destroyAllBitmaps() {
		CellLayout screen;
		Widget widget;
		for (int i = 0; i < horizontalPager.getChildCount(); i++) {
			screen = (CellLayout) horizontalPager.getChildAt(i);
			for (int j = 0; j < screen.getChildCount(); j++) {
				widget = (Widget) screen.getChildAt(j);
				widget.setPictureCanvas(null);
				widget.getThread().setPictureCanvas(null);

				widget.getPictureBitmap().recycle();
				widget.setPictureBitmap(null);

				widget.getSurface().recycle();
				widget.setSurface(null);
			}
		}
		System.gc();
	}

	private void destroyReceiver() {
		unregisterReceiver(btReceiver);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		menu.setHeaderTitle("Item Options");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		Intent intent;
		// The three widget items start the chooser chain with a class name. The screen items add a
		// page or remove the one currently shown.
		switch (item.getItemId()) {
		case R.id.cm_add_analog:
			handleWidgetSelection("com.jalvitra.screen.widget.thread.AnalogWidget");
			break;
		case R.id.cm_add_digital:
			handleWidgetSelection("com.jalvitra.screen.widget.thread.DigitalWidget");
			break;
		case R.id.cm_add_graph:
			handleWidgetSelection("com.jalvitra.screen.widget.thread.GraphWidget");
			break;
		case R.id.cm_add_screen:
			horizontalPager.addPage(R.layout.workspace_screen);
			break;
		case R.id.cm_remove_screen:
			horizontalPager.removePage(horizontalPager.getCurrentScreen());
			break;
		case R.id.cm_edit_navigate:
			intent = new Intent(getApplicationContext(), EditActivity.class);
			startActivity(intent);
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * The class name is stored before the PID chooser opens, so it is in the table when the chain
	 * reaches WidgetAdder.
	 */
	private void handleWidgetSelection(String widgetTypeClass) {
		writeDataToAppTable("widgetTypeClass", widgetTypeClass);
		choosePid();
	}

	private void choosePid() {
		Intent intent = new Intent(getApplicationContext(),
				PidChooserActivity.class);
		startActivityForResult(intent, REQUEST_WIDGET_PID_CHOOSE);
	}

	private void chooseUnit(String pidDescription) {
		Intent intent = new Intent(getApplicationContext(),
				UnitChooserActivity.class);
		intent.putExtra(ChooserActivity.EXTRA_PID_DESCRIPTION, pidDescription);
		startActivityForResult(intent, REQUEST_UNIT_CHOOSE);
	}

	private void chooseSize() {
		Intent intent = new Intent(getApplicationContext(),
				SizeChooserActivity.class);
		startActivityForResult(intent, REQUEST_SIZE_CHOOSE);
	}

	private void writeDataToAppTable(String key, Object data) {
		ELMApplication application = (ELMApplication) getApplication();
		application.setData(key, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The adapter is fetched before enableBluetooth, which returns early while it is null.
		case R.id.connect:
			initBluetooth();
			enableBluetooth();
			break;
		case R.id.console:
			widgetThreadManager.sleepThreads();
			homeIntent = new Intent(this, ConsoleActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.editnav:
			Intent intent = new Intent(getApplicationContext(),
					EditActivity.class);
			startActivity(intent);
			break;
		case R.id.log:
			homeIntent = new Intent(this, LogActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.chart:
			homeIntent = new Intent(this, LogFileManagerActivity.class);
			startActivity(homeIntent);
			break;
		case R.id.catalog:
			// This is the same chooser as for widgets. REQUEST_CATALOG_PID_CHOOSE makes its result
			// open the catalog for that PID instead of continuing the widget chain.
			homeIntent = new Intent(this, PidChooserActivity.class);
			startActivityForResult(homeIntent, REQUEST_CATALOG_PID_CHOOSE);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Example chains: a PID with a single value gives PID_CHOOSE, which writes pid and that
	 * value's unit, then SIZE_CHOOSE, which writes size and adds the widget. A PID with several
	 * values inserts UNIT_CHOOSE between them. A result other than RESULT_OK ends the chain, and
	 * keys written by earlier steps stay in the table.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String pidDescription;
		String unit;
		String size;
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, "Bluetooth enabled", Toast.LENGTH_LONG)
						.show();
				startDeviceListActivity();
			} else {
				Toast.makeText(this, "Can't enable bluetooth",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case REQUEST_CATALOG_PID_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				pidDescription = data.getExtras().getString(
						ChooserActivity.EXTRA_PID_DESCRIPTION);
				homeIntent = new Intent(this, PidCatalogActivity.class);
				homeIntent
						.putExtra(ChooserActivity.EXTRA_PID_DESCRIPTION,
								pidDescription);
				startActivity(homeIntent);
			}
			break;
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data);
			}
			break;
		case REQUEST_WIDGET_PID_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				pidDescription = data.getExtras().getString(
						ChooserActivity.EXTRA_PID_DESCRIPTION);
				// The PID is looked up in the model by the description the chooser returned.
				Pid describedPid = model.getPid(pidDescription);
				writeDataToAppTable("pid", describedPid.getPid());
				if (describedPid.hasMoreThanOneValue()) {
					chooseUnit(pidDescription);
					} else {
					writeDataToAppTable("unit", describedPid.getFirstValue().getUnit());
					chooseSize();
					}
				} 
			break;
		case REQUEST_UNIT_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				unit = data.getExtras().getString(ChooserActivity.EXTRA_VALUE_UNIT);
				writeDataToAppTable("unit", unit);
				chooseSize();
			}
			break;
		case REQUEST_SIZE_CHOOSE:
			if (resultCode == Activity.RESULT_OK) {
				size = data.getExtras().getString(ChooserActivity.EXTRA_SIZE);
				writeDataToAppTable("size", size);
				WidgetAdder widgetAdder = new WidgetAdder(getCurrentScreen());
				widgetAdder.addWidget();
			}
			break;
		}
	}

	/**
	 * The widget is added to whichever page the pager shows when the size step returns.
	 */
	private CellLayout getCurrentScreen() {
		return (CellLayout) horizontalPager.getCurrentView();
	}

	/**
	 * Built during onCreate on the UI thread, so the no-argument Handler is bound to that thread's
	 * looper. Every message value reaches the default case, which takes no action.
	 */
	private Handler createHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				}
			}
		};
	}
}
