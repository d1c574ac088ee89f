/*
 * Stores and reads login users and search keywords in a SQLite database reached through the
 * inherited mDb. update clears the login flag on every user, then updates or inserts the given
 * user, then deletes all but the three most recent logins by login_time. getLoginUser picks the
 * newest row still flagged is_login = 1, and getUserHistory lists users newest first.
 * addSearchHistory keeps keywords unique and drops the oldest before inserting when four or more
 * exist, so a full list stays at four. Most methods catch and print exceptions instead of passing
 * them on.
 */
package com.mivaro.tv.ebuy.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserDAO  extends BaseDAO{
	
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static UserDAO instance = null;
	
	public static UserDAO getInstance() {
		if (instance == null) {
			instance = new UserDAO();
		}
		return instance;
	}
	
	/**
	 * 获取用户登陆历史
	 */
	public List<User>getUserHistory(){
		List<User> history = null;
		Cursor c = null;
		String colums[]={"user_id","login_name","login_sex","login_custnum"};
		try {
			c = mDb.query("user", colums, null, null, null, null, "login_time DESC");
			// An empty table gives null rather than an empty list, so callers must check for null.
			if (c == null || c.getCount() == 0) {
				return null;
			}
			history = new ArrayList<User>();
			while (c.moveToNext()) {
				User user = new User();
				user.setId(c.getString(0));
				user.setLoginName(c.getString(1));
				user.setSex(c.getString(2));
				user.setCustNum(c.getString(3));
				// Rows with a null or empty login_name are skipped, so the list can be shorter
				// than the row count.
				if (!TextUtils.isEmpty(user.getLoginName())) {
					history.add(user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return history;
	}
	
	/**
	 * 获取当前登录用户
	 */
	public User getLoginUser() {
		User user = null;
		Cursor c =null;
		String colums[]={"user_id","login_name","login_password","login_custnum"};
		String selection="is_login = ? ";
		try{  
			// Should several rows carry is_login = 1, the login_time DESC order plus reading only
			// the first row returns the most recent one.
			c = mDb.query("user",colums, selection, new String[]{ "1" }, null, null, "login_time DESC");
			if (c == null || c.getCount() == 0 ) {
				return null;
			}
			if(!c.moveToFirst()){
				return null;
			}
			user = new User();
			user.setId(c.getString(0));
			user.setLoginName(c.getString(1));
			user.setLoginPassword(c.getString(2));
			user.setCustNum(c.getString(3));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (c != null) {
				c.close();
			}
		}
		return user;
	}
	
	/**
	 * Matches on login name and reads the full row by column position, so the mapping expects the
	 * order user_id, login_name, login_password, login_time, is_login, login_sex, login_custnum;
	 * parse errors in Long.valueOf or Integer.valueOf are not caught here.
	 */
	public User getUserById(String LoginName) {
		User user = null;
			Cursor c = mDb.query("user", null, "login_name=?" 
							, new String[] { LoginName }, 
								null, null, null);
			if (c != null) {
				if (c.getCount() == 0) {
					c.close();
					return user;
				}
				if (c.moveToFirst()) {
					user = new User();
					user.setId(c.getString(0));
					user.setLoginName(c.getString(1));
					user.setLoginPassword(c.getString(2));
					user.setLoginTime(Long.valueOf(c.getString(3)));
					user.setIsLogin(Integer.valueOf(c.getString(4)));
					user.setSex(c.getString(5));
					user.setCustNum(c.getString(6));
				}
			}
			if (c != null) {
				c.close();
			}
		return user;
	}
	/**
	 * 更新登录用户
	 */
	public void update(User user) {
		String colums[]={"login_name"};
		//将所有用户的登录状态置为0
		ContentValues cv1=new ContentValues();
		cv1.put("is_login", 0);
		mDb.update("user", cv1, null, null);
		Cursor cursor = null;
		try	{
			cursor = mDb.query("user", colums, "login_name=?"
					, new String[] { user.getLoginName() }, null, null, null);
			//如果用户已经存在就更新用户
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues cv=new ContentValues();
				cv.put("login_name", user.getLoginName());
				cv.put("login_password", user.getLoginPassword());
				cv.put("login_time", user.getLoginTime());
				cv.put("is_login", user.getIsLogin());
				mDb.update("user", cv, "login_name=?", new String[]{ user.getLoginName()});
			}else if (!TextUtils.isEmpty(user.getLoginName())) {//如果用户不存在就插入
				ContentValues cv=new ContentValues();
				cv.put("user_id", user.getId());
				cv.put("login_name", user.getLoginName());
				cv.put("login_password", user.getLoginPassword());
				cv.put("login_time", user.getLoginTime());
				cv.put("is_login", user.getIsLogin());
				cv.put("login_sex", user.getSex());
				cv.put("login_custnum", user.getCustNum());
				mDb.insert("user", null, cv);
			}
			if (cursor != null) {
				cursor.close();
			}
			//删除最老历史
			cursor = mDb.query("user", null, null, null, null, null, "login_time DESC");
			if(cursor !=null){
				while (cursor.moveToNext()) {
					if(cursor.getPosition()>=3){
						deleteLoginUser(cursor.getString(1));
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 获取搜索关键字历史
	 */
	public ArrayList<String> getSearchHistory() {
		Cursor c = null;
		String username = null;
		ArrayList<String> keyList = new ArrayList<String>();
		try {			
			c = mDb.query("table_history", null, null, null, null, null, "date desc");
			// A failure partway through returns whatever keywords were read so far instead of
			// null.
			if(c.getCount() > 0 && c != null){
				c.moveToFirst();
				while(!c.isAfterLast()){
					username = c.getString(c.getColumnIndex("keyword"));
					keyList.add(username);
					c.moveToNext();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
		return keyList;
	}

	
	/**
	 * 删除登录用户记录
	 */
	public void deleteLoginUser(String LoginName) {
		String colums[] = { LoginName };
		Cursor c=null;
		try{
			c=mDb.query("user", null, "login_name=?", colums, null, null, null);
			// Removes every row with that login name and does nothing when none match.
			if(c!=null && c.moveToFirst() && c.getCount() > 0){
				mDb.delete("user", "login_name=?", colums);
			}
			c.close();
		}catch(Exception e){ 
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
	}
	
	/**
	 * 添加搜索历史记录
	 */
	public void addSearchHistory(String key) {
		String keywords[] = { key};
		Cursor c = null;
		try {
			c = mDb.query("table_history", null, "keyword=?", keywords, null, null, null);
			// Removing an earlier entry for the same keyword keeps keywords unique and moves a
			// repeated search to the newest position.
			if(c!=null && c.moveToFirst() && c.getCount() > 0){
				mDb.delete("table_history", "keyword=?", keywords);
			}
			c.close();
			
			c = mDb.query("table_history", null, null, null, null, null, "date asc");
			// Sorted by date ascending, the first row is the oldest; deleting it before the insert
			// keeps a list of four at four.
			if(c!=null && c.moveToFirst() && c.getCount() >= 4){
				c.moveToFirst();
				//删除最早的一条记录
				mDb.delete("table_history", "keyword=?", new String[] { c.getString(c.getColumnIndex("keyword")) });
			}
			
			ContentValues cv = new ContentValues();
			cv.put("keyword", key);
			cv.put("type", "");
			// This date text sorts as a string in time order, which both the date asc and date
			// desc orderings depend on.
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss"); 
			Date   curDate   =   new   Date(System.currentTimeMillis());
			cv.put("date", formatter.format(curDate)); 
			mDb.insert("table_history", null, cv);	
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
