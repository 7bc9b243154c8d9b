// Stand-in for the ad service's full-screen ad (the real ad SDK is not served here): every load
// fills at once, and showing opens a plain dialog with the word "Ad" and uses that ad up. Closing
// the dialog tells the listener.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	// The unit id matters only to the real service.
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Fills even with no ad unit id set; the real ad throws IllegalStateException then.
	 */
	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		// The same placeholder as the banner, in larger type.
		AdView text = new AdView(context, null);
		text.loadAd(null);
		text.setTextSize(48);
		// A Dialog here; the real ad opens its own activity.
		Dialog dialog = new Dialog(context);
		dialog.setContentView(text);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		dialog.show();
	}
}
