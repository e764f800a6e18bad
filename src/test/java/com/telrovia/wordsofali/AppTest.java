/*
 * Drives the whole app through Robolectric: each test writes a JSON database file, points the
 * firebase.database property at it in start, builds MainActivity and drains the main looper so the
 * posted database answer has arrived before asserting. The helpers act as a user does, by drawer
 * choice, tab selection or menu click, each followed by idle so its effects apply. Assertions read
 * back titles, tabs, the counter, the visible saying, started intents, toasts and the log entries
 * of the analytics and crash stubs.
 */
package com.telrovia.wordsofali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovia.wordsofali.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

// What the app does, run as MainActivity joins its parts, on database files that each test writes.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Page 0 holds B before A and a null N, so its tabs test key order and the skipping of null
     * keys; node 1 gives drawer entry 1 a page too.
     */
    private static final String PAGES = "{\"0\": {\"B\": [\"b1\", \"b2\"], \"A\": [\"a1\", \"a2\", \"a3\"], \"N\": null},"
            + " \"1\": {\"Z\": [\"z1\"], \"A\": [\"y1\"]}}";
    /**
     * Four keys, one over the three that a small screen's tab bar keeps fixed in the tests below.
     */
    private static final String FOUR_KEYS = "{\"0\": {\"A\": [\"a\"], \"B\": [\"b\"], \"C\": [\"c\"], \"D\": [\"d\"]}}";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app on a database file holding json, or on a missing file where json is null. */
    private void start(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        // createTempFile has already made the file, so it is deleted again to make the read fail.
        if (json == null)
            file.delete();
        else
            Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The database stub reads this property each time it answers, so it must be set before
        // setup.
        System.setProperty("firebase.database", file.getPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The answer is posted to the main looper; without this idle the page would still be
        // loading.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The saying on screen: the pager's child at its scroll position. */
    private TextView saying() {
        for (int i = 0; i < pager().getChildCount(); i++)
            if (pager().getChildAt(i).getLeft() == pager().getScrollX())
                return (TextView) pager().getChildAt(i);
        return null;
    }

    /** Robolectric draws no frames: take the drawer's settling step that a later frame would. */
    private void settle(DrawerLayout drawer) {
        // Advancing the clock lets the drawer animation's time pass; computeScroll then applies
        // the final position, and idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    /**
     * Calls the list's click listener directly, as a tap would, whether the drawer is open or not.
     */
    private void chooseInDrawer(int position) {
        ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, position, position);
        idle();
    }

    private void selectTab(int position) {
        activity.tabHost.getTabAt(position).select();
        idle();
    }

    private void clickMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    @Test
    public void startOpensPageZeroAndLogsTheLogin() throws Exception {
        start(PAGES);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("Knowledge", activity.getSupportActionBar().getTitle());
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("login"));
    }

    @Test
    public void pageGetsOneTabPerNonNullKeyInKeyOrder() throws Exception {
        start(PAGES);
        TabLayout tabs = activity.tabHost;
        // N is null, so only A and B become tabs, in key order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("A", tabs.getTabAt(0).getText());
        assertEquals("B", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        assertEquals(View.GONE, activity.findViewById(R.id.rotateloading).getVisibility());
    }

    @Test
    public void oneKeyKeepsTheTabBarHiddenWithItsWordsInThePager() throws Exception {
        start("{\"0\": {\"A\": [\"a1\", \"a2\"]}}");
        assertEquals(View.GONE, activity.tabHost.getVisibility());
        // The single tab is still made and selected though the bar is hidden; the counter counts
        // its two words.
        assertTrue(activity.tabHost.getTabAt(0).isSelected());
        assertEquals("1 of 2", text(R.id.count));
    }

    @Test
    public void moreThanThreeTabsScrollOnASmallDevice() throws Exception {
        start(FOUR_KEYS);
        assertEquals(TabLayout.MODE_SCROLLABLE, activity.tabHost.getTabMode());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void moreThanThreeTabsAreFixedOnALargeDevice() throws Exception {
        start(FOUR_KEYS);
        assertEquals(TabLayout.MODE_FIXED, activity.tabHost.getTabMode());
    }

    @Test
    public void missingNodeKeepsTheSpinnerRunningWithNothingToJumpToOrShare() throws Exception {
        // Only node 1 exists, so page 0 gets a snapshot that does not exist.
        start("{\"1\": {\"A\": [\"a\"]}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rotateloading).getVisibility());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_right).isVisible());
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_share).isVisible());
        // Share is clicked although hidden, to show that it starts nothing without a saying.
        clickMenu(R.id.menu_share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedReadStopsTheSpinnerToastsAndLogsTheCrash() throws Exception {
        start(null);
        assertEquals(View.GONE, activity.findViewById(R.id.rotateloading).getVisibility());
        assertEquals(activity.getString(R.string.operation_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseCrash").size());
    }

    @Test
    public void choosingATabFillsThePagerAndScrollingSetsTheCounter() throws Exception {
        start(PAGES);
        selectTab(1);
        assertEquals("1 of 2", text(R.id.count));
        // false skips the scroll animation, so after idle the pager already shows b2, the second
        // of B's words.
        pager().setCurrentItem(1, false);
        idle();
        assertEquals("2 of 2", text(R.id.count));
        assertEquals("b2", saying().getText().toString());
    }

    @Test
    public void sayingIsSelectableAndKeptAcrossRecreation() throws Exception {
        start(PAGES);
        assertTrue(saying().isTextSelectable());
        // recreate rebuilds the activity with saved state, so the page comes back from the
        // fragment manager rather than from showPage, and activity must be fetched again.
        controller.recreate();
        activity = controller.get();
        assertEquals("a1", saying().getText().toString());
    }

    @Test
    public void jumpsGoToTheLastAndFirstSaying() throws Exception {
        start(PAGES);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_right).isVisible());
        // menu_right jumps to the last of A's three sayings and menu_left back to the first.
        clickMenu(R.id.menu_right);
        assertEquals("3 of 3", text(R.id.count));
        assertEquals("a3", saying().getText().toString());
        clickMenu(R.id.menu_left);
        assertEquals("1 of 3", text(R.id.count));
    }

    @Test
    public void shareSendsTheSayingAndLogsPositionDotLetter() throws Exception {
        start(PAGES);
        selectTab(1);
        pager().setCurrentItem(1, false);
        idle();
        clickMenu(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("b2\nKnowledge", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Entry 1 follows the login at entry 0; contentId joins page 0 and tab B, given as b.
        assertTrue(ShadowLog.getLogsForTag("Answers").get(1).msg.contains("contentId=0.b"));
    }

    @Test
    public void aboutShowsTheVersionAndRatesInTheStoreOrToastsWithoutOne() throws Exception {
        start(PAGES);
        ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, 1, 1);
        chooseInDrawer(2);
        assertEquals("About", activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.tabHost.getVisibility());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Version 3.1.0", text(R.id.info_version));
        activity.findViewById(R.id.rate_app).performClick();
        // Robolectric by default does not check that an activity handles the intent, so the market
        // link starts.
        assertEquals("market://details?id=com.telrovia.wordsofali.free", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here an intent with no handling activity fails, as on a device without the store,
        // and the app shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_app).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensFromHomeAndPutsTheChosenPageInPlace() throws Exception {
        start(PAGES);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        clickMenu(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        chooseInDrawer(1);
        // Drawer entry 1 loads node 1, whose keys A and Z give tabs A then Z.
        assertEquals("Patience", activity.getSupportActionBar().getTitle());
        assertEquals("A", activity.tabHost.getTabAt(0).getText());
        // Choosing closes the drawer, but its animation needs the same settling step to finish.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
