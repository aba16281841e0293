/*
 * Application subclass that, as the process starts, stores itself in a static field, configures
 * the QuickBlox SDK credentials and creates a shared Google Analytics instance; both static
 * getters return null until onCreate has run.
 */
package com.fenberio.insta99;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.quickblox.core.QBSettings;

/**
 * class to initialize singleton for quickblox and google analytics tracker
 * 
 * @see {@link android.app.Application}
 * 
 */
public class ApplicationSingleton extends Application {

	private static ApplicationSingleton instance;
	private static GoogleAnalytics analytics;

	public static ApplicationSingleton getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		QBSettings.getInstance().fastConfigInit("YOUR_APP_ID", "YOUR_AUTH_KEY",
				"YOUR_AUTH_SECRET");

		analytics = GoogleAnalytics.getInstance(this);
		// Batches analytics hits and dispatches them every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);

	}

	public static GoogleAnalytics analytics() {
		return analytics;
	}
}
