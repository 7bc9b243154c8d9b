/*
 * Drives testActivity as a user would. Each test gets a fresh activity from Host, picks rows or
 * clicks buttons through the helpers, and advances the main looper's fake clock. It then checks
 * the player's shadow state, the views and the interstitial dialogs. Song lengths come from
 * Host.length, so each index has a known duration string. Seek-bar checks poll in real time
 * because the bar is fed by the updateSeekBar thread.
 */
package net.elrerix.aghaihandiaromantique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class testActivityTest {

	private ActivityController<?> controller;
	private testActivity activity;

	/**
	 * Runs before each test, so every test starts from a newly launched activity with nothing
	 * playing.
	 */
	@Before
	public void launch() throws Exception {
		controller = Host.launch();
		activity = (testActivity) controller.get();
	}

	@Test
	public void opensWithTheSongListAndTheBanner() {
		ListView list = activity.findViewById(R.id.lv);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			shown.add(list.getItemAtPosition(i));
		}
		assertEquals(29, shown.size());
		assertEquals(Arrays.asList(activity.songs_name), shown);
		assertEquals("1.  Pe Pe Pe", shown.get(0));
		assertEquals("29. Koi Tumsa Nahin", shown.get(28));
		// The stub banner shows this text only after loadAd, so this checks that an ad was
		// requested.
		assertEquals("Ad", text(R.id.adView));
	}

	@Test
	public void pickingASongPlaysItAndStartsTheSeekBarThreadOnce() {
		pick(3);
		// Row 3 is the fourth song: Host.length(3) = 244000 ms, shown as 4:04.
		assertPlaying(3, "4:04");
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		assertTrue(activity.updateSeekBar.isAlive());

		pick(12);
		// Row 12 lasts 13 × 61000 = 793000 ms, shown as 13:13.
		assertPlaying(12, "13:13");
	}

	@Test
	public void nextAndPreviousStepThroughTheSongsAndWrap() {
		pick(27);
		// From row 27, next reaches the last row (28), then wraps to row 0, and prev from row 0
		// wraps back to 28.
		click(R.id.imageButton_next);
		assertPlaying(28, "29:29");
		click(R.id.imageButton_next);
		assertPlaying(0, "1:01");
		click(R.id.imageButton_prev);
		assertPlaying(28, "29:29");
		click(R.id.imageButton_prev);
		assertPlaying(27, "28:28");
	}

	@Test
	public void playWithNothingPickedPlaysTheFirstSongAndPauseResumesIt() {
		click(R.id.imageButton_play);
		assertPlaying(0, "1:01");
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
		assertTrue(activity.updateSeekBar.isAlive());

		// The shadow player's position follows the looper's fake clock, so pausing after 2 fake
		// seconds leaves it at 2000 ms or more.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		click(R.id.imageButton_play);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
		assertEquals(android.R.drawable.ic_media_play, playIcon());
		int pausedAt = player().getCurrentPosition();
		assertTrue(pausedAt >= 2000);

		click(R.id.imageButton_play);
		assertPlaying(0, "1:01");
		// Resuming continues from the paused position rather than restarting; no fake time passes
		// before this read.
		assertEquals(pausedAt, player().getCurrentPosition());
		assertEquals(android.R.drawable.ic_media_pause, playIcon());
	}

	@Test
	public void releasingTheSeekBarMovesPlaybackThere() {
		pick(0);
		SeekBar bar = seekBar();
		// The touch is at the middle of the bar; for song 0 (max 61000) that is about 30500, and
		// the 20000–40000 window allows for padding.
		float x = bar.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(bar.getProgress() > 20000 && bar.getProgress() < 40000);
		assertEquals(bar.getProgress(), player().getCurrentPosition());
	}

	@Test
	public void theSeekBarAndElapsedTimeFollowPlayback() throws InterruptedException {
		pick(1);
		// After three fake seconds the thread still has to copy the position to the bar, which
		// waitForTheSeekBarAt polls for.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		int position = player().getCurrentPosition();
		assertTrue(position >= 3000);
		waitForTheSeekBarAt(position);

		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		// After one more fake second the label reads 0:03 or 0:04, depending on where the last
		// refresh fell.
		assertTrue(text(R.id.textViewCurrentTime).matches("0:0[34]"));
	}

	@Test
	public void theSeekBarFollowsTheNextSongAfterTheFirstOneEnds() throws InterruptedException {
		pick(0);
		// 62 s runs past song 0's 61000 ms, so the bar should rest at 61000 once playback
		// completes.
		shadowOf(Looper.getMainLooper()).idleFor(62, TimeUnit.SECONDS);
		waitForTheSeekBarAt(61000);

		// A new pick must move the bar again, so the thread still works after the first song ends.
		pick(1);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		waitForTheSeekBarAt(player().getCurrentPosition());
	}

	@Test
	public void backStopsPlaybackCancelsTheTimerAndCloses() {
		pick(0);
		activity.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
		assertTrue(activity.isFinishing());
		assertTheElapsedTimeIsNoLongerRefreshed();
	}

	@Test
	public void leavingTheScreenOtherwiseReleasesThePlayerAndStopsTheTimerAndThread() {
		pick(0);
		// Runs the lifecycle to destroy; the END state means release() was called on the player.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
		assertFalse(activity.updateSeekBar.isAlive());
		assertTheElapsedTimeIsNoLongerRefreshed();
	}

	@Test
	public void everyTrackChangeShowsAnInterstitialAndClosingOneLoadsTheNext() {
		pick(0);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		// Dismissing fires onAdClosed; the next track change shows a dialog only if that reloads
		// the ad.
		first.dismiss();

		click(R.id.imageButton_next);
		Dialog second = ShadowDialog.getLatestDialog();
		// A different dialog object proves that a new show happened rather than the first dialog
		// reopening.
		assertNotSame(first, second);
		assertTrue(second.isShowing());
	}

	@Test
	public void milliSecondsToTimerPadsSecondsAndAddsHours() {
		// 65000 ms is 1 min 5 s, with seconds padded; 3725000 ms is 1 h 2 min 5 s, with minutes
		// unpadded.
		assertEquals("1:05", activity.milliSecondsToTimer(65000));
		assertEquals("1:2:05", activity.milliSecondsToTimer(3725000));
	}

	@Test
	public void aSongWhoseStreamFailsIsNotStartedAndTheNextPickPlays() {
		// Makes setDataSource for row 2's URL throw this IOException, so that song never gets a
		// source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity.songs_urls[2]),
				new IOException("stream unreachable"));
		pick(2);
		assertFalse(activity.isFinishing());
		// IDLE and an empty duration show the failure left the player without a source while the
		// activity kept running.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
		assertEquals("", text(R.id.textViewDuration));
		click(R.id.imageButton_play);
		// With EMULATE, start in IDLE would move the player to ERROR, so staying IDLE shows play
		// did not call start.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());

		pick(4);
		assertPlaying(4, "5:05");
	}

	private void assertPlaying(int index, String length) {
		// Compared as a DataSource, the same key Host used to register the lengths.
		assertEquals(DataSource.toDataSource(activity.songs_urls[index]), shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
		assertEquals(activity.songs_name[index], text(R.id.name));
		assertEquals(length, text(R.id.textViewDuration));
		// The seek-bar max equals the song length in ms, for example 61000 for row 0.
		assertEquals(Host.length(index), seekBar().getMax());
	}

	private void assertTheElapsedTimeIsNoLongerRefreshed() {
		TextView elapsed = activity.findViewById(R.id.textViewCurrentTime);
		// Writes a marker that a refresh still running would overwrite during the next 3 fake
		// seconds.
		elapsed.setText("left");
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals("left", elapsed.getText().toString());
	}

	private void waitForTheSeekBarAt(int position) throws InterruptedException {
		// Uses a wall-clock deadline because the thread runs in real time, not on the looper's
		// fake clock.
		long deadline = System.currentTimeMillis() + 5000;
		while (seekBar().getProgress() != position && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertEquals(position, seekBar().getProgress());
	}

	private void pick(int position) {
		ListView list = activity.findViewById(R.id.lv);
		// Calls the list's item click listener for that row, as a tap would.
		shadowOf(list).performItemClick(position);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private MediaPlayer player() {
		// Reads the activity's mediaPlayer field by reflection on every call.
		return ReflectionHelpers.getField(activity, "mediaPlayer");
	}

	private SeekBar seekBar() {
		return activity.findViewById(R.id.seekBar);
	}

	private int playIcon() {
		// Identifies the button by the drawable resource it was created from, for example
		// ic_media_pause while playing.
		return shadowOf(activity.findViewById(R.id.imageButton_play).getBackground()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
