/*
 * Shows a WebView page that draws a graph from a fixed set of sample readings. The activity fills
 * a map of twelve timestamp-to-value strings and enables JavaScript. It then exposes a
 * StatsGraphHandler, which holds the WebView and the map, to the page's scripts and loads a local
 * HTML asset.
 */
package com.jalvitra.screen.graph;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvitra.R;
import com.jalvitra.screen.graph.util.StatsGraphHandler;

import java.util.HashMap;
import java.util.Map;

public class GraphActivity extends Activity {

	/**
	 * Keys are "yyyy-MM-dd HH:mm:ss" timestamps and values are numbers, both stored as strings; a
	 * HashMap keeps no insertion order, so entries are not iterated by date.
	 */
	private Map<String, String> randomData;

	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_main);

		initRandomData();
		WebView graphView = (WebView) findViewById(R.id.graph_view);

		WebSettings webSettings = graphView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// The handler is added before loadUrl because an object added to a WebView becomes visible
		// to scripts only on a page load that comes after it.
		graphView.addJavascriptInterface(new StatsGraphHandler(graphView,
				randomData), "testhandler"); // second parameter is the name
												// the page's scripts use
												// to reach the handler
		graphView.loadUrl("file:///android_asset/flot/stats_graph.html");
	}

	private void initRandomData() {
		randomData = new HashMap<String, String>();
		randomData.put("2000-01-03 11:12:11", "2345");
		randomData.put("2000-02-07 11:12:12", "2355");
		randomData.put("2000-03-07 13:12:13", "4562");
		randomData.put("2000-04-07 14:12:14", "3945");
		randomData.put("2000-05-07 16:12:15", "4235");
		randomData.put("2000-06-07 17:12:16", "4723");
		randomData.put("2000-07-07 18:12:17", "5999");
		randomData.put("2000-08-07 19:12:18", "6000");
		randomData.put("2000-09-07 20:12:23", "5612");
		randomData.put("2000-10-07 21:12:24", "5300");
		randomData.put("2000-11-07 22:12:34", "4700");
		randomData.put("2000-12-07 23:12:45", "4000");
	}
}
