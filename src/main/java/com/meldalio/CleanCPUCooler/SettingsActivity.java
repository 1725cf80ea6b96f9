/*
 * Lets the user switch the temperature unit and sound setting stored in SharedPreferenceUtil, and
 * open the rate and more-apps links, with a banner ad when online. onCreate binds the views and
 * makes this activity the click handler for four rows. onResume reloads "Unit", "sound" and
 * "notification" and redraws the unit highlight and the checkbox. Each click rereads the
 * preferences, then toggles the unit or sound or opens a link. MainActivity and CoolingActivity
 * read the same "Unit" and "sound" keys.
 */
package com.meldalio.CleanCPUCooler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.meldalio.coolifierutil.SharedPreferenceUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Cached copy of the "Unit" preference, refreshed in onResume and at the start of every click
     * before use.
     */
    String Unit;
    RelativeLayout layout_unit, layout_sound, more_lay, rate_lay;
    AppCompatCheckBox cbox_sound;
    boolean sound;
    boolean notification;
    InterstitialAd mInterstitialAd;
    private TextView txt_celsius, txt_fahrenheit;

    /**
     * The selected unit's label gets the celsiuscolor background and the other gets farhncolor.
     * Any value other than "C" highlights Fahrenheit.
     */
    private void setUnitColor(String unit) {
        if (unit.equals("C")) {
            txt_celsius.setBackgroundResource(R.color.celsiuscolor);
            txt_fahrenheit.setBackgroundResource(R.color.farhncolor);
        } else {
            txt_fahrenheit.setBackgroundResource(R.color.celsiuscolor);
            txt_celsius.setBackgroundResource(R.color.farhncolor);
        }
    }

    /**
     * Binds the two labels that setUnitColor recolors; they must be bound before onResume calls
     * it.
     */
    void init() {
        txt_celsius = findViewById(R.id.txt_celsius);
        txt_fahrenheit = findViewById(R.id.txt_fahrenheit);
    }

    /**
     * True whenever an active network is reported; it decides whether the banner is loaded or its
     * container hidden.
     */
    private boolean isNetworkConnected() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null;
    }

    /**
     * Runs after onCreate, so the labels and checkbox are bound. setChecked fires the checkbox
     * listener only when the state changes, and that listener writes the same value back to
     * "sound".
     */
    @Override
    protected void onResume() {
        super.onResume();
        Unit = SharedPreferenceUtil.getInstance().getKeyString("Unit", "C");
        sound = SharedPreferenceUtil.getInstance().getKeyBoolean("sound", true);
        notification = SharedPreferenceUtil.getInstance().getKeyBoolean("notification", true);
        setUnitColor(Unit);
        cbox_sound.setChecked(sound);
    }

    /**
     * Shows the ad only if it reports loaded; otherwise nothing happens.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts an interstitial load and then lets the superclass close the screen straight away; the
     * listener shows the ad if it loads.
     */
    @Override
    public void onBackPressed() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gensettings);
        init();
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
            bannerAdContainer.setVisibility(View.INVISIBLE);
        }
        init();
        Unit = SharedPreferenceUtil.getInstance().getKeyString("Unit", "C");
        layout_unit = findViewById(R.id.layout_unit);
        layout_unit.setOnClickListener(this);
        txt_fahrenheit = findViewById(R.id.txt_fahrenheit);
        txt_celsius = findViewById(R.id.txt_celsius);
        layout_sound = findViewById(R.id.layout_sound);
        layout_sound.setOnClickListener(this);
        rate_lay = findViewById(R.id.rate_lay);
        rate_lay.setOnClickListener(this);
        more_lay = findViewById(R.id.more_lay);
        more_lay.setOnClickListener(this);
        cbox_sound = findViewById(R.id.cbox_sound);
        // Stores the new state under "sound" on every change, whether it comes from a tap on the
        // box, the row handler or onResume.
        cbox_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.getInstance().putKeyBoolean("sound", isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Rereads the preferences first, so a toggle starts from the stored value rather than a
        // field value read earlier.
        Unit = SharedPreferenceUtil.getInstance().getKeyString("Unit", "C");
        sound = SharedPreferenceUtil.getInstance().getKeyBoolean("sound", true);
        notification = SharedPreferenceUtil.getInstance().getKeyBoolean("notification", true);
        switch (view.getId()) {
            case R.id.layout_unit:
                // Toggle: "C" becomes "F" and anything else becomes "C". The preference and the
                // highlight change together.
                if (Unit.equals("C")) {
                    SharedPreferenceUtil.getInstance().putKeyString("Unit", "F");
                    setUnitColor("F");
                } else {
                    SharedPreferenceUtil.getInstance().putKeyString("Unit", "C");
                    setUnitColor("C");
                }
                break;
            case R.id.layout_sound:
                // setChecked triggers the listener, which already stores the new value; the put
                // that follows stores the same value again.
                if (cbox_sound.isChecked()) {
                    cbox_sound.setChecked(false);
                    SharedPreferenceUtil.getInstance().putKeyBoolean("sound", cbox_sound.isChecked());
                } else {
                    cbox_sound.setChecked(true);
                    SharedPreferenceUtil.getInstance().putKeyBoolean("sound", cbox_sound.isChecked());
                }
                break;

            // Both link rows open a URL from resources with ACTION_VIEW. startActivity throws
            // ActivityNotFoundException if no installed app handles it.
            case R.id.rate_lay:
                String url = getString(R.string.apps_url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.more_lay:
                String url3 = getString(R.string.more_apps_url);
                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                intent3.setData(Uri.parse(url3));
                startActivity(intent3);
                break;

            default:
                break;
        }
    }
}
