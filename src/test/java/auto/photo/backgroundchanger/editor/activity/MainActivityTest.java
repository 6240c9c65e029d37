/*
 * Robolectric tests for the eraser screen, which opens on a picture path, sends it through the
 * crop screen and then lets the user wipe parts of it with a brush. The tests wait with idleUntil
 * on the undo history or a toast rather than a fixed delay, because those appear only once
 * background work completes. They cover brush geometry and the five-entry undo history. They also
 * cover saving the cut-out file that the editor opens next, the crop's 4:5 result and error path,
 * and both answers to a refused storage permission.
 */
package auto.photo.backgroundchanger.editor.activity;

import static auto.photo.backgroundchanger.editor.activity.TestSupport.external;
import static auto.photo.backgroundchanger.editor.activity.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import auto.photo.backgroundchanger.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CropActivity;
import unnamed.ImageCropper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the eraser as the gallery does, on an 800x600 picture, and lets the crop come back. */
    private static MainActivity openEraser() throws Exception {
        // The picture goes through runCrop before any stroke; when the wait ends the history holds
        // one entry, the unerased image.
        TestSupport.grantStorage();
        File picture = TestSupport.writePicture(external("Trips/wide.png"), 800, 600, Color.RED,
                Bitmap.CompressFormat.PNG);
        Intent intent = new Intent().putExtra("linkimage", picture.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.runCrop(main);
        idleUntil(() -> main.history.size() == 1);
        return main;
    }

    /**
     * Collects every SeekBar under the view depth-first in child order, so indexes 0, 1, 2 follow
     * the layout's order.
     */
    private static List<SeekBar> sliders(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * A stroke is one tap. History grows by one per stroke but never beyond five entries, so the
     * wait target is capped at 5.
     */
    private static void stroke(MainActivity main, float x, float y) throws InterruptedException {
        int before = main.history.size();
        TestSupport.tap(main.paintView, x, y);
        idleUntil(() -> main.history.size() == Math.min(before + 1, 5));
    }

    /**
     * Reads alpha from the stroke bitmap: 255 means the pixel is kept, 0 means it is erased.
     */
    private static int alphaAt(MainActivity main, int x, int y) {
        return Color.alpha(main.paintView.strokeBitmap.getPixel(x, y));
    }

    @Test
    public void erasesWithTheBrushAndSavesTheCutOutForTheEditor() throws Exception {
        MainActivity main = openEraser();
        int width = main.paintView.getWidth();
        // The 800x600 picture is cropped to 4:5, so the paint view is 5/4 as tall as it is wide,
        // within one pixel of rounding; the bottom row is opaque before any stroke.
        assertEquals(width * 5 / 4, main.paintView.getHeight(), 1);
        assertEquals(255, alphaAt(main, width / 2, width * 5 / 4 - 2));

        List<SeekBar> sliders = sliders(main.rootLayout, new ArrayList<>());
        // Slider 0 sets cursorOffset and slider 1 sets brushSize, each equal to its progress.
        sliders.get(0).setProgress(100);
        sliders.get(1).setProgress(25);
        sliders.get(2).setProgress(99);
        assertEquals(100, main.cursorOffset);
        assertEquals(25, main.brushSize);
        // The erase lands cursorOffset pixels above the finger: a tap at (100,250) clears
        // (100,150). The tap point and (100,110), 40 pixels above the erased spot and beyond the
        // brush size of 25, stay opaque.
        stroke(main, 100, 250);
        assertEquals(0, alphaAt(main, 100, 150));
        assertEquals(255, alphaAt(main, 100, 250));
        assertEquals(255, alphaAt(main, 100, 110));

        // The first slider's parent is taken as the brush controls panel, which the brush button
        // toggles.
        View controls = sliders.get(0).getParent() instanceof View ? (View) sliders.get(0).getParent() : null;
        main.findViewById(R.id.buttonBrush).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        main.findViewById(R.id.buttonBrush).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Done saves the cut-out PNG and starts the editor with request code 110; the file keeps
        // the erased hole and the opaque red of the picture elsewhere.
        main.findViewById(R.id.buttonDone).performClick();
        ShadowActivity.IntentForResult editor = TestSupport.nextForResult(main);
        assertEquals(InsertBackground11Activity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(110, editor.requestCode);
        Bitmap cutOut = BitmapFactory.decodeFile(external("temporary_new_cut_out_sample.png").getPath());
        assertEquals(0, Color.alpha(cutOut.getPixel(100, 150)));
        assertEquals(255, Color.alpha(cutOut.getPixel(100, 250)));
        assertTrue(Color.red(cutOut.getPixel(100, 250)) > 240);
    }

    @Test
    public void aFailedSaveStaysOnTheEraserWithAMessage() throws Exception {
        MainActivity main = openEraser();
        // A folder where the cut-out file goes makes writing it fail.
        external("temporary_new_cut_out_sample.png").mkdirs();
        main.findViewById(R.id.buttonDone).performClick();
        // The failure shows up only as a toast, and no activity is started for a result.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can't save photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void cropComesBackAtFourToFiveAndAnUnreadablePictureGivesTheErrorResult() throws Exception {
        MainActivity main = openEraser();
        // Cropping 800x600 to 4:5 keeps the full 600 height and takes 480 of the width.
        Bitmap crop = BitmapFactory.decodeFile(new File(main.getCacheDir(), "cropped.jpg").getPath());
        assertEquals(480, crop.getWidth());
        assertEquals(600, crop.getHeight());

        // none.png is never written, so the crop screen cannot read it and returns the error code
        // with an error in its result.
        Intent unreadable = new Intent(main, CropActivity.class).setData(Uri.fromFile(external("none.png")));
        CropActivity failed = Robolectric.buildActivity(CropActivity.class, unreadable).setup().get();
        assertEquals(ImageCropper.CROP_ERROR_RESULT_CODE, shadowOf(failed).getResultCode());
        assertTrue(ImageCropper.getActivityResult(shadowOf(failed).getResultIntent()).getError() != null);
    }

    @Test
    public void undoAndRedoStopAtTheEndsOfTheHistory() throws Exception {
        MainActivity main = openEraser();
        // Two strokes make three history entries at index 2; the assertions below place each
        // erased spot 250 pixels above its tap, at y 50.
        stroke(main, 60, 300);
        stroke(main, 200, 300);
        View undo = main.findViewById(R.id.buttonUndo);
        View redo = main.findViewById(R.id.buttonRedo);

        undo.performClick();
        // One undo (index 1) restores only the later stroke; further undos stop at index 0, the
        // unerased picture.
        assertTrue(alphaAt(main, 60, 50) < 128);
        assertEquals(255, alphaAt(main, 200, 50));
        undo.performClick();
        undo.performClick();
        assertEquals(0, main.historyIndex);
        assertEquals(255, alphaAt(main, 60, 50));

        // Redo likewise stops at the newest entry, index 2.
        redo.performClick();
        redo.performClick();
        redo.performClick();
        assertEquals(2, main.historyIndex);
        assertTrue(alphaAt(main, 200, 50) < 128);

        // Four more strokes would make seven entries, but the history keeps five, with its index
        // on the last one, 4.
        for (int i = 0; i < 4; i++) {
            stroke(main, 30 + 50 * i, 350);
        }
        assertEquals(5, main.history.size());
        assertEquals(4, main.historyIndex);
    }

    @Test
    public void refusedStoragePermissionAsksAgainOrPointsToTheSettings() throws Exception {
        // Without grantStorage the screen asks for storage on start, with request code 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // When the system would show a rationale, the refusal brings up a dialog whose negative
        // button finishes the screen.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(1, MainActivity.storagePermissions, refused);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(again).getMessage().toString().startsWith("You won't be able"));
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(main.isFinishing());

        // When no rationale would be shown, the dialog's positive button opens this app's details
        // page in the system settings.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(other.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        other.onRequestPermissionsResult(1, MainActivity.storagePermissions, refused);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need access to storage", shadowOf(settings).getTitle().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", TestSupport.started(other).getAction());
    }
}
