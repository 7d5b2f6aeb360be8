/*
 * Robolectric tests of the AdGeneration ads as MainActivity drives them through its static
 * methods, with ShadowMainActivity installed. Each test builds a set-up activity, idles the main
 * looper so that posted UI work runs, and then checks each container's visibility, its ADG child
 * and the onReceiveAd log lines. The cases are init plus show and hide of every tag, pause and
 * resume, and showing before init.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.socdm.d.adgeneration.ADG;
import jp.co.welrovan.lovedistance.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public class AdGenerationTest {
    /**
     * The containers for tags 1 to 5 in order; assertVisibility checks every one.
     */
    static final int[] IDS = {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer};
    ActivityController<MainActivity> c;

    @Before public void setUp() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowMainActivity.calls.clear();
        ShadowLog.clear();
    }

    @After public void tearDown() { c.pause().stop().destroy(); }

    View v(int id) { return c.get().findViewById(id); }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // onReceiveAd reports so far, as "tag=N" words
    String received() {
        String s = "";
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("AdGeneration"))
            if (i.msg.startsWith("onReceiveAd")) s += i.msg.replaceAll(".* ", "") + " ";
        return s;
    }

    void assertVisibility(int vis) {
        for (int id : IDS) assertEquals(vis, v(id).getVisibility());
    }

    @Test public void initShowAndHideEachTag() {
        for (int t = 1; t <= 5; t++) MainActivity.initAdgRect("loc" + t, t);
        MainActivity.initAdgenerationInterstatial();
        idle();
        for (int id : IDS) assertTrue(((ViewGroup) v(id)).getChildAt(0) instanceof ADG);
        assertVisibility(View.INVISIBLE);
        MainActivity.showAdgRect(true, "loc1", 1);
        MainActivity.showAdgRect(true, "loc2", 2);
        MainActivity.showAdgenerationInterstatial();
        MainActivity.showAdgenerationHeader();
        MainActivity.showAdgenerationFooter();
        idle();
        assertVisibility(View.VISIBLE);
        // One onReceiveAd per shown tag is expected, in the order the tags were shown.
        assertEquals("tag=1 tag=2 tag=3 tag=4 tag=5 ", received());
        MainActivity.showAdgRect(false, "loc1", 1);
        // The two interstitials are hidden through their close buttons, which stay above the ad
        // because it was inserted at index 0.
        v(R.id.adg_inter_one_close).performClick();
        v(R.id.adg_inter_two_close).performClick();
        MainActivity.hideAdgenerationHeader();
        MainActivity.hideAdgenerationFooter();
        idle();
        assertVisibility(View.INVISIBLE);
    }

    @Test public void pauseStopsShownAdsAndResumeStartsThem() {
        MainActivity.initAdgRect("loc1", 1);
        MainActivity.initAdgRect("loc4", 4);
        MainActivity.showAdgRect(true, "loc1", 1);
        c.pause();
        idle();
        // Tag 1 was asked to show before the pause, yet nothing has been received while paused.
        assertEquals("", received());
        c.resume();
        idle();
        // After resume only tag 1, whose container is visible, reports; tag 4 was never shown and
        // stays stopped.
        assertEquals("tag=1 ", received());
    }

    @Test public void showBeforeInitDoesNothing() {
        MainActivity.showAdgRect(true, "loc1", 1);
        MainActivity.showAdgenerationHeader();
        idle();
        assertEquals(View.INVISIBLE, v(R.id.adg_rect).getVisibility());
        assertEquals(View.INVISIBLE, v(R.id.adg_header).getVisibility());
        // No child means the show call created no ADG for an uninitialised tag.
        assertEquals(0, ((ViewGroup) v(R.id.adg_rect)).getChildCount());
        assertEquals("", received());
    }
}
