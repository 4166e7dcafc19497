/*
 * Shows a pull-to-refresh, load-more list of doctors that match a request passed serialized in the
 * launching intent's "data" extra. Each fetch posts that request to the match-doctors URL, using
 * the page number held in pageTemp. onReceive clears the list when page 1 comes back, appends the
 * results, advances page, and turns load-more on only when a full page arrived. InnerAdapter draws
 * each DoctorItem from the shared items list, and tapping a row opens that doctor's profile. The
 * shared image loader is switched to circular display here and reset when the screen closes.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.request.DiagnoseDoctorRequest;
import com.syvador.patient.result.DoctorItem;
import com.syvador.patient.result.MatchDoctorsResult;
import com.syvador.patient.url.PersonalUrls;
import com.syvador.patient.util.Utils;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.XlistActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医生页面
 */
public class DiagnoseDoctorActivity extends XlistActivity<MatchDoctorsResult> {
    /**
     * Backing list shared with InnerAdapter; onReceive changes it and then notifies the adapter.
     */
    private List<DoctorItem> items;
    /**
     * Next page to fetch: starts at 1, is set back to 1 on refresh, and goes up by one after every
     * response that carries data.
     */
    private int page = 1;
    /**
     * Page actually sent by getRequest; set by onRefreshPrepear or onLoadMorePrepear, and a value
     * of 1 makes onReceive discard the old rows.
     */
    private int pageTemp;
    private InnerAdapter adapter;
    /**
     * Passed to the load-more page calculation; nothing in this class changes it from 0.
     */
    private int delCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSearchBar();
        // The loader comes from getInstance, so this display mode stays in effect for other
        // screens until onDestroy resets it.
        NImageLoader.getInstance().setCircleDisplayer();
        items = new ArrayList<>();
        adapter = new InnerAdapter(this, items);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list has a header row, so positions are shifted by one
                DoctorBasicInfoActivity.gotoDoctorBasicInfoActivity(DiagnoseDoctorActivity.this, items.get(position - 1));

            }
        });
        setTitle("选择医生");
        reload();
    }

    @Override
    protected NRequest getRequest() {
        // Precondition: the screen must be started with a DiagnoseDoctorRequest in "data", as
        // gotoDiagnoseDoctorActivity does; the same object is read for each fetch and only its
        // page fields are overwritten.
        DiagnoseDoctorRequest req = (DiagnoseDoctorRequest) getIntent().getSerializableExtra("data");
        req.setPage(pageTemp);
        // The same page size is used in onLoadMorePrepear and the full-page test in onReceive.
        req.setPage_size(DataDefine.PAGE_SIZE);
        return new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_match_doctors, req, null);
    }

    @Override
    protected void onRefreshPrepear() {
        // Refresh restarts paging, so page and pageTemp are both 1 and onReceive will clear the
        // old rows.
        page = 1;
        pageTemp = page;
    }

    @Override
    protected void onLoadMorePrepear() {
        // Load-more leaves page unchanged until a response arrives; pageTemp alone holds the page
        // being asked for.
        pageTemp = Utils.getLoadMorePage(page, delCount, DataDefine.PAGE_SIZE);
    }

    @Override
    protected Class<MatchDoctorsResult> getResponseClass() {
        return MatchDoctorsResult.class;
    }

    @Override
    protected boolean isNeedHandleBackground() {
        return false;
    }

    @Override
    protected void handleSuccessBackground(NRequest request, MatchDoctorsResult obj) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the circular display mode set in onCreate before the shared loader is used
        // elsewhere.
        NImageLoader.getInstance().reset();
        super.onDestroy();

    }

    @Override
    protected void onReceive(boolean isLoadMore, NRequest request, MatchDoctorsResult data) {
        // Checks the page that was requested rather than isLoadMore, so a refresh's rows replace
        // the list and a later page appends to it.
        if (pageTemp == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Example with a page size of 10: 10 rows back keeps load-more on, while 7 rows or a null
        // list turns it off because no further page is expected.
        if (data.getData() != null && data.getData() != null && data.getData().size() >= DataDefine.PAGE_SIZE)
            mList.setPullLoadEnable(true);
        else
            mList.setPullLoadEnable(false);
        // A null list leaves both the rows and page unchanged.
        if (data.getData() != null) {
            // After the first refresh succeeds, page becomes 2, the value the next load-more
            // calculation starts from.
            page++;
            items.addAll(data.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private class InnerAdapter extends AbsBaseAdapter<DoctorItem> {

        public InnerAdapter(Context context, List<DoctorItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder's views are looked up by id below; the tag is set only when a new row
            // view is created, and a recycled convertView is refilled and returned.
            ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, R.layout.item_diagnosedoctor_list);
            if (convertView == null) {
                convertView = holder.getView();
                convertView.setTag(holder);
            }

            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            TextView tvPostion = (TextView) holder.getView(R.id.tv_position);
            TextView tvHospital = (TextView) holder.getView(R.id.tv_address);
            TextView tvKnife = (TextView) holder.getView(R.id.tv_knife);
            TextView tvFlower = (TextView) holder.getView(R.id.tv_flower);
            TextView tvFlag = (TextView) holder.getView(R.id.tv_flag);
            TextView tvMatch = (TextView) holder.getView(R.id.tv_percent);

            ImageView head = (ImageView) holder.getView(R.id.imageView1);

            DoctorItem item = items.get(position);
            tvName.setText(item.getDoctor_name());
            tvPostion.setText(item.getDoctor_title_name());
            tvHospital.setText(item.getDoctor_hospital_name());
            // Counts go through String.valueOf so they are shown as text; an int passed straight
            // to TextView.setText would be read as a resource id.
            tvKnife.setText(String.valueOf(item.getOperation_count()));
            tvFlower.setText(String.valueOf(item.getFlower()));
            tvFlag.setText(String.valueOf(item.getBanner()));

            tvMatch.setText(item.getAccuracy());

            NImageLoader.getInstance().displayImage(item.getDoctor_portrait(), head, 0, R.drawable.icon_default_head);


            return convertView;
        }
    }

    /**
     * Puts the request in the "data" extra that getRequest reads back on every fetch; the request
     * must be Serializable to travel in the intent.
     */
    public static void gotoDiagnoseDoctorActivity(Context ctx, DiagnoseDoctorRequest request) {
        Intent intent = new Intent();
        intent.putExtra("data", request);
        intent.setClass(ctx, DiagnoseDoctorActivity.class);
        ctx.startActivity(intent);
    }
}
