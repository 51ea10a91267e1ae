package tiny.lib.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable popup showing one content view below an anchor. The background comes from the
 * theme's popup style, so a touch outside dismisses it.
 */
public class DropDownPopup extends PopupWindow
{
	private DropDownPopup(View content)
	{
		// The content's context supplies the theme the popup is styled from.
		super(content.getContext());
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input, including back to dismiss it.
		setFocusable(true);
	}

	public static DropDownPopup create(View content)
	{
		return new DropDownPopup(content);
	}
}
