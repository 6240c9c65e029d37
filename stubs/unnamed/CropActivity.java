/*
 * Stand-in for the image-cropping library's crop screen (see ImageCropper): it crops at once,
 * with no screen, and returns RESULT_OK with the file:// Uri of the crop, or
 * ImageCropper.CROP_ERROR_RESULT_CODE with the error when the picture can't be read.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            Bitmap cropped = crop(getIntent());
            // Every crop writes the same cache file, so a later crop overwrites an earlier one;
            // the library creates a new temporary file in the cache folder for each crop.
            File file = new File(getCacheDir(), "cropped.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            result.setData(Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(ImageCropper.EXTRA_ERROR, e);
            setResult(ImageCropper.CROP_ERROR_RESULT_CODE, result);
        }
        finish();
    }

    /** The largest centred part of the picture with the asked ratio; the whole when none is asked. */
    private Bitmap crop(Intent request) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(request.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("Can't read a picture from " + request.getData());
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = request.getIntExtra(ImageCropper.EXTRA_ASPECT_X, 0);
        int aspectY = request.getIntExtra(ImageCropper.EXTRA_ASPECT_Y, 0);
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
    }
}
