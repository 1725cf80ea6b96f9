/*
 * Static helpers for memory, storage and app-list queries used by the cleaning screens. Memory
 * figures come from ActivityManager.MemoryInfo, storage figures from StatFs for a given path.
 * getRunningApplicationInfo builds the list of candidate apps by excluding stopped apps, system
 * apps, this app and whitelisted packages. killRunningApps then asks the system to end the
 * background processes of the packages it is given.
 */
package com.meldalio.coolifierutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CleanUtils {
    public static final String TAG = CleanUtils.class.getSimpleName();

    public static double bytesToGB(long bytes) {
        // Decimal gigabytes, rounded to one place. For example, 3,456,000,000 bytes becomes 3.456
        // and then 3.5; a value of 0 returns 0.0.
        return new BigDecimal( bytes / 1000000000f).setScale( 1 , RoundingMode.HALF_UP ).doubleValue();
    }

    public static long getDeviceAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // Memory the system reports as available, in bytes.
        return memoryInfo.availMem;
    }

    public static long getDeviceTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        return memoryInfo.totalMem;
    }

    public static long getDeviceUsedMemory(Context context) {
        long deviceTotalMemory = getDeviceTotalMemory(context);
        long deviceAvailableMemory = getDeviceAvailableMemory(context);
        // Total minus available, each read from its own MemoryInfo snapshot.
        return deviceTotalMemory - deviceAvailableMemory;
    }

    public static long getFreeStorageSpace(String path) {
        StatFs stat = new StatFs(path);

        // Bytes available to this app on the filesystem that holds path, which may be fewer than
        // the filesystem's total free bytes.
        return stat.getAvailableBytes();
    }

    public static List getRunningApplicationInfo(Context context) {
        // GET_META_DATA asks for each app's manifest meta-data along with its info.
        List<ApplicationInfo> appsFullList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        List<ApplicationInfo> appsFilterList = new ArrayList<>();

        for (ApplicationInfo applicationInfo : appsFullList) {
            // Keeps an app only if it is not force-stopped, not a system app, not this app and not
            // whitelisted.
            if (!isStopped(applicationInfo) & !isSystem(applicationInfo) & !isSweepApp(context, applicationInfo)
                    && !SharedPreferenceUtil.getInstance().getPackageIgnored(applicationInfo.packageName)) {
                appsFilterList.add(applicationInfo);
            }
        }

        return appsFilterList;
    }

    public static long getTotalStorageSpace(String path) {
        StatFs stat = new StatFs(path);

        return stat.getTotalBytes();
    }

    public static int getUsedMemoryPercent(Context context) {
        double deviceUsedMemory = bytesToGB( getDeviceUsedMemory(context));

        double deviceTotalMemory = bytesToGB(getDeviceTotalMemory(context));

        // Computed from the values rounded to one decimal, then truncated. For example, 2.5 used
        // and 4.0 total give 100 * 2.5 / 4.0 = 62.5, returned as 62.
        return (int) (100 * deviceUsedMemory / deviceTotalMemory);
    }

    public static boolean isStopped(ApplicationInfo applicationInfo) {
        // FLAG_STOPPED is set while an app is force-stopped or has not been launched since
        // install.
        return (applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    public static boolean isSweepApp(Context context, ApplicationInfo applicationInfo) {
        // Identifies this app itself, so it is never offered for cleaning.
        return TextUtils.equals(applicationInfo.packageName, context.getPackageName());
    }

    public static boolean isSystem(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void killRunningApps(Context context, List appList) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = appList.iterator();

        while (iterator.hasNext()) {
            // Each element must be a package-name String; anything else throws ClassCastException.
            // The system only ends processes it considers safe to kill.
            activityManager.killBackgroundProcesses((String) iterator.next());
        }
    }
}
