/*
 * Stand-in for the Chartboost interstitial ad SDK: the ad service can't be had here, so it starts
 * no session and shows nothing; back is never taken by an interstitial.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	private static final Chartboost compartido = new Chartboost();

	public static Chartboost sharedChartboost() {
		return compartido;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void startSession() {
	}

	public void showInterstitial() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public boolean onBackPressed() {
		return false;
	}
}
