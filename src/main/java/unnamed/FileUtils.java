/*
 * Static helpers: one makes a folder, one tests whether a file is an image without loading its
 * pixels, and the rest build views of fixed pixel size placed at absolute x and y.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

public class FileUtils {

    public static void ensureDirectory(File dir) {
        if (!dir.isDirectory()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }

    /** True only for a file that decodes as an image. */
    public static boolean isValidImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads just the header and allocates no bitmap. A missing or
        // undecodable file leaves outWidth and outHeight at -1, which the check below rejects.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static FrameLayout createFrame(Context context, int x, int y, int width, int height) {
        FrameLayout frame = new FrameLayout(context);
        place(frame, x, y, width, height);
        return frame;
    }

    public static ImageView createImageView(Context context, int x, int y, int width, int height) {
        ImageView imageView = new ImageView(context);
        place(imageView, x, y, width, height);
        return imageView;
    }

    private static void place(View view, int x, int y, int width, int height) {
        // Generic ViewGroup.LayoutParams; setX and setY then position the view relative to its
        // parent's origin, on top of wherever that layout puts it.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setX(x);
        view.setY(y);
    }
}
