/*
 * Shows an image in the preference row's widget area. It uses imageResource when that is non-zero
 * and otherwise placeholderDrawable. The frame background and a disabled overlay switch with the
 * enabled state.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.Drawables;
import unnamed.Ids;
import unnamed.Layouts;

public class ImagePreference extends Preference
{
	private Drawable placeholderDrawable;
	private int imageResource;
	private ImageView imageView;

	public ImagePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(Layouts.imageWidget);
	}

	public ImagePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWidgetLayoutResource(Layouts.imageWidget);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		imageView = (ImageView) view.findViewById(Ids.image);
		// CENTER_INSIDE scales the image down to fit the widget without cropping and never scales
		// it up.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (imageView != null)
		{
			FrameLayout frame = (FrameLayout) view.findViewById(Ids.widgetFrame);
			View disabledOverlay = view.findViewById(Ids.imageDisabledOverlay);
			// When neither an image resource nor a placeholder is set, the ImageView keeps
			// whatever image its layout gives it.
			if (imageResource != 0)
				imageView.setImageResource(imageResource);
			else if (placeholderDrawable != null)
				imageView.setImageDrawable(placeholderDrawable);
			if (isEnabled())
			{
				frame.setBackgroundResource(Drawables.imageFrameEnabled);
				disabledOverlay.setVisibility(View.GONE);
				return;
			}
			else
			{
				frame.setBackgroundResource(Drawables.imageFrameDisabled);
				disabledOverlay.setVisibility(View.VISIBLE);
				return;
			}
		}
	}
}
