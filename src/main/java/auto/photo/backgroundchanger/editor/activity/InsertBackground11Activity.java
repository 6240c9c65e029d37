/*
 * Runs an editing screen where a cut-out image, read from a fixed file in external storage, sits
 * as a sticker on a square background. The user can swap that background for a bundled asset, a
 * cropped gallery photo or a plain color. onCreate takes the display size first, builds one
 * horizontal thumbnail strip per asset folder inside panelContainer, and wires the bottom buttons
 * and the category buttons that choose which strip shows. Stickers are StickerView children of
 * canvasLayer, listed in items, and the static selectedItem holds the one in edit mode. Saving
 * draws canvasLayer into a bitmap, writes it as a JPEG on a worker thread in SaveImageTask, then
 * opens the save screen. onResume adds one more sticker from a second fixed file whenever the
 * static hasPendingText flag is set.
 */
package auto.photo.backgroundchanger.editor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImageView;

import auto.photo.backgroundchanger.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

import unnamed.DeselectListener;
import unnamed.EditableItem;
import unnamed.FileUtils;
import unnamed.ImageCropper;
import unnamed.ShareBaseActivity;
import unnamed.StickerView;

/**
 * initBaseViews, loadBannerAd and startActivityForResultWithAd are called without being declared
 * here, so they come from ShareBaseActivity. The class fields are filled in onCreate and read by
 * the click handlers after it returns.
 */
public class InsertBackground11Activity extends ShareBaseActivity {
    /**
     * Holds the file path resolved from the last crop result in onActivityResult. It is written
     * there and decoded right away for the background.
     */
    private String lastImagePath;
    FrameLayout contentLayer;
    /**
     * Written by SaveImageTask's background step with the return value of saveBitmap, so "" means
     * the save failed. onSaveFinished reads it on the UI thread after that step completes.
     */
    public String savedPath = "";
    /**
     * Created and shown in the SaveImageTask constructor and dismissed in onSaveFinished, so one
     * dialog covers one save.
     */
    ProgressDialog progressDialog;
    /**
     * Both sizes are static, so every instance shares them and the latest onCreate wins. onCreate
     * sets them before it builds any thumbnail, because every strip, frame and thumb size is a
     * fraction of screenHeight and would come out as 0 otherwise.
     */
    static int screenHeight = 0;
    static int screenWidth;
    /**
     * FrameLayout from the layout that holds dimLayer and then every thumbnail strip. A
     * FrameLayout draws later children on top, so the strips cover dimLayer wherever they are
     * visible.
     */
    private FrameLayout panelContainer;
    private LinearLayout backgroundButtonLayout;
    private LinearLayout galleryButtonLayout;
    private LinearLayout colorButtonLayout;
    private LinearLayout stickerButtonLayout;
    private LinearLayout textButtonLayout;
    private ImageView saveButton;
    private ImageView backButton;
    private ImageView backgroundIcon;
    private ImageView stickerIcon;
    private ImageView colorIcon;
    private ImageView textIcon;
    private ImageView galleryIcon;
    private TextView backgroundLabel;
    private TextView stickerLabel;
    private TextView colorLabel;
    private TextView textLabel;
    private TextView galleryLabel;
    /**
     * Each of these is a HorizontalScrollView wrapping a single LinearLayout row of thumbnails.
     * The handlers below set at most one of the eight background strips visible at a time.
     */
    HorizontalScrollView panelGeneral;
    HorizontalScrollView panelMoon;
    HorizontalScrollView panelBeach;
    HorizontalScrollView panelRoad;
    HorizontalScrollView panelSticker;
    HorizontalScrollView panelEcho;
    HorizontalScrollView panelNatural;
    HorizontalScrollView panelSpace;
    HorizontalScrollView panelTemp;
    HorizontalScrollView panelWater;
    /**
     * Category buttons inside catalogLayout. btnAnimal shows panelGeneral, btnAbs shows panelTemp,
     * btnFall shows panelWater, and each other button shows the panel with its own name.
     */
    Button btnAnimal,btnMoon,btnNatural,btnBeach,btnRoad,btnSpace,btnAbs,btnFall;
    /**
     * Its visibility is the open/closed state that the background button and a tap on
     * backgroundImage both toggle.
     */
    FrameLayout catalogLayout;
    /**
     * Static, so it is shared across instances. Whenever a sticker is selected, a non-null value
     * here is taken out of edit mode first.
     */
    public static EditableItem previousItem;
    /**
     * Static sticker currently in edit mode. selectSticker assigns it whenever a sticker is added,
     * and a sticker's onSelect replaces it when that sticker is tapped.
     */
    public static StickerView selectedItem;
    /**
     * Static flag checked in onResume. When it is true there, one sticker is added from a fixed
     * file, and the flag is then set back to false.
     */
    public static boolean hasPendingText = false;
    /**
     * Kept as a field because scanMediaFile's callbacks reach the connection through it to scan
     * the file and then disconnect.
     */
    MediaScannerConnection mediaScanner;
    /**
     * Starting color handed to the color picker. Each OK in that dialog overwrites it, so the next
     * dialog opens at the last chosen color.
     */
    int bgColor = -5491902;
    /**
     * Square area that is composited and saved. Its children stack in order: backgroundImage
     * first, then the cut-out sticker, then any stickers added later on top.
     */
    public FrameLayout canvasLayer;
    public ImageView backgroundImage;
    /**
     * Every sticker added through addCutoutSticker or addSticker, in order of adding. A sticker's
     * delete action in addSticker removes it from this list.
     */
    public ArrayList<View> items;
    /**
     * Takes edit mode off previousItem and selectedItem, checking each one for null. The touch
     * listener on contentLayer calls it.
     */
    public DeselectListener deselectListener = new DeselectListener() {
        public void deselectAll() {
            if (previousItem != null) {
                previousItem.setInEdit(false);
            }
            if (selectedItem != null) {
                selectedItem.setInEdit(false);
            }
            if (previousItem != null) {
                previousItem.setInEdit(false);
            }
        }
    };

