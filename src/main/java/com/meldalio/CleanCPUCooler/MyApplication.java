/*
 * Keeps the running Application in a static field that onCreate sets, and initialises
 * SharedPreferenceUtil with it; getInstance returns null until onCreate has run.
 */
package com.meldalio.CleanCPUCooler;

import android.app.Application;

import com.meldalio.coolifierutil.SharedPreferenceUtil;

public class MyApplication extends Application {
    private static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        SharedPreferenceUtil.getInstance().init(this);
    }
}
