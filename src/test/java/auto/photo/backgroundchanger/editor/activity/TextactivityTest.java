/*
 * Robolectric tests for the text screen, which previews typed text with colour, shadow, size, font
 * and alignment and saves it as a picture for the editor. The first test opens the screen from the
 * editor, styles the preview and saves. It then checks that on resume the editor turns the saved
 * file into a new canvas sticker and deletes the file. The others cover a failed save, the shadow
 * offset scale, and font selection, judged by the preview's measured width.
 */
package auto.photo.backgroundchanger.editor.activity;

import static auto.photo.backgroundchanger.editor.activity.TestSupport.external;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import auto.photo.backgroundchanger.editor.R;
import auto.photo.backgroundchanger.editor.utils.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextactivityTest {
    private Textactivity text;
    private TextView preview;

    @Before
    public void setUp() {
        // Every test needs storage; the screen itself is opened per test by open, because the
        // first test takes its intent from the editor.
        TestSupport.grantStorage();
    }

    private void open(Intent intent) {
        text = Robolectric.buildActivity(Textactivity.class, intent).setup().get();
        preview = text.findViewById(R.id.myText);
    }

    /**
     * Clicks a colour tab, confirms the dialog without changing it, then idles so the choice
     * reaches the preview.
     */
    private void pickColour(int tab) {
        text.findViewById(tab).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * A copy of the preview's paint keeps its size and other settings, so the measured width of
     * "Hello" changes only with the typeface.
     */
    private float width(Typeface typeface) {
        Paint paint = new Paint(preview.getPaint());
        paint.setTypeface(typeface);
        return paint.measureText("Hello");
    }

    /**
     * Reads pixel (1,1) of an alignment mark's image to tell the highlighted mark from the others.
     */
    private int mark(int id) {
        return ((BitmapDrawable) ((ImageView) text.findViewById(id)).getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void styledTextIsSavedAndTheEditorAddsItAsASticker() throws Exception {
        TestSupport.writePicture(external("temporary_new_cut_out_sample.png"), 120, 150, Color.GREEN,
                Bitmap.CompressFormat.PNG);
        ActivityController<InsertBackground11Activity> editor =
                Robolectric.buildActivity(InsertBackground11Activity.class, new Intent()).setup();
        // The editor's buttonUndo starts the text screen with startActivity; the test opens the
        // screen with that same intent.
        editor.get().findViewById(R.id.buttonUndo).performClick();
        Intent opened = TestSupport.started(editor.get());
        assertEquals(Textactivity.class.getName(), opened.getComponent().getClassName());
        open(opened);

        ((EditText) text.findViewById(R.id.editText)).setText("Hello");
        assertEquals("Hello", preview.getText().toString());
        // The colour and shadow tabs, confirmed unchanged, both give 0xffac3342.
        pickColour(R.id.iv_color);
        assertEquals(0xffac3342, preview.getCurrentTextColor());
        pickColour(R.id.iv_shadow);
        assertEquals(0xffac3342, preview.getShadowColor());
        ((SeekBar) text.findViewById(R.id.shadow)).setProgress(7);
        assertEquals(7f, preview.getShadowRadius(), 0);
        ((SeekBar) text.findViewById(R.id.size)).setProgress(40);
        // Size progress is in sp: 40 becomes 40 times scaledDensity pixels.
        assertEquals(40 * text.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);

        text.findViewById(R.id.iv_font).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.listviewll).getVisibility());
        HorizontalListView fonts = text.findViewById(R.id.listview);
        assertEquals(38, fonts.getAdapter().getCount());

        text.findViewById(R.id.iv_gravity).performClick();
        assertEquals(View.VISIBLE, text.findViewById(R.id.align).getVisibility());
        // l2 starts highlighted. Choosing right moves the highlight to l3 and greys l2, and
        // choosing left moves it to l1.
        assertEquals(0xFFFF7043, mark(R.id.l2));
        text.findViewById(R.id.right).performClick();
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(0xFFFF7043, mark(R.id.l3));
        assertEquals(0xFFB0BEC5, mark(R.id.l2));
        text.findViewById(R.id.left).performClick();
        assertEquals(Gravity.LEFT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(0xFFFF7043, mark(R.id.l1));

        // Saving writes temporary_new_cut_out_text_sample.png and finishes. The editor picks the
        // file up only when it resumes, adding one canvas child and deleting the file.
        int stickers = editor.get().canvasLayer.getChildCount();
        text.findViewById(R.id.iv_save).performClick();
        TestSupport.idleUntil(text::isFinishing);
        assertTrue(external("temporary_new_cut_out_text_sample.png").exists());
        editor.pause().resume();
        assertEquals(stickers + 1, editor.get().canvasLayer.getChildCount());
        assertFalse(external("temporary_new_cut_out_text_sample.png").exists());

        // Opened with an empty intent, Back finishes the screen with OK.
        open(new Intent());
        text.findViewById(R.id.iv_Back).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
    }

    @Test
    public void aFailedSaveStaysOpenAndTakesBackThePendingText() throws Exception {
        open(new Intent());
        // A folder where the text file goes makes writing it fail.
        external("temporary_new_cut_out_text_sample.png").mkdirs();
        text.findViewById(R.id.iv_save).performClick();
        // The failure ends in a toast and the screen stays open. The static hasPendingText flag
        // and the stored preference, read with a default of true, are both false.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Can't save text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertFalse(InsertBackground11Activity.hasPendingText);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(text)
                .getBoolean("com.sample.cutout.bubble_id.true", true));
    }

    @Test
    public void shadowOffsetsAreCentredOnFifteen() {
        open(new Intent());
        SeekBar x = text.findViewById(R.id.shadowx);
        SeekBar y = text.findViewById(R.id.shadowy);
        // The shadow offset is progress minus 15: 15 gives 0, 0 gives -15, 30 gives 15.
        x.setProgress(15);
        y.setProgress(0);
        assertEquals(0f, preview.getShadowDx(), 0);
        assertEquals(-15f, preview.getShadowDy(), 0);
        x.setProgress(30);
        y.setProgress(15);
        assertEquals(15f, preview.getShadowDx(), 0);
        assertEquals(0f, preview.getShadowDy(), 0);
    }

    @Test
    public void aFontTapSetsThatFontAndMarksItsItem() {
        open(new Intent());
        HorizontalListView fonts = text.findViewById(R.id.listview);
        float before = width(preview.getTypeface());
        // Position 2 corresponds to font/font2.ttf; the second check makes sure font2 measures
        // differently from the starting typeface, so the match is not by chance.
        fonts.performItemClick(null, 2, 0);
        float font2 = width(Typeface.createFromAsset(text.getAssets(), "font/font2.ttf"));
        assertEquals(font2, width(preview.getTypeface()), 0.01);
        assertNotEquals(before, font2, 0.01);
        // Only the tapped item's frameselect gets a background.
        assertNotNull(fonts.getAdapter().getView(2, null, fonts).findViewById(R.id.frameselect).getBackground());
        assertNull(fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.frameselect).getBackground());
    }
}
