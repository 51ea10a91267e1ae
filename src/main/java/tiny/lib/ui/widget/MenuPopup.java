package tiny.lib.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.MenuImpl;
import unnamed.MenuItemClickListener;
import unnamed.MenuItemImpl;

/**
 * A focusable popup listing the visible items of a menu, one row each (icon, title, checked
 * state). Rows are built on show(), so changes made to the items before that are shown. A row tap
 * reports the item to the listener and dismisses the popup. The background comes from the theme's
 * popup style, so a touch outside dismisses it.
 */
public class MenuPopup extends PopupWindow
{
	private final Context context;
	private final LinearLayout rows;
	private MenuImpl menu;
	private MenuItemClickListener itemClickListener;

	public MenuPopup(Context ctx)
	{
		super(ctx);
		context = ctx;
		rows = new LinearLayout(ctx);
		rows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(ctx);
		scroll.addView(rows);
		setContentView(scroll);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup receives key events such as back while it is open.
		setFocusable(true);
	}

	/**
	 * Inflates menuRes into a new menu, which a later setMenu call can replace.
	 */
	public MenuPopup(Context ctx, int menuRes)
	{
		this(ctx);
		menu = new MenuImpl(ctx, true);
		new MenuInflater(ctx).inflate(menuRes, menu);
	}

	public void setMenu(MenuImpl menu)
	{
		this.menu = menu;
	}

	public MenuImpl getMenu()
	{
		return menu;
	}

	public void setItemClickListener(MenuItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	public void show(View anchor)
	{
		// Rows are rebuilt on every show, so clearing the old ones first keeps items from being
		// listed twice.
		rows.removeAllViews();
		if (menu != null)
		{
			// Hidden items get no row; with no menu set, the popup opens empty.
			for (MenuItemImpl item : menu)
			{
				if (item.isVisible())
					rows.addView(createRow(item), new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		showAsDropDown(anchor);
	}

	private View createRow(final MenuItemImpl item)
	{
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are in pixels, not density-independent units.
		row.setPadding(8, 8, 8, 8);
		row.setBackgroundResource(android.R.drawable.list_selector_background);

		ImageView icon = new ImageView(context);
		icon.setImageDrawable(item.getIcon());
		row.addView(icon, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setText(item.getTitle());
		title.setPadding(8, 0, 8, 0);
		// Width 0 with weight 1 lets the title take all space left between the icon and the check
		// box.
		row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		if (item.isCheckable())
		{
			// The row takes the tap; the box only shows the state.
			CheckBox check = new CheckBox(context);
			check.setChecked(item.isChecked());
			check.setClickable(false);
			check.setFocusable(false);
			row.addView(check, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// A disabled row swallows taps without calling the listener or dismissing the popup.
		row.setEnabled(item.isEnabled());
		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The popup is dismissed even when no listener is set.
				if (itemClickListener != null)
					itemClickListener.onClick(item);
				dismiss();
			}
		});
		return row;
	}
}
