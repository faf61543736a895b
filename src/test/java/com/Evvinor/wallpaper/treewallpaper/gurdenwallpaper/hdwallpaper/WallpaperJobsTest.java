/*
 * Checks the wallpaper actions of purandar's main screen: the three-image gallery and its preview,
 * setting the selected image as the system wallpaper, saving it to the public Download folder with
 * a MediaStore record, and sharing a PNG through a content URI. Save and share need
 * WRITE_EXTERNAL_STORAGE. Without it, purandar requests it and acts once
 * onRequestPermissionsResult reports it granted. Setting and saving each bump two counters in
 * "silicon" and open gerry with a confirming text.
 */
package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class WallpaperJobsTest extends AppTest {

    @Test
    public void galleryHoldsEveryWallpaperAndPreviewsTheSelectedOne() {
        launch();
        Gallery gallery = activity.findViewById(R.id.boycott);
        assertEquals(3, gallery.getCount());
        // Bitmap sizes tell the images apart: the initial selection previews 12 wide by 8 high,
        // and position 2 is 10 by 10.
        assertPreview(12, 8);

        gallery.setSelection(2);
        idle();
        assertPreview(10, 10);
    }

    @Test
    public void setAsWallpaperAppliesTheSelectedImageAndConfirms() {
        launch();
        ((Gallery) activity.findViewById(R.id.boycott)).setSelection(1);
        idle();
        activity.findViewById(R.id.fair).performClick();

        // Position 1 is 8 wide by 12 high, unlike the initial 12 by 8, so these sizes prove the
        // selected image became the wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(8, wallpaper.getWidth());
        assertEquals(12, wallpaper.getHeight());
        // One set action raises both "sven" and "alfa" from 0 to 1.
        assertEquals(1, prefs().getLong("sven", 0));
        assertEquals(1, prefs().getLong("alfa", 0));
        assertEquals("Wallpaper set", shownText(confirmation()));
    }

    @Test
    public void saveCopiesTheImageToDownloadsAndRecordsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        ((Gallery) activity.findViewById(R.id.boycott)).setSelection(2);
        idle();
        activity.findViewById(R.id.notion).performClick();

        // The name joins "GardenWallpaper_" with the image's name; position 2 is maple, and the
        // initial selection is willow.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GardenWallpaper_maple.jpg");
        // The saved copy must equal the raw resource byte for byte.
        assertArrayEquals(rawBytes(R.raw.maple), Files.readAllBytes(saved.toPath()));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues record = insert.getContentValues();
        // The MediaStore row points at the saved path, with a generic image MIME type and a
        // positive date_added.
        assertEquals(saved.getAbsolutePath(), record.getAsString("_data"));
        assertEquals("image/*", record.getAsString("mime_type"));
        assertTrue(record.getAsLong("date_added") > 0);
        assertEquals(1, prefs().getLong("decorate", 0));
        assertEquals(1, prefs().getLong("passed", 0));
        assertEquals("Saved to Download/GardenWallpaper_maple.jpg", shownText(confirmation()));

        // saving it again replaces the copy
        activity.findViewById(R.id.notion).performClick();
        assertArrayEquals(rawBytes(R.raw.maple), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnceGranted() {
        launch();
        // No permission is granted yet, so the click only requests it and writes nothing.
        activity.findViewById(R.id.notion).performClick();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GardenWallpaper_willow.jpg");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved.exists());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        grantAndAnswer();
        assertTrue(saved.exists());
        assertEquals("Saved to Download/GardenWallpaper_willow.jpg", shownText(confirmation()));
    }

    @Test
    public void shareOffersThePngThroughTheFileProviderOnceGranted() throws Exception {
        launch();
        activity.findViewById(R.id.widget).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        grantAndAnswer();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Without this flag the receiving app could not read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority is the app's package name.
        assertEquals("com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper", stream.getAuthority());
        // The shared PNG is the file at images/image.png in the cache directory; reading the URI
        // must return its exact bytes.
        File png = new File(activity.getCacheDir(), "images/image.png");
        try (InputStream shared = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), shared.readAllBytes());
        }
    }

    private void assertPreview(int width, int height) {
        // Reads the bitmap behind the preview ImageView nadin.
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.nadin)).getDrawable()).getBitmap();
        assertEquals(width, preview.getWidth());
        assertEquals(height, preview.getHeight());
    }

    private void grantAndAnswer() {
        // Robolectric does not answer permission requests itself, so this grants the permission
        // and then delivers the result with request code 0 and the last requested permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private gerry confirmation() {
        // Takes the next started activity, so calling this consumes that intent; it must be gerry.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(gerry.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(gerry.class, started).setup().get();
    }

    private byte[] rawBytes(int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }
}
