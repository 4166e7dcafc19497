/*
 * Shows bookable appointment slots for one department on one day, starting on tomorrow, plus a
 * list of hot hospitals. onCreate reads the hospital and department ids from the intent, moves the
 * date one day ahead, and builds the presenter in initPresenter, whose callbacks feed handleData
 * and handleHotData. Each later date change, whether from the up/down arrows through changeDate or
 * from the picker through DateSetListener, goes through setDate, which refreshes the label and the
 * arrow states and requests both lists again. Tapping a bookable slot or a hospital stores the
 * choice in RegistrationInfo's static fields before the next screen opens and reads them.
 */
package com.syvador.patient.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.login.LoginActivity;
import com.syvador.patient.presenter.IMedicalDepartPresenter;
import com.syvador.patient.result.HotHospitalResult;
import com.syvador.patient.result.RegistrationResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.DateUtils;
import com.raltetia.cm.utils.GPSUtils;
import com.raltetia.cm.utils.ScreenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 挂号
 */
public class RegistrationActivity extends BaseViewActivity {
    /**
     * Extra keys written by gotoRegistrationActivity and read back in onCreate.
     */
    public static final String Hospital_Id = "Hospital_Id";
    public static final String Hospital_type = "Hospital_type";
    public static final String Depart_Id = "depart_id";
    private int hospitalId;
    private int hospitalType;
    private int departId;
    private ViewGroup orderLayout;
    private ViewGroup hotLayout;
    private List<RegistrationResult.RegistrationItem> items;
    private RegistrationAdapter adapter;
    private IMedicalDepartPresenter mIMedicalDepartPresenter;
    /**
     * Page number sent with every order-list request.
     */
    private int page = 1;
    /**
     * The day whose slots are shown. onCreate advances it by one day, changeDate and
     * DateSetListener replace it, and requestDate sends it formatted as yyyy-MM-dd.
     */
    private Date date = new Date();
    private ScrollView scrollView;
    private TextView dateTv;
    private TextView upTv;
    private TextView downTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setTitle("挂号");
        // A missing extra reads as -1, and that value is passed unchanged to the presenter
        // requests.
        departId = getIntent().getIntExtra(Depart_Id, -1);
        hospitalId = getIntent().getIntExtra(Hospital_Id, -1);
        hospitalType = getIntent().getIntExtra(Hospital_type, -1);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        orderLayout = (ViewGroup) findViewById(R.id.order_layout);
        hotLayout = (ViewGroup) findViewById(R.id.layout_hothospital);
        items = new ArrayList<>();
        dateTv = (TextView) findViewById(R.id.tv_date);
        upTv = (TextView) findViewById(R.id.tv_up);
        downTv = (TextView) findViewById(R.id.tv_down);
        upTv.setOnClickListener(this);
        downTv.setOnClickListener(this);
        // Start on tomorrow; Calendar.add rolls across month ends, so day 31 of a 31-day month
        // becomes day 1 of the next.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        date = cal.getTime();
        dateTv.setText(DateUtils.format(date, "yyyy-MM-dd"));
        // initPresenter already sends the first request, so it must run after scrollView and date
        // are ready, because requestDate uses both.
        initPresenter();
        // With the date one day ahead, shownDay is greater than today, so the up arrow starts
        // enabled.
        resetUpDownBtn();
        // The row id comes from the library's R class; tapping it opens the picker seeded with the
        // label's current text.
        findViewById(com.raltetia.cm.R.id.layout_date).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selDate((TextView) findViewById(R.id.tv_date));
                    }
                });
        findViewById(R.id.item1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegistrationConfirmActivity.gotoRegistrationConfirmActivity(
                                RegistrationActivity.this);
                    }
                });
        findViewById(R.id.item2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegistrationConfirmActivity.gotoRegistrationConfirmActivity(
                                RegistrationActivity.this);
                    }
                });
        findViewById(R.id.item3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RegistrationConfirmActivity.gotoRegistrationConfirmActivity(
                                RegistrationActivity.this);
                    }
                });
        findViewById(R.id.item4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospitalDetailActivity.gotoHospitalDetailActivity(RegistrationActivity.this);
                    }
                });
        findViewById(R.id.item5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HospitalDetailActivity.gotoHospitalDetailActivity(RegistrationActivity.this);
                    }
                });
        adapter = new RegistrationAdapter(this, items);
    }

    private void initPresenter() {
        // Each override calls super first and then rebuilds its own layout. The order list and the
        // hot list arrive through separate callbacks and are handled independently.
        mIMedicalDepartPresenter = new IMedicalDepartPresenter(this) {

            @Override
            public void onGetOrderList(List<RegistrationResult.RegistrationItem> data) {
                super.onGetOrderList(data);
                handleData(data);
            }

            @Override
            public void onGetHotHospital(List<HotHospitalResult.HotHospitalItem> data) {
                super.onGetHotHospital(data);
                handleHotData(data);
            }
        };
        // The first load shows the loading indicator, while date changes through setDate pass
        // false.
        requestDate(true);
    }

    private void requestDate(boolean isShowLoading) {
        // Location validity and position go into the shared PublicData singleton before each
        // request; handleHotData reads them back to compute distances.
        PublicData.getInstance().setLocationValid(!GPSUtils.gpsInvalid(this));
        PublicData.getInstance().setLocation(GPSUtils.getLocation(this));
        // Jump to the top so the new day's list starts in view.
        scrollView.scrollTo(0, 0);
        mIMedicalDepartPresenter.getOrderList(departId, DateUtils.format(date, "yyyy-MM-dd"), page,
                hospitalId, hospitalType, isShowLoading);
        mIMedicalDepartPresenter.getHotHospitals(hospitalId, hospitalType);
    }

    @Override
    public void onClick(View v) {
        // super handles the base class's clicks first. "Up" steps one day back and "down" one day
        // forward.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_up:
                changeDate(true);
                break;
            case R.id.tv_down:
                changeDate(false);
                break;
        }
    }

    /**
     * Rebuilds the hot-hospital list from scratch on each callback by removing all rows and
     * inflating a new row per item.
     */
    private void handleHotData(List<HotHospitalResult.HotHospitalItem> data) {
        hotLayout.removeAllViews();
        // For an empty list only this placeholder is added, because the loop below adds nothing.
        if (data.size() == 0) {
            TextView textView = new TextView(this);
            textView.setText("暂无数据");
            textView.setTextSize((int) ScreenUtils.dpToPx(this, 10));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setPadding(0, (int) ScreenUtils.dpToPx(this, 15), 0, (int) ScreenUtils.dpToPx(this, 15));
            hotLayout.addView(textView);
        }
        for (HotHospitalResult.HotHospitalItem item : data) {
            View view = View.inflate(this, R.layout.item_hospital_list, null);
            TextView name = (TextView) view.findViewById(R.id.tv_hospital);
            TextView distance = (TextView) view.findViewById(R.id.tv_distance);
            TextView hospitalLevel = (TextView) view.findViewById(R.id.tv_hospital_level);
            TextView addr = (TextView) view.findViewById(R.id.tv_address);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
            NImageLoader.getInstance().displayImage(item.getHospital_portrait(), imageView, 0, R.drawable.empty_image);
            view.findViewById(com.raltetia.cm.R.id.view1).setVisibility(View.VISIBLE);
            name.setText(item.getHospital_name());
            addr.setText(item.getHospital_address());
            // A distance is shown only when the location is flagged valid and is non-null.
            // GetDistance takes the user's longitude and latitude first, then the hospital's.
            if (PublicData.getInstance().isLocationValid() && PublicData.getInstance().getLocation() != null) {
                double dis = GPSUtils.GetDistance(PublicData.getInstance().getLocation().getLongitude(),
                        PublicData.getInstance().getLocation().getLatitude(),
                        item.getHospital_longitude(), item.getHospital_latitude());
                distance.setText("距离：" + GPSUtils.convertDistance(dis));
            } else {
                distance.setText("距离：未知");
            }
            // The item is stored as the row's tag so the click handler can read back the hospital
            // that was tapped.
            view.setTag(item);
            hotLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the chosen hospital's id, name and type in RegistrationInfo, where
                    // the confirm screen reads them for display and for addOrder.
                    HotHospitalResult.HotHospitalItem item = (HotHospitalResult.HotHospitalItem) v.getTag();
                    RegistrationInfo.hopitalId = item.getHospital_id();
                    RegistrationInfo.hopitalName = item.getHospital_name();
                    RegistrationInfo.hopitalType = item.getHospital_type();
                    SearchDepartActivity.gotoSearchDepartActivity(RegistrationActivity.this, item.getHospital_id(),
                            item);
                }
            });
        }
    }

    /**
     * Rebuilds the slot rows and reuses inflated views from orderViews by position. A first call
     * with 3 items inflates 3 views; a later call with 5 reuses those 3 and inflates 2 more; a
     * call with 2 reuses the first 2. removeAllViews runs first so reused views have no parent
     * when they are re-added.
     */
    private void handleData(final List<RegistrationResult.RegistrationItem> data) {
        orderLayout.removeAllViews();
        // index is both the position in the view pool and the tag that maps a row back to data.
        int index = 0;
        if (data.size() == 0) {
            TextView textView = new TextView(this);
            textView.setText("该日无号源");
            textView.setTextSize((int) ScreenUtils.dpToPx(this, 10));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setPadding(0, (int) ScreenUtils.dpToPx(this, 15), 0, (int) ScreenUtils.dpToPx(this, 15));
            orderLayout.addView(textView);
        }
        for (RegistrationResult.RegistrationItem item : data) {
            View view;
            if (index >= orderViews.size()) {
                view = View.inflate(this, R.layout.item_registration, null);
                orderViews.add(view);
            } else {
                view = orderViews.get(index);
            }
            TextView dateTv = (TextView) view.findViewById(R.id.tv_date);
            TextView positionTv = (TextView) view.findViewById(R.id.tv_postion);
            TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
            TextView priceTv = (TextView) view.findViewById(R.id.tv_price);
            TextView numTv = (TextView) view.findViewById(R.id.tv_num);
            TextView btn = (TextView) view.findViewById(R.id.tv_state);
            btn.setText(item.getStatus_name());
            // Only status 1 is bookable, so only then is the state button enabled; the click
            // handler checks the status again.
            if (item.getStatus() == 1) {
                btn.setEnabled(true);
            } else {
                btn.setEnabled(false);
            }
            dateTv.setText(item.getDuty_date());
            timeTv.setText(item.getDuty_week() + "  " + item.getDuty_code_name());
            positionTv.setText(item.getDoctor_title_name());
            priceTv.setText("￥" + item.getRegistered_fee());
            numTv.setText(item.getRemain_available_number() + "");
            view.setTag(index);
            index++;
            orderLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guests are sent to login, and nothing is stored in RegistrationInfo.
                    if (!UserInfo.getInstance().isLogin()) {
                        LoginActivity.gotoLoginActivity(RegistrationActivity.this);
                        return;
                    }
                    int position = (int) v.getTag();
                    // For a bookable slot, the slot and departId go into RegistrationInfo, which
                    // the confirm screen reads in initView and addOrder.
                    if (data.get(position).getStatus() == 1) {
                        RegistrationInfo.registration = data.get(position);
                        RegistrationInfo.departId = departId;
                        RegistrationConfirmActivity.gotoRegistrationConfirmActivity(RegistrationActivity.this);
                    }
                }
            });
        }
    }

    private class RegistrationAdapter extends
            AbsBaseAdapter<RegistrationResult.RegistrationItem> {

        public RegistrationAdapter(Context context, List<RegistrationResult.RegistrationItem> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    /**
     * Pool of inflated slot rows that handleData reuses across calls; it grows to the largest list
     * seen.
     */
    private List<View> orderViews = new ArrayList<>();
    private List<View> hotViews = new ArrayList<>();

    /**
     * Puts the three ids into the extras that onCreate reads; the parameter order is hospitalId,
     * hospitalType, departId.
     */
    public static void gotoRegistrationActivity(Context ctx, int hospitalId,
                                                int hospitalType, int departId) {
        Intent intent = new Intent();
        intent.setClass(ctx, RegistrationActivity.class);
        intent.putExtra(Depart_Id, departId);
        intent.putExtra(Hospital_Id, hospitalId);
        intent.putExtra(Hospital_type, hospitalType);
        ctx.startActivity(intent);
    }

    /**
     * true steps one day back and false one day forward; for example, day 1 minus one becomes the
     * last day of the previous month.
     */
    private void changeDate(boolean isUp) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (isUp) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        date = cal.getTime();
        setDate();
    }

    /**
     * Common tail of every date change: update the label and the arrows, then reload both lists
     * without the loading indicator.
     */
    private void setDate() {
        dateTv.setText(DateUtils.format(date, "yyyy-MM-dd"));
        resetUpDownBtn();
        requestDate(false);
    }

    private void resetUpDownBtn() {
        // Days are compared as yyyyMMdd integers, which sort in the same order as the dates and
        // ignore the time of day. If today is shown, the up arrow is disabled and down is enabled;
        // if tomorrow is shown, up is enabled. The else branch leaves down as it is.
        String shownDay = DateUtils.format(date, "yyyyMMdd");
        String today = DateUtils.format(new Date(), "yyyyMMdd");
        if (Integer.valueOf(shownDay) <= Integer.valueOf(today)) {
            upTv.setEnabled(false);
            downTv.setEnabled(true);
        } else {
            upTv.setEnabled(true);
        }
    }

    /**
     * Seeds the picker with the label's date. DatePickerDialog takes a zero-based month, the same
     * as Calendar.MONTH. If the text does not parse, the stack trace is printed and no dialog
     * opens.
     */
    private void selDate(TextView textView) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(textView.getText().toString());
            calendar.setTime(date);
            DatePickerDialog dlg = new DatePickerDialog(this, new DateSetListener(
                    textView), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dlg.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker callback writes the chosen day into the outer date and into the label, then
     * setDate reloads the lists.
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener {
        TextView tv_date;

        public DateSetListener(TextView tv) {
            tv_date = tv;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added for display: month index 0 and day 5 give
            // "-01-05".
            String dateText = String.format("%d-%02d-%02d", year, monthOfYear + 1,
                    dayOfMonth);
            Calendar calendar = Calendar.getInstance();
            // set changes only the year, month and day and keeps the current time of day, which
            // does not matter because every use formats only the day.
            calendar.set(year, monthOfYear, dayOfMonth);
            date = calendar.getTime();
            tv_date.setText(dateText);
            setDate();
        }
    }
}
