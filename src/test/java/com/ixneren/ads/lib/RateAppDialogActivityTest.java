/*
 * Robolectric tests that build RateAppDialogActivity through setup, passing the boolean under the
 * extra "a". They check the dialog's texts, which buttons are visible, and what each click starts.
 * In the full form all four buttons show; with the extra true, the rate and no buttons are gone
 * and Later reads OK. Clicks are checked through the shadow's recorded intents and isFinishing.
 */
package com.ixneren.ads.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RateAppDialogActivityTest {
	/**
	 * What AndroidUtil.getPlayStoreUrl yields for this package.
	 */
	private static final String storeUrl = "https://play.google.com/store/apps/details?id=com.ixneren.ads.lib";

	private static Activity open(boolean plusOneOnly) {
		Intent intent = new Intent().putExtra("a", plusOneOnly);
		// setup runs create, start and resume, so the listeners are attached before any test
		// clicks.
		return Robolectric.buildActivity(RateAppDialogActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void fullFormAsksToRate() {
		Activity activity = open(false);
		assertEquals(activity.getString(R.string.adslib_rate_title), text(activity, R.id.rate_dialog_title));
		assertEquals(activity.getString(R.string.adslib_rate_message), text(activity, R.id.message_text));
		for (int id : new int[] {R.id.plus_one_button, R.id.rateButton, R.id.noButton, R.id.laterButton}) {
			assertEquals(View.VISIBLE, visibility(activity, id));
		}
		// Compared with a literal, so the test also pins the button's text itself.
		assertEquals("Later", text(activity, R.id.laterButton));
	}

	@Test
	public void plusOneFormAsksOnlyForAPlusOne() {
		Activity activity = open(true);
		assertEquals(View.GONE, visibility(activity, R.id.rateButton));
		assertEquals(View.GONE, visibility(activity, R.id.noButton));
		assertEquals(activity.getString(R.string.adslib_plus_one_us), text(activity, R.id.rate_dialog_title));
		assertEquals(activity.getString(R.string.adslib_please_plus_one), text(activity, R.id.message_text));
		assertEquals("OK", text(activity, R.id.laterButton));
	}

	@Test
	public void rateOpensTheStorePageAndCloses() {
		Activity activity = open(false);
		activity.findViewById(R.id.rateButton).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(storeUrl, started.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noAndLaterClose() {
		// Each button gets a fresh activity, since the first click finishes it.
		for (int id : new int[] {R.id.noButton, R.id.laterButton}) {
			Activity activity = open(false);
			activity.findViewById(id).performClick();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void plusOneStartsTheStorePageForAResult() {
		Activity activity = open(true);
		activity.findViewById(R.id.plus_one_button).performClick();
		// The request code must match REQUEST_CODE in PlusOneClickListener and the one
		// RateAppDialogActivity gives the button.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(storeUrl, started.intent.getDataString());
		assertEquals(7, started.requestCode);
	}
}
