/*
 * Fetches a doctor's brief profile. getData posts the doctor id and brackets the request with a
 * loading indicator, shown in onStart and hidden in onEnd. It passes the payload to
 * onGetDataCallback only when the reply is non-null with code 0. That callback does nothing here,
 * so a caller subclasses the presenter and overrides it to receive the data.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.DoctorBriefResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IDoctorBriefPresenter extends IBasePresenter {

    public IDoctorBriefPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * The id is sent as its decimal string under doctor_id, so 42 goes out as "42".
     */
    public void getData(int doctorID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", String.valueOf(doctorID));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_doctor_brief, params,
                new ResponseHandlerListener<DoctorBriefResult>(DoctorBriefResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, DoctorBriefResult data) {
                        super.onSuccess(request, data);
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
     * Empty default to override; a null reply or a non-zero code never reaches it, so the subclass
     * gets no call at all on failure.
     */
    public void onGetDataCallback(DoctorBriefResult.DoctorBriefData data){}

}
