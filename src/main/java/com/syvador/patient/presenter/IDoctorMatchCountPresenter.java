/*
 * Asks the server how many doctors match a set of diagnosis criteria. getData posts the caller's
 * DiagnoseDoctorCountRequest object as the body, in place of a parameter map. It shows a dialog in
 * onStart, hides it in onEnd, and passes the count payload to onGetDataCallback when the reply has
 * code 0.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.request.DiagnoseDoctorCountRequest;
import com.syvador.patient.result.DoctorMatchCountResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

public class IDoctorMatchCountPresenter extends IBasePresenter {

    public IDoctorMatchCountPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * The request object goes to NJsonRequest exactly as the caller built it; this method adds no
     * parameters of its own, so every field the server needs must be set beforehand.
     */
    public void getData(DiagnoseDoctorCountRequest req) {
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_match_doctors_count, req,
                new ResponseHandlerListener<DoctorMatchCountResult>(DoctorMatchCountResult.class) {
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        // This uses showDialog rather than showLoading, so the matching hideDialog
                        // in onEnd must stay paired with it or the dialog would remain open.
                        showDialog(request);
                    }

                    @Override
                    public void onSuccess(NRequest request, DoctorMatchCountResult data) {
                        super.onSuccess(request, data);
                        // Only code 0 reaches the callback. Other codes, or an empty reply, end
                        // with just the dialog hidden.
                        if (data != null && data.getCode() == 0) {
                            onGetDataCallback(data.getData());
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

    public void onGetDataCallback(DoctorMatchCountResult.DoctorMatchCountData data){}

}
