/*
 * Stores recent logins in a local SQLite `user` table and recent search keywords in
 * `table_history`, using the `db` handle inherited from `DatabaseBase`. `saveUser` first clears
 * every login flag, then updates or inserts the given user, and finally trims the table to the
 * three most recent logins through `deleteUser`. `saveSearchHistory` moves a repeated keyword to
 * the newest position and caps history at four entries. `getAllUsers` and `getSearchHistory` read
 * both tables back newest first.
 */
package com.mivaro.tv.ebuy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserHistoryDao extends DatabaseBase {

	/**
	 * Created on the first `getInstance` call and then returned by every later call.
	 */
	private static UserHistoryDao instance = null;

	public static UserHistoryDao getInstance() {
		if (instance == null) {
			instance = new UserHistoryDao();
		}

		return instance;
	}

	/**
	 * 通过登陆名从数据库中获取用户
	 */
	public User getUserByLoginName(String loginName) {
		String selection[] = { "login_name=?" };
		Cursor cursor = db.query("user", null, selection[0], new String[] { loginName }, null, null,
				null);
		User user = null;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return null;
			}
			if (cursor.moveToFirst()) {
				user = new User();
				// Columns are read by position 0 to 6, so this depends on the table's column
				// order; a non-numeric login_time or is_login throws a NumberFormatException here,
				// and nothing in this method catches it.
				user.setId(cursor.getString(0));
				user.setLoginName(cursor.getString(1));
				user.setLoginPassword(cursor.getString(2));
				user.setLoginTime(Long.valueOf(cursor.getString(3)));
				user.setIsLogin(Integer.valueOf(cursor.getString(4)));
				user.setSex(cursor.getString(5));
				user.setCustNum(cursor.getString(6));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return user;
	}

	public void saveUser(User user) {
		String selection[] = { "login_name" };
		ContentValues contentValues = new ContentValues();
		// Resets is_login on every row first, so after the save the only row that can carry a
		// login flag is this user's.
		contentValues.put("is_login", 0);
		db.update("user", contentValues, null, null);
		Cursor cursor = null;
		try {
			cursor = db.query("user", selection, "login_name=?",
					new String[] { user.getLoginName() }, null, null, null);
			ContentValues contentValues2;
			// An existing row gets only its password, time and flag refreshed; user_id, sex and
			// customer number keep their stored values.
			if (cursor != null && cursor.moveToFirst()) {
				contentValues2 = new ContentValues();
				contentValues2.put("login_name", user.getLoginName());
				contentValues2.put("login_password", user.getLoginPassword());
				contentValues2.put("login_time", user.getLoginTime());
				contentValues2.put("is_login", user.getIsLogin());
				db.update("user", contentValues2, "login_name=?", new String[] { user.getLoginName() });
			} else if (!TextUtils.isEmpty(user.getLoginName())) {
				contentValues2 = new ContentValues();
				contentValues2.put("user_id", user.getId());
				contentValues2.put("login_name", user.getLoginName());
				contentValues2.put("login_password", user.getLoginPassword());
				contentValues2.put("login_time", user.getLoginTime());
				contentValues2.put("is_login", user.getIsLogin());
				contentValues2.put("login_sex", user.getSex());
				contentValues2.put("login_custnum", user.getCustNum());
				db.insert("user", null, contentValues2);
			}
			cursor.close();
			// Rows are walked newest login first, and every row from position 3 on is deleted by
			// its login name (column 1). With five rows, positions 3 and 4 are removed, leaving
			// the three latest.
			cursor = db.query("user", null, null, null, null, null, "login_time DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (cursor.getPosition() >= 3) {
						deleteUser(cursor.getString(1));
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns null when the table is empty or the query fails. Rows with an empty login name are
	 * skipped, so the returned list can be empty but not null.
	 */
	public List<User> getAllUsers() {
		List<User> lsitUser = null;
		Cursor cursor = null;
		String selection[] = { "user_id", "login_name", "login_sex", "login_custnum" };
		try {
			cursor = db.query("user", selection, null, null, null, null, "login_time DESC");
			if (cursor != null && cursor.getCount() != 0) {
				lsitUser = new ArrayList<User>();
				while (cursor.moveToNext()) {
					User user = new User();
					user.setId(cursor.getString(0));
					user.setLoginName(cursor.getString(1));
					user.setSex(cursor.getString(2));
					user.setCustNum(cursor.getString(3));
					if (!TextUtils.isEmpty(user.getLoginName())) {
						lsitUser.add(user);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lsitUser;
	}

	public void deleteUser(String loginName) {
		String selection[] = { "login_name=?" };
		Cursor cursor = null;
		try {
			cursor = db.query("user", null, selection[0], new String[] { loginName }, null, null, null);
			// The delete runs only when at least one row matches the login name.
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				db.delete("user", selection[0], new String[] { loginName });
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取本地保存搜索过的记录历史
	 */
	public ArrayList<String> getSearchHistory() {
		Cursor cursor = null;
		ArrayList<String> list = new ArrayList<String>();
		try {
			// Dates are stored as "yyyy-MM-dd HH:mm:ss" text, so ordering by the string sorts by
			// time and the newest keyword comes first.
			cursor = db.query("table_history", null, null, null, null, null, "date desc");
			if (cursor.getCount() > 0 && null != cursor) {
				cursor.moveToFirst();
				while(!cursor.isAfterLast()){
					String content = cursor.getString(cursor.getColumnIndex("keyword"));
					list.add(content);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 把搜索过的关键词保存到本地数据库
	 */
	public void saveSearchHistory(String item) {
		String selection[] = { "keyword=?" };
		Cursor cursor = null;
		try {
			cursor = db.query("table_history", null, selection[0], new String[] { item }, null, null, null);
			// Deleting an earlier copy of the keyword means a repeated search moves to the newest
			// position instead of being stored twice.
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				db.delete("table_history", selection[0], new String[] { item });
			}

			cursor.close();
			
			// Oldest first. With four or more stored entries the oldest keyword is deleted before
			// the insert, so four stored plus one new still leaves four.
			cursor = db.query("table_history", null, null, null, null, null, "date asc");
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getCount() >= 4) {
					cursor.moveToFirst();
					// 删除最早的一条记录
					db.delete("table_history", selection[0],
							new String[] { cursor.getString(cursor.getColumnIndex("keyword")) });
				}
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("keyword", item);
			contentValues.put("type", "");
			// This fixed, zero-padded format keeps string ordering on the date column in time
			// order.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			contentValues.put("date", time);
			db.insert("table_history", null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
