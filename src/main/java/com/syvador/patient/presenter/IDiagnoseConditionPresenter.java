/*
 * Loads the diagnose-condition data for one doctor by posting the doctor id, with the loading
 * indicator shown. The inner data object is passed to onGetDataCallback.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.DiagnoseConditionResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IDiagnoseConditionPresenter extends IBasePresenter {
    public IDiagnoseConditionPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * Only doctor_id is sent, with no user id. doctorID 105 is sent as "105".
     */
    public void getData(int doctorID){
        Map<String,String> params = new HashMap<String, String>();
        params.put("doctor_id",String.valueOf(doctorID));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.get_diagnose_condition,params,
                new ResponseHandlerListener<DiagnoseConditionResult>(
                        DiagnoseConditionResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, DiagnoseConditionResult data) {
                        super.onSuccess(request, data);
                        // A null result or a nonzero code is dropped with neither a toast nor a
                        // callback; only a non-null result with code 0 reaches the hook.
                        if (data != null && data.getCode() == 0) {
                            onGetDataCallback(data.getData());
                        }
                    }

                    @Override
                    public void onEnd(NRequest request) {
                        super.onEnd(request);
                        hideLoading(request);
                    }
                });
        send(request);
    }

    /**
     * Empty here; a subclass can override it to receive the condition data.
     */
    public void onGetDataCallback(DiagnoseConditionResult.DiagnoseConditionData data){

    }
}
