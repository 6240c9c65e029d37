/*
 * Helpers that play the phone's side for the activity tests. They grant storage permissions, write
 * solid-colour pictures to external storage, feed touch events, run the main looper and take the
 * activities a screen started. runCrop ties two screens together: it builds the crop activity from
 * the intent another screen started and passes the crop's result code and intent back to that
 * screen.
 */
package auto.photo.backgroundchanger.editor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import unnamed.MediaStoreProvider;

/** What the phone does around the app: storage, permissions, results, time passing. */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * Paths are relative to Robolectric's external storage directory, which each test gets anew.
     */
    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void registerMediaStore() {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
    }

    /**
     * Creates the parent folders first, fills a width x height ARGB_8888 bitmap with one colour
     * and compresses it at quality 100; PNG keeps alpha, JPEG does not.
     */
    static File writePicture(File file, int width, int height, int color, Bitmap.CompressFormat format)
            throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of idle plus a 10 ms sleep, about ten seconds; the sleep gives other
        // threads time to post their work.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check after the loop, so a condition met on the final pass still
        // counts, and an unmet one fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start one for a result, and takes it. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Waits with peek and then takes with get, so the entry is removed and a later call sees
        // the next one.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /** Runs the crop screen that the activity started, as the system would, and hands back its result. */
    static void runCrop(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult request = nextForResult(activity);
        // The crop screen does its work during setup; its result code and intent are then
        // delivered as if the system returned them.
        Activity crop = Robolectric.buildActivity(unnamed.CropActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        // Uses event time 0 and meta state 0, and recycles the event after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static int opaque(int rgb) {
        return Color.rgb(Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    /**
     * Removes and returns the next intent started with startActivity, or null if there is none.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
