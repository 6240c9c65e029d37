/*
 * Shows a saved image, whose path arrives in the "link_photo_es" extra, and lets the user share it
 * with an ACTION_SEND intent. The intent is either pinned to one of three fixed app packages or
 * sent through the system chooser. The share button reveals the bottom bar of share targets, and
 * the close button hides it again. Back and home both finish the screen with RESULT_OK.
 */
package auto.photo.backgroundchanger.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import auto.photo.backgroundchanger.editor.R;

import java.io.File;

import unnamed.ShareBaseActivity;

public class Save1Activity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and used both to decode the preview and to build the share URI.
     */
    public String sharedPhotoPath;
    private RelativeLayout moreButton;
    private RelativeLayout facebookButton;
    private RelativeLayout whatsappButton;
    private RelativeLayout instagramButton;
    private ImageView closeButton;
    private ImageView homeButton;
    private ImageView shareButton;
    private ImageView sharePreview;
    private LinearLayout shareBottomBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share);


        loadBannerAd(findViewById(R.id.adMobView), 2, 1, 3);

        shareBottomBar = findViewById(R.id.bottom);
        homeButton = findViewById(R.id.ivHome);

        closeButton = findViewById(R.id.colse);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBottomBar.setVisibility(View.GONE);
            }
        });
        shareButton = findViewById(R.id.ivshare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBottomBar.setVisibility(View.VISIBLE);
            }
        });
        sharePreview = findViewById(R.id.ivsharephoto);

        facebookButton = findViewById(R.id.facebook);
        facebookButton.setOnClickListener(this);

        whatsappButton = findViewById(R.id.whatsapp);
        whatsappButton.setOnClickListener(this);

        instagramButton = findViewById(R.id.instagram);
        instagramButton.setOnClickListener(this);

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        sharedPhotoPath = getIntent().getStringExtra("link_photo_es");
        Log.d("My Link", "" + sharedPhotoPath);
        // decodeFile returns null when the file can't be decoded, which leaves the preview empty.
        sharePreview.setImageBitmap(BitmapFactory.decodeFile(sharedPhotoPath));
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The share helper is optional and is initialised only when the base class provides one.
        if (getShareHelper() != null)
            getShareHelper().init();
    }

    /**
     * Replaces the default back handling and always finishes with RESULT_OK. The home button
     * routes here too.
     */
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onPause() {
        super.onPause();
    }

    public void onClick(View view) {

        // The same intent is built for every click before the clicked view is checked.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        // The text extra appends the app name and a store listing built from this package name.
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // From Android M up, the file is exposed as a content URI through this app's FileProvider
        // authority. Older versions get a plain file URI.
        i.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this, "auto.photo.backgroundchanger.editor.provider", new File(sharedPhotoPath)) : Uri.fromFile(new File(sharedPhotoPath)));


        switch (view.getId()) {
            case R.id.facebook:
                try {
                    // setPackage pins the intent to one app. startActivity throws when that app is
                    // absent, and the catch turns this into a toast.
                    i.setPackage("com.facebook.katana");
                    startActivity(i);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.instagram:
                try {
                    i.setPackage("com.instagram.android");
                    startActivity(i);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.more: {

                startActivity(Intent.createChooser(i, "Share Image using"));

                return;
            }
            case R.id.whatsapp:
                try {
                    i.setPackage("com.whatsapp");
                    startActivity(i);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
