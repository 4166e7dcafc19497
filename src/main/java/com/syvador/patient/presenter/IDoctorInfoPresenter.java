/*
 * Fetches either a doctor's full profile or a mentor's profile. Both request methods follow one
 * pattern: build a POST parameter map, show a loading indicator in onStart and hide it in onEnd,
 * then forward the payload only when the reply is non-null with code 0. The two calls share no
 * state, so they can be issued in either order or together. A caller subclasses the presenter and
 * overrides onGetDataCallback and onGetMentorCallback to receive results.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.result.DoctorInfoResult;
import com.syvador.patient.result.MentorInfoResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IDoctorInfoPresenter extends IBasePresenter {

    public IDoctorInfoPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * Besides the doctor id, this sends the user id held by the UserInfo singleton at the moment
     * the method runs, so it should be called after that id is set.
     */
    public void getData(int doctorID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctor_id", String.valueOf(doctorID));
        params.put("user_id", UserInfo.getInstance().getUserId());
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_doctor_info, params,
                new ResponseHandlerListener<DoctorInfoResult>(DoctorInfoResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, DoctorInfoResult data) {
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
     * Unlike getData, this sends only mentor_id, with no user id, and reports through
     * onGetMentorCallback instead of onGetDataCallback.
     */
    public void getMentorData(int mentorID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mentor_id", String.valueOf(mentorID));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_mentor_info, params,
                new ResponseHandlerListener<MentorInfoResult>(MentorInfoResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, MentorInfoResult data) {
                        super.onSuccess(request, data);
                        if (data != null && data.getCode() == 0) {
                            onGetMentorCallback(data.getData());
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
     * Both callbacks are empty defaults; neither runs for a null reply or a non-zero code, so a
     * subclass gets no signal from these methods when a request fails.
     */
    public void onGetDataCallback(DoctorInfoResult.DoctorInfoData data){}
    public void onGetMentorCallback(MentorInfoResult.MentorInfoData data){}
}
