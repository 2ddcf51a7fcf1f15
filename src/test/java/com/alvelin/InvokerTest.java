/*
 * Opens Invoker with the very intent produced by InitActivityTest.start, so each test runs the
 * whole path from the setup screen to the ad screen. ads() collects the AlveLinLayout children of
 * the content view, and placeholder() returns the TextView such a layout adds once it is attached.
 * open() and click() idle the main looper so that posted work and listener callbacks finish before
 * the asserts. AlveLinManager.testMode is static and so carries over between tests.
 */
package com.alvelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvokerTest {

	/** Starts Invoker with the intent that InitActivity's 开始 button sends. */
	static ActivityController<Invoker> open(int mode, int type, boolean express, String id)
			throws Exception {
		ActivityController<Invoker> controller = Robolectric.buildActivity(Invoker.class,
				InitActivityTest.start(InitActivityTest.launch(), mode, type, express, id)).setup();
		// Idling runs the tasks posted during setup, such as attaching the ad layout and its
		// listener callbacks.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static List<AlveLinLayout> ads(Invoker invoker) {
		ViewGroup content = (ViewGroup) invoker.findViewById(android.R.id.content);
		List<AlveLinLayout> ads = new ArrayList<AlveLinLayout>();
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof AlveLinLayout)
				ads.add((AlveLinLayout) content.getChildAt(i));
		return ads;
	}

	static TextView placeholder(AlveLinLayout ad) {
		// Child 0 exists only when the ID is not blank; a blank ID leaves the layout empty.
		return (TextView) ad.getChildAt(0);
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerShowsAlongTheBottomAndCountsItsEvents() throws Exception {
		Invoker invoker = open(1, 0, true, "banner-id").get();

		List<AlveLinLayout> ads = ads(invoker);
		assertEquals(1, ads.size());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ads.get(0).getLayoutParams();
		assertEquals(Gravity.BOTTOM, params.gravity);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		// Server choice 1 from the setup screen ends up in the static field, and the placeholder
		// text reads it.
		assertEquals(1, AlveLinManager.testMode);
		assertEquals("Banner广告 (Express) · banner-id · 测试服务器",
				placeholder(ads.get(0)).getText().toString());
		assertEquals(View.INVISIBLE, invoker.findViewById(R.id.show_full_ad).getVisibility());
		// Attaching the layout fires onRequestAd and then onReceiveAd, one each, giving 1 and 1.
		assertEquals("1", invoker.reqNum.getText().toString());
		assertEquals("1", invoker.impNum.getText().toString());

		click(placeholder(ads.get(0)));

		assertEquals("1", invoker.clickNum.getText().toString());
		// One click on the placeholder fires both onClickAd and onRealClickAd.
		assertEquals("1", invoker.realClickNum.getText().toString());
	}

	@Test
	public void eachFullScreenClickAddsAnotherAd() throws Exception {
		// The static field may still be 1 from an earlier test. Resetting it shows that opening
		// with server 1 sets it again.
		AlveLinManager.testMode = 0;
		Invoker invoker = open(1, 1, false, "full-id").get();
		View showFullAd = invoker.findViewById(R.id.show_full_ad);
		assertEquals(View.VISIBLE, showFullAd.getVisibility());
		assertTrue(ads(invoker).isEmpty());

		click(showFullAd);
		click(showFullAd);

		List<AlveLinLayout> ads = ads(invoker);
		assertEquals(2, ads.size());
		// Index 1 is the second ad, added by the second click; each click adds one more layout.
		assertEquals("全屏广告 · full-id · 测试服务器", placeholder(ads.get(1)).getText().toString());
		assertEquals("2", invoker.reqNum.getText().toString());
		assertEquals("2", invoker.impNum.getText().toString());
		click(placeholder(ads.get(1)));
		// Only the clicked ad reports, so the count is 1, not 2.
		assertEquals("1", invoker.clickNum.getText().toString());
	}

	@Test
	public void videoOnlyShowsAToast() throws Exception {
		Invoker invoker = open(0, 2, false, "video-id").get();

		assertEquals("目前不支持视频广告", ShadowToast.getTextOfLatestToast());
		assertTrue(ads(invoker).isEmpty());
		// No layout is attached for video, so no request is counted.
		assertEquals("0", invoker.reqNum.getText().toString());
	}

	@Test
	public void blankIdCountsARequestAndAFailure() throws Exception {
		// A single space passes the setup screen's empty check. AlveLinLayout then trims it,
		// reports a request followed by a failure, and adds no child.
		Invoker invoker = open(0, 0, false, " ").get();

		assertEquals(0, ads(invoker).get(0).getChildCount());
		assertEquals("1", invoker.reqNum.getText().toString());
		assertEquals("1", invoker.nullNum.getText().toString());
		assertEquals("0", invoker.impNum.getText().toString());
	}

	@Test
	public void secondsTickUntilDestroyAndTheSpeedImageRunsOnFocus() throws Exception {
		ActivityController<Invoker> controller = open(0, 0, false, "id");
		Invoker invoker = controller.get();
		AnimationDrawable speed = (AnimationDrawable) invoker
				.findViewById(R.id.speed_img).getBackground();

		// The speed animation starts only once the window gains focus.
		controller.windowFocusChanged(true);
		assertTrue(speed.isRunning());

		// After three simulated seconds, adList shows the expected count of 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("2", invoker.adList.getText().toString());

		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The count is unchanged after destroy, showing the ticking stopped with the activity.
		assertEquals("2", invoker.adList.getText().toString());
	}
}
