package com.raltetia.cm.tool;

import android.os.CountDownTimer;

/**
 * A countdown on the main thread that reports the remaining time at each tick and 0 at the end.
 */
public class CountDownHelper {

	public interface UpdateListener {
		void update(long remainingMillis);
	}

	private final long intervalMillis;

	private final long totalMillis;

	private UpdateListener listener;

	private CountDownTimer timer;

	public CountDownHelper(long intervalMillis, long totalMillis) {
		this.intervalMillis = intervalMillis;
		this.totalMillis = totalMillis;
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the countdown, or starts it over if it is running.
	 */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(totalMillis, intervalMillis) {

			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					listener.update(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.update(0);
				}
			}
		}.start();
	}
}
