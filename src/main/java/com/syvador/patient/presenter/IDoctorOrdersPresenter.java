/*
 * Loads a doctor's duty arrangements and submits a pre-application for one duty slot. getData
 * posts the doctor id and forwards the arrangement payload to onGetDataCallback on code 0.
 * preApply posts the current user id with a duty_source_id and forwards the whole BaseResult. Each
 * request shows a loading indicator in onStart and hides it in onEnd. Both callbacks are empty
 * defaults that a subclass overrides.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.result.ViewArrangeResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IDoctorOrdersPresenter extends IBasePresenter {

    public IDoctorOrdersPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    public void getData(int doctorID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", String.valueOf(doctorID));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_doctor_arrange, params,
                new ResponseHandlerListener<ViewArrangeResult>(ViewArrangeResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, ViewArrangeResult data) {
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
     * Called only for a non-null reply whose code is 0; the subclass receives just the arrangement
     * payload, not the code.
     */
    public void onGetDataCallback(ViewArrangeResult.ViewArrangeData data){}

    /**
     * The user id is read from the UserInfo singleton at call time, and the slot id is sent as its
     * decimal string, so 15 goes out as "15".
     */
    public void preApply(int duty_source_id){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("duty_source_id",String.valueOf(duty_source_id));

        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.preApply, params,
                new ResponseHandlerListener<BaseResult>(BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, BaseResult data) {
                        super.onSuccess(request, data);
                        // Any non-null reply is forwarded whatever its code, unlike getData, so
                        // onGetPreApplyCallback must check getCode itself to tell code 0 from an
                        // error code; only a null reply is dropped.
                        if(data!=null) {
                            onGetPreApplyCallback(data);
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
     * Empty default; it receives the full BaseResult so the override can read both the code and
     * whatever else that result carries.
     */
    public void onGetPreApplyCallback(BaseResult data){}

}
