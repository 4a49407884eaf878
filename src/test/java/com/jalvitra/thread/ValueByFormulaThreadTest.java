/*
 * Checks, under Robolectric, that a LoggingThread built for one pid and unit turns the data bytes
 * of an OBD answer into a value, and refuses answers that carry no value for its pid.
 */
package com.jalvitra.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvitra.screen.logging.thread.LoggingThread;
import com.jalvitra.screen.widget.ThreadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule every widget and log line rests on: the answer's data bytes go through the formula of
 * the chosen unit.
 */
@RunWith(RobolectricTestRunner.class)
public class ValueByFormulaThreadTest {

	@Test
	public void answerBytesGoThroughTheUnitsFormula() {
		ValueByFormulaThread throttle = new LoggingThread(new ThreadData("11", "%"));
		// The pid 11 also stands inside the header "4111": only the byte after it is data.
		assertTrue(throttle.calculateValue("411180\r\r>"));
		// The data byte 80 is 128, and 128 × 100 / 255 gives the asserted 50.196.
		assertEquals(50.196, throttle.getRespondedDigit().doubleValue(), 0.001);

		ValueByFormulaThread speed = new LoggingThread(new ThreadData("0D", "mph"));
		assertTrue(speed.calculateValue("410D64"));
		// The data byte 64 is 100, asserted as 62.137 in the mph unit.
		assertEquals(62.137, speed.getRespondedDigit().doubleValue(), 0.001);
		// With AT S1 the adapter puts spaces between the bytes.
		assertTrue(speed.calculateValue("41 0D 32\r\r>"));
		// The data byte 32 is 50, asserted as 31.069, half of the value above.
		assertEquals(31.069, speed.getRespondedDigit().doubleValue(), 0.001);
	}

	@Test
	public void answersWithoutTheValueAreRefused() {
		ValueByFormulaThread rpm = new LoggingThread(new ThreadData("0C", "rpm"));
		assertFalse(rpm.calculateValue("UNABLE TO CONNECT 0C"));
		assertFalse(rpm.calculateValue("NO DATA"));
		// A thread that has seen only refused answers reports 0.
		assertEquals(0, rpm.getRespondedDigit().intValue());
	}
}
