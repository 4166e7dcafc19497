/*
 * Two-pane department picker: the left list shows first-level departments and the right list pages
 * through the second-level departments of the selected one. With a positive hospital id in the
 * intent, both lists come from that hospital and a header shows its details; otherwise standard
 * departments are loaded. Presenter callbacks fill pItems and items, which the two adapters
 * render. selectFirstDepart resets paging and requests page 1, and load-more requests the next
 * page. Tapping a right-hand item records the department in RegistrationInfo, then opens
 * registration or hospital search.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.bean.DepartBean;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.presenter.IMedicalDepartPresenter;
import com.syvador.patient.result.HospitalItem;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.utils.GPSUtils;
import com.raltetia.cm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchDepartActivity extends BaseViewActivity {

    /**
     * Intent extra key. gotoSearchDepartActivity sets it only for a positive id, so when it is
     * absent hospitalID reads as 0 and the screen runs in general, hospital-less mode.
     */
    public static final String HOSPITAL_ID="HOSPITAL_ID";
    private ListView listLeft;
    private XListView listRight;
    /**
     * Position in pItems of the highlighted first-level department; it drives the left list's
     * highlight and decides which department load-more pages through.
     */
    private int selectIndex;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;
    private List<DepartBean> items;
    private List<DepartBean> pItems;
    private int pPage=1;
    /**
     * Next second-level page to request: reset to 1 on each new selection and advanced after every
     * non-null response.
     */
    private int page=1;
    private IMedicalDepartPresenter mIMedicalDepartPresenter;
    private HospitalItem hospitalItem;
    private int hospitalID;
    private RelativeLayout layoutHospital;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择科室");
        setContentView(R.layout.activity_searchdepart);
        initView(getIntent());
        initPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Rebuilds both lists, the adapters and the presenter from scratch and issues a fresh
        // first-level request for the new intent.
        initView(intent);
        initPresenter();

    }

    private void initView(Intent intent){

        layoutHospital=(RelativeLayout) findViewById(R.id.layout_hospital);
        layoutHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HospitalDetailActivity.gotoHospitalDetailActivity(SearchDepartActivity.this);
            }
        });
        hospitalItem=(HospitalItem) intent.getSerializableExtra("data");
        hospitalID=intent.getIntExtra(HOSPITAL_ID,0);
        if(hospitalID>0){
            layoutHospital.setVisibility(View.VISIBLE);
            setHos();
        }else{
            layoutHospital.setVisibility(View.GONE);
        }
        // New list instances each time initView runs; the adapters created below are bound to
        // these, not to any earlier ones.
        pItems=new ArrayList<>();
        items = new ArrayList<>();
        listLeft=(ListView) findViewById(R.id.left_list);
        listRight=(XListView) findViewById(R.id.right_list);
        // The right list only pages forward with load-more; it has no pull-to-refresh.
        listRight.setPullRefreshEnable(false);
        mLeftAdapter=new LeftAdapter();
        listLeft.setAdapter(mLeftAdapter);

        mRightAdapter=new RightAdapter(this,items);
        listRight.setAdapter(mRightAdapter);

        listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // LeftAdapter returns the position as the id, so this skips reloading the
                // department that is already selected.
                if (id != selectIndex) {

                    selectFirstDepart((int) id);
                }

            }
        });


        listRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item id is used directly as the index into items.
                int row=(int) id;
                if(hospitalID>0){
                    RegistrationInfo.departName=items.get(row).getDepartment_name();
                    // Hospital mode registers with the hospital-specific department id; general
                    // mode instead searches hospitals for the standard department.
                    RegistrationActivity.gotoRegistrationActivity(SearchDepartActivity.this,hospitalItem.getHospital_id(),hospitalItem.getHospital_type(),items.get(row).getDepartment_id());

                }
                else{
                    SearchHospitalActivity.gotoSearchHopitalActivity(SearchDepartActivity.this, items.get(row).getStandard_department_id(),items.get(row).getStandard_department_name());
                    RegistrationInfo.departName=items.get(row).getStandard_department_name();
                }

                // Both branches store the standard department id, whichever screen comes next.
                RegistrationInfo.departId=items.get(row).getStandard_department_id();


            }
        });

        listRight.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                if(hospitalID>0){

                    // page was already advanced past the last loaded page by
                    // onSecondDepartCallBack, so this fetches the following page.
                    mIMedicalDepartPresenter.getSecondDepartListByHospital(pItems.get(selectIndex).getStandard_department_id(),pItems.get(selectIndex).getFirst_department_name(),page,hospitalItem);
                }
                else{
                    mIMedicalDepartPresenter.getSecondDepartList(pItems.get(selectIndex).getStandard_department_id(),page);
                }


            }
        });
        // Selection starts at the first row before any data arrives; onFirstDepartCallBack then
        // calls selectFirstDepart(0) to load its children.
        selectIndex=0;
        listLeft.setItemChecked(selectIndex,true);

    }

    /**
     * Fills the hospital header. The distance text is set only when a current location is known;
     * otherwise tv_distance keeps its layout text.
     */
    private void setHos(){

        if(hospitalID>0){
            if(hospitalItem!=null){
                Location location=PublicData.getInstance().getLocation();
                if (location!=null&&hospitalItem!=null){

                    // GetDistance takes longitude before latitude for both points.
                    double dis= GPSUtils.GetDistance(location.getLongitude(),location.getLatitude(),hospitalItem.getHospital_longitude(),hospitalItem.getHospital_latitude());
                    ((TextView)findViewById(R.id.tv_distance)).setText("距离："+ GPSUtils.convertDistance(dis));
                }

                ((TextView)findViewById(R.id.tv_hospital)).setText(hospitalItem.getHospital_name());
                ((TextView)findViewById(R.id.tv_address)).setText(hospitalItem.getHospital_address());
                ((TextView)findViewById(R.id.tv_hospital_level)).setText(hospitalItem.getHospital_level_name());

            }
        }



    }

    private void initPresenter(){

        // Anonymous presenter whose callbacks write into this activity's lists; each override
        // calls super first.
        mIMedicalDepartPresenter=new IMedicalDepartPresenter(this){
            @Override
            public void onFirstDepartCallBack(List<DepartBean> dts) {
                super.onFirstDepartCallBack(dts);

                // Replaces the first-level list rather than appending, so a repeated request does
                // not duplicate rows.
                pItems.clear();
                pItems.addAll(dts);
                mLeftAdapter.notifyDataSetChanged();
                // Auto-selecting the first department immediately triggers its page-1 second-level
                // request.
                if(pItems.size()>0){
                    selectFirstDepart(0);
                }else{
                    showToast("暂无科室");
                }

            }

            @Override
            public void onSecondDepartCallBack(List<DepartBean> dts) {
                super.onSecondDepartCallBack(dts);

                // Page 1 replaces the right list, and later pages append to it.
                if(page==1)
                    items.clear();
                // a full page of 20 means more may follow
                if(dts!=null&&dts.size()>=DataDefine.PAGE_SIZE){
                    listRight.setPullLoadEnable(true);
                }else{
                    listRight.setPullLoadEnable(false);
                }
                // A null response leaves page unchanged, so the next load-more asks for the same
                // page again. Example: 20 rows on page 1 set page to 2 and enable load-more; 7
                // rows set page to 2 but disable it.
                if(dts!=null) {
                    page++;
                    items.addAll(dts);
                    mRightAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onSecondDepartStart() {
                super.onSecondDepartStart();
                // The blocking dialog appears only for the first page; later pages rely on the
                // list's load-more footer.
                if(page==1) {
                    showDialog(null);
                }
            }

            @Override
            public void onSecondDepartEnd() {
                super.onSecondDepartEnd();
                // Hides the dialog and stops the footer on every end, whichever of the two was
                // actually shown.
                hideDialog(null);
                listRight.stopLoadMore();

            }
        };
        // The first-level request is issued only after the presenter exists, because its callbacks
        // need the adapters built in initView.
        if(hospitalID>0){
            mIMedicalDepartPresenter.getFirstDepartListByHospital(hospitalItem);
        }else{
            mIMedicalDepartPresenter.getFirstDepartList(pPage);
        }

    }

    private void selectFirstDepart(int index){

        // Clears the right list at once and disables load-more until the new page 1 arrives and
        // decides again. The left adapter is notified so the highlight moves.
        page=1;
        selectIndex=index;
        items.clear();
        mLeftAdapter.notifyDataSetChanged();
        mRightAdapter.notifyDataSetChanged();
        listRight.setPullLoadEnable(false);

        if(hospitalID>0){
            mIMedicalDepartPresenter.getSecondDepartListByHospital(pItems.get(index).getStandard_department_id(),pItems.get(index).getFirst_department_name(),page,hospitalItem);
        }else{
            mIMedicalDepartPresenter.getSecondDepartList(pItems.get(index).getStandard_department_id(),page);
        }

    }




    /**
     * Both item and id are the position itself; the left click listener depends on id equalling
     * the position.
     */
    private class LeftAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return pItems.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            AbsBaseAdapter.ViewHolder holder = AbsBaseAdapter.ViewHolder.getInstance(SearchDepartActivity.this, view, viewGroup, R.layout.item_left_depart);
            if (view == null) {
                view = holder.getView();
                view.setTag(holder);
            }
            CheckedTextView tv = holder.getView(R.id.tv_name);
            View layout=holder.getView(R.id.item_layout);
            // The label field depends on the mode: first-level name for a hospital, standard name
            // otherwise.
            if(hospitalID>0){

                tv.setText(pItems.get(i).getFirst_department_name());
            }else{
                tv.setText(pItems.get(i).getStandard_department_name());
            }
            // The highlight follows selectIndex rather than the ListView's checked state, so a
            // notifyDataSetChanged is needed after each selection.
            if (selectIndex == i) {
                tv.setChecked(true);
                layout.setBackgroundColor(getResources().getColor(com.raltetia.cm.R.color.leftselecotr));
            } else {
                tv.setChecked(false);
                layout.setBackgroundColor(getResources().getColor(com.raltetia.cm.R.color.mainbackcolor));

            }

            return view;
        }
    }


    private class RightAdapter extends AbsBaseAdapter<DepartBean> {

        public RightAdapter(Context context, List<DepartBean> list) {
            super(context, list);

        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            AbsBaseAdapter.ViewHolder holder = AbsBaseAdapter.ViewHolder.getInstance(context, view, viewGroup, R.layout.item_searchdepart);
            if (view == null) {
                view = holder.getView();
                view.setTag(holder);
            }
            DepartBean item= (DepartBean) getItem(i);
            TextView tv=holder.getView(R.id.tv_title);
            // Hospital mode shows the hospital's own department name, and general mode shows the
            // standard name.
            if(hospitalID>0){
                tv.setText(item.getDepartment_name());
            }else{
                tv.setText(item.getStandard_department_name());
            }
            return view;
        }
    }


    public static void gotoSearchDepartActivity(Context ctx, int hospitalID,HospitalItem hospitalItem) {
        Intent intent = new Intent();
        // hospitalItem is always attached under "data", even in general mode, where this screen
        // does not use it.
        intent.putExtra("data", hospitalItem);
        intent.setClass(ctx, SearchDepartActivity.class);
        if(hospitalID>0){
            intent.putExtra(HOSPITAL_ID,hospitalID);
        }
        ctx.startActivity(intent);
    }


}
