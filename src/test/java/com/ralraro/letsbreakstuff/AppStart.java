/*
 * Launches MainActivity once, then makes the game's calls one at a time and prints the visible
 * state after each call. It asserts nothing, so it serves as a readable trace rather than a check.
 */
package com.ralraro.letsbreakstuff;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrerio.maad.android.AdMobWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start. Robolectric is the host that launches the Activity; this class also does the part of
 * the game engine, which is not here: it posts the game's calls through AdMobWrapper, and prints
 * after each step what the ad slot shows (top last) and which dialog is open.
 * Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		Robolectric.buildActivity(MainActivity.class).create().start().resume();
		// The empty step only prints the state right after launch, once the main looper's queue
		// has been drained.
		step("launch", () -> {});
		step("setVisible(true)", () -> AdMobWrapper.setVisible(true));
		step("setVisible(false)", () -> AdMobWrapper.setVisible(false));
		step("showLeadboltUnlocker", () -> AdMobWrapper.showLeadboltUnlocker(false));
		step("showRevMobMoreGames", () -> AdMobWrapper.showRevMobMoreGames(false));
		step("showPocketChangeStore", () -> AdMobWrapper.showPocketChangeStore(false));
	}

	private static void step(String argName, Runnable argStep) {
		argStep.run();
		// The wrapper's requests reach MainActivity's Handler, and the stub SDKs answer, only
		// through posts to the main looper, so the state is read after that queue is drained.
		shadowOf(Looper.getMainLooper()).idle();

		// The slot is found as the AdMob view's parent, so that view must already be in place when
		// the first step runs.
		ViewGroup oSlot = (ViewGroup) AdMobWrapper.getInstance().adView.getParent();
		String szShown = "";
		// Children are visited in drawing order, so the last one printed is the one on top; hidden
		// children are left out. The cast holds because every stub ad view is a TextView.
		for (int i = 0; i < oSlot.getChildCount(); i++) {
			if (oSlot.getChildAt(i).getVisibility() == View.VISIBLE) {
				szShown += " [" + ((TextView) oSlot.getChildAt(i)).getText() + "]";
			}
		}
		// Null until the first offer step opens a dialog; from then on, the newest dialog is
		// printed.
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(argName + ": slot " + (oSlot.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ ", ads shown:" + (szShown.isEmpty() ? " none" : szShown)
				+ ", dialog: " + (oDialog == null ? "none" : shadowOf(oDialog).getMessage()));
	}
}
