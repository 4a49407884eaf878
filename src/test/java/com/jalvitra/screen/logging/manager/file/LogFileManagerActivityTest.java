/*
 * Tests the log file manager screen against CSV files written into the logs folder before the
 * screen opens. It covers which files are listed, how names, dates and times are shown, sorting,
 * and the per-file options rename, delete, details and graph. Options are reached by a long press
 * on a row and a pick in the options dialog, and the test then works on the dialog that opens
 * next. Work done off the main looper, such as reading a file's values or building a chart, is
 * awaited with short sleeps and looper drains.
 */
package com.jalvitra.screen.logging.manager.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvitra.ELMApplication;
import com.jalvitra.R;
import com.jalvitra.model.Pid;
import com.jalvitra.screen.HomeDriver;
import com.jalvitra.screen.logging.manager.file.dialog.graph.GraphDialog;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalActivity;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Log files: the log files of the logs folder, their options and their chart. */
@RunWith(RobolectricTestRunner.class)
public class LogFileManagerActivityTest {

	/**
	 * The logs folder on mounted storage, emptied before each test.
	 */
	private File logs;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logs = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalvitra/files/logs");
		// Created if absent, then cleared of any files already there, so each test sees only its
		// own.
		logs.mkdirs();
		for (File f : logs.listFiles()) {
			f.delete();
		}
	}

	@Test
	public void listShowsValidLogFilesWithNameDateAndTime() throws IOException {
		// A name, then a date of two, two and four digits and a time of three digit pairs, all
		// joined by dashes: this file is listed.
		log("trip 01-02-2024 10-20-30.csv", "10:20:30.000, 0C, RPM, 800.00, rpm");
		// Not a .csv file, so it is not listed.
		log("notes.txt", "x");
		// One-digit date fields do not fit the pattern, so it is not listed.
		log("Log 1-2-2024 10-20-30.csv", "x");
		LogFileManagerActivity activity = start();

		// The header shows the files-present text once at least one file is listed.
		assertEquals(activity.getString(R.string.log_files_present), text(activity.getWindow().getDecorView(), R.id.log_list_header));
		// Dashes in the date become slashes, and dashes in the time become colons.
		assertEquals(Arrays.asList("trip 01/02/2024 10:20:30"), rows(activity));
	}

	@Test
	public void sortMenuOrdersByNameAndDate() throws IOException {
		log("b 01-03-2024 10-00-00.csv", "");
		log("a 15-01-2024 08-00-00.csv", "");
		log("c 20-02-2024 09-00-00.csv", "");
		LogFileManagerActivity activity = start();

		sort(activity, R.string.name_asc);
		// Name sort compares the part before the date.
		assertEquals(Arrays.asList("a", "b", "c"), names(activity));
		sort(activity, R.string.name_desc);
		assertEquals(Arrays.asList("c", "b", "a"), names(activity));
		sort(activity, R.string.oldest_first);
		// This order holds only if the date part is read as day-month-year, with the month in the
		// second field.
		assertEquals(Arrays.asList("a", "c", "b"), names(activity));
		sort(activity, R.string.newest_first);
		// Newest first is the exact reverse.
		assertEquals(Arrays.asList("b", "c", "a"), names(activity));
	}

	@Test
	public void renameKeepsDateAndTime() throws IOException {
		File file = log("Log 01-02-2024 10-00-00.csv", "10:00:00.000, 0C, RPM, 800.00, rpm");
		LogFileManagerActivity activity = start();

		Dialog rename = option(activity, 0, R.string.dialog_option_rename);
		EditText edit = rename.findViewById(R.id.rename_edit);
		// The field opens with the name part alone, without the date, time or extension.
		assertEquals("Log", edit.getText().toString());
		edit.setText("city");
		rename.findViewById(R.id.rename_ok).performClick();
		// Runs the rename and the list refresh the click posted.
		idle();

		assertFalse(file.exists());
		// The new name keeps the old date, time and extension.
		assertTrue(new File(logs, "city 01-02-2024 10-00-00.csv").exists());
		// The list row now shows the new name.
		assertEquals(Arrays.asList("city 01/02/2024 10:00:00"), rows(activity));
	}

	@Test
	public void renameWithSpaceIsRefused() throws IOException {
		File file = log("Log 01-02-2024 10-00-00.csv", "10:00:00.000, 0C, RPM, 800.00, rpm");
		LogFileManagerActivity activity = start();

		Dialog rename = option(activity, 0, R.string.dialog_option_rename);
		((EditText) rename.findViewById(R.id.rename_edit)).setText("my trip");
		rename.findViewById(R.id.rename_ok).performClick();
		idle();

		assertEquals(activity.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
		// A refused name leaves the dialog open for another try.
		assertTrue(rename.isShowing());
		assertTrue(file.exists());
		// No file was created beside the old one.
		assertEquals(1, logs.list().length);
	}

	@Test
	public void deleteAsksAndRemovesOnlyOnYes() throws IOException {
		File file = log("Log 01-02-2024 10-00-00.csv", "10:00:00.000, 0C, RPM, 800.00, rpm");
		LogFileManagerActivity activity = start();

		AlertDialog ask = (AlertDialog) option(activity, 0, R.string.dialog_option_delete);
		// The question is the sure_delete text.
		assertEquals(activity.getString(R.string.sure_delete), shadowOf(ask).getMessage().toString());
		// No keeps both the file and the row.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(file.exists());
		assertEquals(1, rows(activity).size());

		ask = (AlertDialog) option(activity, 0, R.string.dialog_option_delete);
		// A new dialog is opened, because the first one closed after No.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Yes removes both the file and the row.
		assertFalse(file.exists());
		assertEquals(0, rows(activity).size());
	}

	/** Native graphics measure text for real, so the dialog is laid out as on a device. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailsShowSizeDurationAndPidsOfTheFile() throws IOException {
		List<String> lines = new ArrayList<String>();
		lines.add("10:00:00.000, 0C, RPM, 800.00, rpm");
		// Forty VSS lines at seconds 10 to 49 fill the file past 1024 bytes.
		for (int i = 10; i < 50; i++) {
			lines.add("10:00:" + i + ".000, 0D, VSS, " + i + ", km/h");
		}
		// The last time 11:02:03.250 minus the first 10:00:00.000 is 1 h 2 min 3.25 s, shown as
		// 01:02:03 with the fraction dropped.
		lines.add("11:02:03.250, 0C, RPM, 900.00, rpm");
		File file = log("Log 05-03-2024 10-00-00.csv", lines.toArray(new String[0]));
		LogFileManagerActivity activity = start();

		Dialog details = option(activity, 0, R.string.dialog_option_detail);
		// The size is whole kilobytes by integer division, so a file of 1500 bytes shows 1kB.
		assertEquals(file.length() / 1024 + "kB", text(details.findViewById(R.id.file_size), R.id.file_size));
		// Ensures the shown size is not 0kB.
		assertTrue(file.length() >= 1024);
		assertEquals("01:02:03", text(details.findViewById(R.id.duration), R.id.duration));

		ListAdapter values = showValues(details);
		assertEquals(2, values.getCount());
		// Each PID appears once, in the order first seen: 0C comes before the forty 0D lines.
		assertEquals(pid("0C").getDescription(), values.getItem(0));
		assertEquals(pid("0D").getDescription(), values.getItem(1));
		// A tap at the laid-out position, not performClick, so the close button is hit where the
		// dialog places it.
		tap(details, R.id.detail_close);
		assertFalse(details.isShowing());
	}

	/** An empty log (stopped before the first value) and one with a blank first line. */
	@Test
	public void detailsOfLogsWithoutAFirstTimeShowNoDurationAndSkipBlankLines() throws IOException {
		// No lines at all, so the file is empty.
		log("a 05-03-2024 10-00-00.csv");
		// A blank line comes before the only value line.
		log("b 05-03-2024 11-00-00.csv", "", "11:00:00.000, 0C, RPM, 800.00, rpm");
		LogFileManagerActivity activity = start();
		// Sorted so that a is row 0 and b is row 1.
		sort(activity, R.string.name_asc);

		Dialog details = option(activity, 0, R.string.dialog_option_detail);
		// no_data when the log has no first time.
		assertEquals(activity.getString(R.string.no_data), text(details.findViewById(R.id.duration), R.id.duration));
		// Dismissed so the next option's dialog becomes the latest.
		details.dismiss();
		details = option(activity, 1, R.string.dialog_option_detail);
		// A blank first line also gives no_data, even though a value line follows.
		assertEquals(activity.getString(R.string.no_data), text(details.findViewById(R.id.duration), R.id.duration));
		ListAdapter values = showValues(details);
		// The blank line is skipped, and 0C is still found.
		assertEquals(1, values.getCount());
		assertEquals(pid("0C").getDescription(), values.getItem(0));
	}

	/** Show values in the details dialog: the loading wheel turns until the PIDs are listed. */
	private static ListAdapter showValues(Dialog details) {
		details.findViewById(R.id.show_values).performClick();
		View wheel = details.findViewById(R.id.loading_wheel);
		// Checked right after the click, before any background work is let through.
		assertEquals(View.VISIBLE, wheel.getVisibility());
		// Up to 500 rounds of about 10 ms each, until the wheel stops.
		for (int i = 0; i < 500 && wheel.getVisibility() == View.VISIBLE; i++) {
			pause();
		}
		assertEquals(View.INVISIBLE, wheel.getVisibility());
		// Read only after the wheel is hidden, once the list is filled.
		return ((ListView) details.findViewById(R.id.detail_list)).getAdapter();
	}

	@Test
	public void graphOfTwoCheckedPidsStartsTheChartWithTheirValues() throws Exception {
		// Three PIDs: 0C and 0D twice each, 05 once.
		log("Log 06-03-2024 10-00-00.csv",
				"10:00:00.000, 0C, RPM, 1500.00, rpm",
				"10:00:00.500, 0D, VSS, 40, km/h",
				"10:00:01.000, 05, ECT, 80, C",
				"10:00:01.500, 0C, RPM, 1750.50, rpm",
				"10:00:02.000, 0D, VSS, 42, km/h");
		LogFileManagerActivity activity = start();

		option(activity, 0, R.string.dialog_option_graph);
		Dialog graph = ShadowDialog.getLatestDialog();
		// The latest dialog becomes a GraphDialog only once the file has been read.
		for (int i = 0; i < 500 && !(graph instanceof GraphDialog); i++) {
			pause();
			graph = ShadowDialog.getLatestDialog();
		}
		ProgressDialog loading = null;
		// Keeps the last ProgressDialog among all dialogs shown in the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			loading = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : loading;
		}
		// Loading is over by the time the graph dialog is up.
		assertFalse(loading.isShowing());
		Button show = graph.findViewById(R.id.show_graph_button);
		// Show stays disabled while no PID is checked.
		assertFalse(show.isEnabled());
		ListView pids = graph.findViewById(R.id.custom_dialog_list);
		// One row per distinct PID in the file.
		assertEquals(3, pids.getAdapter().getCount());
		check(pids, "0C");
		check(pids, "0D");
		// Two checked PIDs enable Show.
		assertTrue(show.isEnabled());
		show.performClick();

		Intent chart = shadowOf(activity).getNextStartedActivity();
		assertEquals(GraphicalActivity.class.getName(), chart.getComponent().getClassName());
		// The chart data travels as a serializable extra of the intent that starts the chart
		// activity.
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) chart.getSerializableExtra(ChartFactory.CHART_DATASET);
		// One series per checked PID; 05 is left out.
		assertEquals(2, dataset.getSeriesCount());
		// Each series is titled by the PID's acronym and holds only that PID's lines, in file
		// order, with values as doubles.
		assertEquals("10:00:00.000=1500.0 10:00:01.500=1750.5", points(dataset, pid("0C").getAcronym()));
		assertEquals("10:00:00.500=40.0 10:00:02.000=42.0", points(dataset, pid("0D").getAcronym()));
	}

	private File log(String name, String... lines) throws IOException {
		File file = new File(logs, name);
		// Each line gets a trailing newline; passing no lines leaves an empty file.
		FileWriter writer = new FileWriter(file);
		for (String line : lines) {
			writer.write(line + "\n");
		}
		writer.close();
		return file;
	}

	private LogFileManagerActivity start() {
		// setup runs create, start and resume, so the list is filled before the test reads it.
		return Robolectric.buildActivity(LogFileManagerActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background threads go on, then runs what they posted to the main looper. */
	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// An interrupted wait fails the test instead of carrying on early.
			throw new AssertionError(e);
		}
		idle();
	}

	/** A finger's touch, down and up, on the dialog's window at the centre of the view as laid out. */
	private static void tap(Dialog dialog, int id) {
		// Idled first so the dialog is laid out and view sizes are known.
		idle();
		View view = dialog.findViewById(id);
		int[] at = new int[2];
		// Window coordinates match those of the decor view that receives the events.
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		HomeDriver.touch(dialog.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
		HomeDriver.touch(dialog.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
	}

	private static Pid pid(String pid) {
		// Mode 01, the live data mode used by every log line here.
		return ELMApplication.getModel().getPid("01", pid);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Each shown row as "name date time". */
	private static List<String> rows(LogFileManagerActivity activity) {
		ListView list = activity.findViewById(R.id.log_files_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Row text is the name, date and time joined by single spaces.
			rows.add(text(row, R.id.log_name) + " " + text(row, R.id.log_date) + " " + text(row, R.id.log_time));
		}
		return rows;
	}

	private static List<String> names(LogFileManagerActivity activity) {
		List<String> names = new ArrayList<String>();
		for (String row : rows(activity)) {
			// Takes the first space-separated field, which is the whole name only when the name
			// has no spaces.
			names.add(row.split(" ")[0]);
		}
		return names;
	}

	/** Options menu Sort, then the choice with the given label. */
	private static void sort(LogFileManagerActivity activity, int label) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity builds the menu itself, so the Sort item's id matches the real one.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.sort));
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter choices = dialog.getListView().getAdapter();
		for (int i = 0; i < choices.getCount(); i++) {
			// Labels are compared with the resource text, and every matching choice is clicked.
			if (activity.getString(label).equals(choices.getItem(i))) {
				shadowOf(dialog).clickOnItem(i);
			}
		}
		idle();
		// Picking a choice closes the sort dialog.
		assertFalse(dialog.isShowing());
	}

	/** Long press on a row of the file list, then the option with the given title; returns the dialog then shown. */
	private static Dialog option(LogFileManagerActivity activity, int position, int title) {
		ListView list = activity.findViewById(R.id.log_files_list);
		// Calls the listener directly, with the row view the adapter makes for that position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		idle();
		Dialog options = ShadowDialog.getLatestDialog();
		ListView optionList = options.findViewById(R.id.custom_dialog_list);
		for (int i = 0; i < optionList.getAdapter().getCount(); i++) {
			View row = optionList.getAdapter().getView(i, null, optionList);
			// Options are matched by their shown title text.
			if (activity.getString(title).equals(text(row, R.id.dialog_row_title))) {
				optionList.performItemClick(row, i, i);
			}
		}
		idle();
		// Picking an option closes the options dialog.
		assertFalse(options.isShowing());
		// The dialog the option opened; for the graph option this may still be the loading dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the check box of the row showing the PID's description. */
	private static void check(ListView list, String pid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.log_checkbox);
			// Rows are matched by the check box label, which shows the PID's description.
			if (pid(pid).getDescription().equals(box.getText().toString())) {
				box.performClick();
			}
		}
	}

	/** The points of the series with the given title, as "time=value". */
	private static String points(XYMultipleSeriesDataset dataset, String title) {
		// Times are formatted to the millisecond, so each point reads like a log line's timestamp.
		SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss.SSS");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			TimeSeries series = dataset.getSeriesAt(i);
			// The title test sits in the loop condition, so a series with another title adds
			// nothing.
			for (int k = 0; title.equals(series.getTitle()) && k < series.getItemCount(); k++) {
				// Points are joined by single spaces, with none before the first.
				sb.append(sb.length() > 0 ? " " : "").append(time.format(series.getX(k))).append('=').append(series.getY(k));
			}
		}
		return sb.toString();
	}
}
