/*
 * Plays one video in a YouTube player view and turns touch gestures into brightness, volume and
 * seek changes. All touches go through dispatchTouchEvent into one GestureDetector. Scrolls reach
 * adjustControl, which picks a screen zone from where the drag started and how far it moved. A
 * single tap toggles play and pause, and a double tap seeks five seconds on either half of the
 * screen. onCreate measures the display to set the zone bounds and reads the current volume;
 * settingPermission reads the brightness and forces manual mode, which onPause undoes.
 */
package com.lorvelor.hindivideorhymes;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.lorvelor.hindivideorhymes.helper.AppUtil;

public class PlayerActivity extends YouTubeBaseActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * Set only in onInitializationSuccess and null until then, so the seek and tap handlers test
     * it before use.
     */
    YouTubePlayer mPlayer;
    private YouTubePlayerView youTubePlayerView;
    private GestureDetector mDetector;
    private String DEBUG_TAG = "Gestures";
    LinearLayout item;
    String playVideo;
    /**
     * Filled from the display size in onCreate; the gesture zone bounds and the double-tap halves
     * derive from them.
     */
    int display_height = 0, display_width = 0;
    /**
     * MAX_BRIGHT is the top of the scale written to Settings.System.SCREEN_BRIGHTNESS; CUR_BRIGHT
     * is the running value that setBrightness changes.
     */
    int MAX_BRIGHT = 255, CUR_BRIGHT = 0;
    /**
     * MODE holds the brightness mode read by settingPermission and stays 0 if it was never read,
     * which is not SCREEN_BRIGHTNESS_MODE_AUTOMATIC, so onPause then restores nothing.
     */
    int MAX_VOLUME, CUR_VOLUME, MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        item = findViewById(R.id.ll_player);
        // The id comes from the "VID_ID" extra, with a fixed fallback when the extra is absent.
        playVideo = getIntent().getStringExtra("VID_ID");
        if(playVideo==null){
            playVideo="9yJgWcy9K5U";
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        display_width = size.x;
        display_height = size.y;
        // For example, a 1080 by 1920 display gives brightness_range 216 and volume_range 864, so
        // the left strip 0..216 and the right strip from 864 are the drag zones. seek_range is
        // 1920 - 216 = 1704, which marks the bottom band; it subtracts the width-based value from
        // the height.
        brightness_range =(int) (display_width * 0.2);
        volume_range = display_width - brightness_range;
        seek_range = display_height - brightness_range;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Volume gestures count from the current device volume.
        MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        CUR_VOLUME = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // On M and later without write access this opens the settings screen; with access it loads
        // CUR_BRIGHT and MODE.
        settingPermission();
        youTubePlayerView = findViewById(R.id.youtube_playerview);
        // Registering the double-tap listener as well lets the detector deliver
        // onSingleTapConfirmed and onDoubleTap.
        mDetector = new GestureDetector(youTubePlayerView.getContext(), this);
        mDetector.setOnDoubleTapListener(this);
        // Initialization is asynchronous. Only the success callback makes the player usable, by
        // storing it in mPlayer.
        youTubePlayerView.initialize(AppUtil.getkey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                youTubePlayer.setShowFullscreenButton(true);
                youTubePlayer.loadVideo(playVideo);
                youTubePlayerView.getRootView().bringToFront();

                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                        // When the video ends, the activity closes and the previous screen shows
                        // again.
                        finish();
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                    }
                });

                youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onPlaying() {
                    }

                    @Override
                    public void onPaused() {
                    }

                    @Override
                    public void onStopped() {
                    }

                    @Override
                    public void onBuffering(boolean b) {
                    }

                    @Override
                    public void onSeekTo(int i) {

                    }
                });
                // Stored last, after both listeners are set; from here on, gestures reach the
                // player.
                mPlayer = youTubePlayer;
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult yt_err) {
            }
        });
    }

    int seek_range;
    int volume_range;
    int brightness_range;

    AudioManager audioManager;

    /**
     * Adds bright to the running CUR_BRIGHT, with a floor of 20 and a ceiling of MAX_BRIGHT;
     * values in between are kept. CUR_BRIGHT starts from the screen's brightness when
     * settingPermission could read it, else at 0, so a first call of +2 gives 20.
     */
    public void setBrightness(int bright) {
        // Each scroll event adds ±2, so one long drag applies many small steps. For example, 254 +
        // 2 = 256 is cut back to MAX_BRIGHT 255.
        CUR_BRIGHT = CUR_BRIGHT + bright;
        ContentResolver cResolver = this.getApplicationContext().getContentResolver();
        Window window = this.getWindow();
        if (CUR_BRIGHT < 50) {
            if (CUR_BRIGHT < 20) {
                CUR_BRIGHT = 20;
            }
        } else if (CUR_BRIGHT > 50 && CUR_BRIGHT < 150) {
        } else if (CUR_BRIGHT > MAX_BRIGHT) {
            CUR_BRIGHT = MAX_BRIGHT;
        }
        Log.e("BRIGHT", "" + CUR_BRIGHT);

        // From Android M on, writing the system brightness needs write-settings access. Without it
        // the settings screen opens; SINGLE_TOP keeps the many calls of one drag from stacking it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this.getApplicationContext())) {
                Settings.System.putInt(this.getApplicationContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, CUR_BRIGHT);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else {
            // Before M the setting is written directly, and the window brightness is set as a
            // fraction; for example, 128 / 255 gives about 0.50.
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, CUR_BRIGHT);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = CUR_BRIGHT / (float) MAX_BRIGHT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Adds volume to the running CUR_VOLUME and keeps it within 0..MAX_VOLUME. For example, with
     * MAX_VOLUME 15, 3 - 1 gives 2 and 15 + 1 gives 15.
     */
    public void setVolume(int volume) {
        CUR_VOLUME = CUR_VOLUME + volume;
        if (CUR_VOLUME <= MAX_VOLUME * 0.33) {
            if (CUR_VOLUME < 0) {
                CUR_VOLUME = 0;
            }
        } else if (CUR_VOLUME > MAX_VOLUME * 0.33 && CUR_VOLUME <= MAX_VOLUME * 0.67) {
        } else if (CUR_VOLUME > MAX_VOLUME) {
            CUR_VOLUME = MAX_VOLUME;
        }
        Log.e("Volume", "->" + CUR_VOLUME);
        // Flags 0 changes the music stream without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, CUR_VOLUME, 0);
    }

    /**
     * Moves playback by seek milliseconds from the current position, kept within 0..duration. At
     * 3000 ms, -5000 gives -2000, which becomes 0; at 59500 ms of a 60000 ms video, +1000 gives
     * 60500, which becomes 60000.
     */
    public void setSeekVideo(int seek) {
        if (mPlayer == null) {
            return;
        }
        long seek_n = mPlayer.getCurrentTimeMillis() + seek;
        if (seek_n <= 0) {
            seek_n = 0;
        } else if (seek_n > mPlayer.getDurationMillis()) {
            seek_n = mPlayer.getDurationMillis();
        }
        mPlayer.seekToMillis((int) seek_n);
    }

    /**
     * On M and later without write access, opens the write-settings screen with request code 200.
     * With access, it saves the brightness mode, forces manual mode so written values take effect,
     * and reads the brightness with default 20. Below M it does nothing, so CUR_BRIGHT and MODE
     * stay 0.
     */
    public void settingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this.getApplicationContext());
            if (!settingsCanWrite) {
                Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(goToSettings, 200);
            } else {
                try {
                    // The mode is read before manual mode is forced; reading it afterwards would
                    // always give manual, and onPause would never restore automatic.
                    MODE = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                    Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    CUR_BRIGHT = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Automatic brightness is restored only if it was on when settingPermission read the mode.
        if (MODE == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // During a drag e1 stays the original down event, so each call measures the whole drag
        // from its start and applies one fixed step.
        adjustControl(e1, e2);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Tests the zones in order, and the first match wins. With the 1080 by 1920 example, a drag
     * starting at x=100 that drifts at most 216 px sideways is a brightness drag; downward gives
     * -2 because D_Y is negative, upward gives +2. A drag starting at x=900 above y=1704 changes
     * volume the same way. A drag with at least 216 px sideways and at most 432 px vertical
     * movement seeks, as does any drag ending below y=1704: +1000 ms moving right, -1000 ms moving
     * left.
     */
    public void adjustControl(MotionEvent start, MotionEvent end) {
        float D1_X = start.getX();
        float D1_Y = start.getY();
        float D2_X = end.getX();
        float D2_Y = end.getY();
        float D_X = D1_X - D2_X;
        int Sum_X = (int) Math.abs(D_X);
        float D_Y = D1_Y - D2_Y;
        int Sum_Y = (int) Math.abs(D_Y);
        if (Sum_X <= brightness_range && ((int) D1_X) <= brightness_range) {
            if (D_Y <= 0) {
                setBrightness(-2);
            } else {
                setBrightness(2);
            }
        } else if (Sum_X <= brightness_range && ((int) D1_X) >= volume_range && D1_Y < seek_range) {
            if (D_Y <= 0) {
                setVolume(-1);
            } else {
                setVolume(1);
            }
        } else if ((Sum_X >= brightness_range && Sum_Y <= (brightness_range * 2)) || D2_Y > seek_range) {
            if (D_X <= 0) {
                setSeekVideo(1000);
            } else {
                setSeekVideo(-1000);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go only to the detector. super.dispatchTouchEvent is never called, so the
        // window's views, including the player's own controls, get no touches from here.
        return mDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.play();
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mPlayer != null) {
            // On a 1080-wide screen, x at or below 540 seeks back 5 s and anything to the right
            // seeks forward 5 s.
            if (e.getX() <= display_width / 2) {
                setSeekVideo(-5000);
            } else {
                setSeekVideo(5000);
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return true;
    }
}
