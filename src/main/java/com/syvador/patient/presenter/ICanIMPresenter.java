/*
 * Posts a doctor id and the signed-in user's id to the isInService endpoint, showing a dialog
 * while the request runs. It reports either outcome to a hook, with the doctor id attached.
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

import java.util.HashMap;
import java.util.Map;

public class ICanIMPresenter extends IBasePresenter {

    public ICanIMPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * doctorId is final so the listener can pass it back. A caller that checks several doctors can
     * then match each answer to its doctor.
     */
    public void getData(final int doctorId){
        Map<String,String> params = new HashMap<String, String>();
        params.put("doctor_id",String.valueOf(doctorId));
        params.put("user_id",UserInfo.getInstance().getUserId());
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.isInService, params, new ResponseHandlerListener<BaseResult>(BaseResult.class) {
            @Override
            public void onStart(NRequest request) {
                super.onStart(request);
                showDialog(request);
            }

            @Override
            public void onSuccess(NRequest request, BaseResult data) {
                super.onSuccess(request, data);
                // Code 0 goes to onGetDataCallback and every other code to onUnGetDataCallback;
                // both receive the full result, including its message.
                if (data.getCode() == 0){
                    onGetDataCallback(data,doctorId);
                }else {
                    onUnGetDataCallback(data,doctorId);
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
     * Both hooks are empty here; a subclass overrides them to act on either outcome.
     */
    public void onGetDataCallback(BaseResult data,int doctorId){

    }
    public void onUnGetDataCallback(BaseResult data,int doctorId){

    }
}
