/*
 * Checks how purandar gets its config. On first start it uploads a default record at RECORD and
 * caches the config as JSON in "malone". A record with another version is fetched and cached, with
 * its version stored in "additional". Version 999, or no active network, keeps the local copy.
 * "suffer" reflects whether the config's collage allows ads, and a "debug" audience sets "greedy"
 * and shows ad errors as toasts.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RemoteConfigTest extends AppTest {

    @Test
    public void firstStartUploadsTheDefaultRecord() {
        launch();

        shook uploaded = stored();
        assertEquals(100, uploaded.hyde);
        assertEquals(100, uploaded.sahara.collage);
        assertEquals(5, uploaded.sahara.kenwood);
        assertEquals(10, uploaded.sahara.meat);
        assertEquals("all", uploaded.sahara.audience);
        assertEquals("", uploaded.sahara.incumbent21);
        // The cached JSON must equal Gson's serialization of the uploaded config, field for field.
        assertEquals(new Gson().toJson(uploaded.sahara), prefs().getString("malone", ""));
        assertTrue(prefs().getBoolean("suffer", false));
    }

    @Test
    public void anotherVersionIsFetchedStoredAndApplied() {
        seed(7, config(0, "all", "admob,launch-unit,3000,2,5,0,1,1000", ""));
        launch();

        assertEquals(7, prefs().getLong("additional", 0));
        assertEquals("admob,launch-unit,3000,2,5,0,1,1000", new Gson().fromJson(prefs().getString("malone", ""), imaginary.class).incumbent21);
        // the config's collage (walls) is below every roll: no ads for this run
        assertFalse(prefs().getBoolean("suffer", true));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void localConfigIsAppliedForVersion999AndWithoutNetwork() {
        // The local cache has collage 0 at version 150 and the database has version 999 with
        // collage 100; "suffer" staying false shows the local copy won.
        prefs().edit().putString("malone", new Gson().toJson(config(0, "all", "", ""))).putLong("additional", 150).apply();
        seed(999, config(100, "all", "", ""));
        launch();
        assertEquals(150, prefs().getLong("additional", 0));
        assertFalse(prefs().getBoolean("suffer", true));

        seed(7, config(100, "all", "", ""));
        // With no active network, the second launch does not take version 7 and keeps version 150.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(150, prefs().getLong("additional", 0));
        assertFalse(prefs().getBoolean("suffer", true));
    }

    @Test
    public void debugAudienceShowsAdErrorsAsToasts() {
        // "bogus" names no known network, so the resume placement fails with "Unknown ad network".
        seed(101, config(100, "debug", "", "bogus,unit,0,2,5,0,1,1000"));
        launch();
        assertTrue(prefs().getBoolean("greedy", false));
        // No toast at launch, because the failing placement is only the resume one.
        assertEquals(0, ShadowToast.shownToastCount());

        controller.pause().resume();
        idle();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());

        scroll(8);
        // Scrolling to the resume point tries the placement again and toasts a second error.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    private static shook stored() {
        final shook[] record = new shook[1];
        // The listener writes into a one-element array because an anonymous class can capture only
        // effectively final locals. idle() runs anything queued on the main looper before the
        // value is read, and null comes back if nothing was stored.
        FirebaseDatabase.getInstance().getReference(RECORD).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                record[0] = snapshot.getValue(shook.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return record[0];
    }
}
