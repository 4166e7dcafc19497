/*
 * Lets the user pick one or several rows from a list that a subclass puts into datas. The choice
 * goes back to the caller through setResult, with the caller's request_code echoed. The selected
 * set holds row names, not positions. Intent defaults seed it, taps toggle it, the adapter reads
 * it to tick rows, and the 确定 handler walks datas to collect ids and names.
 */
package com.raltetia.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltetia.cm.R;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.bean.NormalItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通用选择界面: a list of NormalItems that subclasses fill into datas. A single choice returns at
 * once as "select_select_key"/"select_select_value"; with "multiselect" the rows are ticked and
 * the title's 确定 returns "ids"/"values". Rows named in "select_default" start selected.
 */
public class SelectActivity extends BaseViewActivity {

	protected List<NormalItem> datas;

	protected BaseAdapter adapter;

	private boolean multiSelect;

	private int requestCode;

	/** Names of the selected rows, so a selection survives datas being refilled. */
	private final Set<String> selected = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		multiSelect = intent.getBooleanExtra("multiselect", false);
		requestCode = intent.getIntExtra("request_code", 0);
		String def = intent.getStringExtra("select_default");
		if (def != null && def.trim().length() > 0) {
			def = def.trim();
			// A multiple default comes as a list's text, "[a, b]".
			if (def.startsWith("[") && def.endsWith("]")) {
				// For "[a, b]" the brackets are cut off and the text is split on comma plus space,
				// giving a and b.
				selected.addAll(Arrays.asList(def.substring(1, def.length() - 1).split(", ")));
			} else {
				// Any other text is taken as one name, so "a" selects the row named a.
				selected.add(def);
			}
		}
		if (multiSelect) {
			titleRight1.setText("确定");
			showRightTitle();
		}

		// The adapter keeps this same list, so subclasses add rows to datas and then call
		// adapter.notifyDataSetChanged to show them.
		datas = new ArrayList<NormalItem>();
		adapter = new SelectAdapter(this, datas);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NormalItem item = datas.get(position);
				if (multiSelect) {
					// remove returns false when the name was not selected, so one tap selects a
					// row and the next clears it; rows sharing a name toggle together.
					if (!selected.remove(item.getName())) {
						selected.add(item.getName());
					}
					// Redraw, so getView reads the set again and updates the ticks.
					adapter.notifyDataSetChanged();
				} else {
					Intent data = new Intent();
					data.putExtra("select_select_key", item.getId());
					data.putExtra("select_select_value", item.getName());
					// A single choice ends at the first tap, with no confirm step.
					finishWith(data);
				}
			}
		});
		setContentView(list);
	}

	private void finishWith(Intent data) {
		// Both result paths go through here, so the caller gets back the request_code it passed
		// in, or 0 if it passed none.
		data.putExtra("request_code", requestCode);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 确定 of a multiple choice returns the ticked rows in list order.
	 */
	@Override
	public void onClick(View v) {
		if (multiSelect && v.getId() == R.id.title_right1) {
			ArrayList<String> values = new ArrayList<String>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			// Walking datas rather than the set gives list order and leaves out default names that
			// match no current row.
			for (NormalItem item : datas) {
				if (selected.contains(item.getName())) {
					values.add(item.getName());
					ids.add(item.getId());
				}
			}
			Intent data = new Intent();
			data.putStringArrayListExtra("values", values);
			data.putIntegerArrayListExtra("ids", ids);
			finishWith(data);
		} else {
			// Every other click keeps the parent's handling.
			super.onClick(v);
		}
	}

	private class SelectAdapter extends AbsBaseAdapter<NormalItem> {

		SelectAdapter(Context context, List<NormalItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, R.layout.item_select);
			// A new row stores its holder as its tag, so getInstance finds the holder when the row
			// is reused.
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			NormalItem item = mList.get(position);
			boolean checked = selected.contains(item.getName());
			TextView name = holder.getView(R.id.tvName);
			name.setText(item.getName());
			RadioButton rb = holder.getView(R.id.rb_select);
			CheckBox cb = holder.getView(R.id.cb_select);
			// Only one of the two controls is visible, but both get the checked state, so
			// whichever one shows is right.
			rb.setVisibility(multiSelect ? View.GONE : View.VISIBLE);
			cb.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
			rb.setChecked(checked);
			cb.setChecked(checked);
			return convertView;
		}
	}
}
