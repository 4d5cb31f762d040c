/*
 * Launches the demo activity subclass through the Play helper and checks, by menu state and dialog
 * text, that quick race only shows a refusal message and that confirming the credits' offer starts
 * a view intent for the full game's store page.
 */
package net.brironix.turbofly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {
	// Job 2: the demo build refuses quick race with its message, and its credits offer the full version.
	@Test
	public void demoRefusesQuickRaceAndOffersFullVersion() {
		Play p = new Play();
		p.start(net.brironix.turboflydemo.TurboFlyHDActivity.class);
		assertTrue(TurboFlyHDActivity.isDemo);
		// Taps use the 800 by 480 surface that Play.surface sets, and each tap runs a frame, so
		// Menu.state is already updated when it is asserted.
		p.steps("tap 730 115; tap 100 254");
		assertEquals(Menu.MESSAGE, Menu.state);
		assertTrue(p.dialogText().contains(p.activity.getString(R.string.MenuS158)));
		p.steps("tap 600 414; tap 730 115; tap 100 414");
		assertEquals(Menu.CREDITS, Menu.state);
		assertEquals(p.activity.getString(R.string.MenuS153) + p.activity.getString(R.string.MenuS154), p.dialogText());
		p.steps("yes");
		Intent intent = shadowOf(p.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=net.brironix.turbofly", intent.getDataString());
	}
}
