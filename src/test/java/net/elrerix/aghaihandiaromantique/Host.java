package net.elrerix.aghaihandiaromantique;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		return (index + 1) * 61000L;
	}

	/** Starts the manifest's MAIN/LAUNCHER activity as the launcher would. */
	static testActivity launch() throws ClassNotFoundException {
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
			}
		});
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.elrerix.aghaihandiaromantique");
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		testActivity activity = (testActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		for (int i = 0; i < activity.songs_urls.length; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.songs_urls[i]),
					new ShadowMediaPlayer.MediaInfo((int) length(i), 0));
		}
		return activity;
	}
}
