/*
 * Robolectric tests for the share screen, opened with the path of a saved 200x200 JPEG in the
 * Background Changer folder. Each direct app button must send that file to one fixed package as a
 * content URI from the app's FileProvider. The more button wraps the same send in a chooser, and a
 * button whose app is missing ends in a toast.
 */
package auto.photo.backgroundchanger.editor.activity;

import static auto.photo.backgroundchanger.editor.activity.TestSupport.external;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import auto.photo.backgroundchanger.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Save1ActivityTest {
    private Save1Activity share;

    /** Opens the share screen as the editor does, on a saved 200x200 JPEG. */
    @Before
    public void open() throws Exception {
        // FileProvider keeps the roots it found for good, while each test gets new external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null); clearing the map
        // makes the provider look up its roots again within this test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        TestSupport.grantStorage();
        File saved = TestSupport.writePicture(external("Background Changer/1152026.jpg"), 200, 200, Color.YELLOW,
                Bitmap.CompressFormat.JPEG);
        share = Robolectric.buildActivity(Save1Activity.class,
                new Intent().putExtra("link_photo_es", saved.getPath())).setup().get();
    }

    private static void install(String packageName) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        packages.addActivityIfNotPresent(component);
        packages.addIntentFilterForActivity(component, new IntentFilter(Intent.ACTION_SEND, "image/*"));
    }

    @Test
    public void showsThePictureAndSendsItToTheChosenApp() throws Exception {
        ImageView preview = share.findViewById(R.id.ivsharephoto);
        assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        // The ids are stored as strings only to share one array with the package names, and are
        // parsed back before each click.
        String[][] apps = {{"com.facebook.katana", "" + R.id.facebook}, {"com.instagram.android", "" + R.id.instagram},
                {"com.whatsapp", "" + R.id.whatsapp}};
        for (String[] app : apps) {
            install(app[0]);
            share.findViewById(Integer.parseInt(app[1])).performClick();
            // started takes the next started intent off the queue, so each loop pass sees only its
            // own send.
            Intent sent = TestSupport.started(share);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(app[0], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI under the app's provider authority, and its path ends in
            // the saved file's folder and name.
            assertEquals("content", stream.getScheme());
            assertEquals("auto.photo.backgroundchanger.editor.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith("/Background Changer/1152026.jpg"));
        }

        share.findViewById(R.id.more).performClick();
        Intent chooser = TestSupport.started(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        View bar = share.findViewById(R.id.bottom);
        // colse hides the bottom bar and ivshare shows it again.
        share.findViewById(R.id.colse).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        share.findViewById(R.id.ivshare).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Home finishes the screen with OK, which the editor answers by finishing as well.
        share.findViewById(R.id.ivHome).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void aMissingAppGivesItsToast() {
        // With checkActivities on, starting an intent that no registered activity handles throws;
        // nothing is installed here, and the screen turns the failure into its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }
}
