/*
 * Drives the cooling screen that home's BOOST button opens, stepping the main looper with idle so
 * its animations, sound and closing follow Robolectric's clock. Both the default run and a silent
 * offline run should end with the screen finishing and a boost time stored near now.
 */
package com.meldalio.CleanCPUCooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.meldalio.coolifierutil.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    @Before
    public void setUp() {
        TestSupport.resetStore();
        TestSupport.installApps();
        // The host's part: Robolectric's player plays what it is told about, and its frames come
        // with the clock, as a device's do, not all at once. The animations load at once, not on
        // a thread of their own that the clock does not wait for.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowChoreographer.setPaused(true);
        LottieTask.EXECUTOR = Runnable::run;
    }

    /**
     * Opens the screen through the button's click, so its extras are the ones MainActivity built.
     */
    private static ActivityController<CoolingActivity> tapBoost(ActivityController<MainActivity> home) {
        home.get().findViewById(R.id.ignoreListAdd_button).performClick();
        return TestSupport.follow(home, CoolingActivity.class);
    }

    private static MediaPlayer player(CoolingActivity cooling) {
        // Reads the field named mp by reflection, so renaming it in CoolingActivity breaks these
        // tests.
        return ReflectionHelpers.getField(cooling, "mp");
    }

    @Test
    public void boostStopsListedAppsAndStoresItsTime() {
        ActivityController<MainActivity> home = TestSupport.launch();
        ActivityController<CoolingActivity> controller = tapBoost(home);
        CoolingActivity cooling = controller.get();
        // The system app and the stopped app from installApps are expected to be left out.
        assertEquals(Arrays.asList("com.example.mail", "com.example.maps"),
                cooling.getIntent().getStringArrayListExtra("packagesname"));

        TestSupport.idle(100);
        assertEquals("com.example.maps",
                shadowOf(TestSupport.app().getSystemService(ActivityManager.class)).getBackgroundPackage());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(cooling)).getState());
        assertTrue(player(cooling).isLooping());

        // idle rounds up to whole 16 ms frames, 112 ms and then 1504 ms, about 1616 ms in all: the
        // done animation has replaced the first, but the screen stays open.
        TestSupport.idle(1500);
        assertEquals(View.GONE, cooling.findViewById(R.id.animationView).getVisibility());
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.animationView_done).getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(cooling)).getState());
        assertFalse(cooling.isFinishing());

        // At about 3120 ms the boost stamp is written and the screen finishes.
        TestSupport.idle(1500);
        assertTrue(TestSupport.isJustNow(SharedPreferenceUtil.getInstance().getLastBoostTime()));
        assertTrue(cooling.isFinishing());

        controller.pause().stop().destroy();
        home.restart().resume();
        assertEquals("ADD", ((TextView) home.get().findViewById(R.id.ignoreListAdd_button)).getText().toString());
    }

    @Test
    public void offlineSilentBoostIgnoresBackAndClosesByItself() {
        // Sound is off and the network gone before launch, so the silent, offline path runs from
        // the start.
        SharedPreferenceUtil.getInstance().putKeyBoolean("sound", false);
        TestSupport.goOffline();
        CoolingActivity cooling = tapBoost(TestSupport.launch()).get();

        TestSupport.idle(100);
        TestSupport.pressBack(cooling);
        assertFalse(cooling.isFinishing());
        assertFalse(player(cooling).isPlaying());
        assertEquals(View.INVISIBLE, cooling.findViewById(R.id.adlayout).getVisibility());

        // idle(3000) runs 188 frames, 3008 ms, so 3120 ms have passed, the same point at which the
        // first test saw the screen finish.
        TestSupport.idle(3000);
        assertTrue(cooling.isFinishing());
        assertTrue(TestSupport.isJustNow(SharedPreferenceUtil.getInstance().getLastBoostTime()));
    }
}
