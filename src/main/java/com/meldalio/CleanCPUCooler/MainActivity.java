/*
 * Drives the main screen: it shows running apps, memory use and battery temperature, and a button
 * that either starts a boost or opens the ignore list. onCreate gets running apps from CleanUtils,
 * fills the horizontal list and memory bar, and collects their package names for CoolingActivity.
 * onResume reads the temperature unit and the last boost time stored by CoolingActivity, animates
 * the meter and rewires the button. It also registers a battery receiver that onPause unregisters.
 * Opening WhiteListActivity while online first loads an interstitial, with the progress bar shown
 * until an ad callback opens the list.
 */
package com.meldalio.CleanCPUCooler;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.meldalio.adapters.AppItemAdapter;
import com.meldalio.coolifierutil.CleanUtils;
import com.meldalio.coolifierutil.MisMeter;
import com.meldalio.coolifierutil.SharedPreferenceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    public static final String HANG_FLAG = "hanged";
    private MisMeter meter;
    private ProgressBar progressBar;
    TextView _storageText, _tempText;
    TextView _totalAppsText;
    Button ignoreListAdd_button;
    private RoundCornerProgressBar memoryProgress;
    private RoundCornerProgressBar temperatureProgress;
    /**
     * Set from the "Unit" preference in onResume before the receiver is registered, so it holds a
     * value when battery broadcasts arrive. "C" means Celsius and any other value means
     * Fahrenheit.
     */
    String Unit;
    /**
     * Package names of the apps found in onCreate. They are collected once and sent to
     * CoolingActivity on every boost.
     */
    private ArrayList<String> list;
    private List<ApplicationInfo> runningApps;
    private AppItemAdapter appsAdapter;
    private InterstitialAd mInterstitialAd;
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            // The battery extra is in tenths of a degree Celsius, and integer division drops the
            // fraction, so 357 becomes 35. A missing extra gives 0.
            int temp = intent.getIntExtra("temperature", 0) / 10;
            if (Unit.equals("C")) {
                _tempText.setText(temp + "°C");
            } else {
                // Rounds temp × 1.8 and adds 32 before the string is joined, so 35 gives 63 + 32 =
                // 95 and shows 95°F.
                _tempText.setText(Math.round(temp * 1.8) + 32 + "°F");
            }
            // The bar always gets the Celsius value, whichever unit the text shows.
            temperatureProgress.setProgress(temp);
        }
    };
    private LinearLayout listviewVisibleLayout;
    private LinearLayout ignoreList_layout;
    private LinearLayout layout_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        memoryProgress = findViewById(R.id.progress_one);
        temperatureProgress = findViewById(R.id.progressTWo);
        progressBar = findViewById(R.id.progress_bar);
        meter = findViewById(R.id.meter);
        list = new ArrayList<>();
        _totalAppsText = findViewById(R.id.totalApps);
        _storageText = findViewById(R.id.storageText);
        _tempText = findViewById(R.id.tempText);
        ignoreListAdd_button = findViewById(R.id.ignoreListAdd_button);
        listviewVisibleLayout = findViewById(R.id.linearlayout_listview);
        layout_main = findViewById(R.id.layout_main);
        ignoreList_layout = findViewById(R.id.ignoreList_layout);
        // Runs only on creation, so returning to this screen after a boost keeps the earlier app
        // list and count.
        runningApps = CleanUtils.getRunningApplicationInfo(this);
        RecyclerView recyclerViewApps = findViewById(R.id.recycler_apps);
        recyclerViewApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appsAdapter = new AppItemAdapter(this, runningApps);
        recyclerViewApps.setAdapter(appsAdapter);
        _totalAppsText.setText(String.valueOf(runningApps.size()) + " apps slow down your phone");

        // Used memory is total minus available, both converted to GB by CleanUtils.
        double total = CleanUtils.bytesToGB(CleanUtils.getDeviceTotalMemory(getApplicationContext()));
        double avail = CleanUtils.bytesToGB(CleanUtils.getDeviceAvailableMemory(getApplicationContext()));
        float result = (float) (total - avail);
        // Joins the raw float and double values without rounding, e.g. 2.5/4.0GB.
        String s = result + "/" + total + "GB";
        _storageText.setText(s);
        // Percent used: 2.5 × 100 / 4.0 = 62.5, truncated to 62 by the cast.
        memoryProgress.setProgress((int) ((result) * 100 / total));

        for (ApplicationInfo i : runningApps) {
            list.add(i.packageName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Unit = SharedPreferenceUtil.getInstance().getKeyString("Unit", "C");
        // Both stamps are yyyyMMddHHmm local times, and their difference is taken in minutes. The
        // default "100" is no date: its plain number difference is large, so a boost is offered.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String now = dateFormat.format(new Date());
        String lastBoost = SharedPreferenceUtil.getInstance().getLastBoostTime();
        long minutesSinceBoost;
        try {
            minutesSinceBoost = (dateFormat.parse(now).getTime() - dateFormat.parse(lastBoost).getTime()) / DateUtils.MINUTE_IN_MILLIS;
        } catch (ParseException e) {
            // Fallback when a stamp fails to parse: it subtracts the digit strings as plain
            // numbers, which is not a count of minutes. Any text that is not a number makes
            // parseLong throw here.
            minutesSinceBoost = Long.parseLong(now) - Long.parseLong(lastBoost);
        }
        // Offer a boost again once the last one is old enough
        if (minutesSinceBoost > 2) {
            meter.setBackgroundResource(R.drawable.circle);
            // Animates from the meter's current progress to 0.8 over 800 ms, so each resume
            // continues from wherever the last animation stopped.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(meter.progress, 0.8f);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(800);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    meter.setProgress((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
            //For BoostWhen Clicking
            ignoreListAdd_button.setText("BOOST");
            listviewVisibleLayout.setVisibility(View.VISIBLE);
            ignoreList_layout.setVisibility(View.GONE);
            ignoreListAdd_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the package names collected in onCreate under the key CoolingActivity
                    // reads.
                    startActivity(new Intent(getApplicationContext(), CoolingActivity.class).putStringArrayListExtra("packagesname", list));
                }
            });
        } else {
            meter.setBackgroundResource(R.drawable.circle_ok);
            // After a recent boost, the meter runs to 1 instead of 0.8.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(meter.progress, 1f);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(800);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    meter.setProgress((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
            //For Add to no clean list When Clicking
            ignoreListAdd_button.setText("ADD");
            listviewVisibleLayout.setVisibility(View.GONE);
            ignoreList_layout.setVisibility(View.VISIBLE);
            ignoreListAdd_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Online, the progress bar stays visible until an ad callback opens
                    // WhiteListActivity; offline, the list opens at once.
                    if (isNetworkConnected()) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadInterstitialAd();
                    } else {
                        startActivity(new Intent(getApplicationContext(), WhiteListActivity.class));
                    }
                }
            });
        }
        // Registered on every resume and unregistered in onPause, keeping the pair balanced.
        // ACTION_BATTERY_CHANGED is sticky, so the last battery state arrives right away and the
        // temperature fills without waiting for a change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Shares the button's path: ad first when online, otherwise WhiteListActivity directly.
        if (id == R.id.action_whitelist) {
            if (isNetworkConnected()) {
                progressBar.setVisibility(View.VISIBLE);
                loadInterstitialAd();
            } else {
                startActivity(new Intent(getApplicationContext(), WhiteListActivity.class));
            }
        }
        if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        }
        if (id == R.id.action_ratethis) {
            String url = getString(R.string.apps_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        if (id == R.id.action_moreapps) {
            String url = getString(R.string.more_apps_url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
        // Each id is tested separately, and every case falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mBatInfoReceiver);
        super.onPause();
    }

    /**
     * Reached from onAdLoaded. If the ad reports not loaded, it hides the progress bar and opens
     * the list anyway.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            progressBar.setVisibility(View.GONE);
            startActivity(new Intent(getApplicationContext(), WhiteListActivity.class));
        }
    }

    @SuppressWarnings("deprecation")
    private void loadInterstitialAd() {
        // A new InterstitialAd is made on every request; the field refers only to the latest one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adintertial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            // Closing the ad and failing to load end the same way: the progress bar is hidden and
            // WhiteListActivity opens.
            public void onAdClosed() {
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), WhiteListActivity.class));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(getApplicationContext(), WhiteListActivity.class));
            }
        });
    }


    /**
     * True whenever an active network is reported.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }
}
