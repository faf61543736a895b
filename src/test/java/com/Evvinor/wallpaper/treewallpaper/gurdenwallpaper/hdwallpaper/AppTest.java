/*
 * Base for the Robolectric tests. Before each test the database record is emptied, and launch()
 * runs purandar through its full lifecycle and then drains the main looper so posted callbacks
 * run. Helpers seed a versioned config record at RECORD and read the "silicon" preferences. Others
 * scroll the gallery and hand a pre-ad screen's result back to purandar, pausing before the result
 * and resuming after it.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

// Launches purandar as the app does and returns from the screens it starts
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String RECORD = "apps/gardenwallpaper";

    ActivityController<purandar> controller;
    purandar activity;

    @Before
    public void emptyDatabase() {
        // AsyncTask background work runs on the calling thread, so a test never waits on another
        // thread for it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The database is one tree shared by the whole process, so a record seeded by an earlier
        // test would otherwise be fetched here.
        FirebaseDatabase.getInstance().getReference(RECORD).setValue(null);
    }

    @After
    public void leave() {
        if (this.controller != null) {
            this.controller.destroy();
        }
    }

    purandar launch() {
        this.controller = Robolectric.buildActivity(purandar.class).setup();
        this.activity = this.controller.get();
        idle();
        return this.activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("silicon", Context.MODE_PRIVATE);
    }

    static void seed(long version, imaginary config) {
        shook record = new shook();
        record.hyde = version;
        record.sahara = config;
        FirebaseDatabase.getInstance().getReference(RECORD).setValue(record);
    }

    static imaginary config(long collage, String audience, String launchPlacement, String resumePlacement) {
        imaginary config = new imaginary();
        config.collage = collage;
        config.kenwood = 5;
        config.meat = 10;
        config.audience = audience;
        config.incumbent21 = launchPlacement;
        config.incumbent22 = resumePlacement;
        return config;
    }

    // Scrolls the gallery one wallpaper at a time
    void scroll(int steps) {
        Gallery gallery = this.activity.findViewById(R.id.boycott);
        for (int i = 0; i < steps; i++) {
            // The index wraps to 0 past the last item: with 3 wallpapers, 8 steps from 0 go
            // 1,2,0,1,2,0,1,2 and end at 2.
            gallery.setSelection((gallery.getSelectedItemPosition() + 1) % gallery.getCount());
            idle();
        }
    }

    // Runs the pre-ad screen that purandar started and hands its result back to purandar
    void returnFromPreAd(Intent started) {
        darsh screen = Robolectric.buildActivity(darsh.class, started).setup().get();
        // Advancing the clock by the "willy" delay lets darsh's posted runnable set RESULT_OK and
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started.getLongExtra("willy", 0)));
        // Pausing before the result and resuming after it matches how a result reaches an activity
        // that another screen covered.
        this.controller.pause();
        shadowOf(this.activity).receiveResult(started, shadowOf(screen).getResultCode(), null);
        this.controller.resume();
        idle();
    }

    static String shownText(android.app.Activity screen) {
        // darsh and gerry each set one TextView as their content, so it is the first child of the
        // content frame.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
