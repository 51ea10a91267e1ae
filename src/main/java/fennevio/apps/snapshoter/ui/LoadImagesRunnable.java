/*
 * One instance runs twice: first off the UI thread with items still null, where it reads the shot
 * folder and re-posts itself, then on the UI thread, where it binds the list.
 */
package fennevio.apps.snapshoter.ui;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import fennevio.apps.snapshoter.ui.widget.GalleryItem;
import fennevio.apps.snapshoter.utils.AppPreferences;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ItemSelectAdapter;

/**
 * Lists the saved shots (png and jpg, newest first) in the background, then posts itself to the
 * UI thread to fill the gallery grid.
 */
final class LoadImagesRunnable implements Runnable
{
    final GalleryFragment fragment;
    private List<GalleryItem> items;

    LoadImagesRunnable(GalleryFragment galleryFragment)
    {
        fragment = galleryFragment;
    }

    @Override
    public final void run()
    {
        if(items == null)
        {
            // listImages returns an empty list, never null, when the folder cannot be read, so the
            // second pass still runs and binds an empty grid.
            items = listImages(new File(AppPreferences.getShotFolder()));
            ExFactory.post(this);
            return;
        }
        Activity activity = fragment.getActivity();
        // The fragment may be detached by the time the post runs; then nothing is bound and dirty
        // stays set.
        if(activity == null)
            return;
        // The renderer shares the fragment's bitmapCache, so thumbnails already decoded are reused
        // after a rebind.
        FileRenderer renderer = new FileRenderer(fragment.bitmapCache);
        renderer.setFilter(fragment);
        fragment.adapter = new ItemSelectAdapter(activity, items, 0, renderer);
        fragment.gridView.setAdapter(fragment.adapter);
        fragment.gridView.setOnItemClickListener(new GalleryItemClickListener(fragment));
        // Clears the flag GalleryFileObserver raises on folder changes.
        fragment.dirty = false;
    }

    private static List<GalleryItem> listImages(File dir)
    {
        List<GalleryItem> result = new ArrayList<GalleryItem>();
        File[] files = dir.listFiles();
        if(files == null)
            return result;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b)
            {
                long l = a.lastModified(), r = b.lastModified();
                // Compares instead of subtracting, so a large time difference cannot overflow the
                // int result; with times 200 and 100, the file at 200 sorts first.
                return l > r ? -1 : (l < r ? 1 : 0);
            }
        });
        for(File f : files)
        {
            // Lower-casing lets "SHOT.PNG" match; directories and other extensions, including
            // ".jpeg", are skipped.
            String name = f.getName().toLowerCase();
            if(f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg")))
                result.add(new GalleryItem(f));
        }
        return result;
    }
}
