/*
 * Checks interstitial placements from the config for each network. The launch ad, or the resume ad
 * reached by scrolling, must be counted, be preceded by darsh, and show once darsh returns. Per
 * config(), incumbent21 holds the launch placement and incumbent22 the resume one, each a comma
 * string starting with network and unit. In these runs every ad request fills and each shown ad
 * closes or finishes at once, so shows and clicks can be counted exactly.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends AppTest {

    @Test
    public void admobLaunchAdShowsAfterThePreAdScreenUpToTheDailyCap() {
        seed(101, config(100, "all", "admob,launch-unit,3000,1,5,0,1,1000", "admob,resume-unit,2000,3,5,0,1,1000"));
        launch();
        // Kept so the test can check that returning from darsh neither replaces nor consumes this
        // instance.
        InterstitialAd preloaded = AdManager.admobAd;
        Intent preAd = launchAdThroughPreAd();
        // Rebuilding darsh from the same intent shows the "mines" text that the intent carries.
        assertEquals("Advertisement", shownText(Robolectric.buildActivity(darsh.class, preAd).setup().get()));
        // the return to purandar keeps the ad preloaded for the resume placement
        assertSame(preloaded, AdManager.admobAd);
        assertTrue(preloaded.isLoaded());

        // a daily show cap of 1 is reached: the next launch loads no ad
        launch();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, AdManager.getShowCount(activity, "launch"));
    }

    @Test
    public void facebookLaunchAdShowsAfterThePreAdScreen() {
        seed(101, config(100, "all", "facebook,launch-placement,1000,2,5,0,1,1000", ""));
        launch();
        launchAdThroughPreAd();
    }

    @Test
    public void scrollingShowsThePreloadedAdAndTheReturnReloadsIt() {
        // With no launch placement, the launch starts nothing and only the resume ad is preloaded.
        seed(101, config(100, "all", "", "admob,resume-unit,2000,3,5,0,1,1000"));
        launch();
        InterstitialAd preloaded = AdManager.admobAd;
        assertTrue(preloaded.isLoaded());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // After eight selection changes, purandar has started darsh for the resume placement and
        // counted one show.
        scroll(8);
        Intent preAd = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(darsh.class.getName(), preAd.getComponent().getClassName());
        assertEquals(1, AdManager.getShowCount(activity, "resume"));

        returnFromPreAd(preAd);
        // Showing consumed the preloaded ad; on return purandar made a new instance, which is
        // loaded again.
        assertFalse(preloaded.isLoaded());
        assertNotSame(preloaded, AdManager.admobAd);
        assertTrue(AdManager.admobAd.isLoaded());
    }

    @Test
    public void unityShowsTheLaunchAdWhenReadyAndThePreloadedOneThroughThePreAdScreen() {
        seed(101, config(100, "all", "unity,1234#launchVideo,0,2,5,0,1,1000", "unity,1234#resumeVideo,2000,2,5,0,1,1000"));
        // Built step by step rather than with setup(), so the main looper is not drained and the
        // loop below can stop partway through.
        controller = Robolectric.buildActivity(purandar.class).create().start().postCreate(null).resume();
        activity = controller.get();
        // the config is applied and the launch ad starts loading; the user leaves and comes back before it is ready
        while (prefs().getLong("provencelaunch", 0) == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        controller.pause().resume().visible();
        idle();
        // watched to the end: a click
        assertEquals(1, AdManager.getClickCount(activity, "launch"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        scroll(8);
        returnFromPreAd(shadowOf(activity).getNextStartedActivityForResult().intent);
        assertEquals(1, AdManager.getShowCount(activity, "resume"));
        // Two clicks across all placements: the completed launch video and the completed resume
        // video.
        assertEquals(2, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void unityShowsALaunchAdThatIsAlreadyReady() {
        seed(101, config(100, "all", "", "unity,1234#video,2000,2,5,0,1,1000"));
        launch();
        // UnityAds keeps its ready placements in static sets, so destroying the activity leaves
        // "1234#video" ready for the next run.
        controller.destroy();
        // opened again with the preloaded placement as the launch one
        seed(102, config(100, "all", "unity,1234#video,0,2,5,0,1,1000", ""));
        launch();
        // isReady already answers true for this placement and no new ready callback is posted for
        // it, so the click shows the launch path displayed it anyway.
        assertEquals(1, AdManager.getClickCount(activity, "launch"));
    }

    // The launch ad is loaded, counted and preceded by darsh; it shows once darsh returns OK
    private Intent launchAdThroughPreAd() {
        Intent preAd = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(darsh.class.getName(), preAd.getComponent().getClassName());
        assertEquals(1, AdManager.getShowCount(activity, "launch"));
        // While darsh is the started screen "kushanu" reads "preroll"; after the return it reads
        // "interstitial".
        assertEquals("preroll", prefs().getString("kushanu", ""));

        returnFromPreAd(preAd);
        assertEquals("interstitial", prefs().getString("kushanu", ""));
        return preAd;
    }
}
