/*
 * Looks up the tapped cell's GalleryItem through the adapter view and starts
 * GalleryPreviewActivity with the item's absolute path in the "filename" extra.
 */
package fennevio.apps.snapshoter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import fennevio.apps.snapshoter.ui.widget.GalleryItem;

/**
 * Opens the tapped shot in GalleryPreviewActivity.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
    final GalleryFragment fragment;

    GalleryItemClickListener(GalleryFragment galleryFragment)
    {
        fragment = galleryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast holds because LoadImagesRunnable fills this grid's adapter with GalleryItem
        // objects only.
        GalleryItem item = (GalleryItem)parent.getItemAtPosition(position);
        fragment.startActivity(new Intent(fragment.getActivity(), GalleryPreviewActivity.class).putExtra("filename", item.file.getAbsolutePath()));
    }
}
