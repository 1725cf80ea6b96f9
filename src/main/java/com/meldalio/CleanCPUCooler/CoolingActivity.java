/*
 * Runs the cooling sequence for the package names MainActivity passes in. When the first Lottie
 * animation starts, it kills those apps and, if sound is on, loops a fan sound. When that
 * animation ends, it swaps in a completion animation. When the completion animation ends, it
 * stores the boost time that MainActivity reads. Online, it then loads an interstitial whose
 * callbacks finish the activity; offline, it finishes after 500 ms. Back presses are swallowed, so
 * only these finish calls close the screen.
 */
package com.meldalio.CleanCPUCooler;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.meldalio.coolifierutil.CleanUtils;
import com.meldalio.coolifierutil.SharedPreferenceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoolingActivity extends AppCompatActivity {

    /**
     * rocket is the cooling animation and done the completion one; the first listener hides rocket
     * and reveals done.
     */
    private LottieAnimationView rocket, done;
    private ArrayList<String> list;
    private InterstitialAd mInterstitialAd;
    private MediaPlayer mp;
    /**
     * Read once in onCreate from the "sound" preference, default true. A later change in settings
     * does not reach a sequence already running.
     */
    private boolean sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacnning);
        rocket = findViewById(R.id.animationView);
        done = findViewById(R.id.animationView_done);
        list = new ArrayList<>();
        if (getIntent() != null) {
            // The key must match the one MainActivity uses with putStringArrayListExtra. If the
            // extra is absent, this returns null and replaces the empty list above.
            list = getIntent().getStringArrayListExtra("packagesname");
        }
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
        sound = SharedPreferenceUtil.getInstance().getKeyBoolean("sound", true);
        // Created even when sound is off, so onAnimationEnd can always stop and release it.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.fan_sound);
        rocket.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (sound) {
                    mp.setLooping(true);
                    mp.start();
                }

                // Called from the animation callback on the main thread, each time the cooling
                // animation starts.
                CleanUtils.killRunningApps(getApplicationContext(), list);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Release leaves the player unusable, so this handler relies on the cooling
                // animation ending only once.
                mp.stop();
                mp.release();
                // Swapping visibility hands control to the completion animation and its listener
                // below.
                rocket.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        done.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stores local time at minute resolution as a 12-digit string. MainActivity parses
                // it back and counts the minutes since.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
                SharedPreferenceUtil.getInstance().setLastBoostTime(dateFormat.format(new Date()));
                // Online, the interstitial callbacks are what finish the activity; the delayed
                // check below finishes only if the network is gone by then.
                if (isNetworkConnected()) {
                    loadInterstitialAd();
                }
                // Waits 500 ms on the main thread, then rechecks the network. Only an offline
                // result finishes the activity here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNetworkConnected()) {
                            finish();
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Reached from onAdLoaded. If the ad still reports not loaded, the activity finishes instead
     * of waiting.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    private void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adintertial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Loading, showing and closing end in finish. A failed load also finishes directly, so
        // every outcome of the request closes the screen.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                finish();
            }
        });
    }

    /**
     * Back does nothing, so the user cannot leave part way through; only the finish calls above
     * close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * True whenever an active network is reported. It is used both before loading the ad and again
     * after the 500 ms delay.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }


}
