/*
 * Runs once at launch: measures the default display into two static fields, then hands off to
 * GalleryActivity. The fields hold zero until this onCreate has run, so anything reading them
 * relies on the launcher having started first.
 */
package auto.photo.backgroundchanger.editor.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import auto.photo.backgroundchanger.editor.activity.GalleryActivity;

/**
 * The launcher: records the display size, which GalleryActivity lays itself out from, and opens
 * the gallery.
 */
public class SplashStart_Activity extends Activity {
    public static int screenWidth;
    public static int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        startActivity(new Intent(this, GalleryActivity.class));
        // Finishing takes the splash off the back stack, so Back from the gallery does not return
        // to it.
        finish();
    }
}
