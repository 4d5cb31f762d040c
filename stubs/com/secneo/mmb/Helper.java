// Stand-in for the packer's start hook, called from Application.attachBaseContext: does nothing.
package com.secneo.mmb;

import android.app.Application;

public class Helper {
	public static void install(Application app) {
	}
}
