/*
 * Feeds a stats graph web page from a map of time strings to values. The page calls loadGraph over
 * the JavaScript bridge; getPoints parses and sorts the map, and the result is passed back into
 * the page's plot function on the WebView's thread.
 */
package com.jalvitra.screen.graph.util;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hands sample points to the stats graph page. The page calls loadGraph(); the handler answers by
 * calling the page's plot(points) with the points as [time in ms, value] pairs in time order.
 * Keys are times as "yyyy-MM-dd HH:mm:ss", values are numbers; a point that does not parse is left
 * out.
 */
public class StatsGraphHandler {

	private static final String TAG = "StatsGraphHandler";

	private WebView webView;
	/**
	 * Read each time loadGraph is called, so changes made to the map before a call show in that
	 * call.
	 */
	private Map<String, String> data;

	public StatsGraphHandler(WebView webView, Map<String, String> data) {
		this.webView = webView;
		this.data = data;
	}

	/**
	 * Called by the page on the JavaScript bridge thread. The WebView may only be used on its own
	 * thread, so the call into the page is posted there.
	 */
	@JavascriptInterface
	public void loadGraph() {
		// Built on the bridge thread; only the evaluateJavascript call is posted.
		final String script = "plot(" + getPoints() + ")";
		webView.post(new Runnable() {

			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}

	/**
	 * The points as a JavaScript array of [time in ms, value] pairs, sorted by time.
	 */
	private String getPoints() {
		// A new format per call; Locale.US keeps the parsing the same in every default locale,
		// while the default time zone is used.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// A TreeMap keyed by time keeps the points in time order.
		TreeMap<Long, Double> points = new TreeMap<Long, Double>();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			try {
				Date time = dateFormat.parse(entry.getKey());
				// Two keys that parse to the same time keep only one value, since put replaces the
				// earlier one.
				points.put(time.getTime(), Double.valueOf(entry.getValue()));
			} catch (ParseException e) {
				Log.w(TAG, "bad time, point skipped: " + entry.getKey());
			} catch (NumberFormatException e) {
				Log.w(TAG, "bad value, point skipped: " + entry.getValue());
			}
		}

		StringBuilder array = new StringBuilder("[");
		for (Map.Entry<Long, Double> point : points.entrySet()) {
			// A comma goes before every pair except the first; an empty map gives "[]", so the
			// page receives plot([]).
			if (array.length() > 1) {
				array.append(",");
			}
			// A point at 1000 ms with the value "12.5", for example, is written as [1000,12.5].
			array.append("[").append(point.getKey()).append(",").append(point.getValue()).append("]");
		}
		return array.append("]").toString();
	}
}