    /**
     * Adds one square thumbnail for Moon background index to the given row. A tap decodes the
     * full-size asset and puts it on backgroundImage. The other add*Thumb methods follow this same
     * pattern with their own folder.
     */
    public void addMoonThumb(LinearLayout linearLayout,final int index){
        // Sizes come from screenHeight, which must already be set. With screenHeight 1920 the
        // frame gets 1920*0.12 = 230.4, cast to 230, and the image gets 1920*0.11 = 211.2, cast to
        // 211.
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        // Glide loads the small copy from ThumbBackground asynchronously, bound to this activity,
        // and centerCrop fills the square. The tap handler decodes the matching file under
        // Background, so both folders need b<index>.jpg for the same indices.
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Moon/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // A missing asset makes loadAssetBitmap return null, and setImageBitmap(null)
                // clears the picture. Any thrown exception is caught, so the current background
                // stays.
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Moon/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, for the Natural folders. onCreate calls it for indices 0 to 16.
     */
    public void addNaturalThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Natural/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Natural/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }
    /**
     * Same as addMoonThumb, for the Beach folders. onCreate calls it for indices 0 to 9.
     */
    public void addBeachThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Beach/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Beach/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, for the Road folders. onCreate calls it for indices 0 to 11.
     */
    public void addRoadThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Road/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Road/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, for the Space folders. onCreate calls it for indices 0 to 36.
     */
    public void addSpaceThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Space/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Space/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, for the Temp folders. onCreate calls it for indices 0 to 7, and btnAbs
     * is the button that shows them.
     */
    public void addTempThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Temp/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Temp/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, for the Water folders. onCreate calls it for indices 0 to 19, and
     * btnFall is the button that shows them.
     */
    public void addWaterThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/Water/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/Water/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Same as addMoonThumb, but it reads straight from the ThumbBackground and Background roots.
     * Index 0 is the same file onCreate shows as the first background.
     */
    public void addBackgroundThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.11), (int) (screenHeight * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/b"+index+".jpg")).centerCrop().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    backgroundImage.setImageBitmap(loadAssetBitmap(InsertBackground11Activity.this,"Background/b"+index+".jpg"));
                }catch (Exception e){}
            }
        });
    }

    /**
     * Sticker thumbnails use a smaller image, 0.09 of screenHeight, inside the usual 0.12 frame.
     * fitCenter keeps the whole sticker visible instead of cropping it. Every tap decodes the PNG
     * again and adds a new StickerView, so tapping twice gives two stickers.
     */
    public void addStickerThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.09), (int) (screenHeight * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Sticker/sticker_"+index+".png")).fitCenter().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    addSticker(loadAssetBitmap(InsertBackground11Activity.this,"Sticker/sticker_"+index+".png"));
                }catch (Exception e){}
            }
        });
    }
    /**
     * Builds a thumbnail from Echo/e<index>.png with the same sizes as the sticker thumbnails.
     * onCreate adds 60 of them to panelEcho, and that strip is created hidden.
     */
    public void addEchoThumb(LinearLayout linearLayout,final int index){
        FrameLayout frame = FileUtils.createFrame(this, 0,0,(int) (screenHeight * 0.12), (int) (screenHeight * 0.12));
        ImageView thumb = FileUtils.createImageView(this,0,0,(int) (screenHeight * 0.09), (int) (screenHeight * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Echo/e"+index+".png")).fitCenter().into(thumb);
        frame.addView(thumb);
        linearLayout.addView(frame);
        thumb.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try {
                    if (index == 0){

                    }else if (index ==1){
                    }else if (index == 2){
                    }
                    else if (index == 3){
                    }
                    else if (index == 4){
                    }
                    else if (index ==5){
                    }
                    else if (index == 6){
                    }
                    else if (index == 7){
                    }
                    else if (index ==8){
                    }
                    else if (index == 9){
                    }
                    else if (index == 10){

                    }
                    else if (index == 11){

                    }
                    else if (index == 12){

                    }
                    else if (index == 13){

                    }
                    else if (index ==14){

                    }
                    else if (index == 15){

                    }
                    else if (index == 16){

                    }
                    else if (index == 17){

                    }
                    else if (index ==18){
                    }
                    else if (index == 19){
                    }
                }catch (Exception e){}
            }
        });
    }

    /**
     * The order of steps matters here. The screen size comes first because thumbnail sizes use it.
     * items and canvasLayer must exist before addCutoutSticker. Click handlers may read fields
     * such as catalogLayout that are assigned further down, because they only run after onCreate
     * returns.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full display size in pixels. The width fixes the square canvas and the height scales all
        // strip and thumbnail sizes.
        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        setContentView(R.layout.activity_insert_background);

        //PERMISION

        requestStoragePermission(this);

        contentLayer = findViewById(R.id.ln1);
        initBaseViews();
        loadBannerAd(findViewById(R.id.adMobView), 2, 1, 3);
        panelContainer = findViewById(R.id.frameLayout2);
        // White layer added before any strip, so it lies beneath them in panelContainer. It is a
        // local, captured by the handlers: the sticker button shows or hides it with its strip,
        // and the background toggles hide it.
        FrameLayout dimLayer = new FrameLayout(this);
        panelContainer.addView(dimLayer);
        dimLayer.setBackgroundColor(Color.parseColor("#ffffff"));

        backgroundButtonLayout = findViewById(R.id.buttonBackground);
        galleryButtonLayout = findViewById(R.id.buttonGallery);
        stickerButtonLayout = findViewById(R.id.buttonSticker);
        textButtonLayout = findViewById(R.id.buttonUndo);
        colorButtonLayout = findViewById(R.id.buttonColor);

        backgroundIcon = findViewById(R.id.buttonBackgroundimg);
        galleryIcon = findViewById(R.id.buttonGalleryimg);
        colorIcon = findViewById(R.id.buttonColorimg);
        stickerIcon = findViewById(R.id.buttonStickerimg);
        textIcon = findViewById(R.id.buttonUndoimg);

        backgroundLabel = findViewById(R.id.buttonBackgroundtxt);
        galleryLabel = findViewById(R.id.buttonGallerytxt);
        colorLabel = findViewById(R.id.buttonColortxt);
        stickerLabel = findViewById(R.id.buttonStickertxt);
        textLabel = findViewById(R.id.buttonUndotxt);
        // The background button starts out highlighted, to match the panelGeneral strip that
        // onCreate shows at the end.
        backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));

        // Toggles the background picker. If catalogLayout is hidden, it opens with panelGeneral
        // and btnAnimal selected; otherwise every background strip and the catalog are hidden.
        backgroundButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetCatalogButtons();
                resetIconColors();
                backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
                backgroundLabel.setTextColor(getResources().getColor(R.color.white));
                // Marks btnAnimal as the selected category, since opening the picker always starts
                // on panelGeneral. Every selected category button uses this same numeric drawable
                // id.
                btnAnimal.setBackground(getResources().getDrawable(2131165321));
                btnAnimal.setTextColor(getResources().getColor(R.color.white));
                if (catalogLayout.getVisibility()==View.GONE){
                    panelGeneral.setVisibility(View.VISIBLE);
                    panelMoon.setVisibility(View.GONE);
                    panelBeach.setVisibility(View.GONE);
                    panelRoad.setVisibility(View.GONE);
                    panelNatural.setVisibility(View.GONE);
                    panelSpace.setVisibility(View.GONE);
                    panelTemp.setVisibility(View.GONE);
                    panelWater.setVisibility(View.GONE);
                    catalogLayout.setVisibility(View.VISIBLE);
                    dimLayer.setVisibility(View.GONE);
                }else{
                    panelGeneral.setVisibility(View.GONE);
                    panelMoon.setVisibility(View.GONE);
                    panelBeach.setVisibility(View.GONE);
                    panelRoad.setVisibility(View.GONE);
                    panelNatural.setVisibility(View.GONE);
                    panelSpace.setVisibility(View.GONE);
                    panelTemp.setVisibility(View.GONE);
                    panelWater.setVisibility(View.GONE);
                    catalogLayout.setVisibility(View.GONE);
                    dimLayer.setVisibility(View.GONE);
                }
                // The sticker and Echo strips are hidden in both branches, so they never show
                // together with the background picker.
                panelSticker.setVisibility(View.GONE);
                panelEcho.setVisibility(View.GONE);
                panelGeneral.invalidate();
                panelMoon.invalidate();
                panelBeach.invalidate();
                catalogLayout.invalidate();
            }
        });
        // Hides every strip, highlights the gallery button and opens the system picker. The chosen
        // image comes back in onActivityResult with request code 1.
        galleryButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideAllPanels();
                resetIconColors();
                galleryIcon.setColorFilter(getResources().getColor(R.color.white));
                galleryLabel.setTextColor(getResources().getColor(R.color.white));
                openGalleryPicker();
            }
        });
        // Toggles the sticker strip and the white dimLayer together, and hides the background
        // picker and panelEcho either way.
        stickerButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read before hideAllPanels, which sets panelSticker to GONE. Read afterwards, it
                // would always be GONE and the button could never close the strip.
                boolean stickerClosed = panelSticker.getVisibility() == View.GONE;
                hideAllPanels();
                resetIconColors();
                stickerIcon.setColorFilter(getResources().getColor(R.color.white));
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                if (stickerClosed) {
                    panelSticker.setVisibility(View.VISIBLE);
                    dimLayer.setVisibility(View.VISIBLE);
                } else {
                    panelSticker.setVisibility(View.GONE);
                    dimLayer.setVisibility(View.GONE);
                }
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
                catalogLayout.setVisibility(View.GONE);
                panelEcho.setVisibility(View.GONE);
            }
        });

        // Opens Textactivity. When this screen comes back, onResume adds a sticker only if
        // hasPendingText is set.
        textButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideAllPanels();
                resetIconColors();
                textIcon.setColorFilter(getResources().getColor(R.color.white));
                textLabel.setTextColor(getResources().getColor(R.color.white));
                startActivity(new Intent(InsertBackground11Activity.this, Textactivity.class));
            }
        });

        // Opens the color picker with alpha enabled. A color chosen there replaces any background
        // image.
        colorButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideAllPanels();
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                openColorPicker(true);
            }
        });

        // Each strip is built the same way: a scroll view without a scroll bar, one row whose
        // height is 0.12 of screenHeight and is centred vertically, a white background, and then
        // one thumbnail per asset index.
        panelGeneral = new HorizontalScrollView(this);
        panelGeneral.setHorizontalScrollBarEnabled(false);
        LinearLayout generalRow = new LinearLayout(this);
        FrameLayout.LayoutParams generalRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        generalRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        generalRow.setLayoutParams(generalRowParams);
        panelGeneral.addView(generalRow);
        panelGeneral.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelGeneral);
        // Indices 0 to 16, so b0.jpg to b16.jpg must exist in both ThumbBackground and Background.
        for (int i=0; i<17; i++){addBackgroundThumb(generalRow,i);}

        panelMoon = new HorizontalScrollView(this);
        panelMoon.setHorizontalScrollBarEnabled(false);
        LinearLayout moonRow = new LinearLayout(this);
        FrameLayout.LayoutParams moonRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        moonRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        moonRow.setLayoutParams(moonRowParams);
        panelMoon.addView(moonRow);
        panelMoon.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelMoon);
        // Indices 0 to 26 of the Moon folders.
        for (int i=0; i<27; i++){addMoonThumb(moonRow,i);}

        panelNatural = new HorizontalScrollView(this);
        panelNatural.setHorizontalScrollBarEnabled(false);
        LinearLayout naturalRow = new LinearLayout(this);
        FrameLayout.LayoutParams naturalRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        naturalRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        naturalRow.setLayoutParams(naturalRowParams);
        panelNatural.addView(naturalRow);
        panelNatural.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelNatural);
        // Indices 0 to 16 of the Natural folders.
        for (int i=0; i<17; i++){addNaturalThumb(naturalRow,i);}

        panelBeach = new HorizontalScrollView(this);
        panelBeach.setHorizontalScrollBarEnabled(false);
        LinearLayout beachRow = new LinearLayout(this);
        FrameLayout.LayoutParams beachRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        beachRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        beachRow.setLayoutParams(beachRowParams);
        panelBeach.addView(beachRow);
        panelBeach.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelBeach);
        // Indices 0 to 9 of the Beach folders.
        for (int i=0; i<10; i++){addBeachThumb(beachRow,i);}

        panelRoad = new HorizontalScrollView(this);
        panelRoad.setHorizontalScrollBarEnabled(false);
        LinearLayout roadRow = new LinearLayout(this);
        FrameLayout.LayoutParams roadRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        roadRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        roadRow.setLayoutParams(roadRowParams);
        panelRoad.addView(roadRow);
        panelRoad.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelRoad);
        // Indices 0 to 11 of the Road folders.
        for (int i=0; i<12; i++){addRoadThumb(roadRow,i);}

        panelSpace = new HorizontalScrollView(this);
        panelSpace.setHorizontalScrollBarEnabled(false);
        LinearLayout spaceRow = new LinearLayout(this);
        FrameLayout.LayoutParams spaceRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        spaceRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        spaceRow.setLayoutParams(spaceRowParams);
        panelSpace.addView(spaceRow);
        panelSpace.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelSpace);
        // Indices 0 to 36 of the Space folders.
        for (int i=0; i<37; i++){addSpaceThumb(spaceRow,i);}

        panelTemp = new HorizontalScrollView(this);
        panelTemp.setHorizontalScrollBarEnabled(false);
        LinearLayout tempRow = new LinearLayout(this);
        FrameLayout.LayoutParams tempRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        tempRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        tempRow.setLayoutParams(tempRowParams);
        panelTemp.addView(tempRow);
        panelTemp.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelTemp);
        // Indices 0 to 7 of the Temp folders.
        for (int i=0; i<8; i++){addTempThumb(tempRow,i);}

        panelWater = new HorizontalScrollView(this);
        panelWater.setHorizontalScrollBarEnabled(false);
        LinearLayout waterRow = new LinearLayout(this);
        FrameLayout.LayoutParams waterRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        waterRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        waterRow.setLayoutParams(waterRowParams);
        panelWater.addView(waterRow);
        panelWater.setBackgroundColor(Color.parseColor("#ffffff"));
        panelContainer.addView(panelWater);
        // Indices 0 to 19 of the Water folders.
        for (int i=0; i<20; i++){addWaterThumb(waterRow,i);}

        saveButton = findViewById(R.id.buttonSave);
        backButton = findViewById(R.id.buttonBackEditor);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Edit mode is turned off on the selected sticker before capture, so the saved
                // image shows it in its non-editing state.
                if (selectedItem != null) {
                    selectedItem.setInEdit(false);
                }
                // captureView draws on the UI thread here. Only the JPEG write runs in the
                // background. Passing false as shareMode sends the result to Save1Activity, not to
                // a share chooser.
                new SaveImageTask(InsertBackground11Activity.captureView(InsertBackground11Activity.this.canvasLayer), false).execute(new Void[0]);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the editor without saving. Nothing is written to disk on this path.
                InsertBackground11Activity.this.finish();
            }
        });

        // Must be created before addCutoutSticker runs below, because every add method appends to
        // it.
        this.items = new ArrayList<View>();
        this.canvasLayer = new FrameLayout(this);
        // (screenWidth * 5) / 5 equals screenWidth for any width, so the canvas is square. With
        // width 1080, 5400 / 5 gives 1080.
        this.canvasLayer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (screenWidth * 5) / 5));
        this.canvasLayer.setBackgroundColor(Color.DKGRAY);
        // Shifts the canvas down by a tenth of the screen height in integer pixels. A height of
        // 1920 gives 192.
        this.canvasLayer.setY(screenHeight / 10);
        contentLayer.addView(this.canvasLayer);

        this.backgroundImage = new ImageView(this);
        // Starts on the first general background, the same image as the first thumbnail in
        // panelGeneral.
        backgroundImage.setImageBitmap(loadAssetBitmap(this, "Background/b0.jpg"));
        this.backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (screenWidth * 5) / 5));
        this.backgroundImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (selectedItem != null) {
                    selectedItem.setInEdit(false);
                }
            }
        });
        // Any touch that reaches contentLayer clears edit mode. Returning false leaves the event
        // unconsumed, so normal touch handling goes on.
        contentLayer.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InsertBackground11Activity.this.deselectListener.deselectAll();
                return false;
            }
        });

        // Tapping the background image opens or closes the background picker in the same way as
        // the background button, but it leaves the bottom-bar highlight unchanged.
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read before hideAllPanels, because that call sets catalogLayout to GONE and the
                // check would then always be true.
                boolean catalogClosed = catalogLayout.getVisibility() == View.GONE;
                hideAllPanels();
                if (catalogClosed){
                    panelGeneral.setVisibility(View.VISIBLE);
                    panelMoon.setVisibility(View.GONE);
                    panelBeach.setVisibility(View.GONE);
                    panelRoad.setVisibility(View.GONE);
                    panelNatural.setVisibility(View.GONE);
                    panelSpace.setVisibility(View.GONE);
                    panelTemp.setVisibility(View.GONE);
                    panelWater.setVisibility(View.GONE);
                    catalogLayout.setVisibility(View.VISIBLE);
                    dimLayer.setVisibility(View.GONE);
                }else{
                    panelGeneral.setVisibility(View.GONE);
                    panelMoon.setVisibility(View.GONE);
                    panelBeach.setVisibility(View.GONE);
                    panelRoad.setVisibility(View.GONE);
                    panelNatural.setVisibility(View.GONE);
                    panelSpace.setVisibility(View.GONE);
                    panelTemp.setVisibility(View.GONE);
                    panelWater.setVisibility(View.GONE);
                    catalogLayout.setVisibility(View.GONE);
                    dimLayer.setVisibility(View.GONE);
                }
                panelSticker.setVisibility(View.GONE);
                panelEcho.setVisibility(View.GONE);
                panelGeneral.invalidate();
                panelMoon.invalidate();
                panelBeach.invalidate();
                catalogLayout.invalidate();
            }
        });
        // Added before any sticker, so the background sits at the bottom of canvasLayer and
        // stickers draw over it.
        this.canvasLayer.addView(this.backgroundImage);
        // Reads the cut-out from a fixed file in the external storage root.
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded.
        // onResume may delete this file later, after it has been read here.
        addCutoutSticker(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_sample.png"));
        panelSticker = new HorizontalScrollView(this);
        panelSticker.setHorizontalScrollBarEnabled(false);

        LinearLayout stickerRow = new LinearLayout(this);
        FrameLayout.LayoutParams stickerRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        stickerRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        stickerRow.setLayoutParams(stickerRowParams);
        panelSticker.addView(stickerRow);
        panelContainer.addView(panelSticker);
        // Indices 0 to 30, so Sticker/sticker_0.png to sticker_30.png are used.
        for (int i=0; i<31; i++){addStickerThumb(stickerRow,i);}
        panelSticker.setVisibility(View.GONE);

        panelEcho = new HorizontalScrollView(this);
        panelEcho.setHorizontalScrollBarEnabled(false);
        LinearLayout echoRow = new LinearLayout(this);
        FrameLayout.LayoutParams echoRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.12));
        echoRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        echoRow.setLayoutParams(echoRowParams);
        panelEcho.addView(echoRow);
        panelEcho.setVisibility(View.GONE);
        panelContainer.addView(panelEcho);
        // Indices 0 to 59, so Echo/e0.png to e59.png are loaded as thumbnails.
        for (int i=0; i<60; i++){addEchoThumb(echoRow,i);}

        // Assigned after the handlers above that use these views. Those handlers run only on a
        // click, by which time onCreate has finished.
        catalogLayout = findViewById(R.id.layoutCatalo);
        btnAnimal = findViewById(R.id.btnanimal);
        btnMoon = findViewById(R.id.btnmoon);
        btnNatural = findViewById(R.id.btnnatural);
        btnBeach = findViewById(R.id.btnbeach);
        btnRoad = findViewById(R.id.btnroad);
        btnSpace = findViewById(R.id.btnspace);
        btnAbs = findViewById(R.id.btnabs);
        btnFall = findViewById(R.id.btnfall);
        // Each category handler first sets every category button back to the normal style, then
        // styles its own button as selected and shows its one strip. catalogLayout itself is left
        // as it is.
        btnAnimal.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnAnimal.setBackground(getResources().getDrawable(2131165321));
                btnAnimal.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.VISIBLE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Moon strip.
        btnMoon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnMoon.setBackground(getResources().getDrawable(2131165321));
                btnMoon.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.VISIBLE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Natural strip.
        btnNatural.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnNatural.setBackground(getResources().getDrawable(2131165321));
                btnNatural.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.VISIBLE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Beach strip.
        btnBeach.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnBeach.setBackground(getResources().getDrawable(2131165321));
                btnBeach.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.VISIBLE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Road strip.
        btnRoad.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnRoad.setBackground(getResources().getDrawable(2131165321));
                btnRoad.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.VISIBLE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Space strip.
        btnSpace.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnSpace.setBackground(getResources().getDrawable(2131165321));
                btnSpace.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.VISIBLE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Temp strip.
        btnAbs.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnAbs.setBackground(getResources().getDrawable(2131165321));
                btnAbs.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.VISIBLE);
                panelWater.setVisibility(View.GONE);
            }
        });
        // Shows the Water strip.
        btnFall.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                resetCatalogButtons();
                btnFall.setBackground(getResources().getDrawable(2131165321));
                btnFall.setTextColor(getResources().getColor(R.color.white));
                panelGeneral.setVisibility(View.GONE);
                panelMoon.setVisibility(View.GONE);
                panelBeach.setVisibility(View.GONE);
                panelNatural.setVisibility(View.GONE);
                panelRoad.setVisibility(View.GONE);
                panelSpace.setVisibility(View.GONE);
                panelTemp.setVisibility(View.GONE);
                panelWater.setVisibility(View.VISIBLE);
            }
        });
        // Starting state: panelGeneral is the only background strip showing. Whether the catalog
        // row is open at launch depends on the layout file.
        panelGeneral.setVisibility(View.VISIBLE);
        panelMoon.setVisibility(View.GONE);
        panelBeach.setVisibility(View.GONE);
        panelNatural.setVisibility(View.GONE);
        panelRoad.setVisibility(View.GONE);
        panelSpace.setVisibility(View.GONE);
        panelTemp.setVisibility(View.GONE);
        panelWater.setVisibility(View.GONE);
    }

    /**
     * Gives all five bottom icons and labels the tint1 color. Each bottom-button handler calls
     * this and then colors its own icon and label white, so exactly one button is highlighted.
     */
    private void resetIconColors() {
        backgroundIcon.setColorFilter(getResources().getColor(R.color.tint1));
        galleryIcon.setColorFilter(getResources().getColor(R.color.tint1));
        colorIcon.setColorFilter(getResources().getColor(R.color.tint1));
        stickerIcon.setColorFilter(getResources().getColor(R.color.tint1));
        textIcon.setColorFilter(getResources().getColor(R.color.tint1));
        backgroundLabel.setTextColor(getResources().getColor(R.color.tint1));
        galleryLabel.setTextColor(getResources().getColor(R.color.tint1));
        colorLabel.setTextColor(getResources().getColor(R.color.tint1));
        stickerLabel.setTextColor(getResources().getColor(R.color.tint1));
        textLabel.setTextColor(getResources().getColor(R.color.tint1));
    }

    /**
     * Hides the catalog row, the sticker strip and all eight background strips. panelEcho and
     * dimLayer are left to each caller.
     */
    private void hideAllPanels() {
        catalogLayout.setVisibility(View.GONE);
        panelSticker.setVisibility(View.GONE);
        panelGeneral.setVisibility(View.GONE);
        panelMoon.setVisibility(View.GONE);
        panelBeach.setVisibility(View.GONE);
        panelRoad.setVisibility(View.GONE);
        panelNatural.setVisibility(View.GONE);
        panelSpace.setVisibility(View.GONE);
        panelTemp.setVisibility(View.GONE);
        panelWater.setVisibility(View.GONE);
    }
    /**
     * Gives all eight category buttons the normal drawable and tint1 text. The caller then styles
     * the one it selects.
     */
    private void resetCatalogButtons() {
        btnMoon.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnMoon.setTextColor(getResources().getColor(R.color.tint1));
        btnAnimal.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnAnimal.setTextColor(getResources().getColor(R.color.tint1));
        btnNatural.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnNatural.setTextColor(getResources().getColor(R.color.tint1));
        btnBeach.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnBeach.setTextColor(getResources().getColor(R.color.tint1));
        btnRoad.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnRoad.setTextColor(getResources().getColor(R.color.tint1));
        btnSpace.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnSpace.setTextColor(getResources().getColor(R.color.tint1));
        btnAbs.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnAbs.setTextColor(getResources().getColor(R.color.tint1));
        btnFall.setBackground(getResources().getDrawable(R.drawable.background_catalo));
        btnFall.setTextColor(getResources().getColor(R.color.tint1));
    }

    /**
     * Draws a laid-out view into a new bitmap of the same size. A view with zero width or height
     * makes createBitmap throw, so the view must already have been measured. RGB_565 keeps no
     * alpha, so any transparent area becomes the color drawn beneath it.
     */
    public static Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // For canvasLayer the background is the dark gray ColorDrawable set in onCreate, so the
        // white fill is used only for views with no background.
        android.graphics.drawable.Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return b;
    }

    /**
     * Handles three results in order: the gallery pick (request code 1) starts a crop, the crop
     * result replaces the background, and an OK from the save screen (2000) closes this screen
     * too.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri selectedImageUri = data.getData();
            Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
            // A 5:5 aspect ratio asks for a square crop, to match the square canvas.
            ImageCropper.activity(selectedImageUri).setAspectRatio(5, 5).setGuidelines(CropImageView.Guidelines.ON).start(this);
        }
        // The crop started above comes back on its request code, and
        // ImageCropper.getActivityResult reads the outcome from data. If the result code is
        // neither RESULT_OK nor the crop error, nothing changes.
        if (requestCode == ImageCropper.CROP_REQUEST_CODE) {
            ImageCropper.CropResult cropResult = ImageCropper.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Turns the crop's URI into a file path so BitmapFactory can decode it.
                this.lastImagePath = getPathFromUri(cropResult.getUri());
                // Always scales to 600 by 600 without filtering. A 1200 by 1200 crop is halved,
                // and the square crop ratio keeps the image from being stretched.
                backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(lastImagePath), 600, 600, false));
            } else if (resultCode == ImageCropper.CROP_ERROR_RESULT_CODE) {
                Toast.makeText(this, "Can't crop photo: " + cropResult.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // An OK from Save1Activity is passed back to whichever screen opened this one, and this
        // editor closes.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Asks the content resolver for the DATA column, which holds the file path. If the query
     * returns no cursor, the URI's own path is used, as for file URIs.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // Assumes at least one row. With none, moveToFirst returns false and the getString call
        // fails.
        cursor.moveToFirst();
        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return imagePath;
    }

    /**
     * Opens the AmbilWarna dialog at bgColor. supportsAlpha lets the user pick transparency as
     * well. Cancel leaves everything unchanged.
     */
    public void openColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, this.bgColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int colorValue) {
                InsertBackground11Activity.this.bgColor = colorValue;
                // %08x writes the int as eight hex digits in AARRGGBB order, which
                // Color.parseColor accepts. A negative int prints in two's complement, so
                // 0xFF336699 becomes "#ff336699".
                String hexColor = String.format("#%08x", colorValue);
                // The image is cleared so the new background color shows through the ImageView.
                // Picking a thumbnail later draws a bitmap over that color again.
                InsertBackground11Activity.this.backgroundImage.setImageBitmap(null);
                InsertBackground11Activity.this.backgroundImage.setBackgroundColor(Color.parseColor(hexColor));
            }

            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Wraps the system image picker in a chooser. Request code 1 is the value onActivityResult
     * uses to start the crop.
     */
    public void openGalleryPicker() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * Runs on every return to this screen. It only does work when hasPendingText is set, and all
     * failures are caught so that resuming never throws.
     */
    public void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.getBoolean("com.sample.cutout.bubble_id.true", false);
            if (hasPendingText) {
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory());
                sb.append("/temporary_new_cut_out_text_sample.png");
                // Decodes the second fixed file and adds it as an ordinary sticker on top of the
                // current ones.
                addSticker(BitmapFactory.decodeFile(sb.toString()));
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("com.sample.cutout.bubble_id.true", false);
                String storagePath = String.valueOf(Environment.getExternalStorageDirectory());
                editor.apply();
                // Both files are deleted only after the decode, and the cut-out that onCreate read
                // earlier is removed as well.
                new File(sb.toString()).delete();
                new File(storagePath + "/temporary_new_cut_out_sample.png").delete();
                Log.e("print", "onResume: " + sb.toString());
            }
            // If anything in the try block throws before this point, this step is skipped, so the
            // flag stays set and the work is tried again on the next onResume.
            hasPendingText = false;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the bitmap as a JPEG into a "Background Changer" folder in the external storage root.
     * It returns the file path, or "" if writing fails.
     */
    public String saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Background Changer");
        // mkdir's result is not checked. If the folder can't be made, the FileOutputStream below
        // throws and the method returns "".
        dir.mkdir();
        Calendar c = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        // The name is month, day, year, hour, minute and second joined without padding.
        // Calendar.MONTH counts from 0, so March is 2, and month 2, day 5 give "25" before the
        // year. Unpadded fields can line up, e.g. month 1 day 12 and month 11 day 2 both start
        // "112", and two saves in the same second give the same name, so a taken name gets a
        // counter instead of overwriting the earlier image.
        sb.append(formatNumber(c.get(Calendar.MONTH)));
        sb.append(formatNumber(c.get(Calendar.DAY_OF_MONTH)));
        sb.append(formatNumber(c.get(Calendar.YEAR)));
        sb.append(formatNumber(c.get(Calendar.HOUR_OF_DAY)));
        sb.append(formatNumber(c.get(Calendar.MINUTE)));
        sb.append(formatNumber(c.get(Calendar.SECOND)));
        String photoFileName = sb.toString();
        File pictureFile = new File(dir, photoFileName + ".jpg");
        // Tries the plain name first, then _1, _2 and so on. If "N.jpg" and "N_1.jpg" already
        // exist, the loop stops at i = 2 and writes "N_2.jpg".
        for (int i = 1; pictureFile.exists(); i++) {
            pictureFile = new File(dir, photoFileName + "_" + i + ".jpg");
        }
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // Quality 100 is the highest JPEG setting. The format is still lossy, and RGB_565
            // input has no alpha to lose.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The scan starts only after the stream is closed, so the media scanner reads the
            // complete file.
            scanMediaFile(pictureFile.toString());
            return pictureFile.toString();
        } catch (Exception e) {
            // Any failure, including in compress or in opening the stream, returns "".
            // SaveImageTask takes "" as a failed save and sends the user to the save screen
            // anyway.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Plain decimal with no padding: 7 gives "7" and 12 gives "12". The file-name comment in
     * saveBitmap shows what this does to names.
     */
    public String formatNumber(int n) {
        return String.valueOf(n);
    }

    /**
     * Asks the system media scanner to index one file so gallery apps can see it. connect returns
     * at once, and the scan itself runs from the callbacks.
     */
    public void scanMediaFile(final String path) {
        this.mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                // Runs once the connection is up. Passing null as the MIME type lets the scanner
                // work it out from the file.
                mediaScanner.scanFile(path, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                // Disconnects once the file has been scanned, ending the connection that connect
                // opened.
                mediaScanner.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScanner.connect();
    }

    /**
     * Opens an asset by its path relative to the assets root and decodes it. A missing asset gives
     * null, not an exception, and the stream closes either way.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // BitmapFactory.decodeStream also returns null for data it can't decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Used for the cutout loaded in onCreate. Its delete action shows a toast instead of removing
     * it, so this sticker stays on the canvas. Duplicating it creates an ordinary, deletable copy
     * through addSticker.
     */
    private void addCutoutSticker(final Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerListener() {
            // Moves edit mode from the current selection to the tapped sticker, after clearing
            // previousItem.
            public void onSelect(StickerView view) {
                if (previousItem != null) {
                    previousItem.setInEdit(false);
                }
                // No null check is made here. selectSticker sets selectedItem when any sticker is
                // added, so it is non-null by the time a sticker can be tapped.
                selectedItem.setInEdit(false);
                selectedItem = view;
                selectedItem.setInEdit(true);
            }

            public void onDuplicate(StickerView view) {
                addSticker(bitmap);
            }

            public void onDeleteClick() {
                Toast.makeText(InsertBackground11Activity.this.getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }
        });
        this.canvasLayer.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.items.add(sticker);
        // The new cut-out becomes the selected sticker straight away.
        selectSticker(sticker);
    }

    /**
     * Adds a bitmap as a movable sticker on top of everything in canvasLayer, records it in items,
     * and selects it. MATCH_PARENT on both sides makes the sticker view cover the whole canvas.
     */
    public void addSticker(final Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerListener() {
            // Same selection handoff as for the cut-out: clear previousItem and the current
            // selection, then put the tapped sticker into edit mode.
            public void onSelect(StickerView view) {
                if (previousItem != null) {
                    previousItem.setInEdit(false);
                }
                selectedItem.setInEdit(false);
                selectedItem = view;
                selectedItem.setInEdit(true);
            }

            public void onDuplicate(StickerView view) {
                // The copy is built from the same Bitmap object, so both stickers share one
                // bitmap.
                addSticker(bitmap);
            }

            public void onDeleteClick() {
                // Removes the sticker from both items and canvasLayer, so it is neither drawn nor
                // saved.
                InsertBackground11Activity.this.items.remove(sticker);
                InsertBackground11Activity.this.canvasLayer.removeView(sticker);
            }
        });
        // Each new sticker is added last, so it draws above all earlier stickers and the
        // background.
        this.canvasLayer.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.items.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Makes the given sticker the only one in edit mode by clearing the current selection and
     * previousItem first.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedItem != null) {
            selectedItem.setInEdit(false);
        }
        if (previousItem != null) {
            previousItem.setInEdit(false);
        }
        selectedItem = sticker;
        selectedItem.setInEdit(true);
    }

    /**
     * Both storage permissions requested together, as one group.
     */
    private static String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Asks for both storage permissions when the write permission is not granted. The request
     * does not wait for an answer, so onCreate goes on reading external storage before the user
     * replies.
     */
    public static void requestStoragePermission(Activity activity) {
        int writeExternalPermissionAccess = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (writeExternalPermissionAccess != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 here is separate from the gallery's code 1, because permission
            // answers arrive through onRequestPermissionsResult, not onActivityResult.
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }
    /**
     * Raw AsyncTask: the constructor shows the progress dialog, doInBackground writes the file on
     * a worker thread, and onPostExecute runs on the UI thread to choose the next screen. Both
     * overrides forward to doSave and onSaveFinished.
     */
    public class SaveImageTask extends AsyncTask {
        Bitmap sourceBitmap;
        private boolean shareMode;

        /**
         * Runs on the thread that creates the task, which for the save button is the UI thread, so
         * the dialog is already showing before execute is called.
         */
        public SaveImageTask(Bitmap bitmap, boolean shareMode) {
            this.sourceBitmap = bitmap;
            this.shareMode = shareMode;
            InsertBackground11Activity.this.progressDialog = new ProgressDialog(InsertBackground11Activity.this);
            InsertBackground11Activity.this.progressDialog.setMessage("Saving..");
            InsertBackground11Activity.this.progressDialog.show();
        }

        /**
         * Worker-thread step: it only writes the file and records the path, so no views are
         * touched off the UI thread.
         */
        public Void doSave(Void... voids) {
            InsertBackground11Activity.this.savedPath = InsertBackground11Activity.this.saveBitmap(this.sourceBitmap);
            return null;
        }

        /**
         * Closes the dialog, then either opens Save1Activity with the path or shares the file.
         */
        public void onSaveFinished(Void result) {
            super.onPostExecute(result);
            InsertBackground11Activity.this.progressDialog.dismiss();
            // Share mode only when a path exists and shareMode is true. The save button passes
            // false, so it always reaches Save1Activity, including with "" when the write failed.
            // Request code 2000 is the one onActivityResult watches.
            if (InsertBackground11Activity.this.savedPath.equals("") || !this.shareMode) {
                Intent intent = new Intent(InsertBackground11Activity.this, Save1Activity.class);
                intent.putExtra("link_photo_es", InsertBackground11Activity.this.savedPath);
                InsertBackground11Activity.this.startActivityForResultWithAd(intent, 2000, 2, 1, 3);
                return;
            }
            // Builds a send intent with the saved file attached as the stream extra and offers it
            // through a chooser.
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("image/*");
            sendIntent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            sendIntent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
            sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(InsertBackground11Activity.this.savedPath)));
            InsertBackground11Activity.this.startActivity(Intent.createChooser(sendIntent, "Share via"));

        }

        /**
         * The save button passes new Void[0] to execute, so at runtime the array really is a
         * Void[] and this cast succeeds.
         */
        public Object doInBackground(Object[] objects) {
            return doSave((Void[]) objects);
        }

        /**
         * Called on the UI thread with doInBackground's null result, which is forwarded as a Void.
         */
        public void onPostExecute(Object result) {
            onSaveFinished((Void) result);
        }
    }
}
