/*
 * Checks the settings screen opened from home's menu against the values it writes to
 * SharedPreferenceUtil and what home shows afterwards. The unit row swaps C and F along with its
 * two colours, the sound row and checkbox flip the same flag, two rows open store links, and the
 * banner holds an ad view only online. Each test empties the store, so Celsius and sound on are
 * the starting state.
 */
package com.meldalio.CleanCPUCooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.meldalio.coolifierutil.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestSupport.resetStore();
    }

    /**
     * Opens settings the way a user does, through home's menu; follow then pauses and stops home.
     */
    private static ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> home) {
        shadowOf(home.get()).clickMenuItem(R.id.action_settings);
        return TestSupport.follow(home, SettingsActivity.class);
    }

    private static int color(SettingsActivity settings, int id) {
        // The cast fails the test if the background is not a ColorDrawable.
        return ((ColorDrawable) settings.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void unitRowTogglesTheUnitThatHomeShows() {
        // A 35.7 °C battery reading gives home a figure to convert when the test returns to it.
        TestSupport.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 357));
        ActivityController<MainActivity> home = TestSupport.launch();
        SettingsActivity settings = openSettings(home).get();
        // celsiuscolor marks whichever unit is chosen and farhncolor the other, so the two swap
        // when the unit does.
        int selected = settings.getColor(R.color.celsiuscolor);
        int other = settings.getColor(R.color.farhncolor);
        assertEquals(selected, color(settings, R.id.txt_celsius));
        assertEquals(other, color(settings, R.id.txt_fahrenheit));

        settings.findViewById(R.id.layout_unit).performClick();
        assertEquals("F", SharedPreferenceUtil.getInstance().getKeyString("Unit", "C"));
        assertEquals(selected, color(settings, R.id.txt_fahrenheit));
        assertEquals(other, color(settings, R.id.txt_celsius));

        // Back finishes settings, and home's restart and resume read the stored F, so 35 shows as
        // 95°F.
        TestSupport.pressBack(settings);
        assertTrue(settings.isFinishing());
        home.restart().resume();
        assertEquals("95°F", ((TextView) home.get().findViewById(R.id.tempText)).getText().toString());
    }

    @Test
    public void soundRowAndCheckBoxToggleSound() {
        ActivityController<MainActivity> home = TestSupport.launch();
        ActivityController<SettingsActivity> controller = openSettings(home);
        CheckBox box = controller.get().findViewById(R.id.cbox_sound);
        assertTrue(box.isChecked());

        // The row click both unchecks the box and stores false; each box click then flips the
        // stored flag again, which leaves it false after the third change.
        controller.get().findViewById(R.id.layout_sound).performClick();
        assertFalse(box.isChecked());
        assertFalse(SharedPreferenceUtil.getInstance().getKeyBoolean("sound", true));
        box.performClick();
        assertTrue(SharedPreferenceUtil.getInstance().getKeyBoolean("sound", false));
        box.performClick();

        controller.pause().stop().destroy();
        home.restart().resume();
        // A new settings screen reads the stored false, so its box starts unchecked.
        assertFalse(((CheckBox) openSettings(home).get().findViewById(R.id.cbox_sound)).isChecked());
    }

    @Test
    public void rateAndMoreAppsRowsOpenStoreLinks() {
        SettingsActivity settings = openSettings(TestSupport.launch()).get();

        settings.findViewById(R.id.rate_lay).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so the second call sees
        // only the more-apps link.
        Intent rate = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(settings.getString(R.string.apps_url)), rate.getData());
        settings.findViewById(R.id.more_lay).performClick();
        assertEquals(Uri.parse(settings.getString(R.string.more_apps_url)),
                shadowOf(TestSupport.app()).getNextStartedActivity().getData());
    }

    @Test
    public void bannerShowsOnlineAndIsInvisibleOffline() {
        ActivityController<MainActivity> home = TestSupport.launch();
        LinearLayout banner = openSettings(home).get().findViewById(R.id.adlayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Home is resumed before going offline, so the second settings screen is built with no
        // network, and its banner stays empty and invisible.
        home.restart().resume();
        TestSupport.goOffline();
        banner = openSettings(home).get().findViewById(R.id.adlayout);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
