/*
 * Persists HTTP client cookies in the private "cookies" shared preferences, one entry per cookie
 * name, each value being the cookie turned into JSON by Gson and then encrypted with AesUtils
 * under the device ID. loadCookies reverses this into the store it is given, and clearCookies
 * removes every entry. Because entries are keyed by name only, two cookies with the same name
 * overwrite each other on save.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CookieUtils {
	
	public static CookieStore loadCookies( CookieStore cookiestore ) {
		SharedPreferences preferences = SuningTVEBuyApplication.getInstance().getSharedPreferences(
				"cookies", Context.MODE_PRIVATE);
		Map<String, ?> map = preferences.getAll();
		if (map != null) {
			Iterator<String> it = map.keySet().iterator();
			Gson gson = new Gson();
			while (it.hasNext()) {
				String key = it.next();
				// An entry that fails to decrypt, such as one written under another device ID,
				// yields null and is skipped.
				String value = (String) map.get( key );
				String deviceID = PreferenceStore.getInstance().getDeviceID();
				String result = AesUtils.decrypt(value, deviceID);
				if (result != null) {
					BasicClientCookie cookie = gson.fromJson(result, BasicClientCookie.class);
					cookiestore.addCookie( cookie );
				}
			}
		}
		return cookiestore;
	}
	
	public static void clearCookies() {
		SharedPreferences preferences = SuningTVEBuyApplication.getInstance().getSharedPreferences(
				"cookies", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
	
	public static void saveCookies( List<Cookie> cookies ) {
		SharedPreferences preferences = SuningTVEBuyApplication.getInstance().getSharedPreferences(
				"cookies", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = preferences.edit();
		Gson gson = new Gson();
		for (Cookie cookie : cookies) {
			String value = gson.toJson(cookie);
			
			String deviceID = PreferenceStore.getInstance().getDeviceID();
			// A failed encryption gives null, and putString with null removes that name's entry.
			String result = AesUtils.encrypt(value, deviceID);
			edt.putString(cookie.getName(), result);
		}
		edt.commit();
	}
}
