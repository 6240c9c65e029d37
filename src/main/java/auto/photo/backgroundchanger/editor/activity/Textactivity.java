/*
 * Lets the user type text over a preview, style it and save the result as a PNG image. The preview
 * text takes its font, colour, shadow, size and alignment from asset files, colour-picker dialogs
 * and seek bars. The seek bars and the shadow picker write to the shared shadow fields, and each
 * one reapplies the full shadow layer from those fields. The four tool buttons reset every
 * highlight, then highlight their own tool and show or hide the font list and alignment row.
 * Saving captures the layout as a bitmap and writes it on a background SaveTask. The task's
 * outcome then closes the activity, shares the file, or undoes the pending-text flag that the save
 * button set.
 */
package auto.photo.backgroundchanger.editor.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import auto.photo.backgroundchanger.editor.R;
import auto.photo.backgroundchanger.editor.utils.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ShareBaseActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Screen, font and colour state lives in fields, because the many anonymous listeners created in
 * onCreate read and update it.
 */
public class  Textactivity extends ShareBaseActivity
{
	/**
	 * Set in onCreate from the display and read again in onActivityResult when a picked image is
	 * measured against the screen width.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * These three pieces build font asset paths, so font number 19 becomes "font/font19.ttf".
	 */
	final static String ST_NAME_FONT = "font";
	final static String NAME_FOLDER_FONT = "font/";
	final static String FORMAT_FONT = ".ttf";
	private HorizontalListView fontList;
	private FrameLayout layoutView;
	private TextView previewText;
	private EditText textInput;

	private LinearLayout colorButton;
	private LinearLayout shadowButton;
	private LinearLayout fontButton;
	private LinearLayout gravityButton;
	private LinearLayout alignLayout;
	private LinearLayout fontListLayout;
	private ImageView saveButton;
	private ImageView backButton;
	
	private ImageView alignLeftIcon;
	private ImageView alignCenterIcon;
	private ImageView alignRightIcon;
	
	private ImageView alignLeftButton;
	private ImageView alignCenterButton;
	private ImageView alignRightButton;
	
	private SeekBar shadowXSeekBar;
	private SeekBar shadowYSeekBar;
	private SeekBar shadowBlurSeekBar;
	private SeekBar sizeSeekBar;
	
	private ImageView colorIcon;
	private ImageView shadowIcon;
	private ImageView fontIcon;
	private ImageView gravityIcon;
	
	private TextView colorLabel;
	private TextView shadowLabel;
	private TextView fontLabel;
	private TextView gravityLabel;
	
	/**
	 * Shared by the font list click handler and fontAdapter: the row whose position equals this
	 * index gets the selection frame.
	 */
	private int selectedFontIndex;
	

	
	private String selectedImagePath;
	
	private ArrayList<View> views;
	private File tempFile;	
	private ImageView backgroundImage;



	/**
	 * Current shadow settings; every shadow control rewrites one of these four fields and then
	 * passes all four to setShadowLayer.
	 */
	private int shadowRadius = 3;
	private int shadowDx = 5;
	private int shadowDy = 5;
	private int shadowColor = 0xFF000000;
	/**
	 * Starting colour shown by both colour pickers, whatever colour or shadow was chosen before.
	 */
	int defaultColor=0xffac3342;

