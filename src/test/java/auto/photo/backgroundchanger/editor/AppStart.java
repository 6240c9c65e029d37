/*
 * Drives a full start of the app inside Robolectric's simulated Android, then reports what the
 * gallery shows. Robolectric only records the intent the splash sends, so the test feeds that
 * intent to a second activity controller itself. It then pumps the main looper until the gallery
 * has an album adapter and every ImageView holds a drawable, or until about five seconds pass.
 * Only then does it print and save the screen.
 */
package auto.photo.backgroundchanger.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import auto.photo.backgroundchanger.editor.activity.GalleryActivity;
import auto.photo.backgroundchanger.editor.splash.SplashStart_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import unnamed.Album;
import unnamed.MediaStoreProvider;

/**
 * Starts the app under Robolectric, its host here, as a phone would: the pictures folder given as
 * -Dpictures=DIR is copied onto external storage (each subfolder an album), the media store
 * stand-in is registered, storage access is granted, and the launcher is started. The intent it
 * sends is followed into the gallery, whose screen is printed and saved as target/gallery.png.
 * Run it with: mvn -q test -Dtest=AppStart -Dpictures=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dpictures, it reads a folder named pictures relative to the working directory.
        Path pictures = Paths.get(System.getProperty("pictures", "pictures")).toAbsolutePath();
        Path storage = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(pictures)) {
            // Files.walk lists a folder before its contents, so every target folder exists before
            // a file is copied into it. The root itself relativizes to an empty path, which
            // resolves to the storage root.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = storage.resolve(pictures.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // With no REPLACE_EXISTING option, a file already at the target makes the copy
                    // throw.
                    Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // setup() runs create, start and resume, so onCreate has already filled screenWidth and
        // screenHeight.
        SplashStart_Activity splash = Robolectric.buildActivity(SplashStart_Activity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Started " + splash.getLocalClassName() + ", which opened "
                + next.getComponent().getShortClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        // Up to 500 rounds of 10 ms each. idle runs the main-thread work queued so far, and the
        // sleep gives background loads time to post their results. The loop ends early once the
        // adapter exists and every image has a picture.
        for (int i = 0; i < 500 && !(gallery.albumAdapter != null && imagesShown(gallery.getWindow().getDecorView())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        System.out.println("Screen: " + gallery.getLocalClassName() + " (" + SplashStart_Activity.screenWidth + "x"
                + SplashStart_Activity.screenHeight + ")");
        System.out.println("Albums, newest first:");
        // The list can still be null if loading did not finish within the wait.
        if (gallery.albums != null) {
            for (Album album : gallery.albums) {
                System.out.println("  " + album.name + "  cover: " + album.cover);
            }
        }
        File png = new File("target/gallery.png");
        save(gallery.getWindow().getDecorView(), png);
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    /** True when every image view on screen has a picture. */
    private static boolean imagesShown(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        // Views that are neither kind count as shown, so a screen with no images also passes.
        return true;
    }

    private static void save(View view, File file) throws IOException {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
