/*
 * Static helpers for screenshots: fullscreen toggling, sizing the preview ScreenshotView, a
 * launcher shortcut intent, turning display rotation into degrees and rotating bitmaps by them,
 * choosing and reserving a free output file, sharing, and resolving storage paths.
 * getDisplayOrientation yields the angle rotateBitmap takes. reserveFilename relies on
 * findUnusedFilename, which builds candidate names with UserFormatter and honours the overwrite
 * preference.
 */
package fennevio.apps.snapshoter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import fennevio.apps.snapshoter.Bools;
import fennevio.apps.snapshoter.Drawables;
import fennevio.apps.snapshoter.Strings;
import tiny.lib.misc.ExFactory;
import unnamed.Logger;
import unnamed.ScreenshotView;

@SuppressWarnings("deprecation")
public final class ScreenshotUtils {
    /**
     * FLAG_FULLSCREEN is also the mask, so only that flag is set or cleared and other window flags
     * stay.
     */
    public static void setFullscreen(Activity activity, boolean isFullscreen) {
        activity.getWindow().setFlags(isFullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static ScreenshotView createScreenshotView(Context c, int initialLayoutId) {
        ScreenshotView v = new ScreenshotView(c);
        v.configureDefaults();
        v.configureLayout();
        v.setLayoutResource(initialLayoutId);
        Display display = v.getDisplay();
        // The view is sized from the display it reports; getDisplay() answers the default display
        // even before the view is shown.
        configureViewSize(v, display.getWidth(), display.getHeight());
        return v;
    }

    /**
     * Builds the result for a launcher shortcut: the wrapped intent fires the SHOT_NOW action in a
     * new task kept out of recents, and the shortcut's name and icon resource go in as extras.
     */
    public static Intent createShortcutIntent(Context c) {
        Intent shotNow = new Intent("fennevio.apps.snapshoter.SHOT_NOW");
        shotNow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shotNow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shotNow.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shotNow.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        Intent result = new Intent();
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(c, Drawables.shortcutIcon);
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shotNow);
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, c.getString(Strings.shortcutName));
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        return result;
    }

    public static int getDisplayOrientation(Display display) {
        // Before Froyo the deprecated getOrientation is read instead of getRotation. Rotation
        // constants map to negative degrees, e.g. ROTATION_90 gives -90; ROTATION_0 and any other
        // value give 0.
        int displayOrientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? display.getRotation() : display.getOrientation();
        Logger.d("displayOrientation: %d", displayOrientation);

        switch (displayOrientation) {
            case Surface.ROTATION_90:
                return -90;
            case Surface.ROTATION_180:
                return -180;
            case Surface.ROTATION_270:
                return -270;
            default:
                return 0;
        }
    }

    /**
     * Returns a full path or null. An empty file is created at once so the name is taken before
     * the image is written; a file that still exists (possible when a duplicate couldn't be
     * deleted) is returned as is with a warning.
     */
    public static String reserveFilename(String autoSaveDir, String filePattern, String extension) {
        String fileName = findUnusedFilename(autoSaveDir, filePattern, "." + extension);
        if (fileName == null) {
            Logger.e("Can't find unused filename in dir %s", autoSaveDir);
            return null;
        }
        if (new File(fileName).exists()) {
            Logger.w("Screenshot already saved to %s", fileName);
        } else {
            Logger.d("Saving screenshot to %s", fileName);
            try {
                // reserve file name
                FileOutputStream fos = new FileOutputStream(fileName);
                fos.close();
            } catch (IOException e) {
                Logger.e("IOException of file reserve", e);
                return null;
            }
        }
        return fileName;
    }

    public static void configureViewSize(ScreenshotView v, int screenWidth, int screenHeight) {
        // Each side is the screen size divided by 2.3 and truncated: 720x1280 gives 313x556.
        v.setSize((int) (screenWidth / 2.3f), (int) (screenHeight / 2.3f));
        v.applyLayout();
    }