	/**
	 * Written by SaveTask.doInBackground and read in onSaveFinished on the UI thread; null or
	 * empty means the save failed.
	 */
	private String savedImagePath = "";	ProgressDialog progressDialog;
	MediaScannerConnection mediaScanner;
	/**
	 * Both permissions are requested together, although requestStoragePermission checks only the
	 * write permission.
	 */
	private static String storagePermissions[] = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);

		// Asks for storage access up front, because saving writes to the external storage root.
		this.requestStoragePermission(this);


		getIntent().getIntExtra("number_frame", 0);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		layoutView = findViewById(R.id.layout_view);
		backgroundImage = new ImageView(this);
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// Square layout params, screenWidth on each side, so a 1080-pixel-wide screen gives a
		// 1080x1080 background.
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(this.screenWidth, this.screenWidth);
		int backgroundId = getIntent().getIntExtra("id_background_behind_text", 0);
		// Moves the square up by half the gap between the full width and three quarters of it: for
		// width 1080, (1080 - 810) / 2 = 135, so Y is -135.
		backgroundImage.setY(-(this.screenWidth - this.screenWidth * 3 / 4) / 2);
		backgroundImage.setX(0);
		backgroundImage.setLayoutParams(params);
		Bitmap backgroundBitmap = loadAssetBitmap(this,
				"Background/background_" + backgroundId + ".jpg");
		backgroundImage.setImageBitmap(backgroundBitmap);
		previewText = findViewById(R.id.myText);
		// The starting font is 19, and the font list marks the same one.
		selectedFontIndex = 19;
		Typeface type = Typeface.createFromAsset(getAssets(), NAME_FOLDER_FONT + ST_NAME_FONT + selectedFontIndex + FORMAT_FONT);
		previewText.setTypeface(type);



		shadowXSeekBar = findViewById(R.id.shadowx);
		shadowYSeekBar = findViewById(R.id.shadowy);
		shadowBlurSeekBar = findViewById(R.id.shadow);
		sizeSeekBar = findViewById(R.id.size);
		alignLayout = findViewById(R.id.align);
		fontListLayout = findViewById(R.id.listviewll);
		

		colorIcon = findViewById(R.id.image_color);
		shadowIcon = findViewById(R.id.image_shadow);
		fontIcon = findViewById(R.id.image_font);
		gravityIcon = findViewById(R.id.image_gravity);
		
		colorLabel = findViewById(R.id.ttcolor);
		shadowLabel = findViewById(R.id.ttshadow);
		fontLabel = findViewById(R.id.ttfont);
		gravityLabel = findViewById(R.id.ttgravity);
		
		shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is shifted by 15, so progress 15 gives no horizontal offset, 0 gives
				// -15 and 30 gives +15.
				shadowDx = progress - 15;
				previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

			}
		});

		shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same shift as the X bar: progress 15 puts the shadow level with the text.
				shadowDy = progress - 15;
				previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

			}
		});
		shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is used directly as the blur radius.
				shadowRadius = progress;
				previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}
		});

		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// The size is set in scaled pixels, so progress 24 gives 24sp text.
				previewText.setTextSize(progress);
			}
		});
		
		
		colorButton = findViewById(R.id.iv_color);
		colorButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears all four tool highlights, so only the tapped tool ends up white.
				resetColorTints();
				alignLayout.setVisibility(View.GONE);
				fontListLayout.setVisibility(View.GONE);
				colorLabel.setTextColor(getResources().getColor(R.color.white));
				colorIcon.setColorFilter(getResources().getColor(R.color.white));
				// Alpha is off for the text colour; the shadow picker turns it on.
				openColorPicker(false);
			}
		});

		shadowButton = findViewById(R.id.iv_shadow);
		shadowButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				resetColorTints();
				alignLayout.setVisibility(View.GONE);
				fontListLayout.setVisibility(View.GONE);
				shadowLabel.setTextColor(getResources().getColor(R.color.white));
				shadowIcon.setColorFilter(getResources().getColor(R.color.white));
				openShadowColorPicker(true);
			}
		});
		
		fontButton = findViewById(R.id.iv_font);
		fontButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetColorTints();
				alignLayout.setVisibility(View.GONE);
				fontLabel.setTextColor(getResources().getColor(R.color.white));
				fontIcon.setColorFilter(getResources().getColor(R.color.white));
				// The font tool shows the font list and hides only the alignment row.
				fontListLayout.setVisibility(View.VISIBLE);
			}
		});
		
		gravityButton = findViewById(R.id.iv_gravity);
		gravityButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetColorTints();
				fontListLayout.setVisibility(View.GONE);
				gravityLabel.setTextColor(getResources().getColor(R.color.white));
				gravityIcon.setColorFilter(getResources().getColor(R.color.white));
				alignLayout.setVisibility(View.VISIBLE);
			}
		});


		alignLeftIcon = findViewById(R.id.l1);
		alignCenterIcon = findViewById(R.id.l2);
		alignRightIcon = findViewById(R.id.l3);
		
		// The centre alignment icon starts out marked.
		alignCenterIcon.setImageResource(R.drawable.align);
		
		alignLeftButton = findViewById(R.id.left);
		alignLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears all three alignment icons, then marks only the one tapped, so exactly one
				// stays marked.
				resetAlignIcons();
				alignLeftIcon.setImageResource(R.drawable.align);
				previewText.setGravity(Gravity.LEFT);
			}
		});
		
		alignCenterButton = findViewById(R.id.center);
		alignCenterButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetAlignIcons();
				alignCenterIcon.setImageResource(R.drawable.align);
				previewText.setGravity(Gravity.CENTER);

			}
		});
		
		alignRightButton = findViewById(R.id.right);
		alignRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetAlignIcons();
				alignRightIcon.setImageResource(R.drawable.align);
				previewText.setGravity(Gravity.RIGHT);
			}
		});
		

		saveButton = findViewById(R.id.iv_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The layout is captured here on the UI thread, and only the file write runs in
				// the background. With share set to false, a successful save closes the activity.
				new Textactivity.SaveTask(captureView(layoutView),false).execute();

				// The flag and preference are set as soon as the task starts; onSaveFinished sets
				// both back to false if the save fails.
				InsertBackground11Activity.hasPendingText=true;
				SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(Textactivity.this);
				SharedPreferences.Editor editor = shared.edit();
				editor.putBoolean("com.sample.cutout.bubble_id.true", true);
				editor.apply();
			}
		});
		
		
		backButton = findViewById(R.id.iv_Back);
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		
		
		fontList = findViewById(R.id.listview);
		fontList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The list position doubles as the font number, so row 5 loads "font/font5.ttf".
				selectedFontIndex = position;
				// Redraws the rows so the selection frame moves to the newly chosen font.
				fontAdapter.notifyDataSetChanged();
				
				Typeface type = Typeface.createFromAsset(getAssets(), NAME_FOLDER_FONT + ST_NAME_FONT + position + FORMAT_FONT);
				previewText.setTypeface(type);
			}
		});
		fontList.setAdapter(fontAdapter);

		fontList.setBackgroundColor(Color.parseColor("#eeeeee"));
		
		textInput = findViewById(R.id.editText);
		textInput.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Copies the whole EditText content into the preview on every edit.
				previewText.setText(textInput.getText());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		});


		views = new ArrayList<View>();
	}
	
	/**
	 * Puts the plain frame back on all three alignment icons, so a click handler can mark one of
	 * them.
	 */
	private void resetAlignIcons()
	{

		alignLeftIcon.setImageResource(R.drawable.tvframe);
		alignCenterIcon.setImageResource(R.drawable.tvframe);
		alignRightIcon.setImageResource(R.drawable.tvframe);
	}
	
	/**
	 * Returns all four tool icons and labels to the tint1 colour; callers then turn one tool
	 * white.
	 */
	private void resetColorTints()
	{

		colorIcon.setColorFilter(getResources().getColor(R.color.tint1));
		shadowIcon.setColorFilter(getResources().getColor(R.color.tint1));
		fontIcon.setColorFilter(getResources().getColor(R.color.tint1));

		gravityIcon.setColorFilter(getResources().getColor(R.color.tint1));
		
		colorLabel.setTextColor(getResources().getColor(R.color.tint1));
		shadowLabel.setTextColor(getResources().getColor(R.color.tint1));
		fontLabel.setTextColor(getResources().getColor(R.color.tint1));
		gravityLabel.setTextColor(getResources().getColor(R.color.tint1));
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result codes 2000 and 4000 from request 2000 close this activity; 4000 is also passed
		// back to the caller. Neither code equals RESULT_OK, so the return that follows ends the
		// method.
		if(resultCode == 2000 && requestCode == 2000)
		{
			finish();
		}
		if(resultCode == 4000 && requestCode == 2000)
		{
			setResult(4000);
			finish();
		}
		if (resultCode != RESULT_OK)
			return;
		// Requests 1 and 4 handle a picked image the same way: resolve its file path, decode it
		// and measure it.
		if (requestCode == 1)
		{
			Uri selectedImageUri = data.getData();
			Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
			selectedImagePath = getPathFromUri(selectedImageUri);
						
			if (selectedImagePath != null)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
				// The width-to-height ratio sets the scaled height: a 4000x2000 image gives ratio
				// 2.0 and, on a 1080-wide screen, a 1080x540 target.
				float srcRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
				if (bitmap.getWidth() > Textactivity.screenWidth)
					Bitmap.createScaledBitmap(bitmap, Textactivity.screenWidth, (int)(Textactivity.screenWidth / srcRatio), false);
				Log.d("Wid", "" + Textactivity.screenWidth);
				// selectedImagePath is path to the local file
				System.out.println("local image");
			}
			else
			{
				System.out.println("picasa image!");
			}

		}
		else if (requestCode == 4)
		{
			Uri selectedImageUri = data.getData();
			Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());
			selectedImagePath = getPathFromUri(selectedImageUri);

			if (selectedImagePath != null)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
				float srcRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
				if (bitmap.getWidth() > Textactivity.screenWidth)
					Bitmap.createScaledBitmap(bitmap, Textactivity.screenWidth, (int)(Textactivity.screenWidth / srcRatio), false);
				// selectedImagePath is path to the local file
				System.out.println("local image");
			}
			else
			{
				System.out.println("picasa image!");
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
	
	
	
/**
 * A fixed 38 rows, positions 0 to 37, each with a "ThumbFrame/font_N.png" thumbnail and a matching
 * font file. Rows are inflated fresh and not reused, and each call also re-highlights the font
 * tool.
 */
private BaseAdapter fontAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.viewitem_text, null);
			ImageView img = view.findViewById(R.id.imageFrame);
			frameSelect = view.findViewById(R.id.frameselect);
			resetColorTints();
			fontLabel.setTextColor(getResources().getColor(R.color.white));
			fontIcon.setColorFilter(getResources().getColor(R.color.white));
			Bitmap bitmap = loadAssetBitmap(Textactivity.this, "ThumbFrame/" + "font_" + position + ".png");
			img.setImageBitmap(bitmap);
			img.setId(position);
			
			// Only the row matching selectedFontIndex gets the selection background.
			if (selectedFontIndex == position)
			{
				frameSelect.setBackgroundResource(R.drawable.align);
			}
			
			return view;
		}
		
		ImageView frameSelect;
		
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		
		@Override
		public int getCount()
		{
			return 38;
		}
	};
	/**
	 * Asks the content resolver for the DATA column of the image. When there is no cursor, the
	 * URI's own path is returned instead.
	 */
	public String getPathFromUri(Uri uri) 
	{
		Cursor cursor =  getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

	    if (cursor == null) 
	    	return uri.getPath();
	    
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        cursor.close();

        return path;
	}
	
	/**
	 * Draws the view into a new ARGB bitmap of its current size, so it must run after layout; a
	 * zero width or height makes createBitmap throw.
	 */
	public static Bitmap captureView(View v)
	{
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable backgroundDraw = v.getBackground();
		if (backgroundDraw != null)
			backgroundDraw.draw(canvas);
		else
			canvas.drawColor(Color.TRANSPARENT);
		v.draw(canvas);
		return bitmap;
	}
	

	/**
	 * Writes to one fixed file in the external storage root, overwriting it each time. Returns the
	 * path on success, "" if compressing or flushing throws, and null if the file cannot be
	 * opened; onSaveFinished treats both of the last two as failure.
	 */
	public String saveBitmapToFile(Bitmap bitmap){
		tempFile = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_text_sample.png");

		try (FileOutputStream out = new FileOutputStream(tempFile)) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				// Asks the media scanner to index the new file once it has been written.
				scanMediaFile(tempFile.toString());
				return tempFile.toString();

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} catch (Exception e) {
			return null;
		}

	}
	/**
	 * The scan runs in three steps: connect, scan the path once connected, then disconnect when
	 * the scan completes. The connection is kept in a field so the callbacks can reach it.
	 */
	public void scanMediaFile(final String path)
	{
		mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {

			@Override
			public void onScanCompleted(String arg0, Uri arg1) {
				mediaScanner.disconnect();
				Log.i("msClient obj", "scan completed");

			}

			@Override
			public void onMediaScannerConnected() {
				mediaScanner.scanFile(path, null);
				Log.i("msClient obj", "connection established");
			}
		});
		mediaScanner.connect();
	}

	void openShadowColorPicker(boolean supportsAlpha) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

				resetColorTints();
				shadowLabel.setTextColor(getResources().getColor(R.color.white));
				shadowIcon.setColorFilter(getResources().getColor(R.color.white));


			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// color is the color selected by the user.
				resetColorTints();
				shadowLabel.setTextColor(getResources().getColor(R.color.white));
				shadowIcon.setColorFilter(getResources().getColor(R.color.white));
				// The colour is formatted as eight hex digits in ARGB order and parsed back, so
				// 0xFF112233 becomes "#ff112233", which gives the same value.
				shadowColor = Color.parseColor(String.format("#%08x", color));
				// Reapplies the shadow with the current radius and offsets, so only the colour
				// changes.
				previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}

		});


		dialog.show();
	}
	/**
	 * Opens the text-colour picker. Cancelling only restores the colour tool's highlight, and OK
	 * sets the preview text's colour.
	 */
	void openColorPicker(boolean supportsAlpha) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, defaultColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

				resetColorTints();
				colorLabel.setTextColor(getResources().getColor(R.color.white));
				colorIcon.setColorFilter(getResources().getColor(R.color.white));


			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// color is the color selected by the user.
				resetColorTints();
				colorLabel.setTextColor(getResources().getColor(R.color.white));
				colorIcon.setColorFilter(getResources().getColor(R.color.white));
				// Uses the same eight-digit ARGB round trip as the shadow picker.
				previewText.setTextColor(Color.parseColor(String.format("#%08x", color)));

			}

		});


		dialog.show();
	}
	/**
	 * Returns null on an IOException, and BitmapFactory also returns null when the data cannot be
	 * decoded, so callers get null for either failure.
	 */
	public static Bitmap loadAssetBitmap(Context context, String name)
	{
		try (InputStream inputStream = context.getAssets().open(name))
		{
			return BitmapFactory.decodeStream(inputStream);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * Requests both storage permissions with request code 1, but only when write access is not yet
	 * granted.
	 */
	public static void requestStoragePermission(Activity activity) {
		int permissionState = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// If storage permission is not given then request for External Storage Permission
		if (permissionState != PermissionChecker.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, storagePermissions, 1);
		}
	}
	/**
	 * Back always reports RESULT_OK to the caller before closing.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	/**
	 * The constructor runs on the calling thread and shows the progress dialog before execute().
	 * doInBackground stores its result in the outer savedImagePath, and onPostExecute passes
	 * control to onSaveFinished on the UI thread.
	 */
	public class SaveTask extends AsyncTask<Void, Void, Void>
	{
		Bitmap bitmap;
		private boolean share;

		public SaveTask(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
			this.share = share;
			progressDialog = new ProgressDialog(Textactivity.this);
			progressDialog.setMessage("Saving..");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The only work done off the UI thread: compress and write the captured bitmap.
			savedImagePath = saveBitmapToFile(bitmap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onSaveFinished(result);
		}

		/**
		 * A share happens only when share is true and the save produced a non-empty path. A failed
		 * save takes back the pending text and stays open with a message; a save without share
		 * closes the activity.
		 */
		protected void onSaveFinished(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed first, so it closes whatever the outcome.
			progressDialog.dismiss();

			if (savedImagePath != null && !savedImagePath.equals("") && share) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");

				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Here is the share content body");
				Uri screenshotUri = Uri.fromFile(new File(savedImagePath));
				shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				new File(tempFile.getAbsolutePath()).delete();
				startActivity(Intent.createChooser(shareIntent, "Share via"));
			}else if (savedImagePath == null || savedImagePath.equals("")) {
				// Undoes the flag and preference that the save button set before the task ran.
				InsertBackground11Activity.hasPendingText=false;
				PreferenceManager.getDefaultSharedPreferences(Textactivity.this).edit()
						.putBoolean("com.sample.cutout.bubble_id.true", false).apply();
				Toast.makeText(Textactivity.this, "Can't save text", Toast.LENGTH_SHORT).show();
			}else {
				finish();


			}
		}
	}

}
