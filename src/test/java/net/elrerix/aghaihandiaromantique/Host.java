/*
 * Launches the app's launcher activity under Robolectric with fake media. First a create listener
 * zeroes the length of every new player. Then the launch intent is resolved from the package
 * manager and the activity is set up. Finally the activity's player is made to emulate
 * invalid-state errors, and every song URL is registered with its fixed length. Tests call
 * launch() first and read expected lengths back through length().
 */
package net.elrerix.aghaihandiaromantique;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the device and the song server give the app under Robolectric: each new player answers a
 * length of 0 before it has a source, as a device does, and song n (from 1) lasts n minutes and n
 * seconds. No song is fetched.
 */
class Host {

	static long length(int index) {
		// Index 0 gives 61000 ms (1:01) and index 28 gives 1769000 ms (29:29); the long literal
		// makes the product a long.
		return (index + 1) * 61000L;
	}

	/** Starts the manifest's MAIN/LAUNCHER activity as the launcher would. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// Registered before buildActivity, so it already covers the player the activity creates
		// during setup.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
			}
		});
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.elrerix.aghaihandiaromantique");
		// If the manifest has no launcher activity, the intent is null and this throws a
		// NullPointerException.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		testActivity activity = (testActivity) controller.get();
		// From here on a call in the wrong state fails as on a device after reset: setDataSource and
		// prepare throw IllegalStateException, start and getDuration put the player in its error state.
		MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
		Shadows.shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		for (int i = 0; i < activity.songs_urls.length; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.songs_urls[i]),
					new ShadowMediaPlayer.MediaInfo((int) length(i), 0));
		}
		return controller;
	}
}
