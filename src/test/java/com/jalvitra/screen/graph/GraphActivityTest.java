/*
 * Checks that GraphActivity loads the bundled chart page into its WebView and that the bridge
 * handler's loadGraph sends one plot call with the sample points. The test reads the page asset to
 * confirm the page calls the bridge and defines plot. It then calls the bridge itself, since the
 * shadow runs no script, and parses the evaluated JavaScript. Times must rise strictly, and the
 * values must come in the expected order.
 */
package com.jalvitra.screen.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.jalvitra.R;
import com.jalvitra.screen.graph.util.StatsGraphHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

	@Test
	public void pageGetsAllSamplePointsInTimeOrder() throws Exception {
		GraphActivity activity = Robolectric.setupActivity(GraphActivity.class);
		ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.graph_view));
		assertEquals("file:///android_asset/flot/stats_graph.html", page.getLastLoadedUrl());
		InputStream html = activity.getAssets().open("flot/stats_graph.html");
		// The \A delimiter matches only at the start of input, so next returns the whole stream as
		// one token.
		String source = new Scanner(html, "UTF-8").useDelimiter("\\A").next();
		// Shows that calling the bridge directly does what the page would do, since the page names
		// the same handler and function.
		assertTrue(source.contains("testhandler.loadGraph()") && source.contains("function plot(points)"));

		// What the page's onload does through the bridge.
		((StatsGraphHandler) page.getJavascriptInterface("testhandler")).loadGraph();
		// The handler's work is posted to the main looper, and draining it lets the script be
		// evaluated.
		shadowOf(Looper.getMainLooper()).idle();

		String script = page.getLastEvaluatedJavascript();
		assertTrue(script, script.startsWith("plot([["));
		// Each point is an integer time and a decimal value in brackets; a value with a sign or an
		// exponent would not match and would be left out.
		Matcher point = Pattern.compile("\\[(\\d+),([\\d.]+)\\]").matcher(script);
		List<String> values = new ArrayList<String>();
		// Starting at 0, the first time must be positive and each later time larger than the one
		// before.
		long lastTime = 0;
		while (point.find()) {
			long time = Long.parseLong(point.group(1));
			assertTrue(time > lastTime);
			lastTime = time;
			values.add(point.group(2));
		}
		// Values are compared as written in the script, with one decimal each.
		assertEquals("[2345.0, 2355.0, 4562.0, 3945.0, 4235.0, 4723.0, 5999.0, 6000.0, 5612.0, 5300.0, 4700.0, 4000.0]",
				values.toString());
	}
}
