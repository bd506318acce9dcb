/*
 * Stand-in for the banner ad SDK's AdView: an empty View that the screens add to their ad area.
 * The ad service can't be had here, so it asks for nothing and shows no ad.
 */
package com.adsdk.sdk.banner;

import android.content.Context;
import android.view.View;

import com.adsdk.sdk.AdListener;

public class AdView extends View {

	public AdView(Context context, String requestUrl, String publisherId, boolean includeLocation, boolean animation) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
	}

	public void release() {
	}
}
