/*
 * Robolectric tests that start the app from the launch intent its manifest declares, open a song
 * from the main list into the player screen, and drive that screen with clicks, key presses and
 * back presses. Each test gets a fresh main screen from launch(). The tests move time forward by
 * advancing the main looper's clock and read the player's private MediaPlayer and update Runnable
 * by reflection. The fields main and shown and the static MainActivity.pz carry state between
 * helpers, so openSong must run before any helper that reads the player screen.
 */
package com.zalrazo.ismailyks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** One test for each thing the app does, from its start as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Length in milliseconds that every clip reports: 5000 ms shows as "0 dk, 5 sn".
     */
    static final int LENGTH = 5000;
    MainActivity main;
    /**
     * Kept so a test can later drive the player screen through pause, stop and destroy.
     */
    ActivityController<Main3Activity> shown;

    @Before
    public void launch() throws Exception {
        // The host's part: Robolectric's MediaPlayer decodes no audio, so it is told each clip's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalrazo.ismailyks");
        // Fails if the manifest's launcher is not MainActivity, because the tests cast the built
        // activity to that type.
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // Loads the class by the name the intent gives, so the activity built is the one Android
        // would launch.
        Class<? extends Activity> launcher = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        main = (MainActivity) Robolectric.buildActivity(launcher, start).setup().get();
    }

    Main3Activity openSong(int n) {
        // A click on row n of the main list must start the player screen; the next line takes that
        // intent.
        shadowOf((ListView) main.findViewById(R.id.list1)).performItemClick(n);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the player screen is shown before the test
        // touches it.
        shown = Robolectric.buildActivity(Main3Activity.class, started).setup();
        return shown.get();
    }

    static MediaPlayer player(Main3Activity player) {
        // Reads the private field each time, because the screen swaps in a new MediaPlayer when
        // the song changes.
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    static String text(Main3Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    static int icon(Main3Activity player, int id) {
        return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** How many of the player's update loops wait in the main queue. */
    static int loops(Main3Activity player) {
        // Compares by identity, so only posts of this exact Runnable instance are counted.
        Runnable loop = ReflectionHelpers.getField(player, "updateSeekBarTime");
        int n = 0;
        // Walks the main queue's private linked list of pending messages from its head through
        // each message's next field.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() == loop ? 1 : 0;
        }
        return n;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Steps the clock in 100 ms slices, stopping once the screen holds a different MediaPlayer or
     * after LENGTH ms (50 steps).
     */
    static void playToTheEnd(Main3Activity player) {
        MediaPlayer playing = player(player);
        for (int t = 0; t < LENGTH && player(player) == playing; t += 100) {
            idle(100);
        }
    }

    /** Robolectric draws no frames: the drawer's slide is run on as a drawn frame would. */
    static void settle(DrawerLayout drawer) {
        // The second of idle lets the drawer's scroller finish its run; computeScroll then applies
        // the final position and idle(0) runs what that posts.
        idle(1000);
        drawer.computeScroll();
        idle(0);
    }

    static void assertPlaying(Main3Activity player, int n) {
        assertEquals(n, MainActivity.pz);
        assertEquals(MainActivity.isimleri[n], text(player, R.id.songName));
        // The player's source must be this raw resource URI, built from the screen's songs array
        // at index n.
        assertEquals(DataSource.toDataSource("android.resource://com.zalrazo.ismailyks/" + player.songs[n]),
                shadowOf(player(player)).getDataSource());
        assertTrue(player(player).isPlaying());
    }

    @Test
    public void startListsTheSongsAndOpensTheChosenOne() {
        assertNotNull(main.getSupportActionBar());
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        assertNotNull(main.findViewById(R.id.adView));
        ListView list = main.findViewById(R.id.list1);
        // A non-zero child count shows the list was laid out with visible rows.
        assertTrue(list.getChildCount() > 0); // the rows show: the empty banner leaves them room
        assertEquals(50, list.getAdapter().getCount());
        // Labels count from 1 while positions count from 0, so position 49 is song "50".
        assertEquals("50 -Paldır Küldür ft. Esra Sharmatic", list.getAdapter().getItem(49));
        TextView row = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item);
        assertEquals("3 -ÇİKOLATA GİBİ ", row.getText().toString());

        openSong(3);
        // Opening position 3 must leave the static pz at 3 and toast the fourth song's label.
        assertEquals(3, MainActivity.pz);
        assertEquals("4 -Bu muydu Günahım", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSharesRatesAndShowsOtherApps() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        String store = "https://play.google.com/store/apps/details?id=com.zalrazo.ismailyks";

        // Opened without animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Should Listen\n" + store, send.getStringExtra(Intent.EXTRA_TEXT));

        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.oyver, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        // After the rate item the drawer must close once its slide settles.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.diger, 0);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        // The third item opens whatever address the url string resource holds.
        assertEquals(main.getString(R.string.url), other.getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeItLeaves() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // First back only closes the open drawer; the second back, with the drawer shut, finishes
        // the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void playerShowsTheChosenSong() {
        Main3Activity player = openSong(4);
        assertEquals("5 -Meyhoş Oldum", text(player, R.id.songName));
        assertEquals("İsmail YK : 5 -Meyhoş Oldum", text(player, R.id.tvAdi));
        assertEquals("0 dk, 5 sn", text(player, R.id.songDuration));
        // The list scrolls to the chosen row through a posted task, so the queue must run before
        // the position is read.
        idle(100);
        assertEquals(4, ((ListView) player.findViewById(R.id.musicList)).getFirstVisiblePosition());
        assertEquals(DataSource.toDataSource("android.resource://com.zalrazo.ismailyks/" + R.raw.sarki5),
                shadowOf(player(player)).getDataSource());
    }

    @Test
    public void playAndPause() {
        Main3Activity player = openSong(0);
        player.findViewById(R.id.media_play).performClick();
        assertEquals("Stop", text(player, R.id.tvCal));
        assertEquals(android.R.drawable.ic_media_pause, icon(player, R.id.media_play));
        assertEquals(player.getString(R.string.playmusic), ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertTrue(player(player).isPlaying());
        // After 2000 ms the seek bar must match the playback position within 100 ms.
        assertEquals(player(player).getCurrentPosition(), ((SeekBar) player.findViewById(R.id.seekBar)).getProgress(), 100);
        // The 5000 ms clip less the 2000 ms played leaves 3000 ms, which matches "3 sn".
        assertEquals("0 dk : 3 sn", text(player, R.id.songDuration));

        player.findViewById(R.id.media_play).performClick();
        assertFalse(player(player).isPlaying());
        assertEquals("Play", text(player, R.id.tvCal));
        assertEquals(player.getString(R.string.stopmusic), ShadowToast.getTextOfLatestToast());
        // Playing again after a pause must leave exactly one update loop queued, not a second
        // copy.
        player.findViewById(R.id.media_play).performClick();
        assertEquals(1, loops(player));
    }

    @Test
    public void movingTheSeekBarMovesThePlayback() {
        Main3Activity player = openSong(0);
        player.findViewById(R.id.media_play).performClick();
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // A right key press moves a seek bar by a twentieth of its maximum: 5000 / 20 = 250 ms.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(0);
        assertEquals(LENGTH / 20, seekBar.getProgress());
        // Playback must follow the bar to 250 ms, within 100 ms.
        assertEquals(LENGTH / 20, player(player).getCurrentPosition(), 100);
    }

    @Test
    public void repeatAndShuffleTurnEachOtherOff() {
        Main3Activity player = openSong(0);
        player.findViewById(R.id.media_try).performClick();
        assertEquals(R.drawable.media_try2, icon(player, R.id.media_try));
        assertEquals("Repeat mod enabled.", ShadowToast.getTextOfLatestToast());

        // Turning shuffle on must turn repeat's icon back off, and the reverse holds at the next
        // click.
        player.findViewById(R.id.media_x).performClick();
        assertEquals(R.drawable.media_x2, icon(player, R.id.media_x));
        assertEquals(R.drawable.media_try, icon(player, R.id.media_try));
        assertEquals("Mixed mod enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(player.xmi && !player.trymi);

        player.findViewById(R.id.media_try).performClick();
        assertEquals(R.drawable.media_x, icon(player, R.id.media_x));
        assertTrue(player.trymi && !player.xmi);

        // A second repeat click turns repeat off again and restores the plain icon.
        player.findViewById(R.id.media_try).performClick();
        assertEquals(R.drawable.media_try, icon(player, R.id.media_try));
        assertFalse(player.trymi);
    }

    @Test
    public void theNextSongPlaysAtTheEnd() {
        Main3Activity player = openSong(2);
        player.findViewById(R.id.media_play).performClick();
        MediaPlayer first = player(player);
        playToTheEnd(player);
        // When song 2 ends, song 3 plays on a new MediaPlayer and the old one is released to END.
        assertPlaying(player, 3);
        // Only the new song's update loop may remain queued.
        assertEquals(1, loops(player));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void endOfSongRules() {
        Main3Activity player = openSong(49);
        player.findViewById(R.id.media_play).performClick();
        playToTheEnd(player);
        // The last song, at position 49, wraps round to position 0.
        assertPlaying(player, 0);

        // With repeat on, the same song at position 0 starts again.
        player.findViewById(R.id.media_try).performClick();
        playToTheEnd(player);
        assertPlaying(player, 0);

        // Shuffle also turns repeat off; over five ends at least one next song must differ from
        // before + 1.
        player.findViewById(R.id.media_x).performClick();
        boolean jumped = false;
        for (int i = 0; i < 5; i++) {
            int before = MainActivity.pz;
            playToTheEnd(player);
            // Whichever song follows must be shown and playing from its own resource.
            assertPlaying(player, MainActivity.pz);
            jumped |= MainActivity.pz != before + 1;
        }
        assertTrue(jumped);
    }

    @Test
    public void anotherSongFromThePlayersListPlaysAtOnce() {
        Main3Activity player = openSong(0);
        // A row click in the player's own list starts that song at once, with the button showing
        // "Stop".
        shadowOf((ListView) player.findViewById(R.id.musicList)).performItemClick(7);
        assertPlaying(player, 7);
        assertEquals("Stop", text(player, R.id.tvCal));
    }

    @Test
    public void backPausesAndLeavesThePlayer() {
        Main3Activity player = openSong(0);
        player.findViewById(R.id.media_play).performClick();
        // Back must pause playback and finish the screen.
        player.onBackPressed();
        assertFalse(player(player).isPlaying());
        assertTrue(player.isFinishing());
        // Only after destroy is the player released to END and every queued update loop removed.
        shown.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(player)).getState());
        assertEquals(0, loops(player));
    }
}
