/*
 * Collects the details of a disease under a level-one category passed in the intent and keeps a
 * live count of matching doctors on screen. Each picker (level-two and level-three disease,
 * complications, treatment type) returns through onActivityResult. That handler stores the choice
 * in fields, in the shared PublicData diagnose bean and in one reused DiagnoseDoctorCountRequest,
 * then calls getMacthCount to refresh tv_num. The bottom button checks the form, rereads the radio
 * groups through fillPostParams, copies every choice into the diagnose bean and a new
 * DiagnoseDoctorRequest, and opens DiagnoseDoctorActivity with it.
 */
package com.syvador.patient.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.SelectExActivity;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.presenter.IDoctorMatchCountPresenter;
import com.syvador.patient.request.DiagnoseDoctorCountRequest;
import com.syvador.patient.request.DiagnoseDoctorRequest;
import com.syvador.patient.result.C3DiseaseResult;
import com.syvador.patient.result.DoctorMatchCountResult;
import com.syvador.patient.url.SetupUrl;
import com.syvador.patient.util.Utils;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.activity.WebViewActivity;
import com.raltetia.cm.bean.NormalItem;
import com.raltetia.cm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疾病选择
 */
public class IllSelectorActivity extends BaseViewActivity {
    /**
     * Intent extra key for the level-one disease id; a missing extra leaves c1_disease_id at 0.
     */
    public static final String C1_DISEASE_ID_STRING = "c1_disease_id";
    //一级
    int c1_disease_id;
    //二级
    int c2_disease_id;
    //三级
    int c3_disease_id;
    int ci1_id;
    int ci2_id;
    int ci3_id;
    //是否确诊
    int is_confirmed;
    //治疗方式
    int diagnosis_type;
    int has_diagnosis;
    List<NormalItem> list;
    TextView tvBFZ;
    TextView tvTarget;
    private DiagnoseDoctorCountRequest request;
    IDoctorMatchCountPresenter matchCountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ill_selector);
        setTitle("疾病详情选择");
        titleRight1.setText("预约须知");
        titleRight1.setOnClickListener(this);
        c1_disease_id = getIntent().getIntExtra(C1_DISEASE_ID_STRING, 0);
        ((TextView) findViewById(R.id.tv_illtype)).setText(Utils.getC1DiseaseName(c1_disease_id));
        findViewById(R.id.layout_illtype).setOnClickListener(this);
        findViewById(R.id.layout_isconfirmed).setOnClickListener(this);
        findViewById(R.id.layout_istrated).setOnClickListener(this);
        findViewById(R.id.layout_bfz).setOnClickListener(this);
        findViewById(R.id.layout_tratedstyle).setOnClickListener(this);
        tvBFZ = (TextView) findViewById(R.id.tv_bfz);
        list = new ArrayList<>();
        ((RadioGroup) findViewById(R.id.rg_istrated)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The treatment-type row is visible only while "treated" is checked, which is also
                // the only case where the bottom button demands a diagnosis_type.
                if (checkedId == R.id.rb_trated) {
                    findViewById(R.id.layout_tratedstyle).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_tratedstyle).setVisibility(View.GONE);
                }
            }
        });
        ((TextView) findViewById(R.id.tv_userinfo)).setText(String.format("%s %s", UserInfo.getInstance().getUserName(), UserInfo.getInstance().getCardNum()));
        findViewById(R.id.tv_bottom).setOnClickListener(this);
        initPresenter();
        // A single request object is reused for every match-count query. Its complication list is
        // replaced by results under RequestCodes.DISEASE_BFZ and emptied by a new disease choice
        // (RequestCodes.C3_DISEASE_SELECT).
        request = new DiagnoseDoctorCountRequest();
    }

    /**
     * The anonymous presenter subclass writes the returned doctor count into tv_num; a null result
     * leaves the previous number on screen.
     */
    private void initPresenter() {
        matchCountPresenter = new IDoctorMatchCountPresenter(this) {
            @Override
            public void onGetDataCallback(DoctorMatchCountResult.DoctorMatchCountData data) {
                super.onGetDataCallback(data);
                if (data != null)
                    ((TextView) findViewById(R.id.tv_num)).setText(String.valueOf(data.getDoctor_count()));
            }
        };
    }

    /**
     * Copies the ids and both radio groups into the shared request; it runs again before every
     * count query and before submission, so radio changes, which start no query themselves, are
     * picked up.
     */
    private void fillPostParams() {
        // The stored user id must parse as an integer, or Integer.parseInt throws
        // NumberFormatException.
        request.setUser_id(Integer.parseInt(UserInfo.getInstance().getUserId()));
        request.setCi1_id(c1_disease_id);
        request.setCi2_id(c2_disease_id);
        request.setCi3_id(c3_disease_id);
        // 1 means confirmed and 2 covers everything else, including no button checked;
        // has_diagnosis below uses the same 1/2 coding.
        if (((RadioGroup) findViewById(R.id.rg_isconfirm)).getCheckedRadioButtonId() == R.id.rb_yes) {
            request.setIs_confirmed(1);
        } else {
            request.setIs_confirmed(2);
        }
        // diagnosis_type is sent as last chosen even while "not treated" is checked, so only
        // has_diagnosis tells the two cases apart.
        request.setDiagnosis_type(diagnosis_type);
        if (((RadioGroup) findViewById(R.id.rg_istrated)).getCheckedRadioButtonId() == R.id.rb_trated) {
            request.setHas_diagnosis(1);
        } else {
            request.setHas_diagnosis(2);
        }
    }

    /**
     * Called after each successful picker result, not when a radio button changes.
     */
    private void getMacthCount() {
        fillPostParams();
        matchCountPresenter.getData(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_illtype) {
            C3DiseaseListActivity.gotoC3DiseaseListActivity(this, c1_disease_id, RequestCodes.C3_DISEASE_SELECT);
        } else if (v.getId() == R.id.title_right1) {
            WebViewActivity.gotoWebViewActivity(this, "预约须知", SetupUrl.orderRule);
        } else if (v.getId() == R.id.layout_bfz) {
            // c2_disease_id stays 0 until a disease comes back from C3DiseaseListActivity, so
            // complications can be chosen only after a disease.
            if (c2_disease_id == 0) {
                ToastUtils.show("请选择疾病类型");
                return;
            }
            Map<String, String> parmas = new HashMap<>();
            // The complication text on screen, such as "[A, B]", is passed on as select_default.
            parmas.put("select_default", tvBFZ.getText().toString());
            SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_Complications, "选择并发症", parmas, RequestCodes.DISEASE_BFZ, true);
        } else if (v.getId() == R.id.tv_bottom) {
            if (c2_disease_id == 0) {
                ToastUtils.show("请选择疾病类型");
                return;
            }
            // "Treated" without a treatment type is rejected; "not treated" passes even while
            // diagnosis_type is 0.
            if (((RadioGroup) findViewById(R.id.rg_istrated)).getCheckedRadioButtonId() == R.id.rb_trated && diagnosis_type == 0) {
                ToastUtils.show("请选择治疗方式");
                return;
            }
            // Rereading the form here keeps the submitted values in line with the current radio
            // buttons, even if no count query has run since they changed.
            fillPostParams();
            PublicData.getInstance().getDiagnoseBean().setC1_id(c1_disease_id);
            PublicData.getInstance().getDiagnoseBean().setC2_id(c2_disease_id);
            PublicData.getInstance().getDiagnoseBean().setC3_id(c3_disease_id);
            PublicData.getInstance().getDiagnoseBean().setDiseaseName(((TextView) findViewById(R.id.tv_illseltype)).getText().toString());
            if (request.getIs_confirmed() == 1) {
                PublicData.getInstance().getDiagnoseBean().setConfirm(true);
            } else {
                PublicData.getInstance().getDiagnoseBean().setConfirm(false);
            }
            // The bean's complication id list is cleared first, so ids from earlier selections do
            // not remain alongside the new ones.
            PublicData.getInstance().getDiagnoseBean().getComplicationIds().clear();
            PublicData.getInstance().getDiagnoseBean().getComplicationIds().addAll(request.getComplications());
            if (request.getHas_diagnosis() == 1) {
                PublicData.getInstance().getDiagnoseBean().setDiagnose(true);
                PublicData.getInstance().getDiagnoseBean().setDiagnoseType(((TextView) findViewById(R.id.tv_tratedstyle)).getText().toString());
            } else {
                PublicData.getInstance().getDiagnoseBean().setDiagnose(false);
                PublicData.getInstance().getDiagnoseBean().setDiagnoseType("");
            }
            // The submitted request is filled field by field from the count request, complications
            // included.
            DiagnoseDoctorRequest req = new DiagnoseDoctorRequest();
            req.setCi1_id(request.getCi1_id());
            req.setCi2_id(request.getCi2_id());
            req.setCi3_id(request.getCi3_id());
            req.getComplications().addAll(request.getComplications());
            req.setDiagnosis_type(request.getDiagnosis_type());
            req.setHas_diagnosis(request.getHas_diagnosis());
            req.setIs_confirmed(request.getIs_confirmed());
            req.setUser_id(request.getUser_id());
            DiagnoseDoctorActivity.gotoDiagnoseDoctorActivity(this, req);
        } else if (v.getId() == R.id.layout_tratedstyle) {
            SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_DiagnoseType, "选择治疗方式", null, RequestCodes.DIAGNOSE_TYPE, false);
        }
        super.onClick(v);
    }

    /**
     * Starts the selector for the given level-one disease id without expecting a result.
     */
    public static void gotoIllSelectorActivity(Context ctx, int c1Id) {
        Intent intent = new Intent();
        intent.putExtra(C1_DISEASE_ID_STRING, c1Id);
        intent.setClass(ctx, IllSelectorActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result; only RESULT_OK results change state and start a count
        // query.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.C3_DISEASE_SELECT) {
                // A new disease choice clears the complications, on screen and in the request.
                tvBFZ.setText("");
                ((TextView) findViewById(R.id.tv_bfznum)).setText("");
                request.getComplications().clear();
                PublicData.getInstance().getDiagnoseBean().getComplications().clear();
                // A missing bean returns before getMacthCount, which leaves the complications
                // cleared and the earlier disease ids in place.
                C3DiseaseResult.C3DiseaseData bean = (C3DiseaseResult.C3DiseaseData) data.getSerializableExtra(C3DiseaseListActivity.SENDER);
                if (bean == null) return;
                c2_disease_id = bean.getCi2_id();
                c3_disease_id = bean.getCi3_id();
                PublicData.getInstance().getDiagnoseBean().setC2_id(c2_disease_id);
                PublicData.getInstance().getDiagnoseBean().setC3_id(c3_disease_id);
                ((TextView) findViewById(R.id.tv_illseltype)).setText(bean.getCi3_name());
            } else if (requestCode == RequestCodes.DISEASE_BFZ) {
                tvBFZ.setText("");
                TextView tvBFZNum = (TextView) findViewById(R.id.tv_bfznum);
                tvBFZNum.setText("");
                // Names come from "values" and ids from "ids"; for example, names A and B show as
                // "[A, B]" with "(共2条)".
                List<String> values = data.getStringArrayListExtra("values");
                List<Integer> ids = data.getIntegerArrayListExtra("ids");
                // The returned ids and names replace the request's and the shared bean's
                // complications; an empty selection leaves both empty.
                request.getComplications().clear();
                request.getComplications().addAll(ids);
                PublicData.getInstance().getDiagnoseBean().getComplications().clear();
                if (values != null && values.size() > 0) {
                    PublicData.getInstance().getDiagnoseBean().getComplications().addAll(values);
                    tvBFZ.setText(values.toString());
                    tvBFZNum.setText(String.format("(共%d条)", values.size()));
                }
            } else if (requestCode == RequestCodes.DIAGNOSE_TYPE) {
                // A result without select_select_key sets diagnosis_type to 0, which the bottom
                // button treats as no treatment type chosen.
                diagnosis_type = data.getIntExtra("select_select_key", 0);
                PublicData.getInstance().getDiagnoseBean().setDiagnoseTypeID(diagnosis_type);
                ((TextView) findViewById(R.id.tv_tratedstyle)).setText(data.getStringExtra("select_select_value"));
            }
            // Runs for every RESULT_OK result, including request codes not handled above.
            getMacthCount();
        }
    }
}
