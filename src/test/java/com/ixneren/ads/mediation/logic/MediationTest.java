/*
 * Robolectric tests that drive each mediation wrapper over FakeAd instances. They compare the
 * recorded events, such as "loaded A" and "failed", with what each wrapper should report. JUnit
 * builds a fresh instance per test, so a, b and the listener start clean each time. Randomness is
 * pinned by swapping in draws, and country checks use Robolectric's telephony shadow.
 */
package com.ixneren.ads.mediation.logic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixneren.ads.mediation.AdException;
import com.ixneren.ads.mediation.BannerAd;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final RecordingListener listener = new RecordingListener();
	private final FakeAd a = new FakeAd("A");
	private final FakeAd b = new FakeAd("B");

	/**
	 * A Random that draws the given numbers in turn.
	 */
	private static Random draws(final int... numbers) {
		// Ignores bound and throws once the numbers run out, so each test supplies exactly the
		// draws it uses.
		return new Random() {
			private int next = 0;

			@Override
			public int nextInt(int bound) {
				return numbers[next++];
			}
		};
	}

	@Test
	public void includeCountriesLoadsOnlyInListedCountries() throws Exception {
		InterstitialIncludeCountries ad = new InterstitialIncludeCountries();
		try {
			// A provider alone, with no countries, must be rejected.
			ad.init(a);
			fail();
		} catch (AdException expected) {
		}
		ad.init(a, "DE", "AT");
		ad.setListener(listener);

		// No SIM: the locale's country, US.
		ad.load(context);
		// CountryResolver upper-cases "de" so that it matches the listed "DE".
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
		ad.load(context);

		assertEquals(1, a.loads);
		assertEquals(asList("failed", "loaded A"), listener.events);
	}

	@Test
	public void splitterAndDisplayPercentSendLoadsByTheirPercents() {
		InterstitialTrafficSplitter splitter = new InterstitialTrafficSplitter();
		splitter.init(a, 30, b, 50);
		// 29 picks A, 30 and 79 pick B, and 80 falls past the 80 percent covered, so that load
		// fails.
		splitter.random = draws(29, 30, 79, 80);
		splitter.setListener(listener);
		for (int i = 0; i < 4; i++) {
			splitter.load(context);
		}
		assertEquals(asList("loaded A", "loaded B", "loaded B", "failed"), listener.events);
		// The last load picked no provider, so there is nothing to show.
		assertFalse(splitter.showInterstitial(context));

		InterstitialDisplayPercent percent = new InterstitialDisplayPercent();
		percent.init(a, 40);
		// 39 is under 40 and loads while 40 fails; with the splitter's draw 29, A has loaded
		// twice.
		percent.random = draws(39, 40);
		percent.load(context);
		percent.load(context);
		assertEquals(2, a.loads);
	}

	@Test
	public void maxFillRefusesAfterTheInnerProviderFilledTheCap() {
		InterstitialMaxFill ad = new InterstitialMaxFill();
		ad.init(a, 2);
		ad.setListener(listener);
		// The failed first load doesn't count toward the cap of 2, so two fills pass and only the
		// fourth load is refused.
		a.fills = false;
		ad.load(context);
		a.fills = true;
		for (int i = 0; i < 3; i++) {
			ad.load(context);
		}
		assertEquals(3, a.loads);
		assertEquals(asList("failed", "loaded A", "loaded A", "failed"), listener.events);
	}

	@Test
	public void rateLimitersRefuseWithinTheIntervalAcrossInstances() {
		for (int i = 0; i < 3; i++) {
			// A new wrapper each round: the limit must hold across instances, which only the
			// SharedPreferences record can carry.
			BannerDisplayRateLimiter banner = new BannerDisplayRateLimiter();
			banner.init(a, 60);
			banner.setListener(listener);
			banner.load(context);
		}
		assertEquals(1, a.loads);
		assertEquals(asList("loaded A", "failed", "failed"), listener.events);

		// A show that fails does not count.
		b.shows = false;
		InterstitialDisplayRateLimiter interstitial = new InterstitialDisplayRateLimiter();
		interstitial.init(b, 60);
		interstitial.load(context);
		assertFalse(interstitial.showInterstitial(context));
		b.shows = true;
		assertTrue(interstitial.showInterstitial(context));
		InterstitialDisplayRateLimiter restarted = new InterstitialDisplayRateLimiter();
		restarted.init(b, 60);
		// A fresh wrapper reads the saved show time and refuses without calling b, so b was asked
		// to show only twice.
		assertFalse(restarted.showInterstitial(context));
		assertEquals(2, b.showCalls);
	}

	@Test
	public void bannerWaterfallFallsThroughToTheFirstThatLoads() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		FakeAd c = new FakeAd("C");
		// a.failing() makes A fail, so B is the first to fill and its view is served.
		BannerWaterfall waterfall = BannerWaterfall.create(a.failing(), b, c);
		waterfall.setListener(listener);
		waterfall.load(activity);
		assertSame(b.view, waterfall.getView());

		b.fills = false;
		c.fills = false;
		waterfall.load(activity);
		assertEquals(asList("loaded B", "failed"), listener.events);
		// C was tried only in the second round, after B failed.
		assertEquals(1, c.loads);
	}

	@Test
	public void interstitialWaterfallFallsThroughAndStaysOnTheLastWhenAllFail() {
		InterstitialWaterfall waterfall = new InterstitialWaterfall();
		waterfall.init(a.failing(), b);
		waterfall.setListener(listener);
		waterfall.load(context);
		assertTrue(waterfall.showInterstitial(context));

		b.fills = false;
		b.shows = false;
		waterfall.load(context);
		// Index stays on B after every provider fails, so the show asks B, not A.
		assertFalse(waterfall.showInterstitial(context));
		assertEquals(asList("loaded B", "failed"), listener.events);
		assertEquals(0, a.showCalls);
	}

	@Test
	public void concurrentWaterfallReportsOnceAndShowsTheFirstInListOrder() {
		FakeAd c = new FakeAd("C");
		InterstitialConcurrentWaterfall waterfall = new InterstitialConcurrentWaterfall();
		waterfall.init(a.failing(), b, c);
		waterfall.setListener(listener);
		waterfall.load(context);
		a.shows = false;
		// All three were loaded at once; the show stops at B, the first in list order that shows,
		// and never reaches C.
		assertTrue(waterfall.showInterstitial(context));
		assertEquals(1, b.showCalls);
		assertEquals(0, c.showCalls);

		b.fills = false;
		c.fills = false;
		waterfall.load(context);
		// In the first round only B's load was passed on; in the second, the failure came only
		// after all three had failed.
		assertEquals(asList("loaded B", "failed"), listener.events);
	}

	@Test
	public void bannerWrappersReachTheInnerBanners() throws Exception {
		BannerIncludeCountries countries = new BannerIncludeCountries();
		countries.init(a, "US");
		BannerMaxFill maxFill = new BannerMaxFill();
		maxFill.init(a, 1);
		BannerDisplayRateLimiter limiter = new BannerDisplayRateLimiter();
		limiter.init(a, 60);
		BannerDisplayPercent percent = new BannerDisplayPercent();
		percent.init(a, 100);
		BannerTrafficSplitter splitter = new BannerTrafficSplitter();
		splitter.init(b, 50, a, 50);
		// 50 is not under B's 50, so the running total of 100 picks A.
		splitter.random = draws(50);
		BannerAd[] wrappers = {countries, maxFill, limiter, percent, splitter};
		for (BannerAd wrapper : wrappers) {
			wrapper.load(context);
			wrapper.pause();
			wrapper.resume();
			wrapper.destroy();
			assertSame(a.view, wrapper.getView());
		}
		assertEquals(5, a.loads);
		assertEquals(5, a.pauses);
		assertEquals(5, a.resumes);
		assertEquals(5, a.destroys);
	}

	@Test
	public void percentAndSplitterBannersLogAndReportWhatTheInnerBannerThrows() {
		a.throwing = true;
		BannerDisplayPercent percent = new BannerDisplayPercent();
		percent.init(a, 100);
		BannerTrafficSplitter splitter = new BannerTrafficSplitter();
		splitter.init(a, 100);
		for (BannerAd wrapper : new BannerAd[] {percent, splitter}) {
			wrapper.pause();
			wrapper.resume();
			wrapper.destroy();
		}
		// Each wrapper is expected to log the three throws under its own class tag and report each
		// one, giving six CrashReporter entries.
		assertEquals(3, ShadowLog.getLogsForTag("BannerDisplayPercent").size());
		assertEquals(3, ShadowLog.getLogsForTag("BannerTrafficSplitter").size());
		assertEquals(6, ShadowLog.getLogsForTag("CrashReporter").size());
	}
}
