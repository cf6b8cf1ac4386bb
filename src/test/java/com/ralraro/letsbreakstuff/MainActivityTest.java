/*
 * Tests MainActivity against the stub ad SDKs by checking which banner source the wrapper shows
 * and puts on top after each event. MobFox comes first, AdMob is used when MobFox fails or its ad
 * has stayed too long, and Tap for Tap is used when both fail. Each test resets the wrapper's
 * statics, clears the fill properties and launches the Activity. It then drives events through
 * AdMobWrapper calls, lifecycle changes or stub requests, and drains the main looper before
 * reading state, because the stubs answer by posts. The last tests check the offer dialogs and
 * that R's numbers match the packaged resources.
 */
package com.ralraro.letsbreakstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerio.maad.android.AdMobWrapper;
import com.google.ads.AdRequest;
import com.mobfox.sdk.MobFoxView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> oController;
	private AdMobWrapper oWrapper;

	// The wrapper's statics outlive a test in Robolectric's sandbox: each test starts from none.
	@Before
	public void launch() throws Exception {
		Field oInstance = AdMobWrapper.class.getDeclaredField("instance");
		oInstance.setAccessible(true);
		oInstance.set(null, null);
		Field oStarted = AdMobWrapper.class.getDeclaredField("admobStartedYet");
		oStarted.setAccessible(true);
		oStarted.set(null, false);
		// With the properties unset, the stubs fill every request; clearing them keeps a false
		// value set by one test from leaking into the next.
		System.clearProperty("mobfox.fill");
		System.clearProperty("admob.fill");
		// setup() runs create, start, resume and visible, so the wrapper has already been told the
		// Activity resumed.
		oController = Robolectric.buildActivity(MainActivity.class).setup();
		oWrapper = AdMobWrapper.getInstance();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shown(View argView) {
		return argView.getVisibility() == View.VISIBLE;
	}

	private ViewGroup slot() {
		return (ViewGroup) oWrapper.adView.getParent();
	}

	/**
	 * The last child is drawn above the others, so it is the banner on top.
	 */
	private View top() {
		return slot().getChildAt(slot().getChildCount() - 1);
	}

	/**
	 * Returns null when no MobFoxView is in the slot; none has been made at launch.
	 */
	private View mobfox() {
		for (int i = 0; i < slot().getChildCount(); i++) {
			if (slot().getChildAt(i) instanceof MobFoxView) {
				return slot().getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Tap for Tap counts as loading only while the wrapper's flag is set and the stub's text is
	 * non-empty, which holds between loadAds and stopLoadingAds.
	 */
	private boolean tapForTapLoading() {
		return oWrapper.tapForTapActive && oWrapper.tapfortapAdView.getText().length() > 0;
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void launchShowsSplashAndHiddenBannersOfDensityHeight() {
		MainActivity oActivity = oController.get();
		ImageView oSplash = oActivity.findViewById(R.id.splashscreen);
		assertEquals(R.drawable.app_splash, shadowOf(oSplash.getDrawable()).getCreatedFromResId());
		assertEquals(oActivity.getString(R.string.app_name), oActivity.getApplicationInfo().loadLabel(oActivity.getPackageManager()));
		assertEquals(R.drawable.app_icon, oActivity.getApplicationInfo().icon);

		assertSame(slot(), oWrapper.tapfortapAdView.getParent());
		assertFalse(shown(oWrapper.adView));
		assertFalse(shown(oWrapper.tapfortapAdView));
		assertNull(mobfox());
		assertEquals(75, oWrapper.adHgtDip);
		assertEquals(75, oWrapper.tapfortapAdView.getLayoutParams().height);
	}

	@Test
	public void showAdsCreatesMobfoxAndItsAdResetsTheCounters() {
		// The counters start non-zero so that the final sum proves MobFox's received ad resets all
		// three of them.
		oWrapper.admobFailsSinceLastMobfoxSuccess = 1;
		oWrapper.mobfoxFailsSinceLastMobfoxSuccess = 1;
		oWrapper.fullcyclesWithSameMobfoxAd = 1;
		// setVisible only posts to MainActivity's Handler, so nothing changes until idle() runs
		// that message and the stub's posted answer.
		AdMobWrapper.setVisible(true);
		idle();
		assertTrue(shown(slot()));
		assertTrue(shown(mobfox()));
		assertSame(mobfox(), top());
		assertFalse(shown(oWrapper.adView));
		assertFalse(shown(oWrapper.tapfortapAdView));
		assertEquals(0, oWrapper.admobFailsSinceLastMobfoxSuccess + oWrapper.mobfoxFailsSinceLastMobfoxSuccess + oWrapper.fullcyclesWithSameMobfoxAd);
	}

	@Test
	public void onlyTheFirstMobfoxFailureRequestsAdmob() {
		System.setProperty("mobfox.fill", "false");
		// With MobFox empty, its first failure requests AdMob; the AdMob stub fills, so AdMob is
		// shown on top.
		AdMobWrapper.setVisible(true);
		idle();
		assertFalse(shown(mobfox()));
		assertTrue(shown(oWrapper.adView));
		assertSame(oWrapper.adView, top());

		// a second request now would fail and bring Tap for Tap
		System.setProperty("admob.fill", "false");
		// Pause and resume make MobFox ask again; its second failure raises the count to 2 without
		// another AdMob request, so AdMob's count stays 0 and Tap for Tap stays off.
		oController.pause().resume();
		idle();
		assertEquals(2, oWrapper.mobfoxFailsSinceLastMobfoxSuccess);
		assertEquals(0, oWrapper.admobFailsSinceLastMobfoxSuccess);
		assertFalse(oWrapper.tapForTapActive);
	}

	@Test
	public void admobFailureWithMobfoxFailedFallsToTapForTap() {
		System.setProperty("mobfox.fill", "false");
		System.setProperty("admob.fill", "false");
		// With both sources empty, MobFox's failure requests AdMob, and AdMob's failure, with
		// MobFox also failed, starts Tap for Tap on top.
		AdMobWrapper.setVisible(true);
		idle();
		assertTrue(tapForTapLoading());
		assertTrue(shown(oWrapper.tapfortapAdView));
		assertSame(oWrapper.tapfortapAdView, top());
		assertFalse(shown(oWrapper.adView));
	}

	@Test
	public void admobFailsWhileMobfoxIsGoodReshowMobfoxThenForceItFailed() {
		AdMobWrapper.setVisible(true);
		idle();
		System.setProperty("admob.fill", "false");
		// Hiding requests AdMob, and its failure while MobFox holds a good ad shows MobFox again
		// on top instead of Tap for Tap.
		AdMobWrapper.setVisible(false);
		idle();
		assertTrue(shown(mobfox()));
		assertSame(mobfox(), top());

		// AdMob's own refresh, as its SDK makes it
		oWrapper.adView.loadAd(new AdRequest());
		// This second AdMob failure counts MobFox as failed and hands the top position to Tap for
		// Tap.
		idle();
		assertFalse(shown(mobfox()));
		assertSame(oWrapper.tapfortapAdView, top());
	}

	@Test
	public void thirdCycleWithTheSameMobfoxAdForcesAdmob() {
		AdMobWrapper.setVisible(true);
		idle();
		// The first call creates MobFox and its ad; each further call with the same ad counts one
		// full cycle, so two more calls make 2.
		AdMobWrapper.setVisible(true);
		AdMobWrapper.setVisible(true);
		idle();
		assertEquals(2, oWrapper.fullcyclesWithSameMobfoxAd);
		assertSame(mobfox(), top());
		assertFalse(shown(oWrapper.adView));

		// The third repeat with the same ad resets the count to 0 and requests AdMob, whose ad
		// goes on top.
		AdMobWrapper.setVisible(true);
		idle();
		assertEquals(0, oWrapper.fullcyclesWithSameMobfoxAd);
		assertTrue(shown(oWrapper.adView));
		assertSame(oWrapper.adView, top());
	}

	@Test
	public void hideAdsBeforeMobfoxExistsForcesAdmobOnce() {
		AdMobWrapper.setVisible(false);
		// runOneTask runs only the Handler's hide message and leaves AdMob's answer queued, so the
		// state between the two can be checked.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertFalse(shown(slot()));
		assertFalse(shown(oWrapper.adView));
		assertTrue(tapForTapLoading());
		assertSame(oWrapper.tapfortapAdView, top());

		// AdMob's answer to the forced request stops Tap for Tap
		idle();
		assertTrue(shown(oWrapper.adView));
		assertFalse(oWrapper.tapForTapActive);

		// The second hide forces no AdMob request: AdMob stays hidden and Tap for Tap loads again.
		AdMobWrapper.setVisible(false);
		idle();
		assertFalse(shown(oWrapper.adView));
		assertTrue(tapForTapLoading());
	}

	@Test
	public void pauseStopsTapForTapAndResumeReloadsItAndMobfox() {
		System.setProperty("mobfox.fill", "false");
		System.setProperty("admob.fill", "false");
		AdMobWrapper.setVisible(true);
		idle();
		// Pause stops Tap for Tap at once, without draining the looper.
		oController.pause();
		assertFalse(tapForTapLoading());

		System.clearProperty("mobfox.fill");
		// Resume restarts Tap for Tap at once and makes MobFox, which now fills, ask again; its
		// success on the next drain stops Tap for Tap.
		oController.resume();
		assertTrue(tapForTapLoading());
		idle();
		assertTrue(shown(mobfox()));
		assertFalse(oWrapper.tapForTapActive);
	}

	/**
	 * Fails the test if no dialog is showing; the returned message tells which stub opened the
	 * dialog.
	 */
	private static String openedDialog() {
		idle();
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(oDialog.isShowing());
		return shadowOf(oDialog).getMessage().toString();
	}

	@Test
	public void leadboltUnlockerOpens() {
		AdMobWrapper.showLeadboltUnlocker(false);
		assertEquals("App unlocker", openedDialog());
	}

	@Test
	public void revmobMoreGamesOpens() {
		AdMobWrapper.showRevMobMoreGames(false);
		assertEquals("More games", openedDialog());
	}

	@Test
	public void pocketchangeStoreOpens() {
		AdMobWrapper.showPocketChangeStore(false);
		assertEquals("Store", openedDialog());
	}

	@Test
	public void packagedResourcesAnswerRsNumbers() throws Exception {
		MainActivity oActivity = oController.get();
		// Every field of each nested R class must resolve, by its name and type, to the same id in
		// the packaged resources; the field name is given as the failure message.
		for (Class<?> oType : R.class.getClasses()) {
			for (Field oField : oType.getFields()) {
				assertEquals(oField.getName(), oField.getInt(null), oActivity.getResources().getIdentifier(oField.getName(), oType.getSimpleName(), oActivity.getPackageName()));
			}
		}
		// Inflated with no parent, which checks that the layout parses and holds a TextView with
		// the id message.
		View oBilling = LayoutInflater.from(oActivity).inflate(R.layout.billing_not_supported, null);
		assertTrue(oBilling.findViewById(R.id.message) instanceof TextView);
	}
}
