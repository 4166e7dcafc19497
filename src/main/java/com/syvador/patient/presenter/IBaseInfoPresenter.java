/*
 * Reads and writes the signed-in user's basic profile. getData posts the user id to the fetch
 * endpoint and hands the returned profile to onGetDataCallback. setData posts the editable fields
 * to the save endpoint and hands the profile in the response to onSetDataCallback. Both show the
 * loading indicator for the request's duration, and on a nonzero code they toast the server's
 * message instead of calling back.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.result.login.BaseInfoResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;
import com.raltetia.cm.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class IBaseInfoPresenter extends IBasePresenter {
    public IBaseInfoPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * Sends only user_id; the user is whoever UserInfo holds when the call is made.
     */
    public void getData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.get_baseinfo, params,
                new ResponseHandlerListener<BaseInfoResult>(BaseInfoResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseInfoResult data) {
                        super.onSuccess(request, data);
                        // Code 0 passes the inner profile object on; any other code shows
                        // data.getMsg() as a toast and skips the callback.
                        if (data.getCode() == 0) {
                            onGetDataCallback(data.getData());
                        }else {
                            ToastUtils.show(data.getMsg());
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
     * age, height and weight go through String.valueOf(Object), so a null one is sent as the text
     * "null". provinceid 8 becomes "8".
     */
    public void setData(String age ,String height ,String weight,int provinceid ,String headUrl){
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("age", String.valueOf(age));
        params.put("height", String.valueOf(height));
        params.put("weight",String.valueOf(weight));
        params.put("province_id", String.valueOf(provinceid));
        // head_photo takes the URL exactly as given; this method uploads nothing itself.
        params.put("head_photo", headUrl);
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.set_baseinfo, params,
                new ResponseHandlerListener<BaseInfoResult>(BaseInfoResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request,
                                          BaseInfoResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            // Uses the same branching as getData, but success goes to
                            // onSetDataCallback, so the view can tell a save from a load.
                            onSetDataCallback(data.getData());
                        }else {
                            ToastUtils.show(data.getMsg());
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
     * Both hooks are empty here; a subclass overrides them to receive the loaded or saved profile.
     */
    public void onGetDataCallback(BaseInfoResult.BaseInfoData data){

    }
    public void onSetDataCallback(BaseInfoResult.BaseInfoData data){

    }
}
