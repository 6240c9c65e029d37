/*
 * Stand-in for the image-cropping library, which no registry here serves. activity(Uri) builds a
 * request that CropActivity carries out without a screen of its own: it cuts the largest centred
 * part of the asked aspect ratio out of the picture and returns it as a file.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

public final class ImageCropper {
    public static final int CROP_REQUEST_CODE = 203;
    public static final int CROP_ERROR_RESULT_CODE = 204;
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_ERROR = "error";

    private ImageCropper() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result a crop returned in data, or null when it returned none. */
    public static CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri uri;
        private int aspectX;
        private int aspectY;

        ActivityBuilder(Uri uri) {
            this.uri = uri;
        }

        /**
         * Values of zero or less are accepted here, and the crop then keeps the whole picture; the
         * library refuses such a ratio with IllegalArgumentException when the crop starts.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** There is no crop screen here, so no guidelines are drawn. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropActivity.class);
            intent.setData(uri);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }

    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