    /**
     * Returns null for null and source itself for 0; otherwise a new bitmap, and source is
     * recycled, so callers must not use it afterwards. 361 mirrors horizontally and 362
     * vertically; other values rotate by that many degrees about the centre.
     */
    public static Bitmap rotateBitmap(Bitmap source, int displayOrientation) {
        Logger.d("Rotating screenshot (%s) to %d degrees", source, displayOrientation);
        if (source == null) {
            return null;
        }

        if (displayOrientation == 0) {
            return source;
        }

        Matrix m = new Matrix();
        m.reset();
        int x = source.getWidth() / 2;
        int y = source.getHeight() / 2;
        switch (displayOrientation) {
            case 361:
                m.postScale(-1, 1);
                break;
            case 362:
                m.postScale(1, -1);
                break;
            default:
                m.postRotate(displayOrientation, x, y);
        }
        Bitmap target = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        source.recycle();
        return target;
    }

    public static void shareScreenshot(Context c, String filePath) {
        // Sends the file as an image through a chooser, with an sms_body extra naming the app.
        Intent i = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(new File(filePath));
        i.putExtra("sms_body", "\nby " + c.getString(Strings.appName));
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        Intent chooser = Intent.createChooser(i, c.getString(Strings.shareChooserTitle));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(c instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(chooser);
    }

    /**
     * A leading /sdcard or /mnt/sdcard is replaced by the real external storage path; any other
     * path is appended to it, with a slash added for relative ones, so Screenshots and
     * /Screenshots both give the storage path plus /Screenshots.
     */
    public static String resolveFolder(String folder) {
        String exts = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (folder.startsWith("/sdcard")) {
            exts = folder.replace("/sdcard", exts);
        } else if (folder.startsWith("/mnt/sdcard")) {
            exts = folder.replace("/mnt/sdcard", exts);
        } else {
            if (!folder.startsWith("/")) {
                exts += "/" + folder;
            } else {
                exts += folder;
            }
        }
        return exts;
    }

    public static void notifyMediaScanner() {
        // Broadcasts MEDIA_MOUNTED for the storage root through ExFactory.
        Uri uri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
        Intent i = new Intent(Intent.ACTION_MEDIA_MOUNTED, uri);
        ExFactory.sendBroadcast(i);
    }

    /**
     * Returns null when the directory can't be created or is a file, or after 99999 taken names.
     */
    private static String findUnusedFilename(String directory, String pattern, String extension) {
        File dest = new File(directory);
        if (!dest.exists() && !dest.mkdirs() || dest.exists() && dest.isFile()) {
            Logger.e("Can't create dest directory: exists=%s, isFile=%s", dest.exists(), dest.isFile());
            return null;
        }

        UserFormatter uf = new UserFormatter(pattern);
        // One Calendar serves every try, so date and time tokens give the same text each time and
        // only the counter i changes.
        Calendar cal = Calendar.getInstance();
        directory += '/';
        String fileName;
        String prevName = null;
        boolean useFormatted = true;

        boolean deleteDuplicates = AppPreferences.getInstance().getBoolean(Strings.overwriteFilesKey, Bools.overwriteFilesDefault);
        final int MAX_FILE_INDEX = 100000;
        for (int i = 1; i < MAX_FILE_INDEX; ++i) {
            StringBuilder sb;
            if (useFormatted) {
                sb = uf.formatInto(new StringBuilder(directory), cal, i);
                fileName = sb.toString();
                // With no count token in the pattern two tries give the same name, so from then on
                // _i is appended. E.g. pattern shot with shot.png taken: i=1 gives shot, i=2 gives
                // shot again and shot_2 is tried, then shot_3 and so on. Names are compared before
                // the extension is added.
                if (fileName.equals(prevName)) {
                    sb.append('_').append(i);
                    useFormatted = false;
                }
            } else {
                sb = uf.formatInto(new StringBuilder(directory), cal, i).append('_').append(i);
                // fileName keeps prevName, so prevName no longer changes in this mode.
                fileName = prevName;
            }
            sb.append(extension);
            File f = new File(sb.toString());
            if (!f.exists()) {
                return sb.toString();
            }

            // With overwriting on, the first taken name is deleted and reused; the delete result
            // is not checked here.
            if (deleteDuplicates) {
                f.delete();
                return sb.toString();
            }

            prevName = fileName;
        }
        Logger.e("filename not found: %s", pattern);
        return null;
    }
}
