/*
 * Loads reference lists: bad hobbies, symptoms and complications keyed by a ci2_id, plus diagnosis
 * types, hospital levels, BJ countries, insurance types and C1 diseases. Every loader posts to its
 * own GlobalUrls endpoint, shows a loading indicator in onStart and hides it in onEnd. On a code-0
 * reply each loader passes its list to a matching empty callback that a subclass overrides. The
 * paged loaders ask for page 1 with a page size of 1000000, so one reply carries the list. Only
 * the bad-hobby and complication loaders treat an empty list specially, reporting it through
 * onShowEmptyMsg instead.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.C1DiseaseResult;
import com.syvador.patient.result.golbal.BJCountriesResult;
import com.syvador.patient.result.golbal.BadHobbiesResult;
import com.syvador.patient.result.golbal.ComplicationsResult;
import com.syvador.patient.result.golbal.DiagnoseTypeResult;
import com.syvador.patient.result.golbal.HospitalLevelResult;
import com.syvador.patient.result.golbal.InsuranceTypeResult;
import com.syvador.patient.result.golbal.SymptomsResult;
import com.syvador.patient.url.GlobalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.NormalItem;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IGlobalPresenter extends IBasePresenter {

    public IGlobalPresenter(BaseViewImpl vImpl) {
        super(vImpl);
    }

    /**
     * The argument is sent under the key ci2_id as its decimal string, so 7 goes out as "7".
     */
    public void getBadHobbies(int c2id) {
        Map<String, String> params = new HashMap<>();
        params.put("ci2_id", String.valueOf(c2id));
        // Page 1 with a page size of 1000000 requests the list in one reply; no method here ever
        // asks for a second page.
        params.put("page", "1");
        params.put("page_size", "1000000");
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.bad_hobbies_list, params,
                new ResponseHandlerListener<BadHobbiesResult>(BadHobbiesResult.class) {
                    @Override
                    public void onSuccess(NRequest request, BadHobbiesResult data) {
                        super.onSuccess(request, data);
                        // A non-zero code calls neither onShowEmptyMsg nor onGetBadHobbies.
                        if (data.getCode() == 0) {
                            // A null list and an empty list are handled alike: both produce the
                            // fixed empty message, so onGetBadHobbies is only ever called with at
                            // least one item.
                            if(data.getData()==null || data.getData().size()==0){
                                onShowEmptyMsg("暂无个人史信息");
                            }else{
                                onGetBadHobbies(data.getData());
                            }
                        }
                    }

                    // onStart and onEnd bracket every loader the same way; onEnd hides the
                    // indicator unconditionally, so it is cleared whatever code the reply carried.
                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Same ci2_id and paging parameters as getBadHobbies, posted to Symptoms_list instead.
     */
    public void getSymptoms(int c2id) {
        Map<String, String> params = new HashMap<>();
        params.put("ci2_id", String.valueOf(c2id));
        params.put("page", "1");
        params.put("page_size", "1000000");
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.Symptoms_list, params,
                new ResponseHandlerListener<SymptomsResult>(SymptomsResult.class) {
                    @Override
                    public void onSuccess(NRequest request, SymptomsResult data) {
                        super.onSuccess(request, data);
                        // Unlike getBadHobbies, an empty list still goes to onGetSymptoms and no
                        // empty message is shown; only a null list is dropped.
                        if (data.getCode() == 0) {
                            if(data.getData()!=null) {
                                onGetSymptoms(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Passes null in place of a parameter map, since this list is not filtered by any id;
     * getHospitalLevels, getBJCountries and getInsuranceTypes do the same.
     */
    public void getDiagnoseTypes() {
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.DiagnoseType_list, null,
                new ResponseHandlerListener<DiagnoseTypeResult>(DiagnoseTypeResult.class) {
                    @Override
                    public void onSuccess(NRequest request, DiagnoseTypeResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            if(data.getData()!=null) {
                                onGetDiagnoseTypes(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Takes the same ci2_id and paging pair as getBadHobbies, posted to Complication_list.
     */
    public void getComplication(int c2id) {
        Map<String, String> params = new HashMap<>();
        params.put("ci2_id", String.valueOf(c2id));
        params.put("page", "1");
        params.put("page_size", "1000000");
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.Complication_list, params,
                new ResponseHandlerListener<ComplicationsResult>(ComplicationsResult.class) {
                    @Override
                    public void onSuccess(NRequest request, ComplicationsResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            // As in getBadHobbies, null and empty both yield an empty message with
                            // its own fixed text, so onGetComplications only ever sees a non-empty
                            // list.
                            if(data.getData()==null || data.getData().size()==0) {
                                onShowEmptyMsg("暂无并发症信息");
                            }else{
                                onGetComplications(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Forwards the list on code 0 whenever it is non-null, an empty one included, so the override
     * has to handle zero items.
     */
    public void getHospitalLevels() {
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.hospital_levels, null,
                new ResponseHandlerListener<HospitalLevelResult>(HospitalLevelResult.class) {
                    @Override
                    public void onSuccess(NRequest request, HospitalLevelResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            if(data.getData()!=null) {
                                onGetHospitalLevel(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Same shape as getHospitalLevels: no parameters, and a non-null list is forwarded even when
     * empty.
     */
    public void getBJCountries() {
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.bj_countries, null,
                new ResponseHandlerListener<BJCountriesResult>(BJCountriesResult.class) {
                    @Override
                    public void onSuccess(NRequest request, BJCountriesResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            if(data.getData()!=null) {
                                onGetBJCountries(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Again no parameters; on code 0 a non-null list goes to onGetInsuranceTypes, and a null list
     * calls nothing.
     */
    public void getInsuranceTypes() {
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.bj_insurance_types, null,
                new ResponseHandlerListener<InsuranceTypeResult>(InsuranceTypeResult.class) {
                    @Override
                    public void onSuccess(NRequest request, InsuranceTypeResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            if(data.getData()!=null) {
                                onGetInsuranceTypes(data.getData());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Sends only the paging pair, with no disease id, so this loads the full C1 list.
     */
    public void getC1Disease() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("page_size", "1000000");
        NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.C1_Disease_list, params,
                new ResponseHandlerListener<C1DiseaseResult>(C1DiseaseResult.class) {
                    @Override
                    public void onSuccess(NRequest request, C1DiseaseResult data) {
                        super.onSuccess(request, data);
                        if (data.getCode() == 0) {
                            // Only the wrapper object is null-checked; getCi1_list is passed on
                            // without a check of its own, so the override should handle whatever
                            // that getter returns.
                            if(data.getData()!=null) {
                                onGetC1Diseases(data.getData().getCi1_list());
                            }
                        }
                    }

                    @Override
                    public void onStart(NRequest request) {
                        super.onStart(request);
                        showLoading(request);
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
     * Empty default; getBadHobbies and getComplications call it with a fixed message per list, and
     * a subclass overrides it to show that text.
     */
    public void onShowEmptyMsg(String msg){}
    /**
     * Each onGet callback from here down is an empty default called from its loader's onSuccess; a
     * subclass overrides only the ones for the loaders it uses.
     */
    public void onGetBadHobbies(List<BadHobbiesResult.BadHobby> list) {
    }

    public void onGetSymptoms(List<SymptomsResult.Symptom> list) {}

    public void onGetDiagnoseTypes(List<DiagnoseTypeResult.DiagnoseTypeItem> list) {}

    public void onGetComplications(List<ComplicationsResult.ComplicationsData> list){}

    public void onGetHospitalLevel(List<HospitalLevelResult.HostpitalItem> list){}

    public void onGetBJCountries(List<NormalItem> list){}

    public void onGetInsuranceTypes(List<InsuranceTypeResult.InsuranceTypeItem> list){}

    public void onGetC1Diseases(List<C1DiseaseResult.C1DiseaseItem> list){}

}
