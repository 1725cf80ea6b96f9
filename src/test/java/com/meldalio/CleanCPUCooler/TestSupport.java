package com.meldalio.CleanCPUCooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.meldalio.coolifierutil.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** What the tests share: the store, installed apps, the network, and starting screens as Android does. */
final class TestSupport {
    /** Apps that {@link #install} puts on the device; each test starts with them not whitelisted. */
    static final String[] PACKAGES = {"com.example.mail", "com.example.maps", "com.example.music",
            "com.example.system", "com.example.stopped"};

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** SharedPreferenceUtil keeps the first Application it sees, so its values outlive a test. */
    static void resetStore() {
        for (String key : new String[]{"Unit", "sound", "TimeBoostCond"}) {
            SharedPreferenceUtil.getInstance().removeFromPreference(key);
        }
        for (String packageName : PACKAGES) {
            SharedPreferenceUtil.getInstance().removeFromPreference(packageName);
        }
    }

    /** Installs an app with a launcher activity, labelled with its last name part. */
    static void install(String packageName, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        packageInfo.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Two running apps, a system app and a stopped one. */
    static void installApps() {
        install(PACKAGES[0], 0);
        install(PACKAGES[1], 0);
        install(PACKAGES[3], ApplicationInfo.FLAG_SYSTEM);
        install(PACKAGES[4], ApplicationInfo.FLAG_STOPPED);
    }

    /** Robolectric's device is online until this. */
    static void goOffline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(new Date().getTime() - minutes * 60000L));
    }

    /** A yyyyMMddHHmm stamp of this minute or the last. */
    static boolean isJustNow(String stamp) {
        return stamp.equals(minutesAgo(0)) || stamp.equals(minutesAgo(1));
    }

    /** Starts the activity of the package's launch intent, as the launcher does. */
    static ActivityController<MainActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Starts the activity that the app asked for last, after pausing the one it came from. */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
        }
        from.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets time pass a frame at a time, so that each frame's callback posts the next in time. */
    static void idle(int millis) {
        for (int passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
