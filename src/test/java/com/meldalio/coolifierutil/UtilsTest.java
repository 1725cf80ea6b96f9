/*
 * Checks CleanUtils' memory and storage arithmetic against figures set on Robolectric's activity
 * manager and file-system stats, and how SharedPreferenceUtil stores the boost time and
 * per-package flags.
 */
package com.meldalio.coolifierutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void memoryAndStorageFigures() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 4000000000L;
        memoryInfo.availMem = 1260000000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);

        // Used memory is total minus available, 4,000,000,000 − 1,260,000,000; then 2.7 of 4.0 is
        // 67.5 percent, expected as 67.
        assertEquals(2740000000L, CleanUtils.getDeviceUsedMemory(app));
        // 2.74 GB counts as 2.7 of 4.0
        assertEquals(67, CleanUtils.getUsedMemoryPercent(app));
        // Half a tenth rounds up
        assertEquals(1.3, CleanUtils.bytesToGB(1250000000L), 0);
        // 1.249 GB is below the halfway point, so it stays at 1.2.
        assertEquals(1.2, CleanUtils.bytesToGB(1249000000L), 0);

        // The stats are 100 blocks, 40 free and 30 available; getFreeStorageSpace is expected to
        // count the 30 available ones at Robolectric's 4096-byte block size.
        ShadowStatFs.registerStats("/data", 100, 40, 30);
        assertEquals(100L * 4096, CleanUtils.getTotalStorageSpace("/data"));
        assertEquals(30L * 4096, CleanUtils.getFreeStorageSpace("/data"));
    }

    @Test
    public void keyStoreKeepsFlagsAndBoostTime() {
        SharedPreferenceUtil store = SharedPreferenceUtil.getInstance();
        store.removeFromPreference("TimeBoostCond");
        // With the key removed, the boost time reads as "100".
        assertEquals("100", store.getLastBoostTime());
        store.setLastBoostTime("202612181200");
        assertEquals("202612181200", store.getLastBoostTime());

        store.setPackageIgnored("com.example.keep", true);
        assertTrue(store.getPackageIgnored("com.example.keep"));
        // Removing the package's key turns its flag back to false.
        store.removeFromPreference("com.example.keep");
        assertFalse(store.getPackageIgnored("com.example.keep"));
    }
}
