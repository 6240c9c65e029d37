/*
 * Lets the user erase parts of a cropped photo with a soft circular eraser, step through a short
 * undo/redo history, and save the result as a PNG before opening the next editor screen. onCreate
 * builds the screen and, when the launching intent names an image, starts a 4:5 crop.
 * onActivityResult decodes the crop, scales it to the canvas width and paints it into PaintView's
 * stroke bitmap through the shared drawCanvas. PaintView's touch handler erases into that bitmap
 * at a point cursorOffset pixels above the finger, and each finished stroke appends a snapshot to
 * history, which undo and redo copy back through drawCanvas. The Done button captures the view and
 * hands it to SaveAndShareTask, which writes the file off the UI thread and then opens the next
 * activity; that activity's OK result finishes this one too.
 */
package auto.photo.backgroundchanger.editor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import auto.photo.backgroundchanger.editor.R;
import unnamed.ImageCropper;
import unnamed.ShareBaseActivity;

public class MainActivity extends ShareBaseActivity {

    /**
     * Flag toggled by the brush button. It starts false while the controls panel starts visible,
     * so the first tap hides the panel and the second tap shows it again.
     */
    public boolean brushVisible = false;
    private LinearLayout doneButton;
    private LinearLayout brushButton;
    private LinearLayout undoButton;
    private LinearLayout redoButton;

    private ImageView backButton;

    private TextView brushSizeLabel;

