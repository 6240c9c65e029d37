package unnamed;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /** The folder the app saves its pictures into. */
    public static String getFolderPath() {
        return new File(Environment.getExternalStorageDirectory(), "Background Changer").getPath();
    }
}
