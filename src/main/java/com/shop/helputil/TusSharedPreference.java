/*
 * Stores and reads app-wide settings and cached values in one private SharedPreferences file named
 * "itcast", each value under its own key. Every setter opens the file, writes a single key through
 * an editor and calls commit(), which writes synchronously on the calling thread and whose boolean
 * result is ignored. Every getter opens the same file and returns the stored value or a default:
 * false for the flags, "" for most strings, and null for the cookies and the two JSON strings.
 * Instances keep only the Context, so any number of them read and write the same data.
 */
package com.shop.helputil;

import android.content.Context;
import android.content.SharedPreferences;

public class TusSharedPreference {
	/**
	 * Kept for every later read and write; no value is cached in this object, so each getter
	 * reflects the latest commit made through any instance.
	 */
	private Context context;

	public TusSharedPreference(Context context) {
		this.context = context;
	}
	
	/**
	 * Stores the flag under "isFrist"; GetMaintenanceRecord reads it back and returns false until
	 * this has been called once.
	 */
	public void SetMaintenanceRecord(boolean isFrist) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFrist", isFrist);
		editor.commit();
	}

	public boolean GetMaintenanceRecord() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		boolean isFrist = sp.getBoolean("isFrist", false);
		return isFrist;
	}

	
	/**
	 * Same pattern under the key "isFristHkd"; each "isFrist..." key is separate, so setting one
	 * leaves the others unchanged.
	 */
	public void setFristHkd(boolean isFrist) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFristHkd", isFrist);
		editor.commit();
	}

	public boolean getFristHkd() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		boolean isFrist = sp.getBoolean("isFristHkd", false);
		return isFrist;
	}

	/**
	 * Stored under "isFristPromotion"; getFristPromotion returns false before the first write.
	 */
	public void setFristPromotion(boolean isFrist) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFristPromotion", isFrist);
		editor.commit();
	}

	public boolean getFristPromotion() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		boolean isFrist = sp.getBoolean("isFristPromotion", false);
		return isFrist;
	}


	/**
	 * Stored under "isFristStaff"; the read default is again false.
	 */
	public void setFristStaff(boolean isFrist) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFristStaff", isFrist);
		editor.commit();
	}

	public boolean getFristStaff() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		boolean isFrist = sp.getBoolean("isFristStaff", false);
		return isFrist;
	}

	/**
	 * Written under "username"; passing null to putString removes the key, so getUsername then
	 * returns "".
	 */
	public void saveUsernmae(String username) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public String getUsername() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		// An absent key yields "", so callers cannot tell an unset name from an empty one.
		String username = sp.getString("username", "");
		return username;
	}

	/**
	 * Kept as a string under "iscooper", not as a boolean; getIsCooper returns "" when nothing was
	 * saved.
	 */
	public void saveIsCooper(String iscooper) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("iscooper", iscooper);
		editor.commit();
	}

	public String getIsCooper() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String iscooper = sp.getString("iscooper", "");
		return iscooper;
	}

	/**
	 * Saved exactly as passed under "password", in the same file as the other values; getPassword
	 * reads it back with "" as the default.
	 */
	public void savePassword(String password) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}

	public String getPassword() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String password = sp.getString("password", "");
		return password;
	}

	/**
	 * The "userdata" value is an opaque string here; any parsing is left to the caller.
	 */
	public void saveUserData(String userdata) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userdata", userdata);
		editor.commit();
	}

	public String getUserData() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String userdata = sp.getString("userdata", "");
		return userdata;
	}

	/**
	 * "url" and "imgurl" are separate keys; both getters return "" when unset, so a caller
	 * appending a path to them gets only the path.
	 */
	public void setURL(String url) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("url", url);
		editor.commit();
	}

	public String getURL() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String url = sp.getString("url", "");
		return url;
	}

	public void setImgURL(String imgurl) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("imgurl", imgurl);
		editor.commit();
	}

	public String getImgURL() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String imgurl = sp.getString("imgurl", "");
		return imgurl;
	}

	/**
	 * Saved under "type"; getType falls back to "".
	 */
	public void saveType(String type) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("type", type);
		editor.commit();
	}

	public String getType() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String type = sp.getString("type", "");
		return type;
	}
	
	public void saveCookies(String cookies) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cookies", cookies);
		editor.commit();
	}

	/**
	 * Unlike most getters here, the default is null, so callers must check for null before using
	 * the cookie string.
	 */
	public String getCookies() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String cookies = sp.getString("cookies", null);
		return cookies;
	}

	/**
	 * The key is "wtf", not "info"; getInfo reads the same key and returns null when nothing was
	 * saved.
	 */
	public void setInfo(String jsonString) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("wtf", jsonString);
		editor.commit();
	}

	public String getInfo() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String info = sp.getString("wtf", null);
		return info;
	}

	/**
	 * Stored under the key "jsonString"; getGiftInfo returns null rather than "" when the key is
	 * absent.
	 */
	public void setGiftInfo(String jsonString) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("jsonString", jsonString);
		editor.commit();
	}

	public String getGiftInfo() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String giftInfo = sp.getString("jsonString", null);
		return giftInfo;
	}
	

	/**
	 * Stored under "pice", with "" as the read default.
	 */
	public void savePice(String pice) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("pice", pice);
		editor.commit();
	}

	public String getPice() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String pice = sp.getString("pice", "");
		return pice;
	}
	

	/**
	 * getBrandLevel reads "brand_level"; its local variable is named pice but holds the brand
	 * level value.
	 */
	public void setBrandLevel(String brand_level) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("brand_level", brand_level);
		editor.commit();
	}

	public String getBrandLevel() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String pice = sp.getString("brand_level", "");
		return pice;
	}
	
	/**
	 * Only the latest search key is kept; each call overwrites the previous "searchKey" value.
	 */
	public void saveSearchKey(String key) {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("searchKey", key);
		editor.commit();
	}
	
	public String getSearchKey() {
		SharedPreferences sp = context.getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		String pice = sp.getString("searchKey", "");
		return pice;
	}


}
