/*
 * Shows the signed-in user's illness cases as a paged pull-to-refresh list, under a header with
 * the user's details, for two kinds of caller: a picker opened for a result and an edit screen
 * that can delete cases. Paging runs through the list base class: onRefreshPrepear or
 * onLoadMorePrepear sets pageTemp, getRequest posts it, and onReceive fills the rows and advances
 * page. Deletion goes from a row's delete label through a confirmation dialog to ICasePresenter.
 * The presenter's callback removes the row and counts it in delCount, so later load-more page
 * numbers take the removed rows into account.
 */
package com.syvador.patient.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.personalcenter.AddCaseActivity;
import com.syvador.patient.presenter.ICasePresenter;
import com.syvador.patient.result.IllCaseResult;
import com.syvador.patient.url.PersonalUrls;
import com.syvador.patient.util.Utils;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.BaseActivity;
import com.raltetia.cm.activity.XlistActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.dialog.DialogManage;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllCaseListActivity extends XlistActivity<IllCaseResult> {
    public final static int VIEW = 1;
    public final static int EDIT = 2;
    private final static String OPMODE = "OPMODE";
    private final static String REQUESTCODE = "requestcode";
    /**
     * Backing list shared with the adapter; onReceive and the delete callback change it and then
     * notify the adapter.
     */
    private List<IllCaseResult.IllCaseItem> items;
    private InnerAdapter adapter;
    /**
     * Next page to fetch; starts at 1, is reset to 1 by refresh and goes up once for each response
     * with a non-null data list.
     */
    private int page = 1;
    private int opMode = VIEW;//1-浏览 2-编辑
    private LinearLayout layoutBottom;
    private ICasePresenter casePresenter;
    /**
     * Number of cases deleted on this screen; it only grows and is passed to
     * Utils.getLoadMorePage.
     */
    private int delCount;
    /**
     * Page number that getRequest actually sends; a value of 1 makes onReceive replace the list
     * instead of appending to it.
     */
    private int pageTemp;
    /**
     * Stays -1 when opened without a request code, which makes item clicks open the case editor
     * instead of returning a result.
     */
    private int requestcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSearchBar();
        NImageLoader.getInstance().reset();
        // Missing extras default to VIEW and -1, so the request-code launcher gives a view-mode
        // picker and the no-argument launcher gives an edit-mode list whose rows open the editor.
        opMode = getIntent().getIntExtra(OPMODE, VIEW);
        requestcode = getIntent().getIntExtra(REQUESTCODE, -1);
        items = new ArrayList<IllCaseResult.IllCaseItem>();
        adapter = new InnerAdapter(this, items);
        mList.setAdapter(adapter);
        mList.setDivider(new ColorDrawable(getResources().getColor(
                R.color.divider)));
        mList.setDividerHeight(0);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Pick mode returns the case at position minus one as extra "data" with RESULT_OK
                // and closes; otherwise the case chosen by the row id is opened in
                // AddCaseActivity.
                if (requestcode != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("data", items.get(position - 1));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AddCaseActivity.gotoAddCaseActivity(IllCaseListActivity.this, items.get((int) id).getId());
                }
            }
        });
        setTitle(getResources().getString(com.quasaza.syvador.patient.R.string.title_casemanage));
        View head = getLayoutInflater().inflate(com.quasaza.syvador.patient.R.layout.head_personal, null);
        head.findViewById(com.quasaza.syvador.patient.R.id.tv_modify).setVisibility(View.GONE);
        head.findViewById(com.quasaza.syvador.patient.R.id.tv_address).setVisibility(View.GONE);
        head.findViewById(com.quasaza.syvador.patient.R.id.View01).setVisibility(View.GONE);
        // The header is attached before fillUser runs, because fillUser looks up views such as
        // tv_address through the activity rather than through head.
        addHeadView(head);
        addBottomView();
        reload();
        fillUser();
        initPresenter();
    }

    /**
     * The anonymous subclass keeps the presenter's own delete handling through super and then
     * drops the case locally; an id that is not in items changes nothing.
     */
    private void initPresenter() {
        casePresenter = new ICasePresenter(this) {
            @Override
            public void onDeleteCallback(BaseResult data, int id) {
                super.onDeleteCallback(data, id);
                int index = findCaseItem(id);
                if (index != -1) {
                    items.remove(index);
                    // The next load-more steps back over the rows the deletion shifted.
                    delCount++;
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Linear scan that returns the index of the first case with the given id, or -1 when none
     * matches, including when items is empty.
     */
    private int findCaseItem(int id) {
        int result = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                result = i;
                break;
            }
        }
        return result;
    }

    private void fillUser() {
        UserInfo user = UserInfo.getInstance();
        TextView tv = (TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_name);
        // Gender 1 is shown as 男 and any other value as 女; for example, a user with gender 2 and
        // age 30 shows as the name followed by "女 30岁".
        tv.setText(String.format("%s %s %d岁", user.getUserName(), user.getGender() == 1 ? "男" : "女", user.getAge()));
        tv = (TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_address);
        tv.setText(user.getAddress());
        tv = (TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_card);
        tv.setText(user.getCardNum());
        tv = (TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_phone);
        tv.setText(user.getMobileNum());
        ImageView head = (ImageView) findViewById(com.quasaza.syvador.patient.R.id.iv_head);
        NImageLoader.getInstance().displayImage(user.getHeadPhoto(), head, com.quasaza.syvador.patient.R.drawable.patient_defaultphoto_male, com.quasaza.syvador.patient.R.drawable.patient_defaultphoto_male);
    }

    private void addBottomView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The single button fills the base layout's bottom_layout and always opens an empty
        // AddCaseActivity.
        ViewGroup group = (ViewGroup) findViewById(R.id.bottom_layout);
        layoutBottom = (LinearLayout) getLayoutInflater().inflate(com.quasaza.syvador.patient.R.layout.bottom_onlyone_button, null);
        layoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCaseActivity.gotoAddCaseActivity(IllCaseListActivity.this);
            }
        });
        TextView tv = (TextView) layoutBottom.findViewById(com.quasaza.syvador.patient.R.id.tv_bottom);
        tv.setText(getResources().getString(com.quasaza.syvador.patient.R.string.btn_addcase));
        group.addView(layoutBottom, params);
    }

    private class InnerAdapter extends AbsBaseAdapter<IllCaseResult.IllCaseItem> {

        public InnerAdapter(Context context, List<IllCaseResult.IllCaseItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a freshly created holder's view is tagged with the holder, so
            // later calls get it back from convertView.
            ViewHolder holder = ViewHolder.getInstance(context, convertView,
                    parent, com.quasaza.syvador.patient.R.layout.item_patient_case);
            if (convertView == null) {
                convertView = holder.getView();
                convertView.setTag(holder);
            }
            ImageView headImage = holder.getView(com.quasaza.syvador.patient.R.id.imageView1);
            TextView tvName = holder.getView(R.id.textView1);
            TextView tvCase = holder.getView(com.quasaza.syvador.patient.R.id.tv_case_info);
            TextView tvDate = holder.getView(com.quasaza.syvador.patient.R.id.tv_date);
            TextView tvDel = holder.getView(com.quasaza.syvador.patient.R.id.tv_del);
            IllCaseResult.IllCaseItem item = items.get(position);
            // Only EDIT mode shows the delete label; its tag carries the case id that onClick
            // parses, and the activity itself is the listener.
            if (opMode == EDIT) {
                tvDel.setVisibility(View.VISIBLE);
                tvDel.setOnClickListener(IllCaseListActivity.this);
                tvDel.setTag(item.getId());
            }
            NImageLoader.getInstance().displayImage(item.getPreview(), headImage, com.quasaza.syvador.patient.R.drawable.empty_image, com.quasaza.syvador.patient.R.drawable.empty_image);
            tvName.setText(item.getName());
            tvCase.setText(item.getCi_desc());
            tvDate.setText(item.getCreate_time());

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // The case id is read from the label's tag when the dialog listener runs; the row leaves
        // the list only later, in the presenter's onDeleteCallback, and super.onClick still runs
        // for every click.
        if (v.getId() == com.quasaza.syvador.patient.R.id.tv_del) {
            DialogManage.showTwoButtonDialog(this, "是否删除所选病例", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    casePresenter.delCase(Integer.parseInt(v.getTag().toString()));
                    dialog.dismiss();
                }
            });
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not passed to super. RequestCodes.ADD_CASE restarts the
        // list from its first page.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.ADD_CASE) {
                mList.startAutoRefresh();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected NRequest getRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserInfo.getInstance().getUserId());
        // This sends pageTemp, not page, so the refresh and load-more hooks pick the page. The
        // same page size is used in onLoadMorePrepear and onReceive.
        params.put("page", pageTemp + "");
        params.put("page_size", DataDefine.PAGE_SIZE + "");
        return new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_cases, params, null);
    }

    @Override
    protected void onRefreshPrepear() {
        // A refresh always restarts at page 1, which also makes onReceive clear the old rows.
        page = 1;
        pageTemp = page;
    }

    @Override
    protected void onLoadMorePrepear() {
        // page is not changed here and only advances in onReceive, so a load-more that never
        // delivers data is retried from the same page.
        pageTemp = Utils.getLoadMorePage(page, delCount, DataDefine.PAGE_SIZE);
    }

    @Override
    protected Class<IllCaseResult> getResponseClass() {
        return IllCaseResult.class;
    }

    @Override
    protected boolean isNeedHandleBackground() {
        return false;
    }

    @Override
    protected void handleSuccessBackground(NRequest request, IllCaseResult obj) {

    }

    @Override
    protected void onReceive(boolean isLoadMore, NRequest request, IllCaseResult data) {
        // Clearing only when the requested page is 1 lets a refresh replace the list while
        // load-more appends to it.
        if (pageTemp == 1) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Load-more stays enabled only when a full page came back; with a page size of 10, a
        // response of 10 rows keeps it on, while 7 rows or a null list turn it off.
        if (data.getData() != null && data.getData().size() >= DataDefine.PAGE_SIZE) {
            mList.setPullLoadEnable(true);
        } else {
            mList.setPullLoadEnable(false);
        }
        if (data.getData() != null) {
            // page advances even for an empty list, but load-more has already been turned off in
            // that case.
            page++;
            items.addAll(data.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the list in pick mode for a result; ctx must be a BaseActivity or the cast throws
     * ClassCastException, and the same code serves as the request code and the REQUESTCODE extra.
     */
    public static void gotoIllCaseListActivity(Context ctx, int requestcode) {
        Intent intent = new Intent();
        intent.putExtra(REQUESTCODE, requestcode);
        intent.setClass(ctx, IllCaseListActivity.class);
        ((BaseActivity) ctx).startActivityForResult(intent, requestcode);
    }

    /**
     * Opens the list in EDIT mode without a request code, so rows show delete labels and clicks
     * open the case editor.
     */
    public static void gotoIllCaseListActivity(Context ctx) {
        Intent intent = new Intent();
        intent.putExtra(OPMODE, EDIT);
        intent.setClass(ctx, IllCaseListActivity.class);
        ctx.startActivity(intent);
    }
}
