/*
 * Fragment that shows one image in its layout's image view; once its view exists, it starts an
 * ImageLoadRunnable through TaskUtils, and imageView and bitmap are package-visible to code in
 * this package such as that runnable.
 */
package fennevio.apps.snapshoter.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import tiny.lib.misc.app.ExFragment;
import tiny.lib.misc.utils.TaskUtils;

import unnamed.ConfigKey;
import unnamed.ContentLayout;

@ContentLayout(layoutName = "R.layout.screen")
public class ImageFragment extends ExFragment
{

    public ImageFragment()
    {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        TaskUtils.execute(new ImageLoadRunnable(this));
    }

    @ConfigKey(name = "R.id.imageView1")
    ImageView imageView;
    Bitmap bitmap;
}
