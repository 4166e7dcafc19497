/*
 * Collects a patient's case material for an application and submits it. The diagnosis already held
 * in PublicData's diagnose bean is shown read-only, while the user ticks suggested habits and
 * symptoms, writes a description and adds pictures from the camera, the album or a saved case.
 * Each locally added picture is uploaded at once, tagged with its view's id so the response can
 * find its thumbnail. undoPics holds the ids still pending, and the confirm button refuses to
 * submit until it is empty. The commit presenter sends the assembled CommitApplyRequest, and its
 * success callback records an analytics event and opens the success screen.
 */
package com.syvador.patient.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.presenter.ICommitApplyPresenter;
import com.syvador.patient.presenter.IGlobalPresenter;
import com.syvador.patient.presenter.IUploadFilePresenter;
import com.syvador.patient.request.CommitApplyRequest;
import com.syvador.patient.result.IllCaseResult;
import com.syvador.patient.result.UpLoadFileResult;
import com.syvador.patient.result.golbal.BadHobbiesResult;
import com.syvador.patient.result.golbal.SymptomsResult;
import com.quasaza.syvador.patient.R;
import com.umeng.analytics.MobclickAgent;
import com.raltetia.cm.activity.CropActivity;
import com.raltetia.cm.activity.ImageDetailActivity;
import com.raltetia.cm.bean.BaseResult;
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

//递交资料页面
public class CommitFilesActivity extends CropActivity  {

    /**
     * Holds one ImageItemView per picture in the same order as pics; findPicView and the upload
     * callbacks search it by view id.
     */
    FlowLayout layoutPics;

    private ICommitApplyPresenter presenter;
    private IUploadFilePresenter uploadFilePresenter;
    private IGlobalPresenter mIGlobalPresenter;

    /**
     * Built up while the page is open: checkbox listeners, upload callbacks, deletions and case
     * selection edit its lists in place, and the confirm button fills the remaining fields just
     * before sending.
     */
    private CommitApplyRequest commitReq;

    /**
     * Local paths or server URLs of every picture shown, index-aligned with layoutPics so a view's
     * index can address it; the image viewer and onDestroy read it.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Holds ids of pictures added by addPic until their upload succeeds or they are deleted;
     * pictures loaded from a saved case are never put here.
     */
    private List<String> undoPics = new ArrayList<>();//未上传成功的图片

