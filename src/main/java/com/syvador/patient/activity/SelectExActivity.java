/*
 * Shows a pick-list whose rows come from one of several lookups chosen by an integer type extra,
 * and gives static launchers that build the Intent and start it for a result. In onCreate the
 * extras are read first. The presenter is then built, and loadData fires the matching request.
 * Each presenter callback replaces the inherited datas list and refreshes the adapter, or shows an
 * empty message. Rows, selection and returning the result are left to SelectActivity.
 */
package com.syvador.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvador.patient.consts.PublicData;
import com.syvador.patient.presenter.IGlobalPresenter;
import com.syvador.patient.result.C1DiseaseResult;
import com.syvador.patient.result.golbal.BadHobbiesResult;
import com.syvador.patient.result.golbal.ComplicationsResult;
import com.syvador.patient.result.golbal.DiagnoseTypeResult;
import com.syvador.patient.result.golbal.HospitalLevelResult;
import com.syvador.patient.result.golbal.InsuranceTypeResult;
import com.syvador.patient.result.golbal.SymptomsResult;
import com.raltetia.cm.activity.SelectActivity;
import com.raltetia.cm.bean.NormalItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Works on members inherited from SelectActivity: the datas list, adapter, loadVg and loadTv; the
 * presenter callbacks below write into them.
 */
public class SelectExActivity extends SelectActivity {
    private IGlobalPresenter mIGlobalPresenter;

    /**
     * The TYPE_ constants are the accepted values of the BUNDLE_TYPE extra, and each one picks one
     * branch in loadData.
     */
    public static final int TYPE_Complications = 1;
    public static final int TYPE_Symptoms = 2;

    public static final int TYPE_DiagnoseType = 3;

    public static final int TYPE_BadHobbies = 4;

    public static final int TYPE_HospitalLevel = 5;

    public static final int TYPE_BJCountries = 6;

    public static final int TYPE_InsuranceType = 7;

    public static final int TYPE_C1Disease = 8;

    /**
     * BUNDLE_TYPE, PARAMS and TITLE are the keys read in onCreate ("select_type", "parmas",
     * "title").
     */
    public static final String BUNDLE_TYPE = "select_type";
    public static final String PARAMS = "parmas";
    public static final String TITLE = "title";
    public static final String DEFAULTVALUE = "defaultvalue";
    private int type;
    private Map<String,String> parmas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which matches no TYPE_ constant, so loadData then requests
        // nothing and the list stays empty.
        type = getIntent().getIntExtra(BUNDLE_TYPE, 0);
        // This is an unchecked cast and is null when no map was sent; the Fragment launchers never
        // put PARAMS.
        parmas = (Map<String, String>) getIntent().getSerializableExtra(PARAMS);
        // The order is required: loadData calls straight into mIGlobalPresenter, so the presenter
        // must exist first.
        initPresenter();
        loadData();

