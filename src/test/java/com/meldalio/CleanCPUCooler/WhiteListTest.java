/*
 * Checks the whitelist screens against the per-package flags in SharedPreferenceUtil: one screen
 * lists whitelisted apps with Remove, the adding screen lists the rest with Add, and home leaves
 * whitelisted apps out of its count and its boost. Lists are read through each ListView's adapter,
 * so the checks do not wait for layout. Each test empties the store and installs mail, maps and
 * music as ordinary apps.
 */
package com.meldalio.CleanCPUCooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meldalio.coolifierutil.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    /**
     * These are the first three of TestSupport's packages; the system and stopped ones are not
     * installed in this class.
     */
    private static final String MAIL = TestSupport.PACKAGES[0];
    private static final String MAPS = TestSupport.PACKAGES[1];
    private static final String MUSIC = TestSupport.PACKAGES[2];

    @Before
    public void setUp() {
        TestSupport.resetStore();
        for (String packageName : new String[]{MAIL, MAPS, MUSIC}) {
            TestSupport.install(packageName, 0);
        }
    }

    /** The labels of a screen's list, and the words on their buttons. */
    private static List<String> items(AppCompatActivity screen) {
        ListView list = screen.findViewById(R.id.listview_white);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new view for each position.
            View item = list.getAdapter().getView(i, null, list);
            items.add(((TextView) item.findViewById(R.id.name)).getText() + ":"
                    + ((TextView) item.findViewById(R.id.button)).getText());
        }
        return items;
    }

    private static void tapItemButton(AppCompatActivity screen, int position) {
        ListView list = screen.findViewById(R.id.listview_white);
        list.getAdapter().getView(position, null, list).findViewById(R.id.button).performClick();
    }

    private static boolean showsUpArrow(AppCompatActivity screen) {
        // DISPLAY_HOME_AS_UP is one bit of the action bar's display options, so it is masked out
        // from the others.
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void whitelistListsAppsAndTakesThemOff() {
        // Two whitelisted apps and a boost this minute make home's button read ADD and open the
        // whitelist; offline, nothing waits on an ad and the banner stays invisible.
        SharedPreferenceUtil.getInstance().setPackageIgnored(MAIL, true);
        SharedPreferenceUtil.getInstance().setPackageIgnored(MAPS, true);
        SharedPreferenceUtil.getInstance().setLastBoostTime(TestSupport.minutesAgo(0));
        TestSupport.goOffline();
        ActivityController<MainActivity> home = TestSupport.launch();
        home.get().findViewById(R.id.ignoreListAdd_button).performClick();
        ActivityController<WhiteListActivity> controller = TestSupport.follow(home, WhiteListActivity.class);
        WhiteListActivity whitelist = controller.get();

        assertTrue(showsUpArrow(whitelist));
        assertEquals(Arrays.asList("mail:Remove", "maps:Remove"), items(whitelist));
        // The empty-list text is hidden while items remain and shown once the list is empty.
        assertEquals(View.GONE, whitelist.findViewById(R.id.txtview).getVisibility());
        assertEquals(View.INVISIBLE, whitelist.findViewById(R.id.adlayout).getVisibility());

        // Remove on row 0 clears mail's flag and drops the row at once, which leaves maps on top
        // for the next tap.
        tapItemButton(whitelist, 0);
        assertFalse(SharedPreferenceUtil.getInstance().getPackageIgnored(MAIL));
        assertEquals(Arrays.asList("maps:Remove"), items(whitelist));
        tapItemButton(whitelist, 0);
        controller.pause().resume();
        assertEquals(0, items(whitelist).size());
        assertEquals(View.VISIBLE, whitelist.findViewById(R.id.txtview).getVisibility());
    }

    @Test
    public void addingListsOtherAppsAndWhitelistsOne() {
        ActivityController<MainActivity> home = TestSupport.launch();
        shadowOf(home.get()).clickMenuItem(R.id.action_whitelist);
        // Online, one idle frame ends the wait before WhiteListActivity is asked for.
        TestSupport.idle(16);
        ActivityController<WhiteListActivity> whitelist = TestSupport.follow(home, WhiteListActivity.class);
        assertEquals(View.VISIBLE, whitelist.get().findViewById(R.id.txtview).getVisibility());

        // On the whitelist screen, the menu item with id action_settings opens the adding screen.
        shadowOf(whitelist.get()).clickMenuItem(R.id.action_settings);
        AddingtoWhiteListActivity adding = TestSupport.follow(whitelist, AddingtoWhiteListActivity.class).get();
        assertTrue(showsUpArrow(adding));
        assertEquals(Arrays.asList("mail:Add", "maps:Add", "music:Add"), items(adding));

        // Position 1 is maps; adding it sets its flag and takes it off this list.
        tapItemButton(adding, 1);
        assertTrue(SharedPreferenceUtil.getInstance().getPackageIgnored(MAPS));
        assertEquals(Arrays.asList("mail:Add", "music:Add"), items(adding));

        TestSupport.pressBack(adding);
        assertTrue(adding.isFinishing());
        // Back on the whitelist, restart and resume show maps with Remove and hide the empty text.
        whitelist.restart().resume();
        assertEquals(Arrays.asList("maps:Remove"), items(whitelist.get()));
        assertEquals(View.GONE, whitelist.get().findViewById(R.id.txtview).getVisibility());
    }

    @Test
    public void whitelistedAppIsNeitherListedNorBoosted() {
        SharedPreferenceUtil.getInstance().setPackageIgnored(MAPS, true);
        ActivityController<MainActivity> home = TestSupport.launch();
        // Three ordinary apps with maps whitelisted leave mail and music, so the count is still
        // two.
        assertEquals("2 apps slow down your phone",
                ((TextView) home.get().findViewById(R.id.totalApps)).getText().toString());

        home.get().findViewById(R.id.ignoreListAdd_button).performClick();
        // The boost intent carries only mail and music.
        assertEquals(Arrays.asList(MAIL, MUSIC), shadowOf(TestSupport.app()).getNextStartedActivity()
                .getStringArrayListExtra("packagesname"));
    }
}
