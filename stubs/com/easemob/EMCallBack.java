// Stand-in for the Easemob IM SDK (com.easemob): only what the project calls.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
