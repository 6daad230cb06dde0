/*
 * Opens two SharedPreferences files, app-wide settings and a per-user cache, and stores the event
 * search history as a JSON list in the per-user file. The cache file is chosen from the current
 * account on every call, so switching users switches histories.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import entity.UserAccount;

import java.util.ArrayList;
import java.util.List;

import dallevik.YetuApplication;

public class PersistentUtil {
	public static SharedPreferences getAppSettingsSP(){
		return YetuApplication.getInstance().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
	}
	
	/**
	 * An account named u1 uses the file "u1_cache", and with no account the shared file "cache" is
	 * used.
	 */
	public static SharedPreferences getUserCacheSP(){
		YetuApplication appInstance = YetuApplication.getInstance();
		UserAccount ua = YetuApplication.getCurrentUserAccount();
		String spName;
		if(ua == null)
			spName = "cache";
		else spName = ua.getName() + "_cache";
		return appInstance.getSharedPreferences(spName, Context.MODE_PRIVATE);
	}
	
	public static void saveEventSearchHistory(List<String> keys){
		SharedPreferences sp = getUserCacheSP();
		SharedPreferences.Editor e = sp.edit();
		// A null list removes the stored history rather than writing JSON null.
		if(keys == null)
			e.remove("eventSearchList");
		else e.putString("eventSearchList", new Gson().toJson(keys));
		e.commit();
	}
	
	public static List<String> getEventSearchHistory(){
		SharedPreferences sp = getUserCacheSP();
		List<String> keys;
		try{
			String json = sp.getString("eventSearchList", null);
			if(json == null)
				keys = null;
			else {
				// The result is copied into an ArrayList so callers get a list they can add to.
				keys = new Gson().fromJson(json, YetuUtils.getListTypeFromType(String.class));
				ArrayList<String> arrayList = new ArrayList<>(20);
				arrayList.addAll(keys);
				keys = arrayList;
			}
		}catch (Exception e){
			// Any read or parse failure deletes the stored entry and returns null.
			saveEventSearchHistory(null);
			keys = null;
		}
		return keys;
	}
}
