/*
 * Fragment for the screenshot grid. Once its activity is created, it makes the thumbnail cache and
 * a file observer on the shot folder, then starts loading images through a task. Each resume
 * clears the cache, reloads and starts watching, and each pause stops watching. As a message
 * filter, it refreshes the grid whenever it is asked to decide.
 */
package fennevio.apps.snapshoter.ui;

import android.os.Bundle;
import android.os.FileObserver;
import android.widget.GridView;

import fennevio.apps.snapshoter.utils.AppPreferences;

import tiny.lib.misc.app.ExFragment;
import tiny.lib.misc.app.ItemSelectAdapter;
import tiny.lib.misc.utils.TaskUtils;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.MessageFilter;

@ContentLayout(layoutName = "R.layout.gallery_fragment")
public class GalleryFragment extends ExFragment
    implements MessageFilter
{

    public GalleryFragment()
    {
        dirty = false;
    }
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // It is created here because onResume, which the fragment lifecycle runs after
        // onActivityCreated, clears it without a null check.
        bitmapCache = new FileBitmapCache();
        observer = new GalleryFileObserver(this, AppPreferences.getShotFolder());
        loadImages();
    }
    public final void clearCache()
    {
        bitmapCache.clear();
    }
    @Override
    public final int decide(int msgType)
    {
        // Both callbacks answer 2 whatever the argument; decide runs on the main thread and
        // redraws the grid so finished thumbnails appear.
        gridView.invalidateViews();
        return 2;
    }
    @Override
    public final int delayFor(int msgType)
    {
        return 2;
    }
    @Override
    public void onPause()
    {
        if(observer != null)
            observer.stopWatching();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing first makes every thumbnail load again, so files changed while paused do not
        // show old images.
        bitmapCache.clear();
        loadImages();
        if(observer != null)
            observer.startWatching();
    }
   
    final void loadImages()
    {
        TaskUtils.execute(new LoadImagesRunnable(this));
    }
    @ConfigKey(name = "R.id.gridview")
    GridView gridView;
    public FileObserver observer;
    public FileBitmapCache bitmapCache;
    ItemSelectAdapter adapter;
    boolean dirty;
}
