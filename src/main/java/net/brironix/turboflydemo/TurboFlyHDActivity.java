/*
 * Sets the inherited activity up as a demo with Korean and Chinese off and a market link, then
 * runs its normal creation.
 */
package net.brironix.turboflydemo;

import android.os.Bundle;

public class TurboFlyHDActivity extends net.brironix.turbofly.TurboFlyHDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KOREAN = false;
		chinese = false;
		isDemo = true;
		fullURL = "market://details?id=net.brironix.turbofly";

		// The flags above are already set by the time the inherited onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
