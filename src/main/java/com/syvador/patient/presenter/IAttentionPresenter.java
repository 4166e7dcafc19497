/*
 * Marks or unmarks a doctor or hospital as followed for the signed-in user. Each of the four
 * methods posts a form map to its own endpoint. The map holds the user id from the UserInfo
 * singleton and the target's id, plus a hospital type for hospitals. The method shows a dialog in
 * onStart and hides it in onEnd. On code 0 it shows a success toast and calls onGetData, while
 * other codes produce no toast and no callback. All four share onGetData, which gets only the
 * result, so an override cannot tell from its arguments which action succeeded.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;
import com.raltetia.cm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class IAttentionPresenter extends IBasePresenter {
	public IAttentionPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

    /**
     * Posts user_id and doctor_id to the set-attention endpoint; the int id is sent as its decimal
     * text, so 57 becomes "57".
     */
    public void attendDoctor(int doctorid){
        Map<String, String> params = new HashMap<String, String>();
        // The user id is read from UserInfo when the method runs, so the request carries whoever
        // is signed in at that moment.
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("doctor_id", String.valueOf(doctorid));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.set_attention_doctor, params,
                new ResponseHandlerListener<BaseResult>(BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showDialog(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseResult data) {
                        super.onSuccess(request, data);
                        // The toast and callback run only on code 0; other codes are dropped
                        // without a message.
                        if (data.getCode() == 0) {
                            ToastUtils.show("医生收藏成功");
                            onGetData(data);
                        }
                    }

                    @Override
                    public void onEnd(NRequest request) {
                        super.onEnd(request);
                        hideDialog(request);
                    }
                });
        send(request);
    }

    /**
     * Sends the same two parameters as attendDoctor, but to the cancel endpoint; the toast text
     * differs and the outcome reaches the same onGetData.
     */
    public void cancelAttendDoctor(int doctorid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("doctor_id", String.valueOf(doctorid));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.cancel_attention_doctor, params,
                new ResponseHandlerListener<BaseResult>(BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showDialog(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            ToastUtils.show(getContext(), "成功取消关注医生");
                            onGetData(data);
                        }
                    }

                    @Override
                    public void onEnd(NRequest request) {
                        super.onEnd(request);
                        hideDialog(request);
                    }
                });
        send(request);
    }

    /**
     * Sends hospital_type alongside hospital_id; cancelAttendHospital sends the same pair of
     * fields.
     */
    public void attendHospital(int hospitalid,int hospitaltype){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("hospital_id", String.valueOf(hospitalid));
        params.put("hospital_type",String.valueOf(hospitaltype));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.set_attention_hospital, params,
                new ResponseHandlerListener<BaseResult>(BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showDialog(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            ToastUtils.show("医院关注成功");
                            onGetData(data);
                        }
                    }

                    @Override
                    public void onEnd(NRequest request) {
                        super.onEnd(request);
                        hideDialog(request);
                    }
                });
        send(request);
    }

    /**
     * Mirrors attendHospital using the cancel endpoint; both ints become decimal text, so
     * hospitalid 3 and hospitaltype 1 are sent as "3" and "1".
     */
    public void cancelAttendHospital(int hospitalid,int hospitaltype){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("hospital_id", String.valueOf(hospitalid));
        params.put("hospital_type",String.valueOf(hospitaltype));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.cancel_attention_hospital, params,
                new ResponseHandlerListener<BaseResult>(BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showDialog(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseResult data) {
                        super.onSuccess(request, data);
                        // Only code 0 gives the toast and the onGetData call; other codes leave
                        // both out.
                        if (data.getCode() == 0) {
                            ToastUtils.show(getContext(), "成功取消关注医院");
                            onGetData(data);
                        }
                    }

                    @Override
                    public void onEnd(NRequest request) {

                        super.onEnd(request);
                        hideDialog(request);
                    }
                });
        send(request);
    }

    /**
     * Does nothing here; a subclass can override it to react after any of the four actions
     * succeeds, receiving the raw BaseResult.
     */
    public void onGetData(BaseResult data){

    }
}
