/*
 * Holds the background and object sound switches in memory. The constructor reads both from a
 * private SharedPreferences file named by a string resource, and each defaults to on. Each setter
 * writes both values back at once with commit().
 */
package com.peldedex.ballshooter.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldedex.ballshooter.R;

public class DataSource {
	
	private static final String TAG = "DataSource";
	
	private Context context;
	
	private boolean isBGSoundOn = true;
	private boolean isObjectSoundOn = true;

	private boolean isPlayedBefore = false;

	public DataSource(Context context) {
		this.context = context;
		
		loadSavedPrefs();
	}
	
	
	
	public boolean getIsBGSoundOn(){
		return isBGSoundOn;
	}
	
	public void setIsBGSoundOn(boolean isOn){
		isBGSoundOn = isOn;
		saveStatus();
	}
	
	public boolean getIsObjectSoundOn(){
		return isObjectSoundOn;
	}
	
	public void setIsObjectSoundOn(boolean isOn){
		isObjectSoundOn = isOn;
		saveStatus();
	}
	
	
	private SharedPreferences.Editor getPrefEditor() {
		return context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE).edit();
	}
	
	//save a status
	public void saveStatus() {
		SharedPreferences.Editor editor = getPrefEditor();
		editor.putBoolean("isBGSoundOn", isBGSoundOn);
		editor.putBoolean("isObjectSoundOn", isObjectSoundOn);
		// commit() blocks until the write finishes, and the two flags are always saved together,
		// so changing one rewrites the other's current value too.
		editor.commit();
	}
	
	//initialize all the saved prefs
	private void loadSavedPrefs() {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE);
		isBGSoundOn = prefs.getBoolean("isBGSoundOn", true);
		isObjectSoundOn = prefs.getBoolean("isObjectSoundOn", true);
	}

}
