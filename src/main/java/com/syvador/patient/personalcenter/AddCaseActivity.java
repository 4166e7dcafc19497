/*
 * Lets a patient either create a disease case or view an existing one. With no case id in the
 * intent, the user picks a type (c1), then a subtype pair (c2/c3) from a list screen, then
 * symptoms and a description. The user also attaches photos from the camera or the album, and each
 * photo uploads as soon as it is added. The bottom button submits through the disease-case
 * presenter once no upload is pending. With a case id, the editing controls are hidden and the
 * fetched case is shown read-only.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.SelectExActivity;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.home.C3DiseaseListActivity;
import com.syvador.patient.presenter.IDiseaseCasePresenter;
import com.syvador.patient.presenter.IUploadFilePresenter;
import com.syvador.patient.request.DiseaseCaseRequest;
import com.syvador.patient.result.C3DiseaseResult;
import com.syvador.patient.result.CaseDetailResult;
import com.syvador.patient.result.UpLoadFileResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseActivity;
import com.raltetia.cm.activity.CropActivity;
import com.raltetia.cm.activity.ImageDetailActivity;
import com.raltetia.cm.dialog.BottomDialog;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.photo.photoselector.model.PhotoModel;
import com.raltetia.cm.photo.photoselector.ui.PhotoSelectorActivity;
import com.raltetia.cm.utils.ToastUtils;
import com.raltetia.cm.widget.FlowLayout;
import com.raltetia.cm.widget.ImageItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddCaseActivity extends CropActivity {

    /**
     * Intent extra key for the case id. When it is missing, caseid stays at -1 and the screen
     * works in add mode.
     */
    public static final String CASEID = "caseid";

    EditText edDescribe;

    FlowLayout layoutPics;

    /**
     * -1 means nothing has been chosen yet. Submitting from the button set up in onCreate needs
     * all three disease ids to be above zero.
     */
    private int c1_disease_id = -1, c2_disease_id = -1, c3_disease_id = -1, caseid = -1;

    private DiseaseCaseRequest caseRequest;
    private IDiseaseCasePresenter diseaseCasePresenter;
    private IUploadFilePresenter uploadFilePresenter;

    /**
     * Paths or URLs of the shown pictures, kept in the same order as the children of layoutPics. A
     * thumbnail's index therefore also addresses its entry here.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Unique ids of thumbnails whose upload has not yet succeeded. An id is removed on upload
     * success or on delete, and submission is refused while the list is non-empty.
     */
    private List<String> undoPics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcase);
        // The request starts with only the user id. The disease ids, description, symptoms and
        // uploaded picture paths are written into it as the user goes.
        caseRequest = new DiseaseCaseRequest();
        caseRequest.setUser_id(UserInfo.getInstance().getUserId());
        initPresenter();
        layoutPics = (FlowLayout) findViewById(R.id.layout_pics);
        edDescribe = (EditText) findViewById(R.id.ed_describe);
        // Limits the description to 200 characters.
        edDescribe.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        caseid = getIntent().getIntExtra(CASEID, -1);
        // A negative id means add mode: the selector rows and the upload row get click handlers,
        // and the bottom button submits.
        if (caseid < 0) {
            findViewById(R.id.layout_descript).setOnClickListener(this);
            findViewById(R.id.layout_c1).setOnClickListener(this);
            findViewById(R.id.layout_c2).setOnClickListener(this);
            findViewById(R.id.tv_uploadpic).setOnClickListener(this);
            setTitle(getResources().getString(R.string.title_addcase));
            final TextView tv = (TextView) findViewById(R.id.tv_bottom);
            tv.setText("确定");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: any pending upload blocks first, then all three ids and
                    // a non-empty description are needed. For example, c1=3, c2=7, c3=-1 shows the
                    // fill-in toast.
                    if (undoPics.size() > 0)
                        ToastUtils.show("尚有病例图片未提交成功");
                    else if (c1_disease_id > 0 && c2_disease_id > 0 && c3_disease_id > 0 && !TextUtils.isEmpty(edDescribe.getText())) {
                        caseRequest.setCi1_id(c1_disease_id);
                        caseRequest.setCi2_id(c2_disease_id);
                        caseRequest.setCi3_id(c3_disease_id);
                        caseRequest.setCi_desc(edDescribe.getText().toString());
                        diseaseCasePresenter.addData(caseRequest);
                    } else
                        ToastUtils.show("请将信息填写完整");
                }
            });
        } else {
            // Detail mode hides the submit button, the three row icons and the picture upload row,
            // then asks for the case. fillDetail fills the fields when the presenter answers.
            findViewById(R.id.tv_bottom).setVisibility(View.GONE);
            findViewById(R.id.imageView1).setVisibility(View.GONE);
            findViewById(R.id.imageView2).setVisibility(View.GONE);
            findViewById(R.id.imageView3).setVisibility(View.GONE);
            findViewById(R.id.layout_illpic).setVisibility(View.GONE);
            setTitle(getResources().getString(R.string.title_casedetail));
            diseaseCasePresenter.getDetail(caseid);

        }

    }

    /**
     * Inflates a single-button bar into the base layout's bottom_layout. Its click checks only for
     * pending uploads before submitting the current ids and description.
     */
    private void addBottomView() {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ViewGroup group = (ViewGroup) findViewById(com.raltetia.cm.R.id.bottom_layout);
        View view = getLayoutInflater().inflate(R.layout.bottom_onlyone_button, null);
        ((TextView) view.findViewById(R.id.tv_bottom)).setText("确定");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (undoPics.size() > 0)
                    ToastUtils.show("尚有病例图片未提交成功");
                else {
                    caseRequest.setCi1_id(c1_disease_id);
                    caseRequest.setCi2_id(c2_disease_id);
                    caseRequest.setCi3_id(c3_disease_id);
                    caseRequest.setCi_desc(edDescribe.getText().toString());
                    diseaseCasePresenter.addData(caseRequest);
                }
            }
        });
        group.addView(view, p);
    }

    /**
     * 从相册选取
     */
    private void pickupFromAlbum() {
        // Opens the photo selector with up to 10 pictures. The chosen photos come back in
        // onActivityResult under request code 200.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("key_max", 10);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_descript) {
            // The symptom list depends on the subtype. The chosen c2 id is put into the shared
            // PublicData diagnose bean before the selector opens, and the selection returns under
            // RequestCodes.SYMPTOMS.
            if (c2_disease_id <= 0) {
                ToastUtils.show("请选择疾病细分");
                return;
            }
            PublicData.getInstance().getDiagnoseBean().setC2_id(c2_disease_id);
            SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_Symptoms, "选择症状", null, RequestCodes.SYMPTOMS, true);
        } else if (v.getId() == R.id.layout_c1) {
            SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_C1Disease, "选择疾病", null, RequestCodes.C1_DISEASE_SELECT, false);
        } else if (v.getId() == R.id.layout_c2) {
            // The subtype list is loaded for the chosen type, so a type must be picked first.
            if (c1_disease_id <= 0) {
                ToastUtils.show("请选择疾病类型");
                return;
            }
            C3DiseaseListActivity.gotoC3DiseaseListActivity(this, c1_disease_id, RequestCodes.C3_DISEASE_SELECT);
        } else if (v.getId() == R.id.tv_uploadpic) {
            headClicked();
        } else if (v instanceof ImageItemView) {
            final ImageItemView img = (ImageItemView) v;
            // UPLOADERROR is set when an upload fails. Tapping such a picture marks it UPLOADING and
            // re-uploads it under the same id.
            if (img.getUploadState() == ImageItemView.UPLOADERROR) {
                // The picture's id is registered with the presenter before upload, so the callback
                // can match the answer back to this thumbnail.
                img.setPicState(ImageItemView.UPLOADING);
                String id = img.getUniqId();
                uploadFilePresenter.setPicId(id);
                uploadFilePresenter.upload(img.getLocalUrl());
                return;
            } else {
                List<String> list = new ArrayList<>();
                for (String s : pics)
                    list.add(s.startsWith("http") ? s : "file://" + s);
                ImageDetailActivity.imageBrower(AddCaseActivity.this, img.getIndex(), (ArrayList<String>) list);
            }

        }

        // Clicks that did not return early above also go to CropActivity's own handler.
        super.onClick(v);
    }

    private void initPresenter() {
        // Once the case is saved, the activity returns RESULT_OK to the caller and closes. In
        // detail mode, the fetched case is passed to fillDetail.
        diseaseCasePresenter = new IDiseaseCasePresenter(this) {
            @Override
            public void onGetDataCallback() {
                super.onGetDataCallback();
                AddCaseActivity.this.setResult(RESULT_OK);
                AddCaseActivity.this.finish();
            }

            @Override
            public void onGetDetailCallback(CaseDetailResult.CaseDetailData data) {
                super.onGetDetailCallback(data);
                fillDetail(data);
            }
        };

        uploadFilePresenter = new IUploadFilePresenter(this) {
            @Override
            public void onGetDataCallback(NRequest request, UpLoadFileResult data) {
                super.onGetDataCallback(request, data);
                // A refused upload is a failed one: tapping the picture retries it.
                if (data.getCode() != 0) {
                    onFailureCallback(request);
                    return;
                }
                // Adds the server's original_pic path to the list of references that is sent with
                // the case.
                caseRequest.getCi_reference().add(data.getData().getOriginal_pic());
                // The request id is the picture id passed to setPicId before upload().
                ImageItemView v = findPicView(request.getId());
                if (v != null) {
                    // The thumbnail keeps its server path, so deleting the picture drops it again.
                    v.setTag(data.getData().getOriginal_pic());
                    v.setPicState(ImageItemView.UPLOADED);
                    undoPics.remove(v.getUniqId());
                }
            }

            @Override
            public void onFailureCallback(NRequest request) {
                super.onFailureCallback(request);
                // Marks the thumbnail as failed, so tapping it retries the upload. Its id stays in
                // undoPics, so submission stays blocked until the retry succeeds or the picture is
                // deleted.
                ImageItemView v = findPicView(request.getId());
                if (v != null)
                    v.setPicState(ImageItemView.UPLOADERROR);
            }
        };
    }

    /**
     * Shows the type name, then the subtype and sub-subtype names joined by a space, then the
     * symptoms and server pictures. The description is set after the field is disabled, so it
     * stays read-only.
     */
    private void fillDetail(CaseDetailResult.CaseDetailData data) {
        ((TextView) findViewById(R.id.tv_c1)).setText(data.getCi1().getCi1_name());
        ((TextView) findViewById(R.id.tv_illseltype)).setText(String.format("%s %s", data.getCi2().getCi2_name(), data.getCi3().getCi3_name()));
        addSymptoms(data.getCi_symptoms());
        if (data.getCi_references() != null) {
            for (String url : data.getCi_references()) {
                addPicFromUrl(url);
            }
        }
        edDescribe.setEnabled(false);
        edDescribe.setText(data.getCi_desc());
    }

    /**
     * Scans every thumbnail and returns the last one with this id. It returns null when none
     * matches, for example when the thumbnail was deleted during its upload; both upload callbacks
     * then skip the view update.
     */
    private ImageItemView findPicView(String id) {
        ImageItemView iv = null;
        for (int i = 0; i < layoutPics.getChildCount(); ++i) {
            ImageItemView v = (ImageItemView) layoutPics.getChildAt(i);
            if (v.getUniqId() == id) {
                iv = v;
            }
        }
        return iv;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes only local files whose path contains the hyde_photos folder. Server URLs in pics
        // fail exists() and are left alone.
        for (String s : pics) {
            File file = new File(s);
            if (file.exists() && s.contains("/hyde_photos")) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. CropActivity's own result handling, through the
        // super call below, also runs only in that case.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCodes.SYMPTOMS) {
                List<String> symptoms = data.getStringArrayListExtra("values");
                caseRequest.setCi_symptoms(symptoms);
                addSymptoms(symptoms);
            } else if (requestCode == RequestCodes.C1_DISEASE_SELECT) {
                // Defaults to 0 when the extra is missing. A 0 then fails the above-zero check on
                // submit.
                int c1 = data.getIntExtra("select_select_key", 0);
                // A different type drops the subtype chosen under the old one.
                if (c1 != c1_disease_id) {
                    c2_disease_id = c3_disease_id = -1;
                    ((TextView) findViewById(R.id.tv_illseltype)).setText("");
                }
                c1_disease_id = c1;
                ((TextView) findViewById(R.id.tv_c1)).setText(data.getStringExtra("select_select_value"));
            } else if (requestCode == RequestCodes.C3_DISEASE_SELECT) {
                // The list screen returns the chosen entry, which carries both the c2 and c3 ids.
                // A null entry leaves the earlier choice unchanged.
                C3DiseaseResult.C3DiseaseData c3data = (C3DiseaseResult.C3DiseaseData) data.getSerializableExtra(C3DiseaseListActivity.SENDER);
                if (c3data == null)
                    return;
                c2_disease_id = c3data.getCi2_id();
                c3_disease_id = c3data.getCi3_id();
                ((TextView) findViewById(R.id.tv_illseltype)).setText(c3data.getCi3_name());
            } else if (requestCode == 200) {
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos == null || photos.isEmpty()) {
                        ToastUtils.show(getResources().getString(R.string.no_photo_selected));
                        return;
                    }
                    // Each photo's thumbnail is added first, so it is the last child at that
                    // moment. Its id is then registered before its upload starts.
                    for (PhotoModel item : photos) {
                        addPic(item.getOriginalPath());
                        String id = ((ImageItemView) layoutPics.getChildAt(layoutPics.getChildCount() - 1)).getUniqId();
                        uploadFilePresenter.setPicId(id);
                        uploadFilePresenter.upload(item.getOriginalPath());
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pictures shown in detail mode are already on the server: UPLOADED, no delete button, and
     * never added to undoPics.
     */
    private void addPicFromUrl(String path) {
        final ImageItemView img = new ImageItemView(this, null);
        img.setOnClickListener(this);
        img.setPic(path);
        img.hideDelView();
        img.setPicState(ImageItemView.UPLOADED);
        layoutPics.addView(img);
        // Server URLs are stored in pics too, which is why the browser only prefixes entries that
        // do not start with http.
        pics.add(path);
    }

    private void addPic(String path) {
        final ImageItemView img = new ImageItemView(this, null);
        img.setOnClickListener(this);
        // Deleting a thumbnail removes three things: its pending id, its uploaded server path
        // (kept as the view tag) from the request, and its pics entry by index. This relies on
        // pics staying in child order.
        img.setDeletedListener(new ImageItemView.OnDeletedListener() {
            @Override
            public void OnDeleted(int index, ImageItemView sender) {
                String id = sender.getUniqId();
                undoPics.remove(id);
                caseRequest.getCi_reference().remove(sender.getTag());
                pics.remove(index);
            }
        });
        img.setPic(path);
        layoutPics.addView(img);
        pics.add(path);
        // A new picture counts as pending until the upload callback removes its id.
        undoPics.add(img.getUniqId());
    }

    private void addSymptoms(List<String> items) {
        FlowLayout layout = (FlowLayout) findViewById(R.id.layoutIllDescript);
        // Replaces the earlier symptom chips every time. A null list just clears them.
        layout.removeAllViews();
        if (items != null) {
            for (String s : items) {
                View v = getLayoutInflater().inflate(R.layout.item_info, null);
                ((RelativeLayout) v.findViewById(R.id.layout_hobby)).setBackgroundDrawable(getResources().getDrawable(R.drawable.bfz_btn_backgroud));
                ((TextView) v.findViewById(R.id.tv_info)).setTextColor(getResources().getColor(R.color.maincolor));
                ((TextView) v.findViewById(R.id.tv_info)).setText(s);
                layout.addView(v);
            }
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        super.onPhotoCropped(uri);
        // CropActivity provides originalPath for the camera picture. It then goes through the same
        // add, register id, upload sequence as album photos.
        addPic(originalPath);
        String id = ((ImageItemView) layoutPics.getChildAt(layoutPics.getChildCount() - 1)).getUniqId();
        uploadFilePresenter.setPicId(id);
        uploadFilePresenter.upload(originalPath);
    }

    /**
     * 选择拍照或从相册选取图片
     */
    void headClicked() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.setText1(com.raltetia.cm.R.string.phoneSelect1);
        dialog.setText2(com.raltetia.cm.R.string.phoneSelect2);

        dialog.setOnConfirmListener(new BottomDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int index) {
                // Index 0 takes a picture with the camera through CropActivity, index 1 opens the
                // album, and any other index does nothing.
                if (index == 0) {
                    getImageFromCamera(false);
                } else if (index == 1) {
                    pickupFromAlbum();
                }
            }
        });
        dialog.show();
    }

    /**
     * ctx must be a BaseActivity, because the screen is started for a result under
     * RequestCodes.ADD_CASE. After a successful save, that caller receives RESULT_OK.
     */
    public static void gotoAddCaseActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, AddCaseActivity.class);
        ((BaseActivity) ctx).startActivityForResult(intent, RequestCodes.ADD_CASE);
    }

    /**
     * Opens the case in read-only detail mode. It is started without a result, so no RESULT_OK
     * reaches the caller.
     */
    public static void gotoAddCaseActivity(Context ctx, int caseid) {
        Intent intent = new Intent();
        intent.putExtra(CASEID, caseid);
        intent.setClass(ctx, AddCaseActivity.class);
        ctx.startActivity(intent);
    }
}
