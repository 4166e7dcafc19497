/*
 * Submits an application that the caller builds as a CommitApplyRequest, with the loading
 * indicator shown for the request. The object itself is posted rather than a form map.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.request.CommitApplyRequest;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;
import com.raltetia.cm.utils.ToastUtils;

public class ICommitApplyPresenter extends IBasePresenter {
    public ICommitApplyPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * No user id is added here; whatever req holds is what is sent.
     */
    public void getData(CommitApplyRequest req){
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.commit_apply, req, new ResponseHandlerListener<BaseResult>(BaseResult.class) {

            @Override
            public void onStart(NRequest request) {
                super.onStart(request);
                showLoading(request);
            }

            @Override
            public void onSuccess(NRequest request, BaseResult data) {
                super.onSuccess(request, data);
                // Code 0 calls onGetDataCallback with the whole result. Any other code only toasts
                // the server's message, so the view gets no failure hook.
                if(data.getCode() == 0){
                    onGetDataCallback(data);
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
     * Empty here; a subclass can override it to react to a successful submit.
     */
    public void onGetDataCallback(BaseResult data){

    }

}
