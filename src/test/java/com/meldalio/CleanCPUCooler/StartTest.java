/*
 * Launches the home screen through the package's launch intent on an emptied store, then checks
 * that the app runs as MyApplication, that the action bar shows, and that the main button offers
 * BOOST because no boost time is stored.
 */
package com.meldalio.CleanCPUCooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenUnderMyApplicationWithActionBar() {
        TestSupport.resetStore();
        MainActivity home = TestSupport.launch().get();

        assertTrue(TestSupport.app() instanceof MyApplication);
        assertTrue(home.getSupportActionBar().isShowing());
        assertEquals("BOOST", ((Button) home.findViewById(R.id.ignoreListAdd_button)).getText().toString());
    }
}
