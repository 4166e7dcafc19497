package com.raltetia.cm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's own list (kept, not copied); subclasses write only getView. Row ids
 * are the positions.
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {

	protected Context context;

	protected List<T> mList;

	public AbsBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row view and caches its children by id. Stored as the row's tag by the caller.
	 */
	public static class ViewHolder {

		private final View view;

		private final SparseArray<View> views = new SparseArray<View>();

		private ViewHolder(View view) {
			this.view = view;
		}

		/**
		 * The holder kept in convertView's tag, or a new one around layoutId inflated for parent.
		 */
		public static ViewHolder getInstance(Context context, View convertView, ViewGroup parent, int layoutId) {
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				return (ViewHolder) convertView.getTag();
			}
			return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
		}

		public View getView() {
			return view;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			View v = views.get(viewId);
			if (v == null) {
				v = view.findViewById(viewId);
				views.put(viewId, v);
			}
			return (V) v;
		}
	}
}
