package fennevio.apps.snapshoter.ui;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.BitmapUtils;

/**
 * Decodes the fragment's shot in the background, then posts itself to the UI thread to show it.
 */
final class ImageLoadRunnable implements Runnable
{
    final ImageFragment fragment;
    private boolean decoded;

    ImageLoadRunnable(ImageFragment imageFragment)
    {
        fragment = imageFragment;
    }

    @Override
    public final void run()
    {
        // Runs twice: first on a worker to decode, then on the UI thread to show; decoded tells
        // the passes apart.
        if(!decoded)
        {
            fragment.bitmap = BitmapUtils.decodeFile(fragment.getArguments().getString("filename"));
            decoded = true;
            ExFactory.post(this);
            return;
        }
        fragment.imageView.setImageBitmap(fragment.bitmap);
    }
}
