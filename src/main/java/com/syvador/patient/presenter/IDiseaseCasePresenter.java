/*
 * Saves a new medical case and fetches the details of one case. addData posts a caller-built
 * DiseaseCaseRequest to the save endpoint and signals success through the argument-less
 * onGetDataCallback. getDetail posts the user id and chart id and passes the detail object to
 * onGetDetailCallback. Both show the loading indicator while they run, and both drop null results
 * and nonzero codes without a message.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.request.DiseaseCaseRequest;
import com.syvador.patient.result.CaseDetailResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IDiseaseCasePresenter extends IBasePresenter{
    public IDiseaseCasePresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * The request object is posted as is; no user id is added here.
     */
    public void addData(DiseaseCaseRequest req){
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.save_case,req,
                new ResponseHandlerListener<BaseResult>(
                        BaseResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, BaseResult data) {
                        super.onSuccess(request, data);
                        // onGetDataCallback receives nothing from the response; only the fact of
                        // success is passed on.
                        if (data != null && data.getCode() == 0) {
                            onGetDataCallback();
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
     * Empty here; a subclass can override it to react to a saved case.
     */
    public void onGetDataCallback(){

    }

    /**
     * medical_chart_id holds the case id as decimal text, so 42 becomes "42", and user_id comes
     * from UserInfo when the call is made.
     */
    public void getDetail(int caseid){
        Map<String,String> params = new HashMap<>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        params.put("medical_chart_id",String.valueOf(caseid));
        NRequest request = new NJsonRequest(NRequest.METHOD_POST,
                PersonalUrls.get_cases_detail,params,
                new ResponseHandlerListener<CaseDetailResult>(
                        CaseDetailResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, CaseDetailResult data) {
                        super.onSuccess(request, data);
                        // Only a non-null result with code 0 reaches onGetDetailCallback, which
                        // gets the inner data rather than the wrapper.
                        if (data != null && data.getCode() == 0) {
                            onGetDetailCallback(data.getData());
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
     * Empty here; a subclass can override it to receive the case details.
     */
    public void onGetDetailCallback(CaseDetailResult.CaseDetailData data){

    }
}
