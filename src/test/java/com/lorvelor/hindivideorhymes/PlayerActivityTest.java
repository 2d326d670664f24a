/*
 * Checks PlayerActivity's touch gestures and settings against the YouTube player stub under
 * Robolectric. Each test opens the activity with a VID_ID, sends synthetic touches and reads the
 * result from the player's position, the system brightness settings or the music stream volume.
 * screenSettings runs before every test, so each starts at brightness 100 in automatic mode with
 * volume 8.
 */
package com.lorvelor.hindivideorhymes;

import static android.media.AudioManager.STREAM_MUSIC;
import static android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;
    /**
     * Event time of the last synthetic touch: open sets it from the clock and touch adds 50 ms per
     * event, so a DOWN and its UP, and two taps in a row, are 50 ms apart.
     */
    private long time;

    @Before
    public void screenSettings() {
        Settings.System.putInt(app.getContentResolver(), SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(app.getContentResolver(), SCREEN_BRIGHTNESS_MODE, SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        audio.setStreamVolume(STREAM_MUSIC, 8, 0);
    }

    private void open(String videoId) {
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("VID_ID", videoId);
        // setup runs create, start and resume, so the player has loaded the video before any touch
        // is sent.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = controller.get();
        time = SystemClock.uptimeMillis();
    }

    private void touch(int action, float x, float y) {
        time += 50;
        player.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        touch(ACTION_DOWN, fromX, fromY);
        touch(ACTION_MOVE, toX, toY);
        touch(ACTION_UP, toX, toY);
    }

    private void tap(float x, int times) {
        for (int i = 0; i < times; i++) {
            touch(ACTION_DOWN, x, 100);
            touch(ACTION_UP, x, 100);
        }
    }

    private int setting(String name) {
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    private int position() {
        // Reads the stub player directly; with the looper clock not advanced, a playing position
        // stays exactly where the last seek put it.
        return player.mPlayer.getCurrentTimeMillis();
    }

    @Test
    public void playsTheGivenVideoOrTheFallbackAndClosesAtItsEnd() {
        // With no VID_ID extra the activity loads a fixed default id instead.
        open("abc");
        assertEquals("abc", player.findViewById(R.id.youtube_playerview).getContentDescription());
        open(null);
        assertEquals("9yJgWcy9K5U", player.findViewById(R.id.youtube_playerview).getContentDescription());
        assertTrue(player.mPlayer.isPlaying());
        // Idling for the full 60 s duration lets the stub's posted end runnable fire onVideoEnded,
        // after which the activity is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.mPlayer.getDurationMillis()));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aSingleTapPausesAndPlays() {
        open("abc");
        tap(10, 1);
        // 400 ms of looper time is allowed before reading the state, so single-tap handling that
        // is posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(player.mPlayer.isPlaying());
        tap(10, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(player.mPlayer.isPlaying());
    }

    @Test
    public void doubleTapsSeekFiveSecondsWithinTheVideo() {
        open("abc");
        int end = player.mPlayer.getDurationMillis();
        player.mPlayer.seekToMillis(20000);
        // Two taps near the right edge seek forward 5 s, 20000 to 25000; two near the left edge
        // seek back to 20000.
        tap(player.display_width - 10, 2);
        assertEquals(25000, position());
        tap(10, 2);
        assertEquals(20000, position());
        // From 3000 a 5 s back seek would give -2000; the expected 0 means the position may not go
        // below the start.
        player.mPlayer.seekToMillis(3000);
        tap(10, 2);
        assertEquals(0, position());
        // From 58000 a forward seek would give 63000; the expected 60000 means the position stops
        // at the end.
        player.mPlayer.seekToMillis(end - 2000);
        tap(player.display_width - 10, 2);
        assertEquals(end, position());
    }

    @Test
    public void sidewaysDragsAndDragsInTheBottomBandSeekASecond() {
        open("abc");
        player.mPlayer.seekToMillis(20000);
        // A drag of +100 x and +20 y counts as sideways and seeks forward one second; the -100 x
        // drag seeks back one.
        drag(100, 200, 200, 220);
        assertEquals(21000, position());
        drag(200, 200, 100, 200);
        assertEquals(20000, position());
        // A short +20 x drag starting 20 px above the bottom edge also seeks forward one second.
        drag(150, player.display_height - 20, 170, player.display_height - 10);
        assertEquals(21000, position());
    }

    @Test
    public void verticalDragsInTheLeftStripSetTheBrightnessFromItsCurrentValue() {
        open("abc");
        // Dragging up 100 px at x = 10 moves brightness from 100 to 102, and dragging back down
        // returns it to 100, so changes build on the current setting.
        drag(10, 300, 10, 200);
        assertEquals(102, setting(SCREEN_BRIGHTNESS));
        drag(10, 200, 10, 300);
        assertEquals(100, setting(SCREEN_BRIGHTNESS));
    }

    @Test
    public void withoutWriteSettingsAccessTheSettingsScreenOpens() {
        // With WRITE_SETTINGS denied, opening asks for it through startActivityForResult, a
        // brightness drag opens the settings screen again, and the brightness stays at 100.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        open("abc");
        assertEquals(ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivityForResult().intent.getAction());
        drag(10, 300, 10, 200);
        assertEquals(ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        assertEquals(100, setting(SCREEN_BRIGHTNESS));
    }

    @Test
    public void verticalDragsInTheRightStripSetTheVolumeFromItsCurrentValue() {
        open("abc");
        // Dragging up 100 px near the right edge raises the music volume one step, from 8 to 9.
        drag(player.display_width - 10, 200, player.display_width - 10, 100);
        assertEquals(9, audio.getStreamVolume(STREAM_MUSIC));
    }

    @Test
    public void automaticBrightnessIsTurnedOffWhilePlayingAndBackOnPause() {
        open("abc");
        // Automatic brightness is off while the screen is resumed; pausing restores the automatic
        // mode set by screenSettings.
        assertEquals(SCREEN_BRIGHTNESS_MODE_MANUAL, setting(SCREEN_BRIGHTNESS_MODE));
        controller.pause();
        assertEquals(SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void brightnessAndVolumeKeepTheirBounds() {
        open("abc");
        player.CUR_BRIGHT = 10;
        player.setBrightness(2);
        assertEquals(20, setting(SCREEN_BRIGHTNESS));
        // From 254 a step of 2 must stop at 255, the top of the SCREEN_BRIGHTNESS range.
        player.CUR_BRIGHT = 254;
        player.setBrightness(2);
        assertEquals(255, setting(SCREEN_BRIGHTNESS));
        player.CUR_VOLUME = 3;
        player.setVolume(-1);
        assertEquals(2, audio.getStreamVolume(STREAM_MUSIC));
        // At volume 0 a step down leaves CUR_VOLUME at 0 instead of going negative.
        player.CUR_VOLUME = 0;
        player.setVolume(-1);
        assertEquals(0, player.CUR_VOLUME);
        // From 15 a step up must leave the music stream at 15.
        player.CUR_VOLUME = 15;
        player.setVolume(1);
        assertEquals(15, audio.getStreamVolume(STREAM_MUSIC));
    }
}
