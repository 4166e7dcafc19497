/*
 * Uploads one local file for the current user with NFileUploadRequest and reports each outcome to
 * an overridable hook. Before calling upload, a caller sets picId. upload copies picId onto the
 * request as its id, so a subclass that receives the request in onGetDataCallback or
 * onFailureCallback can tell which of several uploads finished. Unlike the JSON requests in the
 * other presenters, a success is forwarded without checking the reply code, and no loading view is
 * shown.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.result.UpLoadFileResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NFileUploadRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IUploadFilePresenter extends IBasePresenter {

    /**
     * Attached to each upload as its request id, so the callbacks can tell uploads apart. Set it
     * before calling upload.
     */
    private String picId;

    public IUploadFilePresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    public void upload(String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        // doctor_id and up_type are fixed strings; only the user id varies between calls.
        params.put("doctor_id", "0");
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("up_type", "1");
        NRequest request = new NFileUploadRequest(NRequest.METHOD_POST, PersonalUrls.upload_file,
                filePath, params, new ResponseHandlerListener<UpLoadFileResult>(
                UpLoadFileResult.class) {

            @Override
            public void onSuccess(NRequest request, UpLoadFileResult data) {
                super.onSuccess(request, data);
                // Forwards every success, including replies whose code is non-zero, so the hook
                // must check data itself.
                onGetDataCallback(request, data);
            }

            @Override
            public void onFailure(NRequest request, int code, String errorStr) {
                super.onFailure(request, code, errorStr);
                onFailureCallback(request);
            }
        });
        // picId is read now, so changing it after upload returns does not alter this request's id.
        // A null picId is passed to setId as is.
        request.setId(picId);
        send(request);
    }

    public void onGetDataCallback(NRequest request, UpLoadFileResult data) {

    }

    public void onFailureCallback(NRequest request) {

    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

}
