package com.raltetia.cm.net;

/**
 * Callbacks of a request, all on the main thread: onStart, then onSuccess or onFailure, then onEnd.
 */
public interface ResponseListener<T> {

	void onStart(NRequest request);

	void onSuccess(NRequest request, T data);

	void onFailure(NRequest request, int code, String errorStr);

	void onEnd(NRequest request);

	void onProgress(NRequest request, int progress, int count);
}
