/*
 * Turns an ELM answer for the thread's PID into a number. The answer is checked, stripped of
 * spaces and cut after the 41-plus-pid header. It is then split into two-character hex bytes and
 * evaluated with the unit's formula, and the result is kept as respondedDigit.
 */
package com.jalvitra.thread;

import com.jalvitra.screen.widget.ThreadData;
import com.jalvitra.utilities.MathHelper;

import java.math.BigDecimal;

public abstract class ValueByFormulaThread extends ModePidThread {

	private BigDecimal respondedDigit;
	
	public  ValueByFormulaThread(final ThreadData threadData) {
		super(threadData);
		 // Starts at the unit's minimum, so getRespondedDigit has a value before the first answer
		 // arrives.
		 respondedDigit = new BigDecimal(pidActiveValue.getMin_value());
	}
	
	@Override
	public boolean calculateValue(final String rawAnswer) {
		final boolean answerValid;
		if(isStringValidAnswer(rawAnswer)) {
			String answerSection = rawAnswer.replace(" ", "");		
			// For pid 0C with two return bytes, "41 0C 1A F8" becomes "410C1AF8". The start index
			// is 4 and the bytes are "1A" and "F8", which are passed as A=26 and B=248.
			answerSection = answerSection.substring(getStartIndexOfAnswer(answerSection));
			final String[] answerHexValues = new String[pid.getReturn_bytes()];
			for (int i = 0; i < pid.getReturn_bytes(); i++) {
				answerHexValues[i] = answerSection.substring(i * 2, i * 2 + 2);
			}
			try {
				final float result = MathHelper.evaluate(pidActiveValue.getFormula(), answerHexValues);
				setRespondedDigit(BigDecimal.valueOf(result));
				answerValid = true;
			} catch (final NumberFormatException nfe) {
				// The raw answer is appended to the message; ModePidThread.onRespond catches the
				// exception.
				throw new NumberFormatException(nfe.getMessage() + "original message: " + rawAnswer);
			}
		}	
		else {
			answerValid = false;
		}
		return answerValid;
	}
	
	private boolean isStringValidAnswer(final String valueToCheck) {
		final boolean containsUnableToConnect = valueToCheck.contains("UNABLE");
		final boolean containsError = valueToCheck.contains("ERROR");
		final boolean containsPidName = valueToCheck.contains(pid.getPid());
		return !containsUnableToConnect && !containsError && containsPidName;
	}
	
	/**
	 * Index just past the answer's header, 41 and the pid, in the answer without spaces: "411180"
	 * for pid 11 gives 4. The pid alone could match inside the header.
	 */
	private int getStartIndexOfAnswer(final String answer) {
		final String pattern = "41" + pid.getPid();
		return answer.indexOf(pattern) + pattern.length();
	}	

	
	public BigDecimal getRespondedDigit() {
	return respondedDigit;
}

	public void setRespondedDigit(final BigDecimal currentDigit) {
	this.respondedDigit = currentDigit;
}
	
	public void sleepThread() {
		isTimeToSleep = true;
	}
	
}
