package com.raltetia.cm.net;

/**
 * A listener whose reply is parsed into the given class. Every callback does nothing by default.
 */
public class ResponseHandlerListener<T> implements ResponseListener<T> {

	private final Class<T> clazz;

	public ResponseHandlerListener(Class<T> clazz) {
		this.clazz = clazz;
	}

	public Class<T> getResponseClass() {
		return clazz;
	}

	@Override
	public void onStart(NRequest request) {
	}

	@Override
	public void onSuccess(NRequest request, T data) {
	}

	@Override
	public void onFailure(NRequest request, int code, String errorStr) {
	}

	@Override
	public void onEnd(NRequest request) {
	}

	@Override
	public void onProgress(NRequest request, int progress, int count) {
	}

	/**
	 * When true, handleSuccessBackground runs on the worker thread before onSuccess.
	 */
	public boolean isNeedHandleBackground() {
		return false;
	}

	public void handleSuccessBackground(NRequest request, T data) {
	}
}
