/*
 * When a popup surface exists, sizes it to the bitmap and shows the bitmap in its preview image;
 * otherwise recycles the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import fennevio.apps.snapshoter.ViewIds;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

final class PreviewBitmapTask implements Runnable {

    final ScreenshotPopup owner;
    final Bitmap bitmap;

    PreviewBitmapTask(ScreenshotPopup owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Reads the static field once, so the null check and the use below see the same surface.
        ScreenshotView surface = ScreenshotPopup.currentSurface;
        if(surface != null) {
            ScreenshotUtils.configureViewSize(surface, bitmap.getWidth(), bitmap.getHeight());
            ((ImageView)surface.findView(ViewIds.previewImage)).setImageBitmap(bitmap);
        } else {
            bitmap.recycle();
        }
    }
}
