/*
 * Lets the user pick one image from the device's media store in two steps: a list of albums (image
 * buckets), then a grid of the photos in the chosen album, whose pick is handed to MainActivity.
 * Each step pairs a main-thread Handler with a background Thread. The thread queries MediaStore
 * and posts its result back as a MSG_FINISH_THREAD message, and the handler then refills the
 * shared albums or photos list and builds or notifies the adapter. reloadTargetsPhotos decides
 * which of the two handlers reloadData messages. Observers and handlers are created in onStart and
 * torn down in onStop, which also interrupts and joins any running loader.
 */
package auto.photo.backgroundchanger.editor.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import auto.photo.backgroundchanger.editor.R;
import auto.photo.backgroundchanger.editor.splash.SplashStart_Activity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.AdBaseActivity;
import unnamed.AlbumListAdapter;
import unnamed.Album;
import unnamed.FileUtils;
import unnamed.Photo;
import unnamed.PhotoGridAdapter;
import unnamed.SelectionConfig;
import unnamed.StorageUtils;

/**
 * Views are built in code by buildLayout on top of the inflated root. The album and photo
 * containers stack in the same frame, and an album click swaps which one is visible.
 */
public class GalleryActivity extends AdBaseActivity {

    /**
     * Message codes shared by both handlers. RELOAD starts a loader thread. START hides the list
     * before the first load. FINISH carries the loaded list in msg.obj. UPDATE only hides the
     * progress bar, after a null cursor or a failed load.
     */
    private static final int MSG_RELOAD_DATA = 1001;
    private static final int MSG_START_THREAD = 2001;
    private static final int MSG_FINISH_THREAD = 2002;
    private static final int MSG_UPDATE_DATA = 2005;

    public ArrayList<Album> albums;
    public AlbumListAdapter albumAdapter;
    public ListView albumList;
    public ProgressBar progressBar;
    public PhotoGridAdapter photoAdapter;

    public GridView photoGrid;
    /**
     * Read by PhotoLoader on its background thread to carry selection state over, and written only
     * in the photo handler on the main thread.
     */
    public ArrayList<Photo> photos;

    /**
     * Display name of the tapped album. PhotoLoader matches it against BUCKET_DISPLAY_NAME, not
     * the bucket id, so buckets sharing a name load together.
     */
    public String selectedAlbum;
    private ContentObserver albumObserver;
    private Handler albumHandler;
    private Thread albumThread;

    FrameLayout albumContainer;
    FrameLayout photoContainer;
    private ContentObserver photoObserver;
    private Handler photoHandler;
    private Thread photoThread;
    /**
     * false routes reloadData to the album handler and true to the photo handler. It is set by
     * album clicks and reloadPhotos, and cleared in onStart and initAlbumObserver.
     */
    public boolean reloadTargetsPhotos = false;

    private ImageView backButton;
    public int selectedCount;
    public ActionMode actionMode;
    /**
     * Static, so it outlives any one activity instance; onCreate clears it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    int selectedIndex = 0;

    /**
     * Column order matters: AlbumLoader reads indexes 0 to 2 as bucket id, bucket name and file
     * path.
     */
    public final String[] albumProjection = new String[] {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };

