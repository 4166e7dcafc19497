/*
 * Lets the user pick an address one level at a time from lists that IAddressPresenter fetches.
 * Each deeper level is a new instance of this screen, started for result with the tapped item's id
 * as argId and maxLevel lowered by one. The deepest screen returns the tapped AddrBean. On the way
 * back, each parent links the child's bean to its own selected bean with setNext and returns that,
 * so the caller receives a chain from the first level down. getAddrString and getBeanStr flatten
 * that chain into one string.
 */
package com.syvador.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.helper.AddrDbHelper;
import com.syvador.patient.presenter.IAddressPresenter;
import com.syvador.patient.result.login.AddrListResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_addr_select)
public class AddrSelectActivity extends BaseViewActivity {
    public static final String BUNDLE_NAME = "addr_select_name";
    public static final String BUNDLE_TYPE = "addr_select_type";
    public static final String BUNDLE_ARGID = "addr_select_argid";
    public static final String BUNDLE_MAXLEVEL = "addr_select_maxlevel";
    /**
     * The same request code is used at every level, so each parent's onActivityResult and
     * getAddrString accept only results for code 1.
     */
    public static final int REQUESTCODE = 1;

    @ViewById(R.id.list)
    ListView mList;

    private AddrAdapter mAddrAdapter;

    @Extra(BUNDLE_TYPE)
    int type = 1; // 地址等级 1：省 2: 市 3：县
    @Extra(BUNDLE_MAXLEVEL)
    int maxLevel = 0;//最大选择层级，如果只处理一层，如直辖市，怎只选择第一层，如果指定了type，maxlevel为剩余可选择等级
    //如传入茂名，则maxlevel为2，表示可选择茂名市、信宜市才可继续
    @Extra(BUNDLE_ARGID)
    int argId = 0;  // 关联地址

    private AddrDbHelper helper;

    private IAddressPresenter mIAddressPresenter;

    /**
     * Backing list shared with the adapter; the presenter callback refills it in place.
     */
    private List<AddrBean> data = new ArrayList<>();

