/*
 * Stores a user's favourite hospitals and cached smart-search entries in a local SQLite database,
 * which it reaches through one DBHelper. Each public method opens a writable or readable database,
 * runs one insert, delete or query (or a loop of inserts), and closes the database before it
 * returns. No connection or cursor is kept between calls. Favourites are keyed by the pair user_id
 * and hos_id, and search entries are matched by a substring LIKE on content. Both list readers
 * return null, not an empty list, when nothing matches.
 */
package com.belvetia.registration.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvetia.registration.bean.Hospital;
import com.belvetia.registration.bean.HospitalSearchInfo;
import com.belvetia.registration.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class DBService {

	/**
	 * Built once for each DBService; every method asks it for a database handle and closes that
	 * handle itself.
	 */
	private DBHelper dbHelper = null;

	public DBService(Context context) {
		dbHelper = new DBHelper(context);
	}

	/**
	 * 添加收藏的医院到收藏表中
	 * 
	 * @param user_id （用户id）
	 * @param hos_id（医院id）
	 * @param hos_name（医院名称）
	 * @param level（医院等级）
	 * @param district_name（医院所属地区名称）
	 * @param district_id（医院所属地区id）
	 * @return  long 成功返回插入的行号  失败返回-1
	 *
	 */
	public long collectHospitalToDB(String user_id, String hos_id, String hos_name, String level, String district_name, String district_id) {

		long result = -1;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("user_id", user_id);
		values.put("hos_id", hos_id);
		values.put("hos_name", hos_name);

		values.put("level", level);
		values.put("district_name", district_name);
		values.put("district_id", district_id);

		// No uniqueness check is made here, so inserting the same user_id and hos_id twice stores
		// two rows; findCollectHospitalIsExist tells whether the pair is already stored.
		result = db.insert("collect_hospital_table", null, values);

		db.close();

		return result;

	}

	/**
	 * @param user_id
	 *            用户id
	 * @param hos_id
	 *            要查询的医院id
	 */
	public boolean findCollectHospitalIsExist(String user_id, String hos_id) {
		
		boolean result = false;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// The placeholders are bound in the order hos_id then user_id, matching the order of the
		// two conditions in the SQL.
		Cursor cursor = db.rawQuery("select * from collect_hospital_table where hos_id = ? " + "and user_id = ?", new String[] { hos_id, user_id });

		// One matching row is enough, so only the first moveToNext is tried.
		if (cursor.moveToNext()) {
			result = true;
		}

		cursor.close();
		db.close();
		
		return result;
	}

	/**
	 * 查询收藏的医院
	 * 
	 * @param user_id
	 *            用户id
	 */
	public List<Hospital> getCollectHospitalList(String user_id) {

		List<Hospital> list = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("collect_hospital_table", null, "user_id = ?", new String[] { user_id }, null, null, null);

		// With zero rows the list is never created, so a user with no favourites gets null rather
		// than an empty list.
		if (cursor.getCount() > 0) {
			list = new ArrayList<Hospital>();

			while (cursor.moveToNext()) {

				String hos_id = cursor.getString(cursor.getColumnIndex("hos_id"));
				String hos_name = cursor.getString(cursor.getColumnIndex("hos_name"));
				
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String district_name = cursor.getString(cursor.getColumnIndex("district_name"));
				String district_id = cursor.getString(cursor.getColumnIndex("district_id"));

				Hospital hospital = new Hospital();

				// level, district_id and hos_id are stored as text and parsed back to int here; a
				// null or non-numeric value makes Integer.parseInt throw NumberFormatException.
				hospital.setDegree(Integer.parseInt(level));
				hospital.setDistrictId(Integer.parseInt(district_id));
				hospital.setDistrictName(district_name);

				hospital.setHospitalName(hos_name);
				hospital.setId(Integer.parseInt(hos_id));

				list.add(hospital);

			}
		}

		cursor.close();
		db.close();

		return list;
	}

	/**
	 * 取消医院收藏,通过hos_id和user_id
	 * 
	 * @param user_id
	 *            用户id
	 * @param hos_id
	 *            要删除的医院id
	 */
	public int deleteCollectHospital(String user_id, String hos_id) {

		int result = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Returns the number of rows removed: 0 when nothing matched, or more than 1 if the same
		// pair had been inserted several times.
		result = db.delete("collect_hospital_table", "user_id = ? and hos_id = ?", new String[] { user_id, hos_id });

		db.close();

		return result;

	}

	/**
	 * 添加数据到搜索信息表中
	 * 
	 * @param hts
	 *            智能搜索返回的信息实体类
	 */
	public long addHospitalSearchInfos(List<HospitalSearchInfo> hts) {

		// Ends up holding only the row id of the last insert. With an empty list the loop is
		// skipped and 0 is returned, and a -1 from an earlier failed insert is replaced by the
		// result of the next one.
		long result = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		for (int i = 0; i < hts.size(); i++) {
			ContentValues values = new ContentValues();

			values.put("content_parent", hts.get(i).getContentParent());
			values.put("parent_id", hts.get(i).getParentId());
			
			values.put("content", hts.get(i).getContent());
			values.put("child_id", hts.get(i).getChildId());
			
			values.put("is_outpatient", hts.get(i).getIsOutpatient());

			result = db.insert("hospital_search_info_table", null, values);
		}

		db.close();

		return result;
	}
	
	/**
	 * 按关键字模糊查询搜索信息，flag为1时最多返回10条
	 */
	
	public synchronized List<HospitalSearchInfo> getHospitalSearchInfos(String key,int flag) {

		// Synchronized on this DBService, so threads sharing one instance run these searches one
		// at a time; the other methods are not synchronized.
		List<HospitalSearchInfo> list = null;

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = null;
		
		// When flag is 1, "limit 10" is appended to the selection text, so SQLite receives WHERE
		// content LIKE ? limit 10; any other flag returns every match. For example, key "eye" is
		// bound as "%eye%" and matches any content containing eye.
		if(flag == 1){
			
			cursor = db.query("hospital_search_info_table", null, "content LIKE ? limit 10",
					new String[] { "%" + key + "%" }, null, null, null);
		}else{
			
			cursor = db.query("hospital_search_info_table", null, "content LIKE ?",
					new String[] { "%" + key + "%" }, null, null, null);
		}

		// Same null-on-empty rule as getCollectHospitalList.
		if (cursor.getCount() > 0) {
			list = new ArrayList<HospitalSearchInfo>();

			while (cursor.moveToNext()) {

				String content = cursor.getString(cursor.getColumnIndex("content"));
				String content_parent = cursor.getString(cursor.getColumnIndex("content_parent"));
				
				String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
				String child_id = cursor.getString(cursor.getColumnIndex("child_id"));
				
				String is_outpatient = cursor.getString(cursor.getColumnIndex("is_outpatient"));
			
				HospitalSearchInfo hospitalSearchInfo = new HospitalSearchInfo();
			
				hospitalSearchInfo.setChildId(child_id);
				hospitalSearchInfo.setContent(content);
				hospitalSearchInfo.setContentParent(content_parent);
				hospitalSearchInfo.setIsOutpatient(is_outpatient);
				hospitalSearchInfo.setParentId(parent_id);
				

				list.add(hospitalSearchInfo);
			}
		}

		cursor.close();
		db.close();

		return list;
	}
	
}
