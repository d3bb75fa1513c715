/*
 * Exercises MainActivity's navigation drawer, back-button handling, launch extras and fragment
 * re-creation under Robolectric. The helper shown finds the visible fragment in the main frame,
 * and frames steps the drawer animation that Robolectric would not otherwise run. Each test starts
 * the activity through AppRun and calls AppRun.settle after each action that changes the screen,
 * so asserts see its finished state.
 */
package com.pritatia.mperdiem.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatia.mperdiem.AppRun;
import com.pritatia.mperdiem.R;
import com.pritatia.mperdiem.view.nav.BonusFragment;
import com.pritatia.mperdiem.view.nav.CompletedFragment;
import com.pritatia.mperdiem.view.nav.HomeFragment;
import com.pritatia.mperdiem.view.nav.PersonalDataFragment;
import com.pritatia.mperdiem.view.nav.WebViewFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /**
     * Returns the first fragment in R.id.frame_container that is not hidden, or null when none is,
     * as hidden fragments share that container.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && !f.isHidden()) return f;
        }
        return null;
    }

    /** Robolectric draws no frames: scrolls the drawer's animation as frames would. */
    private static void frames(DrawerLayout layout) {
        // 60 steps of 16 ms, close to one second, each calling computeScroll and idling the main
        // looper by that much.
        for (int i = 0; i < 60; i++) {
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerNavigatesToEveryScreen() throws Exception {
        MainActivity main = AppRun.start();
        ListView drawer = main.findViewById(R.id.left_drawer);
        DrawerLayout layout = main.findViewById(R.id.navigation_drawer);
        View menu = null;
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's drawer toggle is taken as its last ImageButton child; it has no id to look
        // up.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) menu = toolbar.getChildAt(i);
        }
        // One click opens the drawer and a second closes it, each needing the animation frames
        // before isDrawerOpen reports the new state.
        menu.performClick();
        frames(layout);
        assertTrue(layout.isDrawerOpen(main.findViewById(R.id.main_ll)));
        menu.performClick();
        frames(layout);
        assertFalse(layout.isDrawerOpen(main.findViewById(R.id.main_ll)));

        String[] titles = {"Home", "Completed", "Bonus", "Personal Data", "FAQ"};
        Class<?>[] screens = {HomeFragment.class, CompletedFragment.class, BonusFragment.class,
                PersonalDataFragment.class, WebViewFragment.class};
        // Six entries against five titles: position 0 comes before them, so item i is read and
        // clicked at i + 1.
        assertEquals(6, drawer.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) drawer.getAdapter().getView(i + 1, null, drawer)).getText().toString());
            menu.performClick();
            frames(layout);
            // Each item is clicked with the drawer open, and afterwards the title, the fragment's
            // class and a closed drawer are checked.
            shadowOf(drawer).performItemClick(i + 1);
            frames(layout);
            AppRun.settle();
            assertEquals(titles[i], main.getTitle().toString());
            assertTrue(screens[i].isInstance(shown(main)));
            assertFalse(layout.isDrawerOpen(main.findViewById(R.id.main_ll)));
        }
        // After the loop the last screen is the FAQ page, whose web view must have loaded a path
        // ending in /html/faq.
        assertTrue(shadowOf(((WebViewFragment) shown(main)).getView().<android.webkit.WebView>findViewById(R.id.webview))
                .getLastLoadedUrl().endsWith("/html/faq"));
        // Index 5 reuses the web fragment for the support page.
        main.showFragment(5);
        AppRun.settle();
        assertTrue(shadowOf(((WebViewFragment) shown(main)).getView().<android.webkit.WebView>findViewById(R.id.webview))
                .getLastLoadedUrl().endsWith("/html/support"));
    }

    @Test
    public void backRules() throws Exception {
        MainActivity main = AppRun.start();
        ListView drawer = main.findViewById(R.id.left_drawer);

        // Position 5 is the FAQ entry; navigating its web view to another page gives it history to
        // go back through.
        shadowOf(drawer).performItemClick(5);
        AppRun.settle();
        WebViewFragment faq = (WebViewFragment) shown(main);
        faq.getView().<android.webkit.WebView>findViewById(R.id.webview).loadUrl("http://m.mperdiem.com/html/support");
        // The first back goes back inside the web view, so the FAQ fragment stays shown; the
        // second one returns to Home.
        main.onBackPressed();
        assertEquals(faq, shown(main));
        main.onBackPressed();
        AppRun.settle();
        assertTrue(shown(main) instanceof HomeFragment);

        // From Bonus (position 3) one back leads to Home.
        shadowOf(drawer).performItemClick(3);
        AppRun.settle();
        main.onBackPressed();
        AppRun.settle();
        assertTrue(shown(main) instanceof HomeFragment);

        // On Home the first back only shows a toast; once 3100 ms have passed, the next back
        // starts over with a second toast instead of exiting.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A back right after the second toast finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fragidOpensRedeemTab() throws Exception {
        Intent intent = AppRun.launch();
        // An extra fragid of 1 selects the second page of the container pager at start.
        intent.putExtra("fragid", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppRun.settle();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.container)).getCurrentItem());

        // recreated from its saved state, as after a rotation
        controller.recreate();
        AppRun.settle();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void homeShowsItsPagesAgainWhenRecreated() throws Exception {
        MainActivity main = AppRun.start();
        Fragment home = shown(main);
        // commitNow makes the detach and attach happen at once, tearing down and rebuilding the
        // home fragment's view.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        AppRun.settle();
        ViewPager pager = main.findViewById(R.id.container);
        // The pager is expected to hold three page views again, with the offer list refilled to
        // its three offers.
        assertEquals(3, pager.getChildCount());
        assertEquals(3, ((ListView) pager.findViewById(R.id.campaign_list)).getAdapter().getCount());
    }
}
