/*
 * Tests the ads helper as the game calls it. loseAndTouch ends a round by zeroing energy and taps
 * to start the next one, which is where a PromoDialog or an interstitial is expected.
 * ShadowInterstitialAd replaces InterstitialAd, and instrumentedPackages lets Robolectric apply
 * that shadow to a class outside Android. As a result every load succeeds and a shown ad closes at
 * once. PromoDialog.checkStatus must read 1 before the promo shows, 0 after it, and -1 with no
 * active network.
 */
package com.talmeno.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.Looper;

import com.elvalio.pgntyb.GameData;
import com.elvalio.pgntyb.GameTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

/** The ads helper as the game calls it: between rounds, on pause and on Back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInterstitialAd.class, instrumentedPackages = "com.google.android.gms.ads.InterstitialAd")
public class AdsTest extends GameTestBase {

	private void loseAndTouch() {
		// 30 frames pass the intro, and 2 more let the loss register before the tap.
		frames(30);
		GameData.energy = 0;
		frames(2);
		tap(400, 240);
		// idle runs whatever the tap posted to the main looper, such as showing a dialog, before
		// the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void roundEndsShowThePromoOnceADayThenInterstitials() {
		launch(0, 0);
		assertEquals(1, PromoDialog.checkStatus(activity));
		loseAndTouch();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, PromoDialog.checkStatus(activity));
		ShadowDialog.getLatestDialog().dismiss();
		// reset clears the recorded dialogs, so the null check after the next round sees only what
		// that round shows.
		ShadowDialog.reset();
		loseAndTouch();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.ads.popupShown); // the interstitial showed
		assertTrue(activity.ads.interstitial.isLoaded()); // and loaded again when it closed
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(-1, PromoDialog.checkStatus(activity));
	}

	@Test
	public void adModeTwoNeverShowsThePromo() {
		launch(0, 0);
		// adMode is set straight on the helper; with "2" no promo appears and popupShown stays
		// true, whereas in the default case it reads false once the interstitial has shown.
		activity.ads.adMode = "2";
		loseAndTouch();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(activity.ads.popupShown);
	}

	@Test
	public void pausingShowsTheMenuAd() {
		launch(0, 0);
		frames(30);
		tap(740, 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);
	}

	@Test
	public void backWithALoadedInterstitialEndsTheAppWhenItCloses() {
		launch(0, 0);
		SecurityManager before = System.getSecurityManager();
		// The replacement manager allows every permission but turns System.exit into a
		// SecurityException. That lets the exit status 0 be asserted while the test JVM keeps
		// running, and finally restores the earlier manager even when the check fails.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onBackPressed();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity must already be finishing by the time exit is called.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backWithoutOneAsksInTheExitDialog() {
		launch(0, 0);
		// With no interstitial, Back must fall through to the exit AlertDialog.
		activity.ads.interstitial = null;
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// AlertDialog exposes no getter for its button listeners, so the test reads its internal
		// controller through reflection; the positive button's Message carries the click listener
		// in obj.
		Object alert = ReflectionHelpers.getField(dialog, "mAlert");
		Message exit = ReflectionHelpers.getField(alert, "mButtonPositiveMessage");
		assertTrue(exit.obj instanceof ExitClickListener);
	}
}
