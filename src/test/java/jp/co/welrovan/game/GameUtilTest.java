/*
 * Robolectric tests of MainActivity's static entry points, with ShadowMainActivity recording the
 * callbacks made into the activity. setUp builds a set-up activity and clears that record, and
 * tearDown runs the activity to destroyed. shown() idles the main looper and returns the last
 * child of the content view, where addContentView put the WebView. Two tests re-create the
 * activity to check what carries over between launches.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Local push, the recommend and reward web views, DebugUtil, the install id and the web views of a re-made activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public class GameUtilTest {

	private ActivityController<MainActivity> c;
	private MainActivity a;

	@Before
	public void setUp() {
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		ShadowMainActivity.calls.clear();
	}

	@After
	public void tearDown() {
		c.pause().stop().destroy();
	}

	private WebView shown() {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		return (WebView) content.getChildAt(content.getChildCount() - 1);
	}

	@Test
	public void localPush() {
		ShadowAlarmManager am = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = new Date().getTime();
		// The first argument is seconds from now, as the now + 60000 ms check below shows.
		MainActivity.RequestLocalPush(60, "old", "daily");
		// The same type again replaces the first alarm and its message, which is why only two
		// alarms remain and the fired one says "come back".
		MainActivity.RequestLocalPush(60, "come back", "daily");
		MainActivity.RequestLocalPush(90, "other", "weekly");
		// Cancelling a type that was never set leaves the count alone.
		MainActivity.CancelLocalPush("never");
		assertEquals(2, am.getScheduledAlarms().size());
		// The daily alarm at 60 s is due before the weekly one at 90 s.
		ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
		// The 5000 ms delta allows for the time between reading now and making the request.
		assertEquals(now + 60000, alarm.triggerAtTime, 5000);
		am.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("come back", n.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra(MainActivity.onLaunchFromMessage, false));
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		MainActivity.CancelLocalPush("weekly");
		assertTrue(am.getScheduledAlarms().isEmpty());
	}

	@Test
	public void recmWebViewBackKey() {
		MainActivity.showRecmWebView("http://localhost/recm");
		WebView w = shown();
		assertTrue(RecmWebView.is_show);
		assertEquals("http://localhost/recm", shadowOf(w).getLastLoadedUrl());
		// Two history entries make canGoBack true for the first back key.
		shadowOf(w).pushEntryToHistory("http://localhost/recm");
		shadowOf(w).pushEntryToHistory("http://localhost/recm2");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		shadowOf(Looper.getMainLooper()).idle();
		// That goBack leaves no earlier entry, so the second back key closes the view and detaches
		// it.
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		assertTrue(RecmWebView.is_show);
		a.dispatchKeyEvent(back);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(RecmWebView.is_show);
		assertNull(w.getParent());
	}

	@Test
	public void rewardWebViewLinks() {
		MainActivity.showRewardWebView("http://localhost/reward");
		WebView w = shown();
		assertTrue(RewardWebView.is_show);
		WebViewClient cl = shadowOf(w).getWebViewClient();
		// Plain URLs return false and load inside the view.
		assertFalse(cl.shouldOverrideUrlLoading(w, "http://localhost/page"));
		assertTrue(cl.shouldOverrideUrlLoading(w, "native://complete"));
		cl.shouldOverrideUrlLoading(w, "native://reload");
		assertEquals(1, shadowOf(w).getReloadInvocations());
		cl.shouldOverrideUrlLoading(w, "native://localhost/app");
		// native and natives links are rewritten to http and https and started as activities.
		assertEquals("http://localhost/app", shadowOf(a).getNextStartedActivity().getDataString());
		cl.shouldOverrideUrlLoading(w, "natives://localhost/app");
		assertEquals("https://localhost/app", shadowOf(a).getNextStartedActivity().getDataString());
		cl.shouldOverrideUrlLoading(w, "native://close");
		assertFalse(RewardWebView.is_show);
		assertNull(w.getParent());
		// Both external links call onGotoDLPageFromRewardWebView, and close comes last.
		assertEquals(Arrays.asList("onRewardCompleteFromRewardWebView()", "onReloadFromRewardWebView()",
				"onGotoDLPageFromRewardWebView()", "onGotoDLPageFromRewardWebView()", "onCloseFromRewardWebView()"),
				ShadowMainActivity.calls);
	}

	@Test
	public void webViewsCloseWithTheActivity() {
		MainActivity.showRecmWebView("http://localhost/recm");
		MainActivity.showRewardWebView("http://localhost/reward");
		shadowOf(Looper.getMainLooper()).idle();
		// The views shown in the destroyed activity must not count as open in the new one, where
		// the back key is expected to finish the activity.
		c.pause().stop().destroy();
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void debugUtilAndSameIdOnSecondLaunch() {
		ApplicationInfo info = a.getApplicationInfo();
		// The test app starts non-debuggable, so DebugUtil logs nothing on the first launch.
		assertEquals(0, info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
		assertTrue(ShadowLog.getLogsForTag("DebugUtil::").isEmpty());
		String id = lastUserId();
		c.pause().stop().destroy();
		// Set only for the second launch, then cleared again below.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		String logs = ShadowLog.getLogsForTag("DebugUtil::").toString();
		// The getIdStrings output of both helpers holds zone_id= and app_id=.
		assertTrue(logs, logs.contains("zone_id=") && logs.contains("app_id="));
		// The second launch must log the same user id, read back from the stored uuid file.
		assertEquals(id, lastUserId());
	}

	private static String lastUserId() {
		String id = null;
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("IgawCommon"))
			if (l.msg.startsWith("setUserId: ")) id = l.msg;
		// A random UUID string has 36 characters, so with the 11-character "setUserId: " prefix
		// the line has 47, more than 40.
		assertTrue(id.length() > 40);
		return id;
	}
}
