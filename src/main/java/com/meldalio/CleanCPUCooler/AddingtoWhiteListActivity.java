/*
 * Builds the list of launchable apps the user can add to the ignore list, and shows it with a
 * banner ad when online. onCreate asks the package manager for every activity that answers a
 * launcher MAIN intent. It keeps each package name once, skipping packages SharedPreferenceUtil
 * already marks as ignored and this app's own package, and hands the result to
 * Item_AddtoWhiteList.
 */
package com.meldalio.CleanCPUCooler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldalio.adapters.Item_AddtoWhiteList;
import com.meldalio.coolifierutil.SharedPreferenceUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AddingtoWhiteListActivity extends AppCompatActivity {
    ListView mListView;
    Item_AddtoWhiteList adapter;
    /**
     * Static, so each onCreate replaces the list for every holder of the class, not just this
     * instance.
     */
    static List<String> packageNames;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        mContext=getApplicationContext();
        mListView = findViewById(R.id.listview_white);
        // Only packages with a launcher activity are listed, each once.
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Each ResolveInfo is one launcher activity, so a package with several launcher entries
        // appears here more than once.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 0);

        packageNames = new ArrayList<String>();

        for(ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo info = resolveInfo.activityInfo;
            // The contains check collapses those repeats to one entry, using a linear scan per
            // entry. The own-package test ignores case.
            if(!getIgnored(info.applicationInfo.packageName) && !info.applicationInfo.packageName.equalsIgnoreCase("com.meldalio.CleanCPUCooler")
                    && !packageNames.contains(info.applicationInfo.packageName)) {
                packageNames.add(info.applicationInfo.packageName);
            }
        }
        adapter = new Item_AddtoWhiteList(mContext,packageNames);
        mListView.setAdapter(adapter);
        LinearLayout bannerAdContainer = findViewById(R.id.adlayout);
        // Check if the device is connected to the internet
        if (isNetworkConnected()) {
            AdView googleAdView = new AdView(this);
            googleAdView.setBackgroundColor(Color.TRANSPARENT);
            googleAdView.setAdSize(AdSize.BANNER);
            googleAdView.setAdUnitId(getString(R.string.adMob));
            bannerAdContainer.addView(googleAdView);
            googleAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        } else {
            // INVISIBLE rather than GONE keeps the container's space in the layout.
            bannerAdContainer.setVisibility(View.INVISIBLE);
        }
        initViews(savedInstanceState);
    }
    private void initViews(Bundle savedInstanceState) {
        // Assumes the theme supplies an action bar, since getSupportActionBar is dereferenced
        // without a check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns true whenever any active network is reported; its connected state is not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }
    /**
     * Reads the per-package ignored flag from the preference singleton. A true result keeps the
     * package out of the list.
     */
    public boolean getIgnored(String packageName) {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        return sp.getPackageIgnored(packageName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
