/*
 * Shows the apps the user has excluded from cleaning, and lets them remove apps from that list or
 * open AddingtoWhiteListActivity to add more. The whitelist itself lives in the
 * SharedPreferenceUtil singleton, which this activity queries through getIgnored. onResume
 * rebuilds the list every time the screen returns to the foreground, so apps added on the other
 * screen appear without extra wiring. Each row's own button removes it through Item_WhiteList. A
 * banner ad is loaded only when a network is available.
 */
package com.meldalio.CleanCPUCooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldalio.adapters.Item_WhiteList;
import com.meldalio.coolifierutil.SharedPreferenceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends AppCompatActivity {


    private Context mContext;
    private Activity mActivity;
    ListView mListView;


    TextView txtview;
    /**
     * Static, so the current list and its adapter outlive this instance; onResume replaces both on
     * each resume.
     */
    static List<String> packageNames;
    static Item_WhiteList adapter;
    InterstitialAd mInterstitialAd;


    SharedPreferenceUtil sharedPreference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);

        // Must run after setContentView, because loadBannerAd looks up the adlayout container in
        // the inflated layout.
        loadBannerAd();
        txtview = findViewById(R.id.txtview);
        sharedPreference = new SharedPreferenceUtil();
        mActivity = this;
        mContext = getApplicationContext();
        mListView = findViewById(R.id.listview_white);

        initViews(savedInstanceState);
    }

    private RelativeLayout mRelativeLayout;

    private void initViews(Bundle savedInstanceState) {
        mActivity = this;

        // Shows the up arrow in the action bar; this assumes the theme provides a support action
        // bar, since getSupportActionBar is dereferenced directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches every launcher activity, so only apps with a home-screen entry can appear, even
        // if other packages are marked ignored.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        final PackageManager pm = getPackageManager();
        List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
        // A fresh list each time, so entries removed on the previous visit do not linger.
        packageNames = new ArrayList<>();
        for (ResolveInfo info : infoList) {
            ActivityInfo activityInfo = info.activityInfo;
            // One package can expose several launcher activities; the contains check keeps it to
            // one row. For example, two launcher activities from the same package yield a single
            // entry.
            if (getIgnored(activityInfo.applicationInfo.packageName) && !packageNames.contains(activityInfo.applicationInfo.packageName)) {
                packageNames.add(activityInfo.applicationInfo.packageName);
            }
        }
        adapter = new Item_WhiteList(mContext, packageNames);
        mListView.setAdapter(adapter);

        // txtview is shown only when no whitelisted launcher apps were found, and hidden
        // otherwise.
        txtview.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts as connected whenever any active network exists, without checking whether it
        // actually has connectivity.
        return ni != null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The menu item with id action_settings opens the screen for adding apps; on return,
        // onResume reloads the list.
        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), AddingtoWhiteListActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public boolean getIgnored(String packageName) {
        // True when the package is stored as ignored in the shared preference singleton.
        return SharedPreferenceUtil.getInstance().getPackageIgnored(packageName);
    }

    private void loadBannerAd() {
        LinearLayout linLayout = findViewById(R.id.adlayout);
        if (isNetworkConnected()) {
            AdView mAdView = new AdView(this);
            mAdView.setBackgroundColor(Color.TRANSPARENT);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getString(R.string.adMob));
            linLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            // INVISIBLE rather than GONE, so the ad container keeps its space in the layout.
            linLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
