/*
 * Checks the gallery end to end under Robolectric. Each test writes real image files onto
 * simulated external storage, starts the app from its launcher, follows the splash's intent into
 * GalleryActivity, and waits with idleUntil for the loads to reach the main thread. It then reads
 * the activity's own fields to check album grouping and newest-first order, opening a photo in the
 * editor, and the permission flow.
 */
package auto.photo.backgroundchanger.editor.activity;

import static auto.photo.backgroundchanger.editor.activity.TestSupport.external;
import static auto.photo.backgroundchanger.editor.activity.TestSupport.idleUntil;
import static auto.photo.backgroundchanger.editor.activity.TestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import auto.photo.backgroundchanger.editor.splash.SplashStart_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Before
    public void setUp() {
        TestSupport.registerMediaStore();
    }

    private static File picture(String path, long secondsAgo) throws IOException {
        // Each picture is a 40x30 blue PNG. Backdating its modified time by secondsAgo fixes its
        // place in the newest-first order, so a smaller number means a newer file.
        File file = writePicture(external(path), 40, 30, Color.BLUE, Bitmap.CompressFormat.PNG);
        file.setLastModified(System.currentTimeMillis() - secondsAgo * 1000);
        return file;
    }

    /** Starts the app from its launcher and follows the intent the splash sends into the gallery. */
    private static GalleryActivity startApp() throws InterruptedException {
        // Granting before the splash starts lets the gallery load at once instead of asking for
        // access.
        TestSupport.grantStorage();
        return follow();
    }

    private static GalleryActivity follow() throws InterruptedException {
        SplashStart_Activity splash = Robolectric.buildActivity(SplashStart_Activity.class).setup().get();
        Intent next = TestSupport.started(splash);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        // Stops on either outcome: an adapter means the load ran, and a recorded permission
        // request means the activity asked instead. follow itself grants nothing.
        idleUntil(() -> gallery.albumAdapter != null || shadowOf(gallery).getLastRequestedPermission() != null);
        return gallery;
    }

    private static void openAlbum(GalleryActivity gallery, int position) throws InterruptedException {
        gallery.albumList.performItemClick(null, position, 0);
        // Waiting for a non-empty photo list, not just the adapter, keeps the test from reading
        // photos before the load has filled them.
        idleUntil(() -> gallery.photoAdapter != null && gallery.photos.size() > 0);
    }

    @Test
    public void startListsAlbumsAndOpensTheEraserOnAPhoto() throws Exception {
        // Ages in seconds: old 300, beach 200, notes 150, cat 100. Pets holds the newest file,
        // cat, so it comes first with cat as its cover. Trips follows with beach as its cover,
        // since beach is newer than old.
        picture("Trips/old.png", 300);
        File beach = picture("Trips/beach.png", 200);
        File cat = picture("Pets/cat.png", 100);
        // Text saved under an image name: it still appears as Pets' second photo, being 150 s old
        // and so older than cat, and picking it gives the toast checked at the end.
        try (FileWriter writer = new FileWriter(external("Pets/notes.jpg"))) {
            writer.write("not a picture");
        }
        external("Pets/notes.jpg").setLastModified(System.currentTimeMillis() - 150 * 1000);

        GalleryActivity gallery = startApp();
        assertTrue(SplashStart_Activity.screenWidth > 0 && SplashStart_Activity.screenHeight > 0);
        assertEquals(2, gallery.albumAdapter.getCount());
        assertEquals("Pets", gallery.albums.get(0).name);
        assertEquals(cat.getPath(), gallery.albums.get(0).cover);
        assertEquals("Trips", gallery.albums.get(1).name);
        assertEquals(beach.getPath(), gallery.albums.get(1).cover);

        openAlbum(gallery, 0);
        assertEquals(View.VISIBLE, gallery.photoContainer.getVisibility());
        assertEquals(3, gallery.photoGrid.getNumColumns());
        assertEquals(2, gallery.photoAdapter.getCount());

        // Position 0 is cat, the newest photo in Pets; its path travels to MainActivity in the
        // "linkimage" extra.
        gallery.photoGrid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult opened = TestSupport.nextForResult(gallery);
        assertEquals(MainActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(cat.getPath(), opened.intent.getStringExtra("linkimage"));
        assertEquals(110, opened.requestCode);

        // Position 1 is notes.jpg, whose text does not decode as an image, so a toast appears and
        // no editor opens.
        gallery.photoGrid.performItemClick(null, 1, 0);
        assertEquals("Can't select photo", ShadowToast.getTextOfLatestToast());
    }

    /** The media store still holding a row, the newest of Trips, whose file is gone. */
    public static class StaleMediaStore extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Copies every live row into a MatrixCursor as strings, because the live cursor cannot
            // take extra rows. Reading by index assumes the projection's columns come back in the
            // same order.
            Cursor live = super.query(uri, projection, selection, args, sortOrder);
            MatrixCursor cursor = new MatrixCursor(projection);
            while (live.moveToNext()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = live.getString(i);
                }
                cursor.addRow(row);
            }
            live.close();
            // Adds the stale row to the album query, which has no selection args, and to the Trips
            // photo query, whose first arg is the bucket name. Its three values fill an id, bucket
            // and path projection, and the path names a file that does not exist.
            if (args == null || args[0].equals("Trips")) {
                cursor.addRow(new Object[]{99, "Trips", external("Trips/gone.png").getPath()});
            }
            return cursor;
        }
    }

    @Test
    public void loadersKeepOneAlbumPerBucketNewestFirstAndLeaveMissingFilesOut() throws Exception {
        Robolectric.buildContentProvider(StaleMediaStore.class).create("media");
        picture("Trips/a.png", 400);
        picture("Trips/b.png", 300);
        picture("Home/c.png", 200);
        File newest = picture("Trips/d.png", 100);

        // Expected: gone.png has no file, so Trips keeps d (100 s) as its cover and stays newest,
        // with Home second. Trips' photos run d, b, a, three in all.
        GalleryActivity gallery = startApp();
        assertEquals(2, gallery.albums.size());
        assertEquals("Trips", gallery.albums.get(0).name);
        assertEquals(newest.getPath(), gallery.albums.get(0).cover);
        assertEquals("Home", gallery.albums.get(1).name);

        openAlbum(gallery, 0);
        assertEquals(3, gallery.photos.size());
        assertEquals(newest.getPath(), gallery.photos.get(0).path);
        assertEquals(external("Trips/a.png").getPath(), gallery.photos.get(2).path);
        assertNotNull(gallery.photoAdapter.getView(0, null, gallery.photoGrid));
    }

    @Test
    public void withoutStorageAccessItAsksAndLoadsOnceGranted() throws Exception {
        picture("Trips/a.png", 100);
        // follow grants nothing, so the gallery should find storage closed and ask for access.
        GalleryActivity gallery = follow();
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(gallery.albumAdapter);

        TestSupport.grantStorage();
        // The permission result is delivered by hand with the recorded request code; the grant
        // made first lets the posted reload read storage.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> gallery.albumAdapter != null);
        assertEquals("Trips", gallery.albums.get(0).name);
    }
}
