/*
 * Keeps one menu item and its bar button in step. The item pushes title, icon, visibility and
 * popup closing through the ItemView methods. Taps on the button update check state, notify the
 * bar, and open any submenu in a popup. Subitem clicks in that popup come back through
 * onClick(MenuItem).
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Iterator;

import tiny.lib.misc.utils.StringUtil;

import unnamed.ItemView;
import unnamed.MenuItemClickListener;
import unnamed.MenuItemImpl;
import unnamed.OnMenuItemSelectedListener;

/**
 * A button that mirrors one MenuItemImpl. Grouped items, those with a group id above zero, behave
 * like radio buttons. An item with a submenu opens it in a popup anchored to this button.
 */
public class ExActionBarButton extends ExCompoundButton implements OnClickListener, MenuItemClickListener, ItemView
{
	private Typeface normalTypeface;
	private Typeface boldTypeface;
	private OnMenuItemSelectedListener subMenuListener;
	private MenuItemClickListener clickListener;
	MenuItemImpl item;
	private MenuPopup subMenuPopup;
	private MenuPopup activePopup;

	public ExActionBarButton(Context context, MenuItemImpl item, int style)
	{
		super(context, style, item.isCheckable());
		setLayoutParams(LayoutStyles.createLayoutParamsFromStyle(getContext(), style));

		this.item = item;
		// The item is linked to this button both here and through setMenuItemView, so later item
		// changes reach the ItemView methods below.
		this.item.setActionViewCache(this);

		boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
		normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

		setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
		setClickable(true);

		setIconDrawable(item.getIcon());
		item.setMenuItemView(this);

		setText(item.getTitle());
		setChecked(item.isChecked());
		// The padding values are raw pixels and apply only to buttons with a title. Icon-only
		// buttons keep the style's padding.
		if (!StringUtil.isEmpty(item.getTitle()))
			setPadding(12, 0, 10, 0);
		setEnabled(item.isEnabled());
		// Goes through super because this class's own setOnClickListener ignores its argument.
		// Taps therefore always reach onClick(View).
		super.setOnClickListener(this);
	}

	@Override
	@Deprecated
	public void setOnClickListener(OnClickListener l)
	{
	}

	public final void setClickListener(MenuItemClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	public final void setSubMenuListener(OnMenuItemSelectedListener listener)
	{
		this.subMenuListener = listener;
	}

	private void notifyClick()
	{
		if (this.clickListener != null)
			this.clickListener.onClick(item);
	}

	@Override
	public void setChecked(boolean checked)
	{
		// The item is still null if this runs before the constructor assigns it. Checking a
		// grouped item unchecks every other item in the parent menu, whatever its group.
		if ((item != null) && (item.getGroupId() > 0))
		{
			if (checked)
			{
				Iterator it = item.getParentMenu().iterator();
				while (it.hasNext())
				{
					MenuItem curItem = (MenuItemImpl) it.next();
					if (!curItem.equals(item))
						curItem.setChecked(false);
				}
			}
		}
		super.setChecked(checked);
	}

	@Override
	public void onClick(MenuItem item)
	{
		// This is called back from the submenu popup. It checks this button's own item, then
		// checks the clicked subitem. A grouped subitem can only become checked, and unchecks the
		// rest of its group. An ungrouped subitem toggles.
		if (this.item.isCheckable() && !this.item.isChecked())
			this.item.setChecked(true);

		if (item.isCheckable())
		{
			if (item.getGroupId() > 0)
			{
				if (!item.isChecked())
				{
					for (MenuItemImpl other : ((MenuItemImpl) item).getParentMenu())
						if (other.getGroupId() == item.getGroupId())
							other.setChecked(false);
					// The loop above also unchecked this subitem, because it shares its own group.
					// The toggle therefore always turns it on.
					item.setChecked(!item.isChecked());
				}
			}
			else
			{
				item.setChecked(!item.isChecked());
			}
		}

		if (clickListener != null)
			clickListener.onClick(item);
	}

	@Override
	public final void setVisible(boolean visible)
	{
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void setTitle(String title)
	{
		setText(title);
	}

	@Override
	public final void setIcon(Drawable icon)
	{
		setIconDrawable(icon);
	}

	@Override
	public final void update()
	{
		// Called by the item after a state change, so an open submenu popup closes.
		if (activePopup != null && activePopup.isShowing())
			activePopup.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// When this item sits inside a submenu, the parent item's button is refreshed first so it
		// shows the current state.
		if (item.getParentMenu() != null && item.getParentMenu().getParentItem() != null)
			item.getParentMenu().getParentItem().updateMenuItemView();
		// A second tap while the popup is open just closes it, with no check change and no
		// notification.
		if (activePopup != null && activePopup.isShowing())
		{
			activePopup.dismiss();
		}
		else
		{
			Iterator it = item.getParentMenu().iterator();
			while (it.hasNext())
				((MenuItemImpl) it.next()).updateMenuItemView();
			
			if (this.item.isCheckable())
			{
				if (this.item.getGroupId() > 0)
				{
					// Selecting an unchecked grouped item that has a checked subitem reports that
					// subitem to the click listener and stops there, without opening the popup. An
					// already checked grouped item keeps its state and falls through.
					if (!this.item.isChecked())
					{
						this.item.setChecked(!this.item.isChecked());
						if (this.item.getSubMenuImpl() != null)
						{
							it = this.item.getSubMenuImpl().iterator();
							while (it.hasNext())
							{
								MenuItemImpl curItem = (MenuItemImpl) it.next();
								if (curItem.isChecked())
								{
									if (clickListener != null)
										clickListener.onClick(curItem);
									return;
								}
							}
						}
					}
				}
				else
				{
					this.item.setChecked(!this.item.isChecked());
				}
			}

			if (this.item.hasSubMenu())
			{
				notifyClick();
				if (subMenuListener != null)
					this.subMenuListener.onMenuItemSelected(item);

				// The popup is created on the first opening and then reused. Its menu and listener
				// are set again on every opening.
				if (activePopup == null)
					subMenuPopup = new MenuPopup(getContext());

				subMenuPopup.setMenu(item.getSubMenuImpl());
				subMenuPopup.setItemClickListener(this);
				activePopup = subMenuPopup;
				activePopup.show(this);
			}
			else
			{
				notifyClick();
			}
		}
	}

	@Override
	public boolean callOnClick()
	{
		// Runs the full tap logic directly and always reports that a click was handled.
		onClick(this);
		return true;
	}
}
