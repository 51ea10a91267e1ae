/*
 * An ImageView with only the inflation constructor and no behaviour of its own.
 */
package fennevio.apps.snapshoter.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The gallery preview's image view.
 */
public class ZoomZoom extends ImageView
{
    public ZoomZoom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