    private EditText editDescribe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commit_files);
        setTitle("递交资料");

        layoutPics = (FlowLayout) findViewById(R.id.layout_pics);
        findViewById(R.id.tv_uploadpic).setOnClickListener(this);
        findViewById(R.id.tv_selectcase).setOnClickListener(this);
        // The request must exist before the presenters and checkbox listeners that write into its
        // lists are set up.
        commitReq = new CommitApplyRequest();

        // initPresenter has to run before fillData, which calls mIGlobalPresenter to fetch the
        // habit and symptom suggestions.
        initPresenter();
        fillData();

        editDescribe = (EditText) findViewById(R.id.ed_describe);
        editDescribe.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});//最多输入200个字

        addBottomView();

        //总是滚动到顶部
        ((ScrollView)findViewById(R.id.scrollView1)).scrollTo(0, 0);
    }

    /**
     * Inflates a single confirm button into the base layout's bottom_layout container and adds it
     * there.
     */
    private void addBottomView(){
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        final ViewGroup group = (ViewGroup)findViewById(com.raltetia.cm.R.id.bottom_layout);
        View view = getLayoutInflater().inflate(R.layout.bottom_onlyone_button, null);
        final TextView tvBottom = (TextView)view.findViewById(R.id.tv_bottom);
        tvBottom.setText("确定");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any picture not yet uploaded blocks the submit, including one whose upload
                // failed and waits for a retry.
                if (undoPics.size()>0){
                    ToastUtils.show("尚有病例图片未提交成功");
                }else {
                    commitReq.setUser_id(Integer.parseInt(UserInfo.getInstance().getUserId()));
                    commitReq.setDuty_source_id(PublicData.getInstance().getDiagnoseBean().getDutySourceID());
                    commitReq.setCi1_id(PublicData.getInstance().getDiagnoseBean().getC1_id());
                    commitReq.setCi2_id(PublicData.getInstance().getDiagnoseBean().getC2_id());
                    commitReq.setCi3_id(PublicData.getInstance().getDiagnoseBean().getC3_id());
                    commitReq.setComplications(PublicData.getInstance().getDiagnoseBean().getComplications());
                    // Flags are sent as 1 for yes and 2 for no; with no diagnosis the diagnosis
                    // type goes out as 0, e.g. isDiagnose false gives has_diagnosis 2 and
                    // diagnosis_type 0.
                    if (PublicData.getInstance().getDiagnoseBean().isDiagnose()){
                        commitReq.setHas_diagnosis(1);
                        commitReq.setDiagnosis_type(PublicData.getInstance().getDiagnoseBean().getDiagnoseTypeID());
                    }else {
                        commitReq.setHas_diagnosis(2);
                        commitReq.setDiagnosis_type(0);
                    }
                    if (PublicData.getInstance().getDiagnoseBean().isConfirm()){
                        commitReq.setIs_confirmed(1);
                    }else {
                        commitReq.setIs_confirmed(2);
                    }
                    commitReq.setCi_desc(editDescribe.getText().toString());
                    presenter.getData(commitReq);
                }
            }
        });
        group.addView(view, p);
    }

    /**
     * Shows the user's name and the diagnose bean's disease, visit status, confirmation,
     * complications and duty date, then asks for habit and symptom suggestions for the bean's C2
     * id; those results arrive later through mIGlobalPresenter's callbacks.
     */
    private void fillData(){
        ((TextView)findViewById(R.id.tv_name)).setText(UserInfo.getInstance().getUserName());
        ((TextView)findViewById(R.id.tv_illtype)).setText(PublicData.getInstance().getDiagnoseBean().getDiseaseName());

        if (PublicData.getInstance().getDiagnoseBean().isDiagnose()){
            ((TextView)findViewById(R.id.tv_diagnose)).setText(String.format("%s %s", "已就诊", PublicData.getInstance().getDiagnoseBean().getDiagnoseType()));
        }else {
            ((TextView)findViewById(R.id.tv_diagnose)).setText(String.format("未就诊"));
        }

        if (PublicData.getInstance().getDiagnoseBean().isConfirm()){
            ((TextView)findViewById(R.id.tv_confirm)).setText("已确诊");
        }else{
            ((TextView)findViewById(R.id.tv_confirm)).setText("疑似");
        }

        // Complications are drawn only for a non-null, non-empty list; unlike habits and symptoms
        // they are display-only.
        if (PublicData.getInstance().getDiagnoseBean().getComplications() != null && PublicData.getInstance().getDiagnoseBean().getComplications().size()>0   ) {
            addCompications(PublicData.getInstance().getDiagnoseBean().getComplications());
        }
        ((TextView)findViewById(R.id.tv_date)).setText(PublicData.getInstance().getDiagnoseBean().getDutyDate());

        mIGlobalPresenter.getBadHobbies(PublicData.getInstance().getDiagnoseBean().getC2_id());
        mIGlobalPresenter.getSymptoms(PublicData.getInstance().getDiagnoseBean().getC2_id());

    }

    /**
     * Creates the three presenters; their overridden callbacks are where asynchronous results come
     * back into this page.
     */
    private void initPresenter(){
        presenter = new ICommitApplyPresenter(this){
            @Override
            public void onGetDataCallback(BaseResult data) {
                super.onGetDataCallback(data);

                /**统计数据*/
                MobclickAgent.onEvent(getContext(), "Commit_Apply");
                
                // Finishing before starting the success screen removes this form, so going back
                // from the success screen does not return to it.
                CommitFilesActivity.this.finish();
                CommitFilesSuccessActitity.gotoCommitFilesSuccessActitity(CommitFilesActivity.this);
            }
        };

        uploadFilePresenter = new IUploadFilePresenter(this){
            @Override
            public void onGetDataCallback(NRequest request, UpLoadFileResult data) {
                super.onGetDataCallback(request,data);
                // A refused upload is a failed one: tapping the picture retries it.
                if (data.getCode() != 0) {
                    onFailureCallback(request);
                    return;
                }
                // request.getId() carries the id given to setPicId before upload(), which links
                // the response back to its thumbnail.
                ImageItemView v = findPicView(request.getId());
                // A null view means the thumbnail was deleted or cleared, for instance by choosing
                // a case, before the response arrived, so the result is dropped.
                if (v != null){
                    // The server's original_pic value is what the request references, not the local
                    // file path; the thumbnail keeps it so that deleting the picture drops it again.
                    commitReq.getCi_reference().add(data.getData().getOriginal_pic());
                    v.setTag(data.getData().getOriginal_pic());
                    // UPLOADED is also what addPicFromUrl sets for pictures that are already on the
                    // server.
                    v.setPicState(ImageItemView.UPLOADED);
                    // Removing the id from undoPics is what lets the confirm button submit once
                    // every upload has succeeded.
                    undoPics.remove(v.getUniqId());
                }
            }

            @Override
            public void onFailureCallback(NRequest request) {
                super.onFailureCallback(request);
                ImageItemView v = findPicView(request.getId());
                if (v != null){
                    // UPLOADERROR marks a failed upload; the id stays in undoPics, and tapping the
                    // picture retries it.
                    v.setPicState(ImageItemView.UPLOADERROR);
                }
            }
        };
        // Turns the returned habit and symptom lists into plain names and rebuilds the matching
        // checkbox rows.
        mIGlobalPresenter = new IGlobalPresenter(this){
            @Override
            public void onGetBadHobbies(List<BadHobbiesResult.BadHobby> data) {
                super.onGetBadHobbies(data);
                List<String> names = new ArrayList<String>();
                for (BadHobbiesResult.BadHobby badHobby: data){
                    names.add(badHobby.getBad_hobby_name());
                }
                addHobbies(names);
            }

            @Override  //病例推荐症状
            public void onGetSymptoms(List<SymptomsResult.Symptom> data) {
                super.onGetSymptoms(data);
                List<String> names = new ArrayList<String>();
                for (SymptomsResult.Symptom symptom: data){
                    names.add(symptom.getSymptom_name());
                }
                addSymptoms(names);
            }
        };
    }

    /**
     * Opens the photo selector with key_max set to 10; request code 200 is the one
     * onActivityResult reads the chosen photos from.
     */
    private void pickupFromAlbum() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("key_max", 10);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 200);
    }

    /**
     * Shared handler for the upload and case-selection buttons and every thumbnail; apart from a
     * retry, each click also reaches the base class's onClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_uploadpic) {

            headClicked();

        }
        else if (v.getId() == R.id.tv_selectcase){
            // The request code must match the branch in onActivityResult that loads the chosen
            // case.
            IllCaseListActivity.gotoIllCaseListActivity(CommitFilesActivity.this, RequestCodes.SELECT_CASE);
        }
        else if (v.getId() == R.id.layout_hobby){

        }
        else if (v.getId()==R.id.layout_descript){

        }
        else if (v.getId() == R.id.img_main){

        }
        else if (v instanceof ImageItemView){
            //pic
            ImageItemView img = (ImageItemView)v;
            // A thumbnail whose upload failed retries under the same id instead of opening the
            // viewer, so the existing undoPics entry is cleared when it succeeds.
            if (img.getUploadState() == ImageItemView.UPLOADERROR){
                img.setPicState(ImageItemView.UPLOADING);
                uploadFilePresenter.setPicId(img.getUniqId());
                uploadFilePresenter.upload(img.getLocalUrl());
                return;
            }

            List<String> list = new ArrayList<String>();
            for (String s: pics){
                list.add(s.startsWith("http") ? s : "file://" + s);
            }

            ImageDetailActivity.imageBrower(this, img.getIndex(), (ArrayList)list);

        }

        super.onClick(v);
    }

    /**
     * Checks every thumbnail and returns the last one whose id matches, or null when none does.
     */
    private ImageItemView findPicView(String id){
        ImageItemView view = null;

        for (int i=0; i<layoutPics.getChildCount(); i++){
            ImageItemView v = (ImageItemView)layoutPics.getChildAt(i);
            if (v.getUniqId() == id){
                view = v;
            }
        }

        return view;
    }

    /**
     * Deletes local picture files whose path contains /hyde_photos once the page goes away; other
     * paths, including server URLs, are left alone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (String s: pics){
            File file = new File(s);
            if( file.exists()  && s.contains("/hyde_photos")) {
                file.delete();
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored, and only request codes not handled here are passed
     * to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK ) {

            if (requestCode == 200){

             // 从相册选择
                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    // An empty or missing selection only shows a toast; nothing is added or
                    // uploaded.
                    if (photos == null || photos.isEmpty()) {
                        ToastUtils.show(getResources().getString(R.string.no_photo_selected));
                        return;
                    } else {
                        for (PhotoModel item: photos){
                            addPic(item.getOriginalPath());
                            // addPic has just appended this picture, so the last child holds its
                            // id; setPicId must come before upload so the response can be matched.
                            String id = ((ImageItemView) layoutPics.getChildAt(layoutPics.getChildCount() - 1)).getUniqId();
                            uploadFilePresenter.setPicId(id);
                            uploadFilePresenter.upload(item.getOriginalPath());
                        }
                    }
                }



            }else if (requestCode == RequestCodes.SELECT_CASE){
                // Loading a case replaces the form: its id, description and symptoms are taken
                // over, and all current pictures, pending ids and references are discarded before
                // the case's stored URLs are added.
                IllCaseResult.IllCaseItem item = (IllCaseResult.IllCaseItem)data.getSerializableExtra("data");
                commitReq.setMedical_chart_id(item.getId());
                editDescribe.setText(item.getCi_desc());
                commitReq.getCi_reference().clear();
                // The rebuilt symptom boxes start unchecked, so no symptom stays chosen.
                commitReq.getCi_symptoms().clear();
                addSymptoms(item.getCi_symptoms());
                layoutPics.removeAllViews();
                pics.clear();
                undoPics.clear();

                // Case pictures are already on the server, so their URLs go straight into the
                // references with no upload and no undoPics entry.
                if (item.getCi_references() != null){
                    for (String url: item.getCi_references()){
                        addPicFromUrl(url);
                        commitReq.getCi_reference().add(url);
                    }
                }
                return;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rebuilds the habit checkboxes; a null list leaves the existing ones in place, whereas
     * addSymptoms clears first.
     */
    private void addHobbies(List<String> items){
        FlowLayout layout = (FlowLayout) findViewById(R.id.layoutIllPersonal);
        if (items != null){
            layout.removeAllViews();
            for (String s: items) {
                View v = getLayoutInflater().inflate(R.layout.item_info, null);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.tv_info);
                checkBox.setText(s);
                // The row view is stored as the tag so the listener can reach the row's background
                // and delete icon.
                checkBox.setTag(v);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        View view = (View)buttonView.getTag();
                        RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.layout_hobby);
                        ImageView iv = (ImageView) view.findViewById(R.id.del_view);

                        String s = buttonView.getText().toString();
                        // Checking shows the delete icon, highlights the row and adds the name to
                        // bad_hobbies; unchecking reverses all three, so the list follows the
                        // ticked boxes.
                        if (isChecked) {
                            iv.setVisibility(View.VISIBLE);
                            rLayout.setHovered(true);
                            commitReq.getBad_hobbies().add(s);
                        }else {
                            iv.setVisibility(View.GONE);
                            rLayout.setHovered(false);
                            commitReq.getBad_hobbies().remove(s);
                        }

                    }
                });
                layout.addView(v);
            }

        }
    }

    /**
     * Same row layout and toggling as addHobbies but writing to ci_symptoms; the layout is cleared
     * even for a null list, so a case with no symptoms leaves no boxes.
     */
    private void addSymptoms(List<String> items){
        FlowLayout layout = (FlowLayout) findViewById(R.id.layoutIllDescript);
        layout.removeAllViews();
        if (items != null) {
            for (String s: items) {
                View v = getLayoutInflater().inflate(R.layout.item_info, null);
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.tv_info);
                checkBox.setText(s);
                checkBox.setTag(v);

                checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        View view = (View)buttonView.getTag();
                        RelativeLayout rLayout = (RelativeLayout) view.findViewById(R.id.layout_hobby);
                        ImageView iv = (ImageView) view.findViewById(R.id.del_view);

                        String s = buttonView.getText().toString();
                        if (isChecked) {
                            iv.setVisibility(View.VISIBLE);
                            rLayout.setHovered(true);
                            commitReq.getCi_symptoms().add(s);
                        }else {
                            iv.setVisibility(View.GONE);
                            rLayout.setHovered(false);
                            commitReq.getCi_symptoms().remove(s);
                        }

                    }
                });
                layout.addView(v);
            }
        }
    }

    /**
     * Draws complications as recoloured rows with no change listener, so ticking one changes
     * nothing in the request.
     */
    private void addCompications(List<String> items){
        FlowLayout layout = (FlowLayout)findViewById(R.id.layout_bfz);
        layout.removeAllViews();
        if (items != null) {
            for (String s: items) {
                View v = getLayoutInflater().inflate(R.layout.item_info, null);
                ((RelativeLayout)v.findViewById(R.id.layout_hobby)).setBackgroundDrawable(getResources().getDrawable(R.drawable.bfz_btn_backgroud));
                ((TextView)v.findViewById(R.id.tv_info)).setTextColor(getResources().getColor(R.color.maincolor));
                ((TextView)v.findViewById(R.id.tv_info)).setText(s);
                layout.addView(v);
            }
        }
    }

    /**
     * Adds a thumbnail for a picture already on the server: it is marked UPLOADED, has no delete
     * control and is not tracked in undoPics.
     */
    private void addPicFromUrl(String path){
        ImageItemView img = new ImageItemView(this, null);
        img.setOnClickListener(this);
        img.setPic(path);
        img.setPicState(ImageItemView.UPLOADED);
        img.hideDelView();
        layoutPics.addView(img);
        pics.add(path);
    }

    /**
     * Adds a removable thumbnail for a local file and records its id in undoPics; callers must
     * then start the upload, reading the id from the last child because the view is appended at
     * the end.
     */
    private void addPic(String path) {
        ImageItemView img = new ImageItemView(this, null);
        img.setOnClickListener(CommitFilesActivity.this);
        img.setDeletedListener(new ImageItemView.OnDeletedListener() {
            @Override
            public void OnDeleted(int index, ImageItemView sender) {
                // Deleting drops the pending id, the server reference kept as the view's tag, and
                // the path, keeping all three lists in step with the thumbnails.
                undoPics.remove(sender.getUniqId());
                commitReq.getCi_reference().remove(sender.getTag());
                // The index comes from the view, and pics is in the same order as layoutPics.
                pics.remove(index);
            }
        });
        img.setPic(path);
        layoutPics.addView(img);
        pics.add(path);

        undoPics.add(img.getUniqId());
    }

    /**
     * Override of the crop base class's hook; it adds and uploads that class's originalPath field
     * in the same add-then-upload order as the album branch.
     */
    @Override
    public  void onPhotoCropped(Uri uri) {
        super.onPhotoCropped(uri);

        addPic(originalPath);

        String id = ((ImageItemView) layoutPics.getChildAt(layoutPics.getChildCount() - 1)).getUniqId();
        uploadFilePresenter.setPicId(id);
        uploadFilePresenter.upload(originalPath);
    }

    /**
     * Offers the two picture sources: option 0 opens the camera through the base class, option 1
     * the album selector.
     */
    void headClicked() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.setText1(com.raltetia.cm.R.string.phoneSelect1);
        dialog.setText2(com.raltetia.cm.R.string.phoneSelect2);
        dialog.setOnConfirmListener(new BottomDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int index) {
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
     * Starts the page with no extras; everything it shows comes from UserInfo and PublicData, so
     * the diagnose bean must be filled in beforehand.
     */
    public static void gotoCommitFilesActivity(Context ctx){
        Intent intent = new Intent();
        intent.setClass(ctx, CommitFilesActivity.class);
        ctx.startActivity(intent);
    }
}
