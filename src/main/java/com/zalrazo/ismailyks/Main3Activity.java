/*
 * Player screen that plays one of the bundled raw audio tracks, chosen by the shared index
 * MainActivity.pz. The list, the buttons and the auto-advance logic all write that index and then
 * call playSong, which replaces the MediaPlayer and starts it. updateSeekBarTime polls the player
 * every 100 ms. On each poll it moves the seek bar and shows the remaining time, and near the end
 * of a track it picks the next one by repeat, mix or in-order mode. When an interstitial ad is
 * loaded, choosing a song or pressing back shows it first, and the action then runs when the ad
 * closes.
 */
package com.zalrazo.ismailyks;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Main3Activity extends Activity {
    /**
     * Read only in onDestroy, where a nonzero value cancels countDownTimer.
     */
    public int _counter;
    /**
     * trymi is repeat mode, xmi is mixed (random) mode and durum is true while playing. play()
     * keeps trymi and xmi from both being true.
     */
    boolean trymi = false, xmi = false, durum = false;
    /**
     * Whole minutes and leftover seconds of the remaining time, set by updateSeekBarTime and
     * tested there to detect the end of a track.
     */
    long seconds;
    long minutes;
    ImageButton media_play, media_x, media_try;
    ListView list;
    public TextView duration, songName;
    TextView tvCal, tvZaman, tvadi;
    CountDownTimer countDownTimer;
    private AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private MediaPlayer mediaPlayer;
    Handler seekHandler = new Handler();
    Runnable runnable;
    private SeekBar seekbar;

    int currentSong = MainActivity.pz;
    /**
     * Fifty tracks in the same order as MainActivity.isimleri, so a list position is also an index
     * into this array.
     */
    int[] songs = {R.raw.sarki1, R.raw.sarki2, R.raw.sarki3, R.raw.sarki4, R.raw.sarki5, R.raw.sarki6, R.raw.sarki7, R.raw.sarki8, R.raw.sarki9,
            R.raw.sarki10, R.raw.sarki11, R.raw.sarki12, R.raw.sarki13, R.raw.sarki14, R.raw.sarki15, R.raw.sarki16, R.raw.sarki17, R.raw.sarki18,
            R.raw.sarki19, R.raw.sarki20, R.raw.sarki21, R.raw.sarki22, R.raw.sarki23, R.raw.sarki24, R.raw.sarki25, R.raw.sarki26, R.raw.sarki27,
            R.raw.sarki28, R.raw.sarki29, R.raw.sarki30, R.raw.sarki31, R.raw.sarki32, R.raw.sarki33, R.raw.sarki34, R.raw.sarki35, R.raw.sarki36,
            R.raw.sarki37, R.raw.sarki38, R.raw.sarki39, R.raw.sarki40, R.raw.sarki41, R.raw.sarki42, R.raw.sarki43, R.raw.sarki44, R.raw.sarki45,
            R.raw.sarki46, R.raw.sarki47, R.raw.sarki48, R.raw.sarki49, R.raw.sarki50};

    /**
     * Playback position and track length in milliseconds, as returned by MediaPlayer.
     */
    private double timeElapsed = 0, finalTime = 0;
    private int forwardTime = 3000, backwardTime = 5000;
    private Handler durationHandler = new Handler();
    private double timeRemaining;

    /**
     * Only drags by the user seek the player. The updater's own setProgress calls report fromUser
     * as false, so they do not feed back into seekTo.
     */
    private SeekBar.OnSeekBarChangeListener seekBarOlayisleyicisi = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Polling loop that keeps the seek bar and remaining-time text in step with playback and
     * handles the end of a track.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void run() {


            timeElapsed = mediaPlayer.getCurrentPosition();

            seekbar.setProgress((int) timeElapsed);


            // This local variable shadows the field of the same name. Example: 125400 ms left
            // gives minutes = 2 and seconds = 125 - 120 = 5, shown as "2 dk : 5 sn".
            double timeRemaining = finalTime - timeElapsed;



                minutes = TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining);
                seconds = TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining));


            duration.setText(String.format("%d dk : %d sn", minutes, seconds));



            // Reposts itself, so the loop keeps running until its callbacks are removed from
            // durationHandler.
            durationHandler.postDelayed(this, 100);

            // Truncation makes both values 0 once less than 1000 ms remain, so a track is switched
            // up to a second before its real end. Because durum is cleared here, this branch runs
            // only once per track, until playSong sets durum again.
            if (durum && seconds == 0 && minutes == 0) {

                media_play.setImageResource(android.R.drawable.ic_media_play);
                durum = false;

                if (trymi) {
                    // Repeat mode replays the same index.
                    playSong(MainActivity.pz); //Try Tuşu
                } else {
                    if (xmi){ //X Tuşu
                        Random rand = new Random();
                        // Mixed mode picks any index from 0 to 49, which can be the current one.
                        MainActivity.pz=rand.nextInt(songs.length);
                        playSong(MainActivity.pz);



                        }else {

                            // In-order mode steps to the next index and wraps from the last one
                            // (49) back to 0.
                            if (MainActivity.pz != songs.length - 1) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.pause();
                                }


                                MainActivity.pz++;
                                playSong(MainActivity.pz);
                            } else {

                                MainActivity.pz = 0;
                                playSong(MainActivity.pz);


                            }
                        }

                    }


                }

        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        initializeViews();

        // The interstitial is requested up front so it can be ready when a list item is tapped.
        mInterstitialAd = new InterstitialAd(Main3Activity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.geciskreklamId));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    public void initializeViews() {


        tvCal = findViewById(R.id.tvCal);
        list = findViewById(R.id.musicList);

        // Plain adapter that puts each name into the item TextView of the listemiz2 row layout.
        ArrayAdapter<String> veriAdaptoru = new ArrayAdapter<String>(this, R.layout.listemiz2, R.id.item, MainActivity.isimleri);

        list.setAdapter(veriAdaptoru);
        tvadi = findViewById(R.id.tvAdi);
        tvadi.setText(getResources().getString(R.string.app_name2) + " : " + MainActivity.isimleri[MainActivity.pz]);
        tvadi.setSelected(true);
        // MediaPlayer.create returns an already prepared player, so getDuration below is valid
        // without waiting for a callback.
        mediaPlayer = MediaPlayer.create(this, songs[MainActivity.pz]);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                seekbar.setMax(mediaPlayer.getDuration());
            }
        });

        media_play = findViewById(R.id.media_play);
        media_x = findViewById(R.id.media_x);
        media_try = findViewById(R.id.media_try);

        songName = findViewById(R.id.songName);
        tvZaman = findViewById(R.id.tvZaman);

        finalTime = mediaPlayer.getDuration();
        duration = findViewById(R.id.songDuration);

        seekbar = findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(seekBarOlayisleyicisi);

        // The bar's maximum is the duration in ms, so progress units match seekTo.
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(false);
        timeRemaining = finalTime - timeElapsed;

        // At this point timeElapsed is still 0, so the remaining time shown is the full track
        // length.
        duration.setText(String.format("%d dk, %d sn", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
        songName.setText(MainActivity.isimleri[MainActivity.pz]);


        // Scrolls the list so the current song's row is visible.
        list.setSelection(MainActivity.pz);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The index is stored before any ad is shown, so the close callback plays the
                // tapped song.
                MainActivity.pz = position;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    playSong(MainActivity.pz);

                }

                // The listener is replaced on every tap. After the ad closes it plays the chosen
                // song and requests a new ad, because a shown interstitial must reload before
                // isLoaded is true again.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {                  playSong(MainActivity.pz);

                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        // Load the next interstitial.

                    }
                });
            }




        });


    }


    /**
     * Handles the three media buttons by view id. Play toggles between start and pause. Repeat and
     * mix are toggles, and turning one on turns the other off.
     */
    @SuppressLint("WrongConstant")
    public void play(View v) {
        switch (v.getId()) {
            case R.id.media_play:

                if (!durum) {
                    tvCal.setText("Stop");
                    media_play.setImageResource(android.R.drawable.ic_media_pause);
                    durum = true;
                    // Because pause() keeps the position, start resumes where playback stopped.
                    mediaPlayer.start();
                    timeElapsed = mediaPlayer.getCurrentPosition();
                    seekbar.setProgress((int) timeElapsed);
                    // Pending updater callbacks are removed before posting, so only one polling
                    // loop runs.
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    seekHandler.postDelayed(runnable, 1000);
                    Toast.makeText(this, R.string.playmusic, Toast.LENGTH_SHORT).show();

                } else {
                    pause();
                }
                    break;

            case R.id.media_try:

                if (trymi) {
                    trymi = false;
                    media_try.setImageResource(R.drawable.media_try);
                } else {
                    trymi = true;
                    media_try.setImageResource(R.drawable.media_try2);
                    xmi = false;
                    media_x.setImageResource(R.drawable.media_x);
                    Toast.makeText(this, "Repeat mod enabled.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.media_x:

                if (xmi) {
                    xmi = false;
                    media_x.setImageResource(R.drawable.media_x);
                } else {
                    xmi = true;
                    media_x.setImageResource(R.drawable.media_x2);
                    trymi = false;
                    media_try.setImageResource(R.drawable.media_try);
                    Toast.makeText(this, "Mixed mod enabled", Toast.LENGTH_SHORT).show();
                }
                break;



        }

    }



    /**
     * Every caller here passes MainActivity.pz, so the names taken from position and the audio
     * taken from pz refer to the same song.
     */
    public void playSong(int position) {

        tvCal.setText("Stop");

        // The old player is released before a new one is created, so two tracks never overlap and
        // its native resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
        songName.setText(MainActivity.isimleri[position]);
        tvadi.setText(getResources().getString(R.string.app_name2) + " : " + MainActivity.isimleri[position]);
        mediaPlayer = MediaPlayer.create(this, songs[MainActivity.pz]);
        finalTime = mediaPlayer.getDuration();
        // The seek bar is reset to the new track's length.
        seekbar.setOnSeekBarChangeListener(seekBarOlayisleyicisi);
        seekbar.setMax((int) finalTime);
        seekbar.setClickable(false);
        timeRemaining = finalTime - mediaPlayer.getCurrentPosition();
        duration.setText(String.format("%d dk, %d sn", TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining), TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining))));
        media_play.setImageResource(android.R.drawable.ic_media_pause);
        durum = true;
        mediaPlayer.start();
        timeElapsed = mediaPlayer.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        // Restarts the single polling loop for the new player.
        durationHandler.removeCallbacks(updateSeekBarTime);
        durationHandler.postDelayed(updateSeekBarTime, 100);
        seekHandler.postDelayed(runnable, 1000);

    }


    /**
     * Pauses without resetting the position and clears durum, so the updater's end-of-track branch
     * stays inactive.
     */
    public void pause() {
        tvCal.setText("Play");
        media_play.setImageResource(android.R.drawable.ic_media_play);
        durum = false;



        mediaPlayer.pause();
        mediaPlayer.isLooping();
        Toast.makeText(this, R.string.stopmusic, Toast.LENGTH_SHORT).show();


    }

    /**
     * Polling is stopped before the player is released, so the updater does not run against a
     * released player.
     */
    @Override
    protected void onDestroy() {

        if (_counter != 0) {
            countDownTimer.cancel();
        }
        durationHandler.removeCallbacks(updateSeekBarTime);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Pauses playback. If an ad is ready it is shown and the screen finishes after the ad closes;
     * otherwise back behaves as normal.
     */
    @Override
    public void onBackPressed()

    {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();}});}else { super.onBackPressed(); }


    }



}
