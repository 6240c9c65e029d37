/*
 * Gives every screen one permission path. requestReload runs reloadData at once if storage read
 * access is already granted; otherwise it asks for access. When the grant arrives,
 * onRequestPermissionsResult posts reloadData onto the view given to setView, so setView must be
 * called before any answer comes back. startActivityForResultWithAd ignores its last three
 * arguments and forwards to startActivityForResult, so results still arrive through
 * onActivityResult with the same request code.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

/**
 * Base of the app's screens. The ad helpers stand in for an ad service, which is not rebuilt here:
 * they load and show no ad. The storage read permission gates reloadData().
 */
public class AdBaseActivity extends Activity {
    /**
     * The only request code this class acts on; results with other codes reach just the
     * superclass.
     */
    private static final int REQUEST_READ_STORAGE = 3001;
    private View permissionView;

    /** Stand-in: the ad service is not rebuilt, so nothing is loaded. */
    public void loadAds() {
    }

    /** Stand-in: no banner is shown, so the container stays empty. */
    public void loadBannerAd(FrameLayout container, int type, int position, int size) {
    }

    /** Stand-in: starts the intent for requestCode with no ad before it. */
    public void startActivityForResultWithAd(Intent intent, int requestCode, int type, int position, int size) {
        startActivityForResult(intent, requestCode);
    }

    /** The view that the permission flow posts its reload on. */
    public void setView(View view) {
        permissionView = view;
    }

    /** Calls reloadData() now when storage may be read, else once the user grants it. */
    public void requestReload() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            reloadData();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    /** What the screen reloads once storage may be read. */
    public void reloadData() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which is what a cancelled request gives, or a denial leaves
        // nothing reloaded here.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Posting runs the reload on the view's message queue, after this callback has
            // returned.
            permissionView.post(new Runnable() {
                public void run() {
                    reloadData();
                }
            });
        }
    }
}
