/*
 * Robolectric tests for the background editor screen, each starting from a 120x150 green cut-out
 * already written where the eraser leaves it. The tests drive the editor only through clicks and
 * synthetic touches on its views. They then read the results back from fields such as the
 * background image, the canvas layer, the catalogue panels and the static selected item. The first
 * test walks one session from the default background through catalogue, gallery crop and plain
 * colour to the saved JPEG and the share screen's result. The others cover panel toggling and
 * sticker selection, moving, copying and deleting on the canvas.
 */
package auto.photo.backgroundchanger.editor.activity;

import static auto.photo.backgroundchanger.editor.activity.TestSupport.external;
import static auto.photo.backgroundchanger.editor.activity.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import auto.photo.backgroundchanger.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class InsertBackground11ActivityTest {
    private InsertBackground11Activity editor;

    /** Opens the editor as the eraser does, after the eraser saved a 120x150 cut-out. */
    @Before
    public void openEditor() throws Exception {
        // Storage is granted and the cut-out file written before the activity is built, so the
        // file already exists when setup() creates the editor.
        TestSupport.grantStorage();
        TestSupport.writePicture(external("temporary_new_cut_out_sample.png"), 120, 150, Color.GREEN,
                Bitmap.CompressFormat.PNG);
        editor = Robolectric.buildActivity(InsertBackground11Activity.class, new Intent()).setup().get();
        // Lets work the editor posted to the main looper run before any test looks at its views.
        TestSupport.idle();
    }

    /**
     * Samples pixel (5,5) of the shown background bitmap; assets are sampled at the same point, so
     * equal values mean the same picture was loaded.
     */
    private int backgroundPixel() {
        return ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private int assetPixel(String path) {
        // Decodes the asset through the activity's own loader, so both sides of the comparison use
        // the same decoding.
        return InsertBackground11Activity.loadAssetBitmap(editor, path).getPixel(5, 5);
    }

    /**
     * Each panel holds one row; each row entry is a group whose first child is the view that takes
     * the click.
     */
    private static View thumb(HorizontalScrollView panel, int index) {
        ViewGroup row = (ViewGroup) panel.getChildAt(0);
        return ((ViewGroup) row.getChildAt(index)).getChildAt(0);
    }

    /**
     * Reads pixel (1,1) of a button's background bitmap, which is how the tests tell the
     * highlighted catalogue button from the rest.
     */
    private static int pixel(Button button) {
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void editsTheCutOutOverABackgroundAndSavesAJpeg() throws Exception {
        assertEquals(assetPixel("Background/b0.jpg"), backgroundPixel());
        // The cut-out sits at index 1 of the canvas layer and starts out as the selected item.
        StickerView cutOut = (StickerView) editor.canvasLayer.getChildAt(1);
        assertSame(cutOut, InsertBackground11Activity.selectedItem);

        editor.findViewById(R.id.buttonBackground).performClick();
        assertEquals(View.VISIBLE, editor.catalogLayout.getVisibility());
        Button[] buttons = {editor.btnAnimal, editor.btnMoon, editor.btnNatural, editor.btnBeach,
                editor.btnRoad, editor.btnSpace, editor.btnAbs, editor.btnFall};
        HorizontalScrollView[] panels = {editor.panelGeneral, editor.panelMoon, editor.panelNatural,
                editor.panelBeach, editor.panelRoad, editor.panelSpace, editor.panelTemp, editor.panelWater};
        // Expected thumbnail counts, in the same order as the buttons and panels; button i is
        // paired with panel i by position only.
        int[] counts = {17, 27, 17, 10, 12, 37, 8, 20};
        // Each click must show exactly its own panel and hide the other seven. It must also give
        // only its own button the highlight colour, whatever was shown before.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            for (int j = 0; j < panels.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, panels[j].getVisibility());
                assertEquals(i == j ? 0xFFD84315 : 0xFF37474F, pixel(buttons[j]));
            }
            assertEquals(counts[i], ((ViewGroup) panels[i].getChildAt(0)).getChildCount());
        }
        // The water panel's fourth thumbnail (index 3) loads Background/Water/b3.jpg.
        thumb(editor.panelWater, 3).performClick();
        assertEquals(assetPixel("Background/Water/b3.jpg"), backgroundPixel());

        // The gallery pick goes out as a chooser with request code 1.
        editor.findViewById(R.id.buttonGallery).performClick();
        ShadowActivity.IntentForResult pick = TestSupport.nextForResult(editor);
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picture = TestSupport.writePicture(external("Trips/sea.png"), 300, 200, Color.BLUE,
                Bitmap.CompressFormat.PNG);
        // The 300x200 picture comes back through the crop screen as a square 200x200 cropped.jpg,
        // which the editor shows as a 600x600 bitmap.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.runCrop(editor);
        Bitmap background = ((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap();
        assertEquals(600, background.getWidth());
        assertEquals(600, background.getHeight());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(editor.getCacheDir(), "cropped.jpg").getPath(), bounds);
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);

        // Confirming the colour dialog unchanged clears the bitmap and paints the view background
        // instead; -5491902 is the same int as 0xffac3342 in the text screen's colour test.
        editor.findViewById(R.id.buttonColor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNull(((BitmapDrawable) editor.backgroundImage.getDrawable()).getBitmap());
        assertEquals(-5491902, ((ColorDrawable) editor.backgroundImage.getBackground()).getColor());

        // Saving writes into the Background Changer folder and opens the share screen with request
        // code 2000, passing the file path under link_photo_es.
        editor.findViewById(R.id.buttonSave).performClick();
        ShadowActivity.IntentForResult share = TestSupport.nextForResult(editor);
        assertEquals(Save1Activity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(2000, share.requestCode);
        File saved = new File(share.intent.getStringExtra("link_photo_es"));
        assertEquals(external("Background Changer"), saved.getParentFile());
        try (FileInputStream in = new FileInputStream(saved)) {
            // 0xFF 0xD8 are the first two bytes of every JPEG, so the saved file is a JPEG
            // regardless of its name.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // An OK result from the share screen finishes the editor with OK as well.
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aSecondTapClosesTheStickerStripAndTheCatalogue() {
        // Both controls are toggles: the second click undoes the first.
        View stickers = editor.findViewById(R.id.buttonSticker);
        stickers.performClick();
        assertEquals(View.VISIBLE, editor.panelSticker.getVisibility());
        stickers.performClick();
        assertEquals(View.GONE, editor.panelSticker.getVisibility());

        editor.backgroundImage.performClick();
        assertEquals(View.VISIBLE, editor.catalogLayout.getVisibility());
        editor.backgroundImage.performClick();
        assertEquals(View.GONE, editor.catalogLayout.getVisibility());
    }

    @Test
    public void stickersSelectMoveDuplicateAndDeleteButTheCutOutStays() throws Exception {
        StickerView cutOut = (StickerView) editor.canvasLayer.getChildAt(1);
        editor.findViewById(R.id.buttonSticker).performClick();
        assertEquals(View.VISIBLE, editor.panelSticker.getVisibility());
        // The first sticker thumbnail adds a third canvas child on top and selects it.
        thumb(editor.panelSticker, 0).performClick();
        assertEquals(3, editor.canvasLayer.getChildCount());
        StickerView sticker = (StickerView) editor.canvasLayer.getChildAt(2);
        assertSame(sticker, InsertBackground11Activity.selectedItem);
        TestSupport.idle();

        // The 320x320 canvas shows the 96x96 sticker at 112..208 and the cut-out at 100..220 x 85..235.
        tap(editor.canvasLayer, 105, 90);
        // (105,90) lies inside the cut-out but above and left of the sticker, so the cut-out takes
        // the selection back.
        assertSame(cutOut, InsertBackground11Activity.selectedItem);
        int catalogue = editor.catalogLayout.getVisibility();
        // A tap on empty canvas at (10,10) keeps the selection and flips the catalogue, whichever
        // state it was in.
        tap(editor.canvasLayer, 10, 10);
        TestSupport.idle();
        assertSame(cutOut, InsertBackground11Activity.selectedItem);
        assertTrue(catalogue != editor.catalogLayout.getVisibility());

        // Dragging from the centre moves the topmost sticker by (20,10), to 132..228 x 122..218.
        TestSupport.touch(editor.canvasLayer, MotionEvent.ACTION_DOWN, 160, 160);
        TestSupport.touch(editor.canvasLayer, MotionEvent.ACTION_MOVE, 180, 170);
        TestSupport.touch(editor.canvasLayer, MotionEvent.ACTION_UP, 180, 170);
        assertSame(sticker, InsertBackground11Activity.selectedItem);
        // (228,218) is the moved sticker's bottom-right corner; a tap there adds a copy as a
        // fourth child and selects it.
        tap(editor.canvasLayer, 228, 218);
        assertEquals(4, editor.canvasLayer.getChildCount());
        StickerView copy = (StickerView) editor.canvasLayer.getChildAt(3);
        assertSame(copy, InsertBackground11Activity.selectedItem);
        TestSupport.idle();

        // A tap at (112,112) removes one sticker: the canvas is back to three children and items
        // holds two entries.
        tap(editor.canvasLayer, 112, 112);
        assertEquals(3, editor.canvasLayer.getChildCount());
        assertEquals(2, editor.items.size());

        // The cut-out is reselected, then tapped at its top-left corner (100,85); that only shows
        // a toast, and the cut-out keeps index 1.
        tap(editor.canvasLayer, 105, 90);
        tap(editor.canvasLayer, 100, 85);
        assertEquals("Not me >.<", ShadowToast.getTextOfLatestToast());
        assertSame(cutOut, editor.canvasLayer.getChildAt(1));
    }
}
