/*
 * Stand-in for the banner ad SDK's AdListener: the callbacks that the screens implement.
 * The stand-in AdView shows no ad, so none of them is called.
 */
package com.adsdk.sdk;

public interface AdListener {

	void adClicked();

	void adClosed(Ad ad, boolean completed);

	void adLoadSucceeded(Ad ad);

	void adShown(Ad ad, boolean succeeded);

	void noAdFound();
}
