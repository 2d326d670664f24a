/*
 * Checks WelcomActivity's buttons and bubble animation under Robolectric. open builds a fresh
 * activity before each test, and click presses a button and returns the intent the activity asked
 * to start, or null. The story test follows the chain one screen further by building
 * CategoryActivity from that intent.
 */
package com.lorvelor.hindivideorhymes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelor.hindivideorhymes.adapter.DB.Video;
import com.lorvelor.hindivideorhymes.adapter.room.VideoViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
    private WelcomActivity welcome;

    @Before
    public void open() {
        welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
    }

    private Intent click(int button) {
        welcome.findViewById(button).performClick();
        // getNextStartedActivity also removes the intent it returns, so each click's result can be
        // read only once.
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void bubblesKeepRisingUntilTheScreenIsDestroyed() {
        // A separate controller is built because the test needs destroy, which welcome's built
        // activity does not expose.
        ActivityController<WelcomActivity> screen = Robolectric.buildActivity(WelcomActivity.class).setup();
        ViewGroup bubbles = screen.get().findViewById(R.id.bubbleEmitter);
        // Bubbles exist after one second and still after another minute, so the emitter keeps
        // adding them rather than running only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubbles.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(bubbles.getChildCount() > 0);
        screen.destroy();
        // After destroy the count may only fall: no new bubbles are added, though bubbles already
        // rising may be removed.
        int left = bubbles.getChildCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bubbles.getChildCount() <= left);
    }

    @Test
    public void storyListsItsCategoryAndPlaysTheTappedVideo() {
        VideoViewModel model = new VideoViewModel(RuntimeEnvironment.getApplication());
        // Only the category "1" row may be listed, so btn_story must send category 1 or no extra,
        // which CategoryActivity also reads as "1".
        model.insert(new Video("other", "Other", "2", "2:00"));
        model.insert(new Video("story", "Story", "1", "1:00"));
        Intent list = click(R.id.btn_story);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, list).setup().get();
        ListView videos = category.findViewById(R.id.lv_videos);
        assertEquals(1, videos.getCount());
        // A null view is allowed here; the list's click listener runs for row 0, the "story"
        // video.
        videos.performItemClick(null, 0, 0);
        Intent play = shadowOf(category).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("story", play.getStringExtra("VID_ID"));
    }

    @Test
    public void bookOpensTheRhymeBook() {
        Intent book = click(R.id.btn_book);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        // No assertion: building BookActivity only checks that its onCreate and layout run without
        // throwing.
        Robolectric.buildActivity(BookActivity.class, book).setup();
    }

    @Test
    public void studyClosesTheWelcomeScreen() {
        click(R.id.btn_study);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void rhymesOpensTheMakersAppsInTheStore() {
        Intent store = click(R.id.btn_rhymes);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }
}
