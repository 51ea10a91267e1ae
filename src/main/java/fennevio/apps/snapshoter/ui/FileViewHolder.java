/*
 * Holds a file row's thumbnail ImageView, looked up once in the constructor so binds can set the
 * image without searching the view again.
 */
package fennevio.apps.snapshoter.ui;

import android.view.View;
import android.widget.ImageView;

import fennevio.apps.snapshoter.ViewIds;

import tiny.lib.misc.app.ViewHolder;

class FileViewHolder extends ViewHolder
{

    ImageView imageView;

    public FileViewHolder(View view)
    {
        super(view);
        imageView = (ImageView)findView(ViewIds.thumbnail);
    }
}