    private FrameLayout canvasContainer;
    private String imagePath;
    /**
     * Placeholder until a crop returns; onActivityResult replaces it with the decoded and scaled
     * image.
     */
    private Bitmap currentBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565);
    /**
     * Pixel size of the decoded crop before scaling, used only to keep its aspect ratio when it is
     * scaled to the canvas width.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private TextView offsetLabel;
    private Button galleryButton;
    /**
     * Canvas over PaintView's stroke bitmap, assigned in the PaintView constructor. The eraser,
     * the crop loader, undo and redo all draw through it, so it stays null until paintView exists.
     */
    Canvas drawCanvas;
    FrameLayout overlayLayout;
    FrameLayout bottomBar;
    PaintView paintView;
    /**
     * Requested together under request code 1; the result handler checks only the first entry, the
     * read permission.
     */
    public static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ImageView brushIcon, undoIcon, redoIcon, doneIcon;
    private TextView brushLabel, undoLabel, redoLabel, doneLabel;

    /**
     * Canvas snapshots taken after the crop loads and after each finished stroke; the touch
     * handler trims the oldest so the list stays at five.
     */
    public ArrayList<Bitmap> history = new ArrayList<>();
    /**
     * Position in history of the snapshot now shown. Undo and redo move it within 0 to size - 1,
     * and a finished stroke sets it to the slot its pending snapshot will take.
     */
    public int historyIndex = 0;

    /**
     * Eraser and brush-circle radius in pixels, driven by the size slider, which runs from 0 to
     * 150.
     */
    public int brushSize = 40;
    /**
     * Vertical distance in pixels from the finger to the eraser circle, driven by the offset
     * slider (0 to 600), so the finger does not cover the area being erased.
     */
    public int cursorOffset = 250;
    private SeekBar offsetSeekBar;
    private SeekBar brushSizeSeekBar;
    private SeekBar hardnessSeekBar;
    FrameLayout rootLayout;

    /**
     * Result of the last save: the file path, or an empty string when writing failed, which
     * onPostExecute checks.
     */
    public String savedPath = "";

    /**
     * Uses the context-taking setTextAppearance below API 23 (M) and the single-argument form,
     * added in 23, from then on.
     */
    public void setTextAppearanceCompat(Context context, int text_style, TextView textView) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, text_style);
        } else {
            textView.setTextAppearance(text_style);
        }
    }
    public TextView hardnessLabel;
    /**
     * Screen size in pixels, stored by onCreate and read by PaintView's field initializers and
     * constructor as well as by the layout sizing below.
     */
    static int screenWidth;
    static int screenHeight;
    @Override
    @SuppressLint("ResourceAsColor")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The raw display size drives every size on this screen; e.g. a 1080 x 2160 display gives
        // a 972 x 1215 canvas and a 720-pixel bottom bar.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        screenWidth = width;
        screenHeight = height;

        Log.d("w x h", width + " x "+  height);
        setContentView(R.layout.activity_main);

        initBaseViews();
        // The answer arrives later in onRequestPermissionsResult; setup below carries on without
        // waiting for it.
        requestStoragePermission(this);

        rootLayout = findViewById(R.id.ln1);

        // Built only after screenWidth and screenHeight are set, because its fields and
        // constructor read them; its constructor also creates drawCanvas.
        paintView = new PaintView(this);

        // Up to 1080 pixels wide the canvas takes 90% of the width and above that 50%, always at a
        // 4:5 width to height ratio to match the crop; e.g. 1080 gives 972 x 1215 and 1440 gives
        // 720 x 900.
        if(screenWidth <= 1080) {
            paintView.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.9), (int)(screenWidth * 0.9 * 5 / 4)));
        } else {
            paintView.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.5), (int)(screenWidth * 0.5 * 5 / 4)));
        }

        loadBannerAd(findViewById(R.id.adMobView), 1, 2, 3);

        brushIcon = findViewById(R.id.buttonBackgroundimg);
        undoIcon = findViewById(R.id.buttonGalleryimg);
        redoIcon = findViewById(R.id.buttonColorimg);
        doneIcon = findViewById(R.id.buttonStickerimg);

        brushLabel = findViewById(R.id.buttonBackgroundtxt);
        undoLabel = findViewById(R.id.buttonGallerytxt);
        redoLabel = findViewById(R.id.buttonColortxt);
        doneLabel = findViewById(R.id.buttonStickertxt);

        backButton = findViewById(R.id.iv_Back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Draws the brush and cursor circles at their start position before any touch.
        paintView.setBrushCursor(cursorOffset, brushSize);
        bottomBar = new FrameLayout(MainActivity.this);

        // The bottom third of the screen holds both the icon strip, a twelfth of the height, and
        // the slider panel, each aligned to the bottom.
        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(screenWidth, screenHeight / 3);
        bottomBarParams.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(bottomBarParams);

        FrameLayout iconContainer = new FrameLayout(MainActivity.this);

        FrameLayout.LayoutParams iconContainerParams = new FrameLayout.LayoutParams(screenWidth, screenHeight / 12);
        iconContainerParams.gravity = Gravity.BOTTOM;
        iconContainer.setLayoutParams(iconContainerParams);

        bottomBar.addView(iconContainer);

        iconContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        // Final so the brush button's listener can show and hide it.
        final FrameLayout controlsPanel = new FrameLayout(MainActivity.this);
        FrameLayout.LayoutParams controlsPanelParams = new FrameLayout.LayoutParams(screenWidth, screenHeight / 3 - screenHeight / 12);
        controlsPanelParams.gravity = Gravity.BOTTOM;
        controlsPanel.setLayoutParams(controlsPanelParams);
        bottomBar.addView(controlsPanel);
        controlsPanel.setBackgroundColor(Color.parseColor("#ffffff"));

        overlayLayout = new FrameLayout(MainActivity.this);
        overlayLayout.setBackgroundColor(Color.parseColor("#e9e9e9"));
        overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
        overlayLayout.setY(0);

        canvasContainer = new FrameLayout(this);
        canvasContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        // Same size as paintView and shifted right by half the leftover width to center it; e.g.
        // (1080 - 972) / 2 = 54.
        if(screenWidth <= 1080) {
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.9), (int)(screenWidth * 0.9 * 5 / 4)));
            canvasContainer.setX((int)((screenWidth - screenWidth* 0.9) / 2));
        } else {
            canvasContainer.setLayoutParams(new LinearLayout.LayoutParams((int)(screenWidth * 0.5), (int)(screenWidth * 0.5 * 5 / 4)));
            canvasContainer.setX((int)((screenWidth - screenWidth* 0.5) / 2));
        }

        redoButton = findViewById(R.id.buttonRedo);
        brushButton = findViewById(R.id.buttonBrush);
        undoButton = findViewById(R.id.buttonUndo);
        doneButton = findViewById(R.id.buttonDone);
        // Each tool button first resets all four icons and labels to tint1, then highlights its
        // own in white.
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTints();
                brushIcon.setColorFilter(getResources().getColor(R.color.white));
                brushLabel.setTextColor(getResources().getColor(R.color.white));
                if(brushVisible)
                    controlsPanel.setVisibility(View.VISIBLE);
                else
                    controlsPanel.setVisibility(View.GONE);
                brushVisible = !brushVisible;
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTints();
                undoIcon.setColorFilter(getResources().getColor(R.color.white));
                undoLabel.setTextColor(getResources().getColor(R.color.white));

                // Steps back one snapshot, stopping at 0, so repeated taps at the oldest snapshot
                // redraw that same snapshot.
                if(historyIndex>=1) historyIndex = historyIndex - 1;
                if(historyIndex>=0){
                    // Clearing first matters because drawBitmap blends over what is there; without
                    // it, areas transparent in the snapshot would keep the current pixels.
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
                    paintView.invalidate();
                }
                Log.d("bitmapIndex", "" + historyIndex);

            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTints();
                redoIcon.setColorFilter(getResources().getColor(R.color.white));
                redoLabel.setTextColor(getResources().getColor(R.color.white));

                // Steps forward, stopping at the last snapshot; e.g. with three snapshots the
                // index goes no higher than 2.
                if (historyIndex < history.size()-1) historyIndex = historyIndex + 1;
                if(historyIndex<history.size()){
                    drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                    drawCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
                    paintView.invalidate();
                }
                Log.d("bitmapIndex", "" + historyIndex);
                Log.d("Bitmap siza", "" + history.size());

            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Posted so the work runs on the UI thread after the current click has been
                // handled.
                paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        resetTints();
                        doneIcon.setColorFilter(getResources().getColor(R.color.white));
                        doneLabel.setTextColor(getResources().getColor(R.color.white));

                        // Clearing both circles keeps the red brush and green cursor out of the
                        // saved image, so only the stroke bitmap is captured.
                        paintView.brushPath.reset();
                        paintView.cursorPath.reset();

                        // share is false, so a successful save goes on to the next editor rather
                        // than the share sheet.
                        new SaveAndShareTask(captureView(paintView), false).execute();
                    }
                });


            }
        });
        galleryButton = new Button(MainActivity.this);
        galleryButton.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 3 * 4 / 7));
        galleryButton.setBackgroundResource(R.drawable.button_gallery);
        galleryButton.setX((screenWidth - screenWidth / 3) / 2);
        galleryButton.setY((screenHeight - screenWidth / 3 * 4 / 7) / 2);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Labels and sliders are stacked upward from the bottom of the controls panel by their
        // bottom margins: offset nearest the bottom, size around a tenth of the screen height up,
        // hardness around a sixth.
        offsetLabel = new TextView(MainActivity.this);
        FrameLayout.LayoutParams offsetLabelParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        offsetLabelParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
        offsetLabelParam.leftMargin = screenWidth / 54;
        offsetLabelParam.bottomMargin = screenHeight / 34;
        offsetLabel.setGravity(Gravity.CENTER);
        setTextAppearanceCompat(MainActivity.this, android.R.style.TextAppearance_Small, offsetLabel);
        offsetLabel.setTextColor(Color.parseColor("#000000"));
        offsetLabel.setText("Offset D");
        offsetLabel.setLayoutParams(offsetLabelParam);
        offsetSeekBar = new SeekBar(MainActivity.this);

        // Starts at 250 to match cursorOffset's initial value.
        offsetSeekBar.setMax(600);
        offsetSeekBar.setProgress(250);
        FrameLayout.LayoutParams offsetSeekBarParams = new FrameLayout.LayoutParams(
                (int)(screenWidth * 7.5 / 10),
                screenHeight / 20
        );
        offsetSeekBarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        offsetSeekBarParams.rightMargin = screenWidth / 134;
        offsetSeekBarParams.bottomMargin = screenHeight / 44;

        offsetSeekBar.setLayoutParams(offsetSeekBarParams);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each change rebuilds both circles at the last touch point so the preview follows
                // the slider.
                cursorOffset = i;
                paintView.setBrushCursor(cursorOffset, brushSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brushSizeLabel = new TextView(MainActivity.this);
        FrameLayout.LayoutParams brushSizeLabelParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        brushSizeLabelParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
        brushSizeLabelParam.leftMargin = screenWidth / 54;
        brushSizeLabelParam.bottomMargin = (int)(screenHeight * 0.1);
        brushSizeLabel.setGravity(Gravity.CENTER);
        setTextAppearanceCompat(MainActivity.this, android.R.style.TextAppearance_Small, brushSizeLabel);
        brushSizeLabel.setTextColor(Color.BLACK);
        brushSizeLabel.setText("Brush Size");
        brushSizeLabel.setLayoutParams(brushSizeLabelParam);
        brushSizeLabel.setTextColor(Color.parseColor("#000000"));
        brushSizeLabel.setGravity(Gravity.CENTER);
        brushSizeSeekBar = new SeekBar(MainActivity.this);
        brushSizeSeekBar.setMax(150);
        // The starting 40 matches brushSize's initial value.
        brushSizeSeekBar.setProgress(40);
        FrameLayout.LayoutParams brushSizeSeekBarParams = new FrameLayout.LayoutParams(
                (int)(screenWidth * 7.5 / 10),
                screenHeight / 20
        );
        brushSizeSeekBarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        brushSizeSeekBarParams.rightMargin = screenWidth / 134;
        brushSizeSeekBarParams.bottomMargin = (int)(screenHeight * 0.09);
        brushSizeSeekBar.setLayoutParams(brushSizeSeekBarParams);

        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only the preview circle changes here; the next touch erases with the new radius.
                brushSize = i;
                paintView.setBrushCursor(cursorOffset, brushSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hardnessLabel = new TextView(MainActivity.this);
        FrameLayout.LayoutParams hardnessLabelParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        hardnessLabelParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        hardnessLabelParams.leftMargin = screenWidth / 54;
        hardnessLabelParams.bottomMargin = (int)(screenHeight * 0.18);
        hardnessLabel.setGravity(Gravity.CENTER);
        setTextAppearanceCompat(MainActivity.this, android.R.style.TextAppearance_Small, hardnessLabel);
        hardnessLabel.setText("Hardness");
        hardnessLabel.setLayoutParams(hardnessLabelParams);
        hardnessLabel.setTextColor(Color.parseColor("#000000"));
        hardnessLabel.setGravity(Gravity.CENTER);

        hardnessSeekBar = new SeekBar(MainActivity.this);
        hardnessSeekBar.setMax(100);
        // 75 matches the eraser's starting blur of 100 - 75 = 25.
        hardnessSeekBar.setProgress(75);
        FrameLayout.LayoutParams hardnessSeekBarParams = new FrameLayout.LayoutParams(
                (int)(screenWidth * 7.5 / 10),
                screenHeight / 20
        );
        hardnessSeekBarParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        hardnessSeekBarParams.rightMargin = screenWidth / 134;
        hardnessSeekBarParams.bottomMargin = (int)(screenHeight * 0.17);
        hardnessSeekBar.setLayoutParams(hardnessSeekBarParams);

        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // BlurMaskFilter needs a radius above 0, so at 100% the blur is removed instead.
                // Progress 25 gives radius 75.
                hardnessLabel.setText(i + "% Hardness");
                // Lower hardness means a stronger blur on the eraser edge
                if(i != 100)
                    paintView.eraserPaint.setMaskFilter(new BlurMaskFilter(100 - i, BlurMaskFilter.Blur.NORMAL));
                else
                    paintView.eraserPaint.setMaskFilter(null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // paintView sits inside canvasContainer, which joins the root before the bottom bar, so
        // the bar is drawn above the canvas.
        canvasContainer.addView(paintView);
        rootLayout.addView(canvasContainer);
        controlsPanel.addView(offsetSeekBar);
        controlsPanel.addView(brushSizeSeekBar);
        controlsPanel.addView(hardnessSeekBar);
        controlsPanel.addView(offsetLabel);
        controlsPanel.addView(brushSizeLabel);
        controlsPanel.addView(hardnessLabel);
        // Path of the source image passed by the caller; when it is null no crop starts and the
        // canvas stays empty.
        String path = getIntent().getStringExtra("linkimage");

        if (path != null) {
            Log.d("URI VAL", "selectedImageUri = " + path);
            // The crop is fixed at 4:5, the same ratio as the canvas, so the scaled image comes
            // out close to the canvas size.
            ImageCropper.activity(Uri.fromFile(new File(path)))
                    .setAspectRatio(4, 5)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(MainActivity.this);
        }
        rootLayout.addView(bottomBar);

    }

    @Override
    public void onBackPressed() {

        // The caller gets a success result on back too.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Puts all four tool icons and labels back to the tint1 color before one of them is
     * highlighted.
     */
    private void resetTints() {

        brushIcon.setColorFilter(getResources().getColor(R.color.tint1));
        undoIcon.setColorFilter(getResources().getColor(R.color.tint1));
        redoIcon.setColorFilter(getResources().getColor(R.color.tint1));
        doneIcon.setColorFilter(getResources().getColor(R.color.tint1));

        brushLabel.setTextColor(getResources().getColor(R.color.tint1));
        undoLabel.setTextColor(getResources().getColor(R.color.tint1));
        redoLabel.setTextColor(getResources().getColor(R.color.tint1));
        doneLabel.setTextColor(getResources().getColor(R.color.tint1));
    }

    /**
     * Renders a view into a new ARGB bitmap of its current size: its background first, or white
     * when it has none, then the view itself. PaintView's background is a transparent color, so
     * erased areas stay transparent in its snapshots. Any exception while drawing is swallowed and
     * the partly drawn bitmap is returned.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenShot = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(screenShot);
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null)  {
                bgDrawable.draw(canvas);
            }else{
                canvas.drawColor(Color.WHITE);
            }
            v.draw(canvas);
        } catch (Exception e) {}
        return screenShot;
    }

    /**
     * Writes the bitmap as a lossless PNG to one fixed file at the top of external storage,
     * replacing the previous save, then asks the media scanner to index it. Returns the path, or
     * an empty string if anything throws, which the caller treats as failure.
     */
    public String saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_sample.png");
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            scanMediaFile(imagePath.toString());
            return imagePath.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads the file path from the "_data" column of the first row. When the resolver returns no
     * cursor, it falls back to the URI's own path part.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] projection = new String[]{"_data"};
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request 110 is the follow-on editor started after a save; when it reports OK this screen
        // also finishes with OK, passing the result back up.
        if(requestCode == 110) {
            if(resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        if (requestCode == ImageCropper.CROP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The crop request carries the crop result, and a crop that does not return OK
                // finishes the editor. The file path is read from the "_data" column.
                imagePath = getRealPathFromUri(ImageCropper.getActivityResult(data).getUri());

                // The original size is read before scaling so the height keeps the aspect ratio;
                // e.g. an 800 x 1000 crop on a 1080-wide screen scales to 972 x 1215.
                currentBitmap = BitmapFactory.decodeFile(imagePath);
                bitmapWidth = currentBitmap.getWidth();
                bitmapHeight = currentBitmap.getHeight();
                if (screenWidth <= 1080)
                    currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(screenWidth * 0.9), (int)(screenWidth * 0.9 * bitmapHeight / bitmapWidth), false);
                else
                    currentBitmap = Bitmap.createScaledBitmap(currentBitmap, (int)(screenWidth * 0.5), (int)(screenWidth * 0.5 * bitmapHeight / bitmapWidth), false);
                // Clears the stroke bitmap and paints the photo at its top-left corner; this is
                // the bitmap the eraser then works on.
                drawCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                drawCanvas.drawBitmap(currentBitmap, 0, 0, null);
                // Posted so the first snapshot is taken after the photo is drawn and the circles
                // are cleared. It becomes the oldest history entry, the state undo goes back to,
                // and the circles are then redrawn.
                paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        paintView.brushPath.reset();
                        paintView.cursorPath.reset();

                        history.add(MainActivity.captureView(paintView));
                        paintView.setBrushCursor(cursorOffset, brushSize);
                    }
                });
                overlayLayout.setVisibility(View.GONE);
                // The four tool buttons become visible only once a photo is in place.
                brushButton.setVisibility(View.VISIBLE);
                undoButton.setVisibility(View.VISIBLE);
                redoButton.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);

            } else {
                finish();
            }
        }
        // An image picked on request 1 goes through the same 4:5 crop, so it comes back on the crop
        // request.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedImageUri = data.getData();
            Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());

            ImageCropper.activity(selectedImageUri)
                    .setAspectRatio(4, 5)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(MainActivity.this);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept as a field so the client callbacks, which run after connect, can reach the same
     * connection to scan and then disconnect.
     */
    MediaScannerConnection mediaScanner;

    /**
     * Connects to the media scanner, scans the given path once connected, and disconnects after
     * the scan completes. saveBitmap calls it from the save task's background thread.
     */
    public void scanMediaFile(final String path) {

        mediaScanner = new MediaScannerConnection(MainActivity.this,
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    @Override
                    public void onMediaScannerConnected() {
                        mediaScanner.scanFile(path, null);
                        Log.i("msClient obj", "connection established");

                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        mediaScanner.disconnect();
                        Log.i("msClient obj", "scan completed");
                    }
                });
        mediaScanner.connect();
    }

    /**
     * Asks for both storage permissions under request code 1, but only while write access is not
     * yet granted.
     */
    public void requestStoragePermission(Activity activity) {
        if (PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PermissionChecker.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result, as from an interrupted request, or a denied first permission counts
            // as refusal.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // When the system would show a rationale, the dialog offers to ask again or leave;
                // otherwise the user is pointed to the app's settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("You won't be able to create Mirror Magic without giving access to your device's storage. Will you allow access to your device's storage? If you select no, you will exit this editor.");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(MainActivity.this, storagePermissions, 1);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            MainActivity.this.finish();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Not cancelable, so the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                    return;
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage("You can always change your permissions by going to Setting / Apps / Mirror Magic / Permission").setTitle("Need access to storage");
                builder2.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens this app's details page in system settings and closes the editor,
                        // so access has to be granted there before returning.
                        Intent i = new Intent();
                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        i.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                        MainActivity.this.startActivity(i);
                        MainActivity.this.finish();
                    }
                });
                builder2.setNegativeButton("Go back", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                });
                AlertDialog dialog2 = builder2.create();
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setCancelable(false);
                dialog2.show();
            }
        }
    }

    /**
     * Touch-driven eraser view. It keeps the stroke bitmap holding the photo and its erasures, a
     * red filled circle showing where the eraser lands and a green filled circle of radius 30
     * under the finger. Each touch event erases a disc into the bitmap through drawCanvas, and
     * lifting the finger schedules a history snapshot.
     */
    public class PaintView extends View implements View.OnTouchListener {

        Path brushPath, cursorPath;
        Paint brushPaint, cursorPaint;
        /**
         * CLEAR transfer mode turns every pixel it draws transparent, and the blur mask softens
         * the edge; the hardness slider replaces that mask.
         */
        public final Paint eraserPaint = new Paint();
        private final Paint bitmapPaint = new Paint();
        /**
         * Sized at 90% or 50% of the screen width and height, so it is taller than the 4:5 view;
         * e.g. 1080 x 2160 gives 972 x 1944 against a 972 x 1215 view, and only the top part
         * shows.
         */
        Bitmap strokeBitmap;
        /**
         * Last touch point in view pixels. It starts at five sixths of the screen width on both
         * axes, e.g. 900, 900 on a 1080-wide screen, and the constructor halves that on wider
         * screens.
         */
        private int cursorx = screenWidth * 5 / 6;
        private int cursory = screenWidth * 5 / 6;

        public PaintView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            this.setOnTouchListener(this);
            this.setBackgroundColor(Color.TRANSPARENT);

            if(screenWidth <= 1080)
                strokeBitmap = Bitmap.createBitmap((int)(screenWidth * 0.9), (int)(screenHeight * 0.9), Bitmap.Config.ARGB_8888);
            else
                strokeBitmap = Bitmap.createBitmap((int)(screenWidth * 0.5), (int)(screenHeight * 0.5), Bitmap.Config.ARGB_8888);

            drawCanvas = new Canvas();
            drawCanvas.setBitmap(strokeBitmap);
            drawCanvas.drawColor(Color.TRANSPARENT);

            brushPath = new Path();
            brushPaint = new Paint();
            brushPaint.setAntiAlias(true);
            brushPaint.setColor(Color.RED);
            brushPaint.setStyle(Paint.Style.FILL);
            brushPaint.setStrokeJoin(Paint.Join.MITER);
            eraserPaint.setAlpha(0);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.CLEAR));
            eraserPaint.setAntiAlias(true);
            eraserPaint.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL));

            cursorPath = new Path();
            cursorPaint = new Paint();
            cursorPaint.setAntiAlias(true);
            cursorPaint.setColor(Color.GREEN);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setStrokeJoin(Paint.Join.MITER);
            cursorPaint.setStrokeWidth(4f);
            if(screenWidth > 1080) {
                cursorx =(int)(screenWidth * 0.5 * 5 / 6);
                cursory = (int)(screenWidth * 0.5 * 5 / 6);
            }

        }

        /**
         * Draws in layers: the stroke bitmap, then the brush circle, then the cursor circle on
         * top.
         */
        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
            canvas.drawPath(brushPath, brushPaint);
            canvas.drawPath(cursorPath, cursorPaint);

        }

        /**
         * Rebuilds both preview circles at the last touch point without erasing: the brush circle
         * offset pixels above it, the cursor circle on it. E.g. a touch at 400, 900 with offset
         * 250 and size 40 puts a 40-pixel brush circle centred at 400, 650.
         */
        public void setBrushCursor(int offset, int brushSize) {
            brushPath.reset();
            brushPath.addCircle(cursorx, cursory - offset, brushSize, Path.Direction.CW);
            cursorPath.reset();
            cursorPath.addCircle(cursorx, cursory, 30, Path.Direction.CW);

            invalidate();
        }

        /**
         * Handles down, move and up alike, so a drag erases one disc per event; returning true
         * keeps the move and up events coming.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            cursorx = (int)event.getX();
            cursory = (int)event.getY();
            // Erase at the brush circle, which sits cursorOffset pixels above the finger
            drawCanvas.drawCircle(cursorx, cursory - cursorOffset, brushSize, eraserPaint);
            brushPath.reset();
            brushPath.addCircle(cursorx, cursory - cursorOffset, brushSize, Path.Direction.CW);
            cursorPath.reset();
            cursorPath.addCircle(cursorx, cursory, 30, Path.Direction.CW);

            if (event.getAction() == MotionEvent.ACTION_UP){
                // The snapshot runs after this handler and the invalidate below, with both circles
                // cleared first so only the stroke bitmap is captured.
                paintView.post(new Runnable() {
                    @Override
                    public void run() {
                        brushPath.reset();
                        cursorPath.reset();

                        history.add(MainActivity.captureView(paintView));
                    }
                });


                // Adds the circles back after the lift; the posted runnable clears them again
                // before it captures.
                brushPath.addCircle(cursorx, cursory - cursorOffset, brushSize, Path.Direction.CW);
                cursorPath.addCircle(cursorx, cursory, 30, Path.Direction.CW);
                // The capture posted above runs only after this handler returns, so history.size()
                // here does not yet count the snapshot of the stroke just finished. The index
                // points at the place that snapshot will take.
                historyIndex = history.size();
                // Keep the undo history short
                if ( history.size()>=5 ) {
                    // With five snapshots, the oldest is dropped and the index set to 4; the
                    // posted snapshot then lands at index 4, leaving five entries.
                    history.remove(0);
                    historyIndex = history.size();
                }
                Log.d("Bitmap siza", "" + history.size());
                Log.d("Bitmap index", "" +historyIndex);
            }

            // Redraws with the new erasure and the moved circles.
            invalidate();

            return true;
        }
    }

    /**
     * Saves a bitmap off the UI thread, then either shares it or opens the next editor. It must be
     * built on the UI thread, since its constructor shows the progress dialog, and it reports
     * through the activity's savedPath field.
     */
    public class SaveAndShareTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private  boolean share;

        public SaveAndShareTask(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread; the file write and the media scan request both start
            // here.
            savedPath = saveBitmap(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // With share false, as the Done button passes it, a save opens the editor and a failed
            // save stays here with a message.
            if (!savedPath.equals("") && share)
            {
                // Shares the saved file through the system chooser as an image stream with a
                // subject and body text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));

                startActivity(Intent.createChooser(intent, "Share via"));
            }
            else if (!savedPath.equals(""))
            {
                // Request code 110 is the one onActivityResult watches to finish this screen when
                // the next editor reports OK.
                startActivityForResultWithAd(new Intent(MainActivity.this, InsertBackground11Activity.class), 110, 1, 2, 3);
            }
            else
            {
                Toast.makeText(MainActivity.this, "Can't save photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Set by each new task's constructor and dismissed in its onPostExecute; a later task replaces
     * it.
     */
    ProgressDialog progressDialog;
}
