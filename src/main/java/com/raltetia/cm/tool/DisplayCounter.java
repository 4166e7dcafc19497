/*
 * Tracks the requests sharing one loading indicator. showDisplay adds a request and shows the
 * indicator only for the first. hideDisplay(NRequest) hides it only when that request was tracked
 * and was the last one left, reporting success unless that request failed.
 */
package com.raltetia.cm.tool;

import com.raltetia.cm.net.NRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the requests that show one indicator: shown with the first, hidden with the last.
 */
public class DisplayCounter {

	public interface RequestingDisplay {
		void show();

		void hide(boolean isSuccess);
	}

	private final RequestingDisplay display;
	private final List<NRequest> requests = new ArrayList<NRequest>();
	private boolean showing;

	public DisplayCounter(RequestingDisplay display) {
		this.display = display;
	}

	public void showDisplay(NRequest request) {
		requests.add(request);
		if (!showing) {
			showing = true;
			display.show();
		}
	}

	public void hideDisplay(NRequest request) {
		if (!requests.remove(request) || !requests.isEmpty()) {
			return;
		}
		hideDisplay(request == null || !request.isFailed());
	}

	public void hideDisplay(boolean isSuccess) {
		requests.clear();
		if (showing) {
			showing = false;
			display.hide(isSuccess);
		}
	}

	public void cancel() {
		// Resets the flag and cancels the tracked requests without calling display.hide.
		showing = false;
		for (NRequest r : requests) {
			if (r != null) {
				r.cancel();
			}
		}
		requests.clear();
	}
}