    /**
     * PhotoLoader reads indexes 0 to 2 as row id, display name and file path.
     */
    public final String[] photoProjection = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };
    private TextView titleView;
    private FrameLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        loadAds();
        loadBannerAd(findViewById(R.id.adMobView), 2, 1, 3);

        backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.rootLayout = findViewById(R.id.layout_album_select);
        // A static setting shared outside this activity; it defaults to 10 when the caller passes
        // no "limit" extra.
        SelectionConfig.limit = intent.getIntExtra("limit", 10);
        this.progressBar = findViewById(R.id.progress_bar_album_select);
        setView(findViewById(R.id.layout_album_select));

        // buildLayout adds its views to rootLayout, so it must run after rootLayout is looked up.
        buildLayout();
        setView(rootLayout);
        // Cleared on each creation so paths from an earlier gallery session don't carry over
        // through the static list.
        selectedPaths.clear();
        createStorageDirectory();
    }

        /**
         * Makes sure the app's storage folder exists. Any failure is swallowed, so the gallery
         * still opens.
         */
        public void createStorageDirectory()
        {
            try {
                FileUtils.ensureDirectory(new File(StorageUtils.getFolderPath()));
            } catch (Exception ignored) {

            }
        }

        /**
         * The no-argument Handler binds to the calling thread's looper, here the main thread from
         * onStart. The observer watches the external images table, and any change it reports
         * starts a fresh PhotoLoader.
         */
        public void initPhotoObserver() {
            photoHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_RELOAD_DATA:
                            loadPhotos();
                            break;

                        case MSG_UPDATE_DATA:
                            progressBar.setVisibility(View.INVISIBLE);
                            break;

                        case MSG_START_THREAD:
                            // Only the grid is hidden here; the progress bar is left as it is.
                            photoGrid.setVisibility(View.INVISIBLE);
                            break;

                        case MSG_FINISH_THREAD:
                            // The adapter is created once over the photos list itself. Later loads
                            // refill that same list, here on the main thread, and only notify.
                            if (photos == null) {
                                photos = new ArrayList<Photo>();
                            }
                            photos.clear();
                            // msg.obj is the ArrayList<Photo> built by PhotoLoader; the cast is
                            // unchecked.
                            photos.addAll((ArrayList<Photo>) msg.obj);
                            if (photoAdapter == null) {
                                // The initial item size is 30% of the screen width recorded by the
                                // splash screen, e.g. 324 px on a 1080 px screen.
                                // updateLayoutForOrientation replaces it right after.
                                photoAdapter = new PhotoGridAdapter(getApplicationContext(), photos,
                                        (int) (0.3 * SplashStart_Activity.screenWidth));

                                photoGrid.setAdapter(photoAdapter);
                                progressBar.setVisibility(View.INVISIBLE);
                                photoGrid.setVisibility(View.VISIBLE);
                                updateLayoutForOrientation(getResources()
                                        .getConfiguration().orientation);
                            } else {
                                photoAdapter.notifyDataSetChanged();
                                if (actionMode != null) {
                                    // Takes the count from arg1 as sent; PhotoLoader posts 0
                                    // there.
                                    selectedCount = msg.arg1;
                                    actionMode.setTitle(selectedCount + " " + getString(R.string.selected));

                                }
                            }
                            break;
                        default:
                            super.handleMessage(msg);
                            break;

                    }
                }
            };
            // Because photoHandler is passed in, onChange is delivered on that handler's thread,
            // the main thread.
            photoObserver = new ContentObserver(photoHandler) {
                public void onChange(boolean selfChange) {
                    loadPhotos();
                }
            };
            // false means only changes reported on this exact URI trigger the observer, not
            // changes on its descendants.
            getContentResolver().
                    registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, photoObserver);
        }

        /**
         * Same pattern as the photo observer, for the album list. It resets reloadTargetsPhotos
         * so a fresh observer starts on the album list.
         */
        public void initAlbumObserver() {
            reloadTargetsPhotos = false;
            albumHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_RELOAD_DATA:
                            loadAlbums();
                            break;

                        case MSG_START_THREAD:
                            // Sent only for the first load, while albumAdapter is still null, so
                            // later refreshes keep the list visible.
                            progressBar.setVisibility(View.VISIBLE);
                            albumList.setVisibility(View.INVISIBLE);
                            break;

                        case MSG_FINISH_THREAD:
                            // The list is refilled here, on the main thread that the adapter reads
                            // it from, and in place, because the adapter holds this same instance.
                            if (albums == null) {
                                albums = new ArrayList<Album>();
                            }
                            albums.clear();
                            albums.addAll((ArrayList<Album>) msg.obj);
                            if (albumAdapter == null) {
                                // 80 dp becomes 160 px at density 2.0. updateLayoutForOrientation
                                // then overrides this with a quarter of the display width.
                                albumAdapter = new AlbumListAdapter(getApplicationContext(), albums,
                                        dpToPx(80));
                                albumList.setAdapter(albumAdapter);
                                progressBar.setVisibility(View.INVISIBLE);
                                albumList.setVisibility(View.VISIBLE);
                                updateLayoutForOrientation(getResources().getConfiguration().orientation);
                            } else {
                                albumAdapter.notifyDataSetChanged();
                            }
                            break;

                        case MSG_UPDATE_DATA:
                            progressBar.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            super.handleMessage(msg);
                            break;

                    }
                }
            };

            albumObserver = new ContentObserver(albumHandler) {
                public void onChange(boolean selfChange, Uri uri) {
                    loadAlbums();
                }
            };

            getContentResolver().
            registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, albumObserver);
        }

        // Reloads the album list, or the photos of the open album.
        @Override
        public void reloadData() {
            // The message is only queued here. The load starts later, when handleMessage on the
            // main thread calls loadAlbums or loadPhotos.
            if (!reloadTargetsPhotos) {
                Message msg = albumHandler.obtainMessage();
                msg.what = MSG_RELOAD_DATA;
                msg.sendToTarget();
            } else {
                Message msg = photoHandler.obtainMessage();
                msg.what = MSG_RELOAD_DATA;
                msg.sendToTarget();
            }
        }

        /**
         * Observers and handlers are recreated on every start because onStop discards them.
         * reloadTargetsPhotos is reset so returning to the screen reloads the album list.
         */
        public void onStart() {
            super.onStart();
            // The handlers must exist before requestReload, since reload messages are posted to
            // them.
            initAlbumObserver();
            initPhotoObserver();
            reloadTargetsPhotos = false;
            requestReload();
        }

        public void onStop() {
            super.onStop();
            // Loaders are stopped before the handlers are cleared. Each loader also checks its
            // handler for null before posting, for a result that races this teardown.
            cancelAlbumThread();
            cancelPhotoThread();

            getContentResolver().unregisterContentObserver(albumObserver);
            albumObserver = null;
            getContentResolver().unregisterContentObserver(photoObserver);
            photoObserver = null;

            if (albumHandler != null) {
                // Passing null drops every queued reload or finish message, so no stale result
                // reaches the views after stop.
                albumHandler.removeCallbacksAndMessages(null);
                albumHandler = null;
            }
            if (photoHandler != null) {
                photoHandler.removeCallbacksAndMessages(null);
                photoHandler = null;
            }
        }

        public void onDestroy() {
            super.onDestroy();
            // Lists are dropped and adapters released. The click listeners are anonymous inner
            // classes that hold a reference to the activity, so they are detached.
            albums = null;

            if (albumAdapter != null) {
                albumAdapter.release();
            }

            albumList.setOnItemClickListener(null);
            photos = null;

            if (photoAdapter != null) {
                photoAdapter.release();
            }

            photoGrid.setOnItemClickListener(null);
        }

        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            updateLayoutForOrientation(newConfig.orientation);
        }

        /**
         * Sizes come from the display width and the splash-screen width, whatever orientation is
         * passed. On a 1080 px screen, album items get 1080/4 = 270 px. Photo items get (int)(1080
         * - 337.5) = 742, then 742/3 = 247 px by integer division.
         */
        public void updateLayoutForOrientation(int orientation) {
            WindowManager wm = (WindowManager) getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);


            if (albumAdapter != null) {
                albumAdapter.setItemSize(metrics.widthPixels / 4);
            }
            if (photoAdapter != null) {
                photoAdapter.setItemSize(
                        (int)(SplashStart_Activity.screenWidth - (SplashStart_Activity.screenWidth / 3.2)) / 3);
            }
            if (photoGrid != null) {
                // The grid keeps three columns in every orientation.
                photoGrid.setNumColumns(3);
            }
        }

        public void onBackPressed() {
            super.onBackPressed();
        }

        public void loadAlbums() {
            // Each call replaces any running album loader.
            startAlbumThread(new AlbumLoader());
        }

        private void startAlbumThread(Runnable runnable) {
            // Joining the old thread before starting the new one keeps at most one album query
            // running at a time.
            cancelAlbumThread();
            albumThread = new Thread(runnable);
            albumThread.start();
        }

        private void cancelAlbumThread() {
            // join blocks the caller, usually the main thread, until the loader notices the
            // interrupt at its next cursor row. An InterruptedException while waiting is only
            // logged.
            if (albumThread != null && albumThread.isAlive()) {
                albumThread.interrupt();
                try {
                    albumThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void sendAlbumMessage(int what) {
            // Null after onStop, in which case the message is silently dropped.
            if (albumHandler != null) {
                Message msg = albumHandler.obtainMessage();
                msg.what = what;
                msg.sendToTarget();
            }
        }



        /**
         * Runs off the main thread. It reduces the images table to one entry per bucket id and
         * posts the result to albumHandler.
         */
        class AlbumLoader implements Runnable {

            private AlbumLoader() {
            }

            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (albumAdapter == null) {
                    sendAlbumMessage(MSG_START_THREAD);
                }
                ContentResolver cr = getApplicationContext().getContentResolver();
                // Sorted by DATE_ADDED ascending and walked from the last row, so the newest image
                // is seen first. The first existing file met for a bucket becomes its cover, and
                // albums come out ordered by their newest image. Example: bucket A has images
                // added at 1 and 5, bucket B at 3. The walk meets 5 (A), 3 (B), then 1 (A,
                // skipped), giving [A with cover 5, B].
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        albumProjection,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED);
                if (cursor == null) {
                    sendAlbumMessage(MSG_UPDATE_DATA);
                    return;
                }
                // getCount is only an upper bound on the capacity needed, since duplicates are
                // skipped.
                ArrayList<Album> loadedAlbums = new ArrayList(cursor.getCount());
                HashSet<Long> albumSet = new HashSet();
                if (cursor.moveToLast()) {
                    do {
                        // Thread.interrupted clears the flag as it checks. On interrupt the
                        // partial list is discarded and nothing is posted.
                        if (Thread.interrupted()) {
                            cursor.close();
                            return;
                        }
                        long bucketId = cursor.getLong(cursor.getColumnIndex(albumProjection[0]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(albumProjection[1]));
                        String cover = cursor.getString(cursor.getColumnIndex(albumProjection[2]));
                        // Rows whose file is gone are skipped without marking the bucket, so an
                        // older image can still become its cover.
                        if (!albumSet.contains(bucketId) && new File(cover).exists()) {
                            // Only the name and cover path are kept; the bucket id serves solely
                            // for the duplicate check.
                            loadedAlbums.add(new Album(bucketName, cover));
                            albumSet.add(bucketId);
                        }
                    } while (cursor.moveToPrevious());
                }
                cursor.close();
                // The handler refills albums with the result on the main thread.
                if (albumHandler != null) {
                    albumHandler.obtainMessage(MSG_FINISH_THREAD, loadedAlbums).sendToTarget();
                }
            }
        }

        /**
         * The header height is 200/1440 of the screen width, e.g. 1080 * 200 / 1440 = 150 px.
         * Multiplying before dividing keeps integer precision. Each container's height is the
         * screen height minus that header.
         */
        public void buildLayout() {
            FrameLayout topImageContainer = new FrameLayout(getApplicationContext());
            FrameLayout.LayoutParams topImageParams = new FrameLayout.LayoutParams(SplashStart_Activity.screenWidth,
                    SplashStart_Activity.screenWidth * 200 / 1440);
            topImageParams.gravity = Gravity.TOP;
            topImageContainer.setLayoutParams(topImageParams);
            rootLayout.addView(topImageContainer);
            ImageView topImage = new ImageView(this);
            topImage.setLayoutParams(topImageParams);
            Glide.with(GalleryActivity.this).load(Uri.parse("file:///android_asset/icon/image_top_list.png")).into(topImage);
            topImageContainer.addView(topImage);

            albumContainer = new FrameLayout(this);
            FrameLayout.LayoutParams containerLayout = new FrameLayout.LayoutParams(SplashStart_Activity.screenWidth,
                    SplashStart_Activity.screenHeight - SplashStart_Activity.screenWidth * 200 / 1440);
            containerLayout.gravity = Gravity.TOP | Gravity.LEFT;
            albumContainer.setLayoutParams(containerLayout);


            rootLayout.addView(albumContainer);
            albumList = new ListView(getApplicationContext());

            titleView = findViewById(R.id.title);
            albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // position indexes albums directly, the same list the adapter displays.
                    selectedAlbum = albums.get(position).name;
                    reloadTargetsPhotos = true;
                    // A null bucket name leaves the album list showing, even though
                    // reloadTargetsPhotos is already true.
                    if (selectedAlbum != null) {
                        albumContainer.setVisibility(View.INVISIBLE);
                        photoContainer.setVisibility(View.VISIBLE);
                        titleView.setText(selectedAlbum);
                        reloadPhotos();
                    }
                }
            });
            albumList.setVerticalScrollBarEnabled(false);
            albumList.setDividerHeight(0);
            FrameLayout.LayoutParams albumListParams = new FrameLayout.LayoutParams(SplashStart_Activity.screenWidth,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            albumListParams.gravity = Gravity.TOP;
            albumList.setLayoutParams(albumListParams);

            albumContainer.addView(albumList);

            photoContainer = new FrameLayout(getApplicationContext());

            FrameLayout.LayoutParams photoContainerParams = new FrameLayout.LayoutParams(SplashStart_Activity.screenWidth,
                    SplashStart_Activity.screenHeight - SplashStart_Activity.screenWidth * 200 / 1440);
            photoContainerParams.gravity = Gravity.TOP | Gravity.LEFT;
            photoContainer.setLayoutParams(photoContainerParams);
            rootLayout.addView(photoContainer);
            // The column count is set later, by updateLayoutForOrientation.
            photoGrid = new GridView(this);
            FrameLayout.LayoutParams photoGridParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            photoGridParams.gravity = Gravity.TOP | Gravity.LEFT;
            photoGrid.setLayoutParams(photoGridParams);
            photoContainer.addView(photoGrid);
            photoContainer.setVisibility(View.INVISIBLE);
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Any exception in this block, as well as a path that fails isValidImage,
                        // shows the same toast.
                        if (FileUtils.isValidImage(photos.get(i).path)) {
                        Intent intent = new Intent(GalleryActivity.this, MainActivity.class);
                        intent.putExtra("linkimage", photos.get(i).path);

                        // Request code 110 is matched in onActivityResult.
                        startActivityForResultWithAd(intent, 110, 2, 1, 3);
                        } else {
                        Toast.makeText(getApplicationContext(), "Can't select photo", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Can't select photo", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        /**
         * Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
         * 1.5 is 22.5, which becomes 23.
         */
        public int dpToPx(float f) {
            return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // When the editor opened from the grid succeeds, the gallery closes and passes
            // RESULT_OK on to whatever opened it.
            if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            // Codes 1 and 2000 need result data, so a null intent stops here.
            if (intent == null) {
                return;
            }
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    this.selectedIndex = intent.getIntExtra("index_name", 0);
                    if (this.selectedIndex != -2) {
                        selectedPaths.size();
                    }
                }
            } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK && intent != null) {
                // Code 2000 forwards the returned intent unchanged as this activity's result.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        public void reloadPhotos() {
            // Routes the next reload to the photo handler.
            this.reloadTargetsPhotos = true;
            requestReload();
        }

        public void loadPhotos() {
            startPhotoThread(new PhotoLoader());
        }

        private void startPhotoThread(Runnable runnable) {
            cancelPhotoThread();
            photoThread = new Thread(runnable);
            photoThread.start();
        }

        private void cancelPhotoThread() {
            if (photoThread != null && photoThread.isAlive()) {
                photoThread.interrupt();
                try {
                    photoThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void sendPhotoMessage(int what) {
            // arg1 defaults to 0.
            sendPhotoMessageWithArg(what, 0);
        }

        public void sendPhotoMessageWithArg(int what, int arg) {
            if (photoHandler != null) {
                Message msg = photoHandler.obtainMessage();
                msg.what = what;
                msg.arg1 = arg;
                msg.sendToTarget();
            }
        }

        /**
         * Collects the ids currently marked selected in photos, then queries the chosen album
         * newest first. Rows with those ids come back marked selected again, so a refresh keeps
         * the selection.
         */
        class PhotoLoader implements Runnable {
            private PhotoLoader() {
            }

            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    if (photoAdapter == null) {
                        sendPhotoMessage(MSG_START_THREAD);
                    }
                    HashSet<Long> selectedPhotoSet = new HashSet();
                    if (photos != null) {
                        int size = photos.size();
                        for (int i = 0; i < size; i++) {
                            Photo photo = photos.get(i);
                            // Selection is carried over only for entries whose file still exists.
                            if (new File(photo.path).exists()) {
                                if (photo.selected) {
                                    selectedPhotoSet.add(photo.id);
                                }
                            }
                        }
                    }

                    ContentResolver cr = getContentResolver();
                    // Matches on bucket display name, with the same ascending DATE_ADDED sort
                    // walked backwards as in AlbumLoader.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            photoProjection,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                            new String[]{selectedAlbum},
                            MediaStore.Images.Media.DATE_ADDED);

                    if (cursor == null) {
                        sendPhotoMessage(MSG_UPDATE_DATA);
                        return;
                    }
                    ArrayList<Photo> loadedPhotos = new ArrayList(cursor.getCount());
                    if (cursor.moveToLast()) {
                        do {
                            // An interrupted load posts nothing, so the handler keeps showing the
                            // previous list.
                            if (Thread.interrupted()) {
                                cursor.close();
                                return;
                            }

                            long id = cursor.getLong(cursor.getColumnIndex(photoProjection[0]));
                            String name = cursor.getString(cursor.getColumnIndex(photoProjection[1]));
                            String filePath = cursor.getString(cursor.getColumnIndex(photoProjection[2]));

                            boolean isSelected = selectedPhotoSet.contains(id);
                            // Rows whose file is missing on disk are left out of the grid.
                            if (new File(filePath).exists()) {
                                loadedPhotos.add(new Photo(id, name, filePath, isSelected));
                            }
                        } while (cursor.moveToPrevious());

                    }
                    cursor.close();
                    if (photoHandler != null) {
                        // Both args are 0; the handler copies arg1 into selectedCount.
                        photoHandler.obtainMessage(MSG_FINISH_THREAD, 0, 0, loadedPhotos).sendToTarget();
                    }
                } catch (Exception ignored) {
                    // A failed query still takes the progress bar down.
                    sendPhotoMessage(MSG_UPDATE_DATA);
                }
            }


        }
}
