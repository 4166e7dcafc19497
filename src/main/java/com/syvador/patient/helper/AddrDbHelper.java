/*
 * Reads provinces, cities filtered by province, and counties filtered by city from a bundled
 * address SQLite database, and turns each cursor row into an AddrBean tagged with its level.
 * getRecordCursor opens the database through DbCommonUtils from the raw address resource and keeps
 * it in a static field shared by every helper instance, so later queries reuse it. destroy closes
 * that shared handle, and the next query reopens it. copyDb copies the resource in the background.
 */
package com.syvador.patient.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvador.patient.ClConstants.DBConstants;
import com.syvador.patient.bean.AddrBean;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.db.DbCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddrDbHelper {

	private static final String COLUMN_ProvinceId = "ProvinceId";// 省id
	private static final String COLUMN_IsShow = "IsShow";// 是否显示
	private static final String COLUMN_Name = "Name";// 名称
	private static final String COLUMN_CreateTime = "IsShow";// 创建时间
	private static final String COLUMN_Id = "Id";// id
	private static final String COLUMN_IsMunicipality = "IsMunicipality";// 是否是直辖
	private static final String COLUMN_CityId = "CityId";// 市id

	private Context ctx;

	/**
	 * Static, so one open handle is shared by all AddrDbHelper instances; destroy on any of them
	 * closes it for all.
	 */
	private static SQLiteDatabase mCacheDb = null;

	public AddrDbHelper(Context ctx) {
		this.ctx = ctx;
	}

	public void destroy() {
		if (mCacheDb != null) {
			mCacheDb.close();
			mCacheDb = null;
		}
	}

	/**
	 * Returns at once while the copy runs on its own thread; nothing here waits for it to finish.
	 */
	public void copyDb() {
		new Thread() {
			@Override
			public void run() {
				DbCommonUtils.copyDatabase(ctx, DBConstants.ADDR_DB, R.raw.address);
			}
		}.start();
	}

	/**
	 * 查询所有省
	 * 
	 * @return
	 */

	public List<AddrBean> getProvince() {

		// A null column name makes getRecordCursor skip the WHERE clause, so the 0 is ignored and
		// every province row is read.
		Cursor oCursor = getRecordCursor(DBConstants.TABLE_PROVINCE, null, 0);
		List<AddrBean> list = new ArrayList<AddrBean>();
		// A null cursor means the database could not be opened; the caller then gets an empty list
		// instead of an exception.
		if (oCursor != null) {
			oCursor.moveToFirst();
		} else {
			return list;
		}
		int columnIndex = -1;
		// On an empty result isAfterLast is already true after moveToFirst, so the loop is skipped
		// and an empty list is returned.
		while (!oCursor.isAfterLast()) {
			AddrBean itemBean = new AddrBean();

			columnIndex = oCursor.getColumnIndex(COLUMN_Id);
			int id = oCursor.getInt(columnIndex);
			itemBean.setId(id);

			columnIndex = oCursor.getColumnIndex(COLUMN_Name);
			String name = oCursor.getString(columnIndex);
			itemBean.setName(name);
			columnIndex = oCursor.getColumnIndex(COLUMN_IsMunicipality);
			itemBean.setIsMunicipality((byte) oCursor.getInt(columnIndex));
			columnIndex = oCursor.getColumnIndex(COLUMN_IsShow);
			int isShow = oCursor.getInt(columnIndex);
			// Only the value 1 counts as shown; 0 or any other number gives false.
			itemBean.setShow(isShow == 1 ? true : false);

			columnIndex = oCursor.getColumnIndex(COLUMN_IsShow);
			String creatTime = oCursor.getString(columnIndex);
			itemBean.setCreatTime(creatTime);
			// A province; getCity marks a city and getCounty a county.
			itemBean.setType(AddrBean.TYPE_PROVINCE);
			list.add(itemBean);
			oCursor.moveToNext();
		}

		oCursor.close();
		return list;

	}

	/**
	 * 查询城市
	 * 
	 * @param provinceId
	 * @return
	 */
	public List<AddrBean> getCity(int provinceId) {
		int columnIndex = -1;
		// Rows are filtered by ProvinceId = provinceId, and that same id is copied into each bean
		// rather than read from the row.
		Cursor oCursor = getRecordCursor(DBConstants.TABLE_CITY, AddrDbHelper.COLUMN_ProvinceId, provinceId);
		List<AddrBean> list = new ArrayList<AddrBean>();
		if (oCursor != null) {
			oCursor.moveToFirst();
			while (!oCursor.isAfterLast()) {
				AddrBean itemBean = new AddrBean();

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_Id);
				int id = oCursor.getInt(columnIndex);
				itemBean.setId(id);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_Name);
				String name = oCursor.getString(columnIndex);
				itemBean.setName(name);

				itemBean.setProvinceId(provinceId);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_IsShow);
				int isShow = oCursor.getInt(columnIndex);
				itemBean.setShow(isShow == 1 ? true : false);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_IsShow);
				String creatTime = oCursor.getString(columnIndex);
				itemBean.setCreatTime(creatTime);
				itemBean.setType(AddrBean.TYPE_CITY);
				list.add(itemBean);
				oCursor.moveToNext();
			}

			// The cursor is closed only when one was returned; the shared database itself stays
			// open.
			oCursor.close();
		}

		return list;
	}

	/**
	 * 查询城区
	 * 
	 * @param cityId
	 * @return
	 */
	public List<AddrBean> getCounty(int cityId) {

		int columnIndex = -1;
		// Counties are filtered by CityId, and cityId is stored on each bean as the parent link.
		Cursor oCursor = getRecordCursor(DBConstants.TABLE_CONTRY, AddrDbHelper.COLUMN_CityId, cityId);
		List<AddrBean> list = new ArrayList<AddrBean>();
		if (oCursor != null) {
			oCursor.moveToFirst();
			while (!oCursor.isAfterLast()) {
				AddrBean itemBean = new AddrBean();

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_Id);
				int id = oCursor.getInt(columnIndex);
				itemBean.setId(id);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_Name);
				String name = oCursor.getString(columnIndex);
				itemBean.setName(name);

				itemBean.setCityId(cityId);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_IsShow);
				int isShow = oCursor.getInt(columnIndex);
				itemBean.setShow(isShow == 1 ? true : false);

				columnIndex = oCursor.getColumnIndex(AddrDbHelper.COLUMN_IsShow);
				String creatTime = oCursor.getString(columnIndex);
				itemBean.setCreatTime(creatTime);
				itemBean.setType(AddrBean.TYPE_COUNTY);
				list.add(itemBean);
				oCursor.moveToNext();
			}

			oCursor.close();
		}

		return list;
	}

	/**
	 * Reuses the cached database if it is still open, otherwise opens it, then runs the query.
	 * Table and column names are joined into the SQL and the id is bound as a string parameter.
	 * For example, getCity(5) runs "SELECT * FROM <city table> WHERE ProvinceId = ?" with {"5"}.
	 * The cursor is returned open, so the caller must close it, and the result is null if no
	 * database could be obtained.
	 */
	private Cursor getRecordCursor(String tableName, String whereName, int whereArg) {
		SQLiteDatabase database = null;
		if (mCacheDb != null && mCacheDb.isOpen()) {
			database = mCacheDb;
		} else {
			database = DbCommonUtils.openDatabase(ctx, DBConstants.ADDR_DB, R.raw.address);
		}

		Cursor oCursor = null;

		if (database != null) {
			if (whereName == null) {
				String sql = "SELECT * FROM " + tableName;

				oCursor = database.rawQuery(sql, null);

			} else {
				String sql = "SELECT * FROM " + tableName + " WHERE " + whereName;
				sql += " = ?";

				oCursor = database.rawQuery(sql, new String[] { whereArg + "" });

			}

			// Stores the handle for the next call so the database is not opened again per query.
			mCacheDb = database;
		}

		return oCursor;
	}

}
