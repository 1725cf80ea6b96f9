/*
 * Keeps app settings and per-package flags in one named SharedPreferences file, reached through a
 * lazily created singleton. Each getter and setter reopens that file by name from the static
 * context, choosing multi-process mode on SDK versions above FROYO, and each write is committed
 * synchronously. Package flags are booleans keyed by the package name itself, so they share one
 * key space with other settings such as the boost time.
 */
package com.meldalio.coolifierutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.meldalio.CleanCPUCooler.MyApplication;

public class SharedPreferenceUtil {
	/**
	 * Set when the class loads; every accessor dereferences it, so it must be non-null before any
	 * get or put call.
	 */
	private static Context mContext = MyApplication.getInstance();
	public static final String DEFAULT_SETTING_PREFERENCE = "com.meldalio.cleancpucooler";
    private static volatile SharedPreferenceUtil mInstance;
    private SharedPreferences sharedPreferences;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully constructed
     * instance, and the lock only runs until the first creation.
     */
    public static SharedPreferenceUtil getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferenceUtil.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferenceUtil();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        // Only fills the context when the static initializer left it null; an existing context is
        // kept.
        if (mContext == null) mContext = context;
        if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(DEFAULT_SETTING_PREFERENCE, Context.MODE_PRIVATE);        	
		}
    }

	public void putKeyString(String key, String value) {
		SharedPreferences pre = mContext.getSharedPreferences(
				DEFAULT_SETTING_PREFERENCE, Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// commit blocks the caller until the value is written, and its boolean result is ignored.
		editor.putString(key, value).commit();
	}
	
	public String getKeyString(String key, String defaultValue) {
		SharedPreferences pre = mContext.getSharedPreferences(
				DEFAULT_SETTING_PREFERENCE,Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		return pre.getString(key, defaultValue);
	}

	public boolean getKeyBoolean(String key, boolean var){
		SharedPreferences pre = mContext.getSharedPreferences(
				DEFAULT_SETTING_PREFERENCE,
				Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		return pre.getBoolean(key, var);
	}
	public void putKeyBoolean(String key, boolean var) {
		SharedPreferences pre = mContext
				.getSharedPreferences(DEFAULT_SETTING_PREFERENCE,
						Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
								: Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key, var).commit();
	}
	
	public int getKeyInt(String key, int var){
		SharedPreferences pre = mContext.getSharedPreferences(
				DEFAULT_SETTING_PREFERENCE,
				Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
						: Context.MODE_PRIVATE);
		return pre.getInt(key, var);		
	}

	public void putKeyInt(String key, int var) {
		SharedPreferences pre = mContext
				.getSharedPreferences(DEFAULT_SETTING_PREFERENCE,
						Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
								: Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(key, var).commit();
	} 
	
	/**
	 * A package with no stored entry counts as not ignored.
	 */
	public boolean getPackageIgnored(String packageName){
		return getKeyBoolean(packageName, false);
	}
	
	public void setPackageIgnored(String packageName, boolean isIgnored){
		putKeyBoolean(packageName, isIgnored);
	}
	
	/**
	 * Removes whatever key is passed, not only package flags.
	 */
	public void removeFromPreference(String packageName) {
		SharedPreferences pre = mContext
				.getSharedPreferences(DEFAULT_SETTING_PREFERENCE,
						Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
								: Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pre.edit();
		editor.remove(packageName).commit();
	}

	public String getLastBoostTime() {
		// Returns the string "100" when no boost time has been saved yet.
		return getKeyString("TimeBoostCond", "100");
	}

	public void setLastBoostTime(String time) {
		putKeyString("TimeBoostCond", time);
	}
}
