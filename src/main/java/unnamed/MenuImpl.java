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

/**
 * List-backed Menu that also serves as SubMenu; items keep insertion order and are never sorted by
 * order value.
 */
public final class MenuImpl implements Menu, SubMenu, Iterable<MenuItemImpl>
{
	private MenuItemImpl parentItem;
	private ArrayList<MenuItemImpl> items;
	private Context context;
	private boolean isTopLevel;
	private String headerTitle;
	private Drawable headerIcon;

	public MenuImpl(Context context, boolean _isTopLevel)
	{
		// Top-level menus have no parent item, so setIcon would throw on them.
		this(context, (MenuItemImpl) null);
		this.isTopLevel = _isTopLevel;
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
	public final MenuItem add(int arg0, int arg1, int arg2, CharSequence arg3)
	{
		// Argument order differs from Menu.add: arg0 is group, arg1 id, arg2 order, passed as id,
		// group, order.
		MenuItemImpl mi = new MenuItemImpl(this, arg1, arg0, arg2);
		mi.setTitle(arg3);
		items.add(mi);
		return mi;
	}

	@Override
	public final MenuItem add(int arg0, int arg1, int arg2, int arg3)
	{
		MenuItemImpl mi = new MenuItemImpl(this, arg1, arg0, arg2);
		mi.setTitle(arg3);
		items.add(mi);
		return mi;
	}

	@Override
	public final SubMenu addSubMenu(CharSequence title)
	{

		// The submenu is made first and linked back to its item afterwards, as the item needs it
		// at construction.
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
		// Unlike the CharSequence overload, the submenu is created by the item itself.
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
	public final int addIntentOptions(int arg0, int arg1, int arg2, ComponentName arg3, Intent[] arg4, Intent arg5,
		int arg6, MenuItem[] arg7)
	{
		throw new RuntimeException("addIntentOptions not implemented!");
	}

	@Override
	public final void removeItem(int arg0)
	{
		// Only the first item with a matching id is removed; duplicates remain.
		MenuItemImpl del = null;
		for (MenuItemImpl mi : items)
		{
			if (mi.getItemId() == arg0)
			{
				del = mi;
				break;
			}
		}
		if (del != null)
			items.remove(del);
	}

	@Override
	public final void removeGroup(int arg0)
	{
		// Matches are collected first, since removing while iterating would throw
		// ConcurrentModificationException.
		ArrayList<MenuItemImpl> del = new ArrayList<MenuItemImpl>();
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == arg0)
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
	public final MenuItem findItem(int arg0)
	{
		for (MenuItemImpl mi : items)
			if (mi.getItemId() == arg0)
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
	public final boolean isShortcutKey(int arg0, KeyEvent arg1)
	{
		return false;
	}

	@Override
	public final boolean performIdentifierAction(int arg0, int arg1)
	{
		return false;
	}

	@Override
	public final boolean performShortcut(int arg0, KeyEvent arg1, int arg2)
	{
		return false;
	}

	@Override
	public final void setGroupCheckable(int arg0, boolean arg1, boolean arg2)
	{
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == arg0)
				mi.setCheckable(arg1);
	}

	@Override
	public final void setGroupEnabled(int arg0, boolean arg1)
	{
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == arg0)
				mi.setEnabled(arg1);
	}

	@Override
	public final void setGroupVisible(int group, boolean visible)
	{
		for (MenuItemImpl mi : items)
			if (mi.getGroupId() == group)
				mi.setVisible(visible);
	}

	@Override
	public final void setQwertyMode(boolean arg0)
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
		// Resource id 0 leaves the current icon unchanged; setHeaderTitle treats 0 the same way.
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
		if (title != 0)
			headerTitle = context.getString(title);
		return this;
	}

	@Override
	public final SubMenu setHeaderTitle(CharSequence title)
	{
		// A null title keeps the previous header title instead of clearing it.
		if (title != null)
			headerTitle = title.toString();
		return this;
	}

	@Override
	public final SubMenu setHeaderView(View arg0)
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
		// Delegates to the parent item, so it is only valid on submenus with a parent item.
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
		// Changing items while iterating with this iterator throws
		// ConcurrentModificationException.
		return items.iterator();
	}
}
