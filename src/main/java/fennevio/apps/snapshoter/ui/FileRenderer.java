/*
 * Renderer that inflates file rows and fills their thumbnails from a shared key-value cache,
 * loading anything missing through submitted tasks. A row needs its file info first and its
 * thumbnail second. Each bind shows the cached bitmap if there is one; otherwise it shows a
 * loading or placeholder image and submits at most one task.
 */
package fennevio.apps.snapshoter.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import fennevio.apps.snapshoter.DrawableIds;
import fennevio.apps.snapshoter.LayoutIds;
import fennevio.apps.snapshoter.ui.widget.GalleryItem;

import tiny.lib.misc.app.InflaterProvider;
import tiny.lib.misc.app.ViewBinder;

import unnamed.CachedRenderer;
import unnamed.KeyValueStore;

public final class FileRenderer extends CachedRenderer
    implements ViewBinder
{

    public FileRenderer(KeyValueStore cache)
    {
        super(cache);
    }

    @Override
    public final View createView(InflaterProvider provider, ViewGroup viewgroup)
    {
        // attachToRoot is false because the parent view group adds the row itself.
        View view = provider.getInflater(viewgroup).inflate(LayoutIds.file_item, viewgroup, false);
        // The holder is created here and recovered from the view by getHolder in bindView.
        FileViewHolder viewholder = new FileViewHolder(view);
        return viewholder.itemView;
    }

    @Override
    public final void bindView(Object item, int position, View view)
    {
        GalleryItem galleryItem = (GalleryItem)item;
        FileViewHolder viewholder = (FileViewHolder)FileViewHolder.getHolder(view);
        Bitmap bitmap = (Bitmap)getCached(galleryItem.file);
        // CENTER_INSIDE scales a thumbnail down to fit without cropping and never enlarges it.
        viewholder.imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        if(bitmap != null)
        {
            viewholder.imageView.setImageBitmap(bitmap);
        } else
        {
            // Info is loaded before any thumbnail request; this bind ends here, showing the loading
            // image in place of a recycled row's old one, and the loading task leads to a rebind.
            if(!galleryItem.infoLoaded)
            {
                viewholder.imageView.setImageResource(DrawableIds.thumbnail_loading);
                submit(new FileInfoLoadTask(this, galleryItem, position));
                return;
            }
            // A second lookup after the info check, so a thumbnail stored in the meantime is shown
            // instead of a placeholder.
            bitmap = (Bitmap)getCached(galleryItem.file);
            if(bitmap != null)
            {
                viewholder.imageView.setImageBitmap(bitmap);
            } else
            {
                viewholder.imageView.setImageResource(DrawableIds.thumbnail_placeholder);
                // Once thumbnailRequested is true, binds show only the placeholder and submit
                // nothing more for that item.
                if(!galleryItem.thumbnailRequested)
                {
                    viewholder.imageView.setImageResource(DrawableIds.thumbnail_loading);
                    submit(new ThumbnailLoadTask(this, galleryItem, position));
                    return;
                }
                viewholder.imageView.setImageResource(DrawableIds.thumbnail_placeholder);
            }
        }
    }

}
