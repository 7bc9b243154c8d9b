/*
 * Streams a fixed list of remote MP3 tracks through one MediaPlayer, shows a banner ad and
 * occasional interstitial ads, and lets the user pick a track from a list or step through tracks
 * with buttons. Every track change follows the same sequence: reset, setDataSource, a synchronous
 * prepare, start, and then the seek bar maximum and duration label are set from getDuration. The
 * shared index counter links the list, the buttons and the title label. A background thread copies
 * the play position into currentPosition and the seek bar every 500 ms. A self-restarting
 * CountDownTimer reads that field each second to draw the elapsed time, and onDestroy stops both
 * before it releases the player.
 */
package net.elrerix.aghaihandiaromantique;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

/**
 * The player, views and track index are fields so that every anonymous listener created in
 * onCreate reads and changes the same state.
 */
public class testActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled in onCreate from songs_name; after a track starts, the entry at its index is written
	 * into the name label.
	 */
	public String songs_title[] = { "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
	/**
	 * Each entry is passed unchanged to setDataSource. The array length (29) sets the upper bound
	 * where next wraps to 0 and previous wraps from 0.
	 */
	final String[] songs_urls = {
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/01.%20Pe%20Pe%20Pe.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/02.%20Khali%20Salam%20Dua.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/03.%20Ishq%20Gangster.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/04.%20Short%20Cut%20Romeo.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/05.%20Jave%20Saari%20Duniya.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/06.%20Short%20Cut%20Romeo%20(Reprise).mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/07.%20Pe%20Pe%20Pe%20(Remix).mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/08.%20Ishq%20Gangster%20(Remix).mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9/09.%20Short%20Cut%20Romeo%20Mashup.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Youre%20So%20Beautiful-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Tum%20Aa%20Gaye%20Ho-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Tujh%20Mein%20Rab%20Dikhta%20Hai-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Teri%20Jhuki%20Nazar-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Tere%20Naina-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Tera%20Mera%20Juda%20Hona-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Suno-%20Na%20Sangemarmar-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Saathiya-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Pee%20Loon-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Ni%20Sultana%20Re-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Maula%20Mere%20Maula-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Ek%20Pyar%20Ka%20Nagma%20Hai-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Gunguna%20Rahe-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Jaane%20Kaise-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Kabhie%20Kabhie-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Kai%20Din%20Se%20Mujhe-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Kajra%20Re-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Khoobsurat-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Kinna%20Sohna%20Tainu-vbr-V5.mp3",
			"http://songs.example/music/test2/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A%20%D9%87%D9%86%D8%AF%D9%8A%D8%A9/%D8%A7%D8%BA%D8%A7%D9%86%D9%8A-%D9%87%D9%86%D8%AF%D9%8A%D8%A9-%D8%B1%D9%88%D9%85%D8%A7%D9%86%D8%B3%D9%8A%D8%A9-2017/Koi%20Tumsa%20Nahin-vbr-V5.mp3" };
	/**
	 * Entry i names the URL at index i of songs_urls. The list position, counter and songs_title
	 * all index both arrays, so the two must keep the same order and length.
	 */
	final String[] songs_name = { "1.  Pe Pe Pe", "2.  Khali Salam Dua",
			"3.Ishq Gangster", "4.  Short Cut Romeo", "5.  Jave Saari Duniya",
			"6.  Short Cut Romeo ", "7. Pe Pe Pe (Remix)",
			"8.  Ishq Gangster ", "9.  Short Cut Romeo Mashup",
			"10. Youre So Beautiful", "11. Tum Aa Gaye Ho",
			"12. Tujh Mein Rab Dikhta Hai", "13. Teri Jhuki Nazar",
			"14. Tere Naina", "15. Tera Mera Juda Hona",
			"16. Suno- Na Sangemarmar", "17. Saathiya", "18. Pee Loon",
			"19. Ni Sultana Re", "20. Maula Mere Maula",
			"21. Ek Pyar Ka Nagma Hai", "22. Gunguna Rahe", "23. Jaane Kaise",
			"24. Kabhie Kabhie", "25. Kai Din Se Mujhe", "26. Kajra Re",
			"27. Khoobsurat", "28. Kinna Sohna Tainu", "29. Koi Tumsa Nahin" };

	/**
	 * One player is reused for every track; the reset call before each new source returns it to
	 * idle, so setDataSource is accepted again.
	 */
	private MediaPlayer mediaPlayer;
	private TextView txt_song_title;
	private TextView name;
	/**
	 * Duration in milliseconds of the track last started, formatted into the duration label.
	 */
	private int total;

	/**
	 * Its maximum is set to the track duration in milliseconds, so progress values and seekTo
	 * positions use the same unit.
	 */
	SeekBar sb;
	AudioManager audioManager;

	public long totalDuration;

	/**
	 * Written by the seek bar thread and read on the UI thread by the timer and the seek listener,
	 * so the time label shows the last copied value, not a fresh query.
	 */
	public int currentPosition;

	/**
	 * Started at most once, on the first successful start from a list click or from the play
	 * button.
	 */
	Thread updateSeekBar;

	CountDownTimer timer;

	// Ad Mob
	InterstitialAd mInterstitialAd;

	/**
	 * Index of the current track into songs_urls and songs_title. A list click sets it to the
	 * clicked position, and next and previous wrap it within 0 to songs_urls.length - 1.
	 */
	private int counter = 0;

	// 1 until the seek bar thread has been started, then 2
	private int seekBarThreadState = 1;

	/**
	 * Only wires views, ads, the player and listeners; nothing plays until the user taps a list
	 * item or the play button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		ImageButton btn_prev = findViewById(R.id.imageButton_prev);
		ImageButton btn_next = findViewById(R.id.imageButton_next);
		final ImageButton btn_play = findViewById(R.id.imageButton_play);
		name = findViewById(R.id.name);

		final TextView textViewDuration = findViewById(R.id.textViewDuration);
		final TextView textViewCurrentTime = findViewById(R.id.textViewCurrentTime);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner is requested once, here; only the interstitial is reloaded later.
		mAdView.loadAd(adRequest);

		// Prepare the Interstitial Ad Before Hand
		mInterstitialAd = new InterstitialAd(this);

		// Insert the Ad Unit ID
		mInterstitialAd.setAdUnitId(getResources().getString(
				R.string.admob_intersitials));

		// The first interstitial is requested before the listener exists; after that, each close
		// requests the next one through onAdClosed.
		requestNewInterstitial();

		// Prepare an Interstitial Ad Listener
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial request.
				requestNewInterstitial();
			}
		});

		sb = findViewById(R.id.seekBar);

		// Every 500 ms this copies the playback position into currentPosition and the seek bar.
		// The loop runs through every track played until onDestroy interrupts the thread.
		updateSeekBar = new Thread() {
			@Override
			public void run() {
				// The duration is read once, when the thread starts: the length of the first track
				// played.
				totalDuration = mediaPlayer.getDuration();
				// The position starts at 0, so the label reads 0:00 until the first 500 ms sleep
				// has passed.
				currentPosition = 0;

				// An interrupt during sleep throws InterruptedException and clears the flag, so
				// the catch must return; an interrupt between sleeps is seen by this check
				// instead.
				while (!isInterrupted()) {
					try {
						sleep(500);
						currentPosition = mediaPlayer.getCurrentPosition();
						// Progress is in milliseconds, matching the maximum set from getDuration.
						sb.setProgress(currentPosition);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};

		mediaPlayer = new MediaPlayer();
		// Routes audio to the music stream, so the device's media volume controls playback.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		ListView lv = findViewById(R.id.lv);

		// Replacing the whole URL with the name just yields songs_name[i], so songs_title[i] holds
		// the title for track i. The loop runs to songs_urls.length, so songs_title and songs_name
		// need at least that many entries. With 29 URLs and 46 slots, songs_title entries 29 to 45
		// stay empty.
		for (int i = 0; i < songs_urls.length; i++) {
			songs_title[i] = songs_urls[i].replace(songs_urls[i],
					songs_name[i]);
		}

		// The adapter shows songs_name in order, so list position p maps to songs_urls[p] and
		// songs_title[p].
		ListAdapter ayoubList = new ArrayAdapter<String>(this,
				R.layout.text_style, R.id.tx, songs_name);
		lv.setAdapter(ayoubList);

		// The real maximum is set again each time a track starts.
		sb.setMax(mediaPlayer.getDuration());
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Moves playback to where the thumb was released. The label shows currentPosition
				// as the thread last copied it, and the timer redraws it on its next tick.
				mediaPlayer.seekTo(seekBar.getProgress());
				textViewCurrentTime
						.setText(milliSecondsToTimer(currentPosition));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Also seeks when the touch begins, so playback jumps as soon as the thumb is
				// grabbed.
				mediaPlayer.seekTo(seekBar.getProgress());

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String.valueOf(parent.getItemAtPosition(position));
				// Next and previous continue from the clicked track because they step from this
				// value.
				counter = position;

				try {
					// Reset brings the player back to idle from any state; setDataSource is
					// rejected on a player that already holds a source.
					mediaPlayer.reset();
					// A failure here is only logged. The player then stays idle, prepare throws
					// IllegalStateException, and the handler below returns before anything starts.
					mediaPlayer.setDataSource(songs_urls[position]);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// prepare is synchronous, so the UI thread waits here until the stream is
					// ready to play. It throws if the stream or its source failed to load, and
					// then the track is not started.
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// The pause icon is set only after prepare has succeeded.
				btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);
				mediaPlayer.start();

				// For example, a duration of 245000 ms sets the seek bar maximum to 245000 and the
				// label to 4:05.
				sb.setMax(mediaPlayer.getDuration());
				total = mediaPlayer.getDuration();

				textViewDuration.setText(milliSecondsToTimer(total));

				// A Thread object can be started only once; a second start throws
				// IllegalThreadStateException. seekBarThreadState moves to 2 so later selections skip
				// the start.
				if (seekBarThreadState == 1) {
					updateSeekBar.start();
					seekBarThreadState = 2;
				}

				// The title changes only on a successful load, because each failure path returns
				// before this line.
				name.setText(songs_title[position]);

				// An ad is shown only if one has finished loading; another request is sent right
				// away, and onAdClosed sends one as well.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					requestNewInterstitial();
				}

			}
		});

		// Steps forward one track and wraps to the first after the last. With 29 URLs, counter 27
		// becomes 28, and counter 28 takes the else branch and becomes 0.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is against length - 1 so that the increment never reaches
				// songs_urls.length.
				if (counter < songs_urls.length - 1) {
					counter++;
					try {
						// Any exception from reset is dropped, and setDataSource below still runs.
						mediaPlayer.reset();
					} catch (Exception e) {
					}

					try {
						mediaPlayer.setDataSource(songs_urls[counter]);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					mediaPlayer.start();
					sb.setMax(mediaPlayer.getDuration());
					total = mediaPlayer.getDuration();
					textViewDuration.setText(milliSecondsToTimer(total));

				} else {
					// Wrapping to 0 reloads the first track through the same reset, load, prepare
					// and start sequence as the branch above.
					counter = 0;
					try {
						mediaPlayer.reset();
					} catch (Exception e) {
					}
					try {
						mediaPlayer.setDataSource(songs_urls[counter]);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					mediaPlayer.start();
					sb.setMax(mediaPlayer.getDuration());
					total = mediaPlayer.getDuration();
					textViewDuration.setText(milliSecondsToTimer(total));
				}
				// Reached only if prepare succeeded in whichever branch ran, so the label always
				// matches the track that started.
				name.setText(songs_title[counter]);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					requestNewInterstitial();
				}

			}
		});

		// Steps back one track and wraps to the last from the first. Counter 0 becomes
		// songs_urls.length - 1, which is 28 with 29 URLs.
		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (counter > 0) {
					counter--;
					try {
						mediaPlayer.reset();
					} catch (Exception e) {
					}
					try {
						mediaPlayer.setDataSource(songs_urls[counter]);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

					mediaPlayer.start();
					sb.setMax(mediaPlayer.getDuration());
					total = mediaPlayer.getDuration();
					textViewDuration.setText(milliSecondsToTimer(total));
				} else {
					// The last valid index, so songs_urls[counter] stays in range.
					counter = songs_urls.length - 1;
					try {
						mediaPlayer.reset();
					} catch (Exception e) {
					}
					try {
						mediaPlayer.setDataSource(songs_urls[counter]);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

					mediaPlayer.start();
					sb.setMax(mediaPlayer.getDuration());
					total = mediaPlayer.getDuration();
					textViewDuration.setText(milliSecondsToTimer(total));
				}
				name.setText(songs_title[counter]);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					requestNewInterstitial();
				}
			}
		});

		// Pauses if something is playing; otherwise loads songs_urls[counter] and starts it.
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isPlaying is false while paused, so a paused track reaches the else branch and
				// is resumed there.
				if (mediaPlayer.isPlaying()) {
					btn_play.setBackgroundResource(android.R.drawable.ic_media_play);
					mediaPlayer.pause();
				} else {
					btn_play.setBackgroundResource(android.R.drawable.ic_media_pause);

					try {
						// On the first press the player is still idle, so this loads
						// songs_urls[counter], which is 0 unless a list click, next or previous
						// has moved it.
						mediaPlayer.setDataSource(songs_urls[counter]);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

					// On a paused track setDataSource and prepare throw IllegalStateException and
					// start resumes it; a stream that fails to load is not started.
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

					mediaPlayer.start();
					// The seek bar maximum and duration label are refreshed from getDuration, as
					// on the other play paths.
					sb.setMax(mediaPlayer.getDuration());
					total = mediaPlayer.getDuration();
					textViewDuration.setText(milliSecondsToTimer(total));

					// Next and previous never start the seek bar thread, so it starts either here
					// or on the first list click.
					if (seekBarThreadState == 1) {
						updateSeekBar.start();
						seekBarThreadState = 2;
					}
				}
				// Written on both pause and play, so the label shows songs_title[counter] after
				// either.
				name.setText(songs_title[counter]);
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
					requestNewInterstitial();
				}
			}
		});

		// Refreshes the current time label every second, restarting itself
		timer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Formats the position last copied by the seek bar thread, not a fresh reading
				// from the player.
				textViewCurrentTime
						.setText(milliSecondsToTimer(currentPosition));
			}

			@Override
			public void onFinish() {
				// A span of 1000 ms with a 1000 ms interval makes each run about one second long;
				// restarting in onFinish makes it repeat until it is cancelled.
				timer.start();
			}

		};
		// Started once here; from then on onFinish keeps it running.
		timer.start();

	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and pads only the seconds. For example,
	 * 65000 gives 1:05, and 3725000 gives hours 1, remainder 125000, minutes 2 and seconds 5, so
	 * 1:2:05. An input of -1 gives 0:00, because every part rounds toward zero.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		String finalTimerString = "";
		String secondsString = "";

		// Whole hours; the hour prefix is added only when this is above 0.
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		// The remainder after whole hours, divided into whole minutes; minutes are never
		// zero-padded.
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		if (hours > 0) {
			finalTimerString = hours + ":";
		}

		// Pads single-digit seconds so that 5 shows as 05.
		if (seconds < 10) {
			secondsString = "0" + seconds;
		} else {
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;

		return finalTimerString;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The timer restarts itself from onFinish, so it must be cancelled here and in onDestroy or it
	 * keeps ticking after the activity is left.
	 */
	@Override
	public void onBackPressed() {
		// Halts playback before the activity finishes; super.onBackPressed then finishes the
		// activity, and onDestroy releases the player.
		mediaPlayer.stop();
		timer.cancel();
		super.onBackPressed();
	}

	/**
	 * However the activity goes (back, finish, rotation or the system), the seek bar thread ends
	 * before the player it reads is released.
	 */
	@Override
	protected void onDestroy() {
		updateSeekBar.interrupt();
		try {
			// The interrupt ends a sleep at once, so join returns as soon as the thread finishes
			// its current loop step.
			updateSeekBar.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Cancelled here as well as on back, because finishing by any other route would leave the
		// self-restarting timer ticking.
		timer.cancel();
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Builds a request marked with a test device and loads it into the single interstitial. It is
	 * called at creation, after each show, and after each close.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_DEVICE_HASH").build();

		mInterstitialAd.loadAd(adRequest);
	}

}
