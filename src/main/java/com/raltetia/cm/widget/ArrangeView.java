/*
 * Builds a fixed grid in the constructor: a header row of seven date labels and three period rows
 * of seven clickable cells, each row led by a label. setStartDate fills the date labels and tags
 * each cell with its duty code and date. getLayout finds a cell by those tags, and select
 * highlights the tapped cell and reports it together with the previously selected one.
 */
package com.raltetia.cm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetia.cm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One week of a doctor's duty grid: a row of seven dates over three rows of cells (morning,
 * afternoon, evening; duty codes 1, 2 and 4). Each cell is tagged with its SelectedDateInfo once
 * setStartDate has run, and a tapped cell becomes the selected one.
 */
public class ArrangeView extends LinearLayout {

	private static final int[] DUTY_CODES = { 1, 2, 4 };
	private static final String[] PERIODS = { "上午", "下午", "晚上" };
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	private final List<TextView> dateViews = new ArrayList<TextView>();
	private final List<LinearLayout> cells = new ArrayList<LinearLayout>();
	private View selectedView;
	private OnItemSelected onItemSelected;

	public ArrangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The divider colour shows through the one-line right and bottom margins each cell leaves,
		// which draws the grid lines.
		setBackgroundColor(getResources().getColor(R.color.divider));
		// At least one pixel, even at a density below 1.
		int line = Math.max(1, (int) getResources().getDisplayMetrics().density);
		int cellHeight = (int) (56 * getResources().getDisplayMetrics().density);
		// Row -1 is the header of dates and rows 0 to 2 are the periods, so cells are stored row
		// by row, seven per row.
		for (int row = -1; row < PERIODS.length; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, row < 0 ? LayoutParams.WRAP_CONTENT : cellHeight));
			rowLayout.addView(label(row < 0 ? "" : PERIODS[row]), cellParams(line));
			for (int day = 0; day < 7; day++) {
				if (row < 0) {
					TextView date = label("");
					dateViews.add(date);
					rowLayout.addView(date, cellParams(line));
				} else {
					LinearLayout cell = new LinearLayout(context);
					cell.setBackgroundColor(Color.WHITE);
					cell.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							select(v);
						}
					});
					cells.add(cell);
					rowLayout.addView(cell, cellParams(line));
				}
			}
		}
	}

	private TextView label(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(12);
		tv.setTextColor(getResources().getColor(R.color.font_333333));
		tv.setBackgroundColor(Color.WHITE);
		return tv;
	}

	private static LayoutParams cellParams(int line) {
		LayoutParams p = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		p.setMargins(0, 0, line, line);
		return p;
	}

	/** The first day shown; the week runs from it for seven days. */
	public void setStartDate(Date startDate) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat shown = new SimpleDateFormat("MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		for (int i = 0; i < 7; i++) {
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes
			// WEEKDAYS; the label shows MM-dd above the weekday.
			dateViews.get(i).setText(shown.format(calendar.getTime()) + "\n"
					+ WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			for (int row = 0; row < DUTY_CODES.length; row++) {
				// The cell index is row * 7 + day; e.g. the afternoon (code 2) cell of the third
				// day is 1 * 7 + 2 = 9.
				cells.get(row * 7 + i).setTag(new SelectedDateInfo(DUTY_CODES[row], day.format(calendar.getTime())));
			}
			calendar.add(Calendar.DATE, 1);
		}
	}

	public void setOnItemSelected(OnItemSelected listener) {
		onItemSelected = listener;
	}

	/** The cell for that duty code and yyyy-MM-dd date, or null when the date is not in this week. */
	public LinearLayout getLayout(int dutyCode, String dutyDate) {
		for (LinearLayout cell : cells) {
			SelectedDateInfo info = (SelectedDateInfo) cell.getTag();
			// Untagged cells, as before setStartDate, are skipped; dutyDate must use the
			// yyyy-MM-dd form that setStartDate writes.
			if (info != null && info.dutyCode == dutyCode && info.dutyDate.equals(dutyDate)) {
				return cell;
			}
		}
		return null;
	}

	private void select(View v) {
		View oldView = selectedView;
		if (oldView != null) {
			oldView.setBackgroundColor(Color.WHITE);
		}
		selectedView = v;
		// Only the newest tap stays highlighted; tapping the selected cell again keeps it
		// highlighted and reports it as both v and oldView.
		v.setBackgroundColor(getResources().getColor(R.color.color_a9e3e4));
		if (onItemSelected != null) {
			// The tag is null when setStartDate has not run yet.
			onItemSelected.ItemSelected(v, oldView, (SelectedDateInfo) v.getTag());
		}
	}

	public interface OnItemSelected {
		void ItemSelected(View v, View oldView, SelectedDateInfo info);
	}

	/** The duty code and date of a cell. */
	public static class SelectedDateInfo {
		private final int dutyCode;
		private final String dutyDate;

		SelectedDateInfo(int dutyCode, String dutyDate) {
			this.dutyCode = dutyCode;
			this.dutyDate = dutyDate;
		}
	}
}
