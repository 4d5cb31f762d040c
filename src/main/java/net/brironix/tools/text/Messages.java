/*
 * Looks up string resources through the activity instance captured when the class loads. It
 * returns "!!" whenever the lookup throws, including when that instance was still null at load
 * time.
 */
package net.brironix.tools.text;

import android.app.Activity;

import net.brironix.turbofly.TurboFlyHDActivity;

public class Messages {
	private static final Activity activity = TurboFlyHDActivity.instance;

	private Messages() {
	}

	public static String getString(int id) {
		String value = "!!";
		try {
			value = activity.getString(id);
		} catch (Exception e) {
		}
		return value;
	}

	public static String getString(int id, Object arg) {
		String value = "!!";
		try {
			value = activity.getString(id, arg);
		} catch (Exception e) {
		}
		return value;
	}
}