    /**
     * Validates the extras, requests this level's list and wires taps, once the views are bound.
     */
    @AfterViews
    void init() {
        setTitle(R.string.title_settle);
        // A level below the first cannot be listed without a parent id: type 2 with argId 0
        // throws, as does type 0, before any request is made.
        if (type == 0 || (type > 1 && argId == 0)) {
            throw new IllegalArgumentException("addr or argId level is zero");
        }
        helper = new AddrDbHelper(this);
        initPresenter();
        // A type outside 1 to 3 makes no request, leaving the list empty.
        switch (type) {
            case 1:
                mIAddressPresenter.getProvinceList();
                break;
            case 2:
                mIAddressPresenter.getCityList(argId);

                break;
            case 3:
                mIAddressPresenter.getCountyList(argId);
                break;
        }
        mAddrAdapter = new AddrAdapter(this, data);
        mList.setAdapter(mAddrAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < data.size()) {
                    // Remembered so onActivityResult knows which bean to link the child's choice
                    // to.
                    select = position;
                    // Descends while below level 3 and maxLevel is not 1. With maxLevel 2 from
                    // type 1, tapping a province opens type 2 with maxLevel 1, and tapping a city
                    // there returns it. With maxLevel 0 the count goes 0, -1, -2 and never reaches
                    // 1, so selection runs down to level 3.
                    if (type < 3 && maxLevel != 1) {
                        // The Context overload starts the child with REQUESTCODE, so its result
                        // comes back to this screen's onActivityResult.
                        goToActivity(AddrSelectActivity.this, type + 1, data.get(position).getId(), maxLevel - 1);
                    } else {
                        actionSelect(position);
                    }
                }
            }
        });
    }

    private void initPresenter() {
        mIAddressPresenter = new IAddressPresenter(this) {

            @Override
            public void onAddressCallback(AddrListResult data, int type) {
                super.onAddressCallback(data, type);
                // Clearing first makes a repeated callback replace the list rather than append to
                // it.
                AddrSelectActivity.this.data.clear();
                AddrSelectActivity.this.data.addAll(data.getData());
                mAddrAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (type == 1 && helper != null)
            helper.destroy();
    }

    private void actionSelect(int position) {
        if (position >= 0 && position < data.size()) {
            Intent i = new Intent();
            i.putExtra(BUNDLE_NAME, data.get(position));
            setResult(RESULT_OK, i);
            finish();
        } else {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * -1 until a row is tapped; onActivityResult ignores child results while it stays -1.
     */
    private int select = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // If a child returns anything but RESULT_OK, this screen stays open on its list so the
        // user can pick again.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK && intent != null && select >= 0) {
            AddrBean bean = intent.getParcelableExtra(BUNDLE_NAME);
            Intent i = new Intent();
            // The selected bean is changed in place and returned, so the chain grows by one link
            // for each level on the way back.
            AddrBean b = data.get(select);
            b.setNext(bean);
            i.putExtra(BUNDLE_NAME, b);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Shows each AddrBean's name in a one-line system row.
     */
    private class AddrAdapter extends AbsBaseAdapter<AddrBean> {

        public AddrAdapter(Context context, List<AddrBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When convertView is null, the holder's view becomes the row and the holder is kept
            // as its tag.
            ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, android.R.layout.simple_list_item_1);
            if (convertView == null) {
                convertView = holder.getView();
                convertView.setTag(holder);
            }
            TextView tv = (TextView) holder.getView(android.R.id.text1);
            // mList here is the adapter's own item list
            tv.setText(mList.get(position).getName());
            // Opaque grey: alpha FF, with red, green and blue each 0x66.
            tv.setTextColor(0xFF666666);
            return convertView;
        }
    }

    /**
     * Returns null unless the result is an OK reply to REQUESTCODE that carries an intent. The
     * false flag keeps the first bean's name.
     */
    public static String getAddrString(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK && intent != null) {
            AddrBean bean = intent.getParcelableExtra(BUNDLE_NAME);
            return getBeanStr(bean, false);
        }
        return null;
    }

    /**
     * Recursively joins names with no separator, leaving out a bean's name when its parent is a
     * municipality, unless that bean is the last link. For A (a municipality), then B, then C, the
     * result is AC; if A is not a municipality, it is ABC.
     */
    public static String getBeanStr(AddrBean bean, boolean isMunicipality) {
        return bean.getNext() != null ? (!isMunicipality ? (bean.getName() + getBeanStr(bean.getNext(), bean.isMunicipality()))
                : getBeanStr(bean.getNext(), bean.isMunicipality())) : bean.getName();
    }

    /**
     * The Context overloads launch only when ctx is an Activity; with any other context they do
     * nothing.
     */
    public static void goToActivity(Context ctx) {
        Intent i = new Intent(ctx, AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, 1);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(i, REQUESTCODE);
        }
    }

    /**
     * The Fragment overloads start from the fragment, so the result arrives in the fragment's
     * onActivityResult.
     */
    public static void goToActivity(Fragment f) {
        Intent i = new Intent(f.getActivity(), AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, 1);
        f.startActivityForResult(i, REQUESTCODE);
    }

    public static void goToActivity(Context ctx, int type, int argId) {
        Intent i = new Intent(ctx, AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(BUNDLE_ARGID, argId);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(i, REQUESTCODE);
        }
    }

    public static void goToActivity(Fragment f, int type, int argId) {
        Intent i = new Intent(f.getActivity(), AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(BUNDLE_ARGID, argId);
        f.startActivityForResult(i, REQUESTCODE);
    }

    /**
     * Passes only maxLevel, with no type or argId extra.
     */
    public static void goToActivity(Context ctx, int maxLevel) {
        Intent i = new Intent(ctx, AddrSelectActivity_.class);
        i.putExtra(BUNDLE_MAXLEVEL, maxLevel);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(i, REQUESTCODE);
        }
    }

    public static void goToActivity(Fragment f, int maxLevel) {
        Intent i = new Intent(f.getActivity(), AddrSelectActivity_.class);
        i.putExtra(BUNDLE_MAXLEVEL, maxLevel);
        f.startActivityForResult(i, REQUESTCODE);
    }

    /**
     * Each level uses this overload to open the next one, carrying the parent id and the remaining
     * level count.
     */
    public static void goToActivity(Context ctx, int type, int argId, int maxLevel) {
        Intent i = new Intent(ctx, AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(BUNDLE_ARGID, argId);
        i.putExtra(BUNDLE_MAXLEVEL, maxLevel);
        if (ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(i, REQUESTCODE);
        }
    }

    public static void goToActivity(Fragment f, int type, int argId, int maxLevel) {
        Intent i = new Intent(f.getActivity(), AddrSelectActivity_.class);
        i.putExtra(BUNDLE_TYPE, type);
        i.putExtra(BUNDLE_ARGID, argId);
        i.putExtra(BUNDLE_MAXLEVEL, maxLevel);
        f.startActivityForResult(i, REQUESTCODE);
    }

}