        setTitle(getIntent().getStringExtra(TITLE));
    }

    private void initPresenter() {
        mIGlobalPresenter= new IGlobalPresenter(SelectExActivity.this){
            @Override
            public void onShowEmptyMsg(String msg) {
                super.onShowEmptyMsg(msg);
                // An empty result shows the empty view and also puts the same message into loadTv.
                showEmpty(msg);
                loadTv.setText(msg);

            }

            @Override
            public void onGetSymptoms(List<SymptomsResult.Symptom> data) {
                super.onGetSymptoms(data);
                // Every list callback follows this pattern: clear datas, copy each item, then
                // notify the adapter, so the list shows only the latest response and never appends
                // to an earlier one.
                datas.clear();
                for (SymptomsResult.Symptom item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetComplications(List<ComplicationsResult.ComplicationsData> data) {
                super.onGetComplications(data);
                datas.clear();
                for (ComplicationsResult.ComplicationsData item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetDiagnoseTypes(List<DiagnoseTypeResult.DiagnoseTypeItem> data) {
                super.onGetDiagnoseTypes(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetBadHobbies(List<BadHobbiesResult.BadHobby> data) {
                super.onGetBadHobbies(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetHospitalLevel(List<HospitalLevelResult.HostpitalItem> data) {
                super.onGetHospitalLevel(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetBJCountries(List<NormalItem> data) {
                super.onGetBJCountries(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetInsuranceTypes(List<InsuranceTypeResult.InsuranceTypeItem> data) {
                super.onGetInsuranceTypes(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetC1Diseases(List<C1DiseaseResult.C1DiseaseItem> data) {
                super.onGetC1Diseases(data);
                datas.clear();
                for (NormalItem item : data)
                    datas.add(item);
                adapter.notifyDataSetChanged();
            }
        };
    }

    private void loadData() {
        // The loading views are hidden before the request, so a response or an empty message
        // decides what is shown next.
        loadVg.setVisibility(View.GONE);
        loadTv.setVisibility(View.GONE);
        switch (type) {
            case TYPE_Complications:
                // Complications, symptoms and bad hobbies are filtered by the C2 id of the
                // diagnose bean in PublicData, so that bean must be set before these types are
                // opened; the other types take no argument.
                mIGlobalPresenter.getComplication(PublicData.getInstance().getDiagnoseBean().getC2_id());
                break;
            case TYPE_Symptoms:
                mIGlobalPresenter.getSymptoms(PublicData.getInstance().getDiagnoseBean().getC2_id());
                break;
            case TYPE_DiagnoseType:
                mIGlobalPresenter.getDiagnoseTypes();
                break;
            case TYPE_BadHobbies:
                mIGlobalPresenter.getBadHobbies(PublicData.getInstance().getDiagnoseBean().getC2_id());
                break;
            case TYPE_HospitalLevel:
                mIGlobalPresenter.getHospitalLevels();
                break;
            case TYPE_BJCountries:
                mIGlobalPresenter.getBJCountries();
                break;
            case TYPE_C1Disease:
                mIGlobalPresenter.getC1Disease();
                break;
            case TYPE_InsuranceType:
                mIGlobalPresenter.getInsuranceTypes();
            default:break;
        }
    }

    public static void gotoSelectExActivity(Activity ctx, int type, String title, Map<String,String> parmas) {

        // Uses the defaults: request code 100 and single selection.
        gotoSelectExActivity(ctx, type, title, parmas, 100, false);
    }

    public static void gotoSelectExActivity(Activity ctx, int type, String title, Map<String,String> parmas,int requestCode, boolean multiSelect) {
        Intent i = new Intent(ctx, SelectExActivity.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(TITLE, title);
        // A null map skips both extras. Otherwise the map must be Serializable at runtime, such as
        // a HashMap, or the cast throws ClassCastException. Its "select_default" entry is also
        // copied out as its own extra.
        if (parmas!=null) {
            i.putExtra("select_default", parmas.get("select_default"));
            i.putExtra(PARAMS, (Serializable) parmas);
        }
        i.putExtra("request_code", requestCode);
        i.putExtra("multiselect", multiSelect);
        // The result comes back to the calling activity's onActivityResult under the same
        // requestCode, which is also sent as the "request_code" extra.
        ctx.startActivityForResult(i, requestCode);
    }
    public static void gotoSelectExActivity(Fragment ctx, int type, String title, String defaultValue) {
        // Uses the default request code 100 for the fragment variant.
        gotoSelectExActivity(ctx, type, title, defaultValue, 100);
    }

    public static void gotoSelectExActivity(Fragment ctx, int type, String title, String defaultValue, int requestCode) {
        Intent i = new Intent(ctx.getActivity(), SelectExActivity.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(TITLE, title);
        // The default value is passed directly rather than read from a map. No PARAMS or
        // "multiselect" extra is set on this path.
        i.putExtra("select_default", defaultValue);
        i.putExtra("request_code", requestCode);
        // Starting from the Fragment sends the result to that fragment's onActivityResult, not
        // only to its host activity.
        ctx.startActivityForResult(i, requestCode);
    }
}
