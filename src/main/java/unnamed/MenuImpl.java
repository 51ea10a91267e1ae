/*
 * In-memory Menu that also serves as a SubMenu. Items live in one ordered list, and finding,
 * removing and group changes are linear scans over that list. A top-level menu has no parent item.
 * A submenu's parent item is the MenuItemImpl that owns it: the icon setters act on that item,
 * while the header title and header icon are kept here. Shortcuts and identifier actions return
 * false, and addIntentOptions throws.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class MenuImpl implements Menu, SubMenu, Iterable<MenuItemImpl>
{
	/**
	 * The owning item when this is a submenu; null for a menu built with the boolean constructor
	 * until addSubMenu sets it.
	 */
	private MenuItemImpl parentItem;
	private ArrayList<MenuItemImpl> items;
	private Context context;
	private boolean isTopLevel;
	private String headerTitle;
	private Drawable headerIcon;

	public MenuImpl(Context context, boolean isTopLevel)
	{
		// Leaves the parent item null, so getItem() on a top-level menu returns null.
		this(context, null);
		this.isTopLevel = isTopLevel;
	}

	public MenuImpl(Context context, MenuItemImpl parentItem)
	{
		this.parentItem = parentItem;
		this.context = context;
		this.items = new ArrayList<MenuItemImpl>();
	}

	@Override
	public final MenuItem getItem()
	{
		return parentItem;
	}

	@Override
	public final MenuItem getItem(int index)
	{
		return items.get(index);
	}

	@Override
	public final MenuItem add(CharSequence title)
	{
		MenuItemImpl mi = new MenuItemImpl(this);
		mi.setTitle(title);
		items.add(mi);
		return mi;
	}

	@Override
	public final MenuItem add(int title)
	{
		MenuItemImpl mi = new MenuItemImpl(this);
		mi.setTitle(title);
		items.add(mi);
		return mi;
	}

	@Override
	public final MenuItem add(int group, int id, int order, CharSequence title)
	{
		// MenuItemImpl takes these in another order than Menu.add: id, group, order.
		MenuItemImpl mi = new MenuItemImpl(this, id, group, order);
		mi.setTitle(title);
		// Appended whatever the order argument says, so getItem(index) and iteration follow
		// insertion order.
		items.add(mi);
		return mi;
	}

	@Override
	public final MenuItem add(int group, int id, int order, int title)
	{
		MenuItemImpl mi = new MenuItemImpl(this, id, group, order);
		mi.setTitle(title);
		items.add(mi);
		return mi;
	}

	@Override
	public final SubMenu addSubMenu(CharSequence title)
	{

		// Builds the submenu first and wires its back link here, unlike the other addSubMenu
		// overloads, which call the item's createSubMenu.
		MenuImpl sub = new MenuImpl(context, false);
		MenuItemImpl mi = new MenuItemImpl(this, sub);
		sub.parentItem = mi;
		mi.setTitle(title);
		items.add(mi);
		return mi.getSubMenuImpl();
	}

	@Override
	public final SubMenu addSubMenu(int title)
	{
		MenuItemImpl mi = new MenuItemImpl(this);
		mi.setTitle(title);
		items.add(mi);
		return mi.createSubMenu();
	}

	@Override
	public final SubMenu addSubMenu(int group, int id, int order, CharSequence title)
	{
		MenuItemImpl mi = new MenuItemImpl(this, id, group, order);
		mi.setTitle(title);
		items.add(mi);
		return mi.createSubMenu();
	}

	@Override
	public final SubMenu addSubMenu(int group, int id, int order, int title)
	{
		MenuItemImpl mi = new MenuItemImpl(this, id, group, order);
		mi.setTitle(title);
		items.add(mi);
		return mi.createSubMenu();
	}

	@Override
	public final int addIntentOptions(int group, int id, int order, ComponentName caller, Intent[] specifics, Intent intent,
		int flags, MenuItem[] outSpecificItems)
	{
		throw new RuntimeException("addIntentOptions not implemented!");
	}

	@Override
	public final void removeItem(int id)
	{
		// Removes only the first item with this id; any later duplicates stay in the menu.
		MenuItemImpl del = null;
		for (MenuItemImpl mi : items)
		{
			if (mi.getItemId() == id)
			{
				del = mi;
				break;
			}
		}
		if (del != null)
			items.remove(del);
	}

	@Override
	public final void removeGroup(int group)
	{
		// Collects matches first and removes them afterwards, because removing from items while
		// iterating over it would throw ConcurrentModificationException.
		ArrayList<MenuItemImpl> del = new ArrayList<MenuItemImpl>();
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == group)
				del.add(mi);
		for (MenuItemImpl mi : del)
			items.remove(mi);
	}

	@Override
	public final void clear()
	{
		items.clear();
	}

	@Override
	public final void close()
	{
	}

	@Override
	public final MenuItem findItem(int id)
	{
		for (MenuItemImpl mi : items)
			if (mi.getItemId() == id)
				return mi;
		return null;
	}

	@Override
	public final boolean hasVisibleItems()
	{
		for (MenuItemImpl mi : items)
			if (mi.isVisible())
				return true;
		return false;
	}

	@Override
	public final boolean isShortcutKey(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public final boolean performIdentifierAction(int id, int flags)
	{
		return false;
	}

	@Override
	public final boolean performShortcut(int keyCode, KeyEvent event, int flags)
	{
		return false;
	}

	@Override
	public final void setGroupCheckable(int group, boolean checkable, boolean exclusive)
	{
		// The exclusive flag is not applied; only checkability changes.
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == group)
				mi.setCheckable(checkable);
	}

	@Override
	public final void setGroupEnabled(int group, boolean enabled)
	{
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == group)
				mi.setEnabled(enabled);
	}

	@Override
	public final void setGroupVisible(int group, boolean visible)
	{
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == group)
				mi.setVisible(visible);
	}

	@Override
	public final void setQwertyMode(boolean isQwerty)
	{
	}

	@Override
	public final int size()
	{
		return items.size();
	}

	@Override
	public final SubMenu setHeaderIcon(int res)
	{
		// A resource id of 0 is skipped and keeps the previous icon.
		if (res != 0)
			headerIcon = context.getResources().getDrawable(res);
		return this;
	}

	@Override
	public final SubMenu setHeaderIcon(Drawable icon)
	{
		headerIcon = icon;
		return this;
	}

	@Override
	public final SubMenu setHeaderTitle(int title)
	{
		// A title id of 0 is skipped and keeps the previous title.
		if (title != 0)
			headerTitle = context.getString(title);
		return this;
	}

	@Override
	public final SubMenu setHeaderTitle(CharSequence title)
	{
		// A null title keeps the existing header title.
		if (title != null)
			headerTitle = title.toString();
		return this;
	}

	@Override
	public final SubMenu setHeaderView(View view)
	{
		return this;
	}

	@Override
	public final void clearHeader()
	{
	}

	@Override
	public final SubMenu setIcon(int res)
	{
		if (res != 0)
			parentItem.setIcon(res);
		return this;
	}

	@Override
	public final SubMenu setIcon(Drawable icon)
	{
		parentItem.setIcon(icon);
		return this;
	}

	public final MenuItemImpl getParentItem()
	{
		return parentItem;
	}

	public final Context getContext()
	{
		return context;
	}

	@Override
	public final Iterator<MenuItemImpl> iterator()
	{
		// The iterator walks the live list, so removing through it removes items from this menu.
		return items.iterator();
	}
}
