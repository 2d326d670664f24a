/*
 * Drives the app under Robolectric from its launcher activity. Each loop step lets real time pass,
 * advances the main looper's clock by 100 ms and starts any activity the newest screen asked for,
 * following the chain until the launcher finishes or 600 steps pass. Afterwards it prints how many
 * videos are stored.
 */
package com.lorvelor.hindivideorhymes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorvelor.hindivideorhymes.adapter.room.VideoViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start: runs the launcher activity and each screen it opens until the launcher closes;
 * -Dlaunches=2 opens the app twice.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int run = 0; run < Integer.getInteger("launches", 1); run++) {
            Activity first = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Activity current = first;
            // 600 steps of 100 ms give each launch at most one minute of looper time.
            for (int i = 0; i < 600 && !first.isFinishing(); i++) {
                Thread.sleep(10); // lets the server answer
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Only the most recently started screen is checked, so a start asked for by an
                // earlier screen is not followed.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null) {
                    current = start(next);
                }
            }
        }
        System.out.println("Videos stored: " + new VideoViewModel(app).getAllVideos().size());
    }

    private static Activity start(Intent intent) throws Exception {
        System.out.println("Screen: " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
