package fennevio.apps.snapshoter.utils;

import android.os.Environment;

import java.io.File;

/**
 * Makes sure the external storage folder exists before a screenshot is written there.
 */
public class StorageHelper {
    public void prepare() {
        File dir = Environment.getExternalStorageDirectory();
        // An existing folder is left alone; mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
