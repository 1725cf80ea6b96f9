/*
 * Checks what the home screen shows from device state the tests set on Robolectric: memory, the
 * battery broadcast, installed apps, the stored unit, the last boost time and the network. Each
 * test empties the store and installs TestSupport's apps, so two apps count as running. Screens
 * started from home are checked with follow, and idle steps the main looper where the screen
 * animates or waits.
 */
package com.meldalio.CleanCPUCooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.meldalio.coolifierutil.MisMeter;
import com.meldalio.coolifierutil.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        TestSupport.resetStore();
        TestSupport.installApps();
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryAndRunningApps() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000000000L;
        memoryInfo.availMem = 1500000000L;
        shadowOf(TestSupport.app().getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);

        MainActivity home = TestSupport.launch().get();

        // Used memory is 4.0 − 1.5 = 2.5 GB of 4.0, and 2.5 / 4.0 is 62.5 percent; the int cast
        // drops any fraction, so the bar should read 62.
        assertEquals("2.5/4.0GB", text(home, R.id.storageText));
        assertEquals(62, (int) ((RoundCornerProgressBar) home.findViewById(R.id.progress_one)).getProgress());
        // mail and maps count, but the system and stopped apps do not; each row is labelled with
        // the last part of its package name.
        assertEquals("2 apps slow down your phone", text(home, R.id.totalApps));
        RecyclerView apps = home.findViewById(R.id.recycler_apps);
        assertEquals(2, apps.getChildCount());
        assertEquals("mail", ((TextView) apps.getChildAt(0).findViewById(R.id.junk_type)).getText().toString());
        assertEquals("maps", ((TextView) apps.getChildAt(1).findViewById(R.id.junk_type)).getText().toString());
    }

    @Test
    public void showsBatteryTemperatureInTheStoredUnit() {
        // The battery extra is in tenths of a degree: 357 is 35.7 °C, expected as 35, so the
        // fraction is dropped rather than rounded.
        TestSupport.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 357));
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity home = controller.get();
        assertEquals("35°C", text(home, R.id.tempText));
        assertEquals(35, (int) ((RoundCornerProgressBar) home.findViewById(R.id.progressTWo)).getProgress());

        SharedPreferenceUtil.getInstance().putKeyString("Unit", "F");
        // Pause and resume make the screen read the unit again; 35 × 9/5 + 32 = 95, while 35.7
        // would give 96.26, so Fahrenheit is worked from the truncated 35, and the bar keeps the
        // Celsius value.
        controller.pause().resume();
        assertEquals("95°F", text(home, R.id.tempText));
        assertEquals(35, (int) ((RoundCornerProgressBar) home.findViewById(R.id.progressTWo)).getProgress());

        SharedPreferenceUtil.getInstance().putKeyString("Unit", "C");
        controller.pause().resume();
        // A broadcast with no temperature extra, sent while the screen runs and delivered within
        // one idle frame, is expected to read 0.
        TestSupport.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        TestSupport.idle(10);
        assertEquals("0°C", text(home, R.id.tempText));
    }

    @Test
    public void offersBoostOrAddAfterTheLastBoost() {
        MainActivity home = TestSupport.launch().get();
        TestSupport.idle(1000);
        MisMeter meter = home.findViewById(R.id.meter);
        assertEquals("BOOST", text(home, R.id.ignoreListAdd_button));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_listview).getVisibility());
        // With no boost stored, the meter sits at 0.8 on the circle background once 63 idle
        // frames, 1008 ms, have passed.
        assertEquals(R.drawable.circle, shadowOf(meter.getBackground()).getCreatedFromResId());
        assertEquals(0.8f, meter.progress, 0.001f);

        // A boost three minutes ago still offers BOOST; one from this minute switches home to ADD,
        // hides the running list, shows the ignore list and fills the meter on circle_ok.
        SharedPreferenceUtil.getInstance().setLastBoostTime(TestSupport.minutesAgo(3));
        home = TestSupport.launch().get();
        assertEquals("BOOST", text(home, R.id.ignoreListAdd_button));

        SharedPreferenceUtil.getInstance().setLastBoostTime(TestSupport.minutesAgo(0));
        home = TestSupport.launch().get();
        TestSupport.idle(1000);
        meter = home.findViewById(R.id.meter);
        assertEquals("ADD", text(home, R.id.ignoreListAdd_button));
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout_listview).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ignoreList_layout).getVisibility());
        assertEquals(R.drawable.circle_ok, shadowOf(meter.getBackground()).getCreatedFromResId());
        assertEquals(1f, meter.progress, 0.001f);
    }

    @Test
    public void menuOpensSettingsWhitelistAndStoreLinks() {
        ActivityController<MainActivity> controller = TestSupport.launch();
        MainActivity home = controller.get();

        shadowOf(home).clickMenuItem(R.id.action_settings);
        TestSupport.follow(controller, SettingsActivity.class);
        // follow paused and stopped home, so restart and resume bring it back before the next menu
        // item.
        controller.restart().resume();

        // Online, the whitelist waits for the interstitial, under the progress bar.
        shadowOf(home).clickMenuItem(R.id.action_whitelist);
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_bar).getVisibility());
        assertNull(shadowOf(TestSupport.app()).peekNextStartedActivity());
        // One idle frame ends the wait: the bar hides, and only then is WhiteListActivity asked
        // for.
        TestSupport.idle(10);
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
        TestSupport.follow(controller, WhiteListActivity.class);
        controller.restart().resume();

        TestSupport.goOffline();
        // Offline there is nothing to wait for, so the whitelist opens with no idle.
        shadowOf(home).clickMenuItem(R.id.action_whitelist);
        TestSupport.follow(controller, WhiteListActivity.class);
        controller.restart().resume();

        shadowOf(home).clickMenuItem(R.id.action_ratethis);
        // getNextStartedActivity takes each intent off the queue, so the next call sees only the
        // more-apps one.
        Intent rate = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(home.getString(R.string.apps_url)), rate.getData());
        shadowOf(home).clickMenuItem(R.id.action_moreapps);
        assertEquals(Uri.parse(home.getString(R.string.more_apps_url)),
                shadowOf(TestSupport.app()).getNextStartedActivity().getData());
    }
}
