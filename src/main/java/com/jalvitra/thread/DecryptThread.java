package com.jalvitra.thread;

import com.jalvitra.controller.request.Request;
import com.jalvitra.controller.request.RequestController;
import com.jalvitra.screen.widget.WidgetThreadManager;

/**
 * DecryptThread is a helper class for making requests to ELM for various Pid.
 * Subclasses can easily transform answers by overriding handleAnswer()
 *
 */

public abstract class DecryptThread extends CommunicationThread{
	/**
	 * service mode sent with the request
	 */
	protected String mode;
	/**PID as String
	 * 
	 */
	protected String pid;
	/** Set by onRespond; guarded by this thread's monitor, so an early answer is not lost. */
	private boolean answerCame;

	public DecryptThread(String mode, String pid) {
		super();
		this.mode = mode;
		this.pid = pid;
	}
	/**
	 * gets responses for this thread and notifies that instance, waiting in run()
	 * that it can execute next line of code
	 * @param response elm's respond in a format as HEX strings separate by \n sigh
	 */
	@Override
	public void onRespond(String response) {
		// Only responses containing our pid are handled. The notify below is sent for every
		// response, so run() moves on even when the answer was for someone else.
		if(response.contains(pid)){		// we got response for our request, not some one else's		
			handleAnswer(response);
			System.out.println("RESPONSE HANDLED*********************************************************************");
		}
		notifyAnswerCame();
	}

	@Override
	public void run() {
		// Keeps one request in flight at a time: queue a request, then wait for any response
		// before queueing the next, until supportControlDone is set.
		while(!WidgetThreadManager.supportControlDone) {
			final RequestController requestController = RequestController.getInstance();
			synchronized (this) {
				answerCame = false;
			}
			requestController.addRequest(new Request(this, mode+ ' ' +pid));
			waitForAnswer();
		}
	}

	/**
	 * An interrupt is swallowed and only ends this wait early, so run() just sends the next
	 * request.
	 */
	private void waitForAnswer() {
		try {
			synchronized (this) {
				while (!answerCame)
					wait();
			}
		} catch (InterruptedException e) {
		}
	}

	private void notifyAnswerCame() {
		synchronized (this) {
			answerCame = true;
			notify();
		}		
	}

	/**
	 * Executed when the right response comes from ELM for the request residing in run().
	 * Overriding instances should handle the respond.
	 * @param answer raw respond from the ELM.
	 * It is in format as HEX strings separate by ' \n '
	 */
	public abstract void handleAnswer(String answer);

}
