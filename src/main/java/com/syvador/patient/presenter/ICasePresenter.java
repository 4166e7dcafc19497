/*
 * Deletes one of the user's medical charts on the server and tells onDeleteCallback which chart
 * was removed, showing a dialog while the request runs. Only code 0 reaches the callback; other
 * codes produce no callback and no message.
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

public class ICasePresenter extends IBasePresenter {
    /**
     * Holds the chart id of the most recent delCase call; each call overwrites it.
     */
    private int _caseId;
	public ICasePresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

    public void delCase(final int caseid){
        // The id is kept in _caseId. When the response arrives, onDeleteCallback receives the id
        // of the chart this request deleted.
        _caseId = caseid;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        // The chart id is sent as decimal text under medical_chart_id, alongside the current user
        // id.
        params.put("medical_chart_id", String.valueOf(caseid));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.del_cases, params,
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
                            // caseid is the captured parameter rather than the field, so
                            // overlapping deletes each report their own id.
                            onDeleteCallback(data,caseid);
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
     * Empty here; a subclass can override it to react to the deletion.
     */
    public void onDeleteCallback(BaseResult data,int caseid){

    }
}
