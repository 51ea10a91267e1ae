/*
 * An in-memory menu item that stores its id, group, order, title, icon and checked, visible and
 * enabled flags. The last four are mirrored into an attached ItemView when one is set. Each item
 * owns a MenuImpl submenu, created empty if none is supplied. Clicks reach the item's own listener
 * through invoke. Intents, shortcuts, action views and action providers are not stored: their
 * setters keep nothing, and their getters return null, 0 or false.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import tiny.lib.misc.ExFactory;

public final class MenuItemImpl implements MenuItem {
	private int itemId;
	private int groupId;
	private int order;
	private String title;
	private String titleCondensed;
	private Drawable icon;
	
	private boolean checkable = false;
	private boolean checked = false;
	private boolean visible = true;
	private boolean enabled = true;
	
	private MenuImpl parentMenu;	
	private MenuImpl subMenu;
	
	private MenuItem.OnMenuItemClickListener clickListener;	
	private ItemView menuItemView; 	
	private View actionView;
	
	/**
	 * With no submenu given, a fresh empty one owned by this item is built on the parent menu's
	 * context, or on the application context from ExFactory when there is no parent. Either way
	 * subMenu is not null after construction.
	 */
	private MenuItemImpl(MenuImpl parentMenu, MenuImpl subMenu, int id, int groupId, int order) {
		this.itemId = id;
		this.groupId = groupId;
		this.order = order;
		this.parentMenu = parentMenu;
		this.subMenu = subMenu;
		if (this.subMenu == null) {
			this.subMenu = new MenuImpl(parentMenu != null ? parentMenu.getContext() : ExFactory.getAppContext(), this);
		}
	}
	
	/**
	 * Id, group and order all default to 0.
	 */
	public MenuItemImpl(MenuImpl parentMenu) {
		this(parentMenu, 0, 0, 0);
	}	
	
	public MenuItemImpl(MenuImpl parentMenu, int itemId, int groupId, int order) {
		this(parentMenu, null, itemId, groupId, order);
	}
	
	public MenuItemImpl(MenuImpl parentMenu, MenuImpl subMenu) {
		this(parentMenu, subMenu, 0, 0, 0);
	}	
	
	@Override
	public final int getItemId() {
		return itemId;
	}

	public final MenuImpl getParentMenu() {
		return parentMenu;
	}
	
	@Override
	public final int getGroupId() {
		return groupId;
	}

	@Override
	public final int getOrder() {
		return order;
	}

	@Override
	public final MenuItem setTitle(CharSequence title) {
		if (title != null) {
			this.title = title.toString();
			if (menuItemView != null) {
				menuItemView.setTitle(title.toString());
			}
		} else {
			setTitle("");
		}
		return this;
	}

	@Override
	public final MenuItem setTitle(int title) {
		if (title != 0) {
			setTitle(parentMenu.getContext().getString(title));
		} else {
			setTitle("");
		}
		return this;
	}

	@Override
	public final CharSequence getTitle() {
		return title;
	}

	@Override
	public final MenuItem setTitleCondensed(CharSequence title) {
		// A null title leaves the previous condensed title in place rather than clearing it.
		if (title != null) {
			titleCondensed = title.toString();
		}
		return this;
	}

	@Override
	public final CharSequence getTitleCondensed() {
		return titleCondensed;
	}

	@Override
	public final MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		if (menuItemView != null) {
			menuItemView.setIcon(icon);
		}
		return this;
	}

	@Override
	public final MenuItem setIcon(int iconRes) {
		// Unlike setTitle(int), id 0 leaves the current icon unchanged. Other ids load the
		// drawable through the parent menu's resources.
		if (iconRes != 0) {
			setIcon(parentMenu.getContext().getResources().getDrawable(iconRes));
		}
		return this;
	}
	
	@Override
	public final Drawable getIcon() {
		return icon;
	}

	@Override
	public final MenuItem setIntent(Intent intent) {
		return this;
	}

	@Override
	public final Intent getIntent() {
		return null;
	}

	@Override
	public final MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	@Override
	public final MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public final char getNumericShortcut() {
		return 0;
	}

	@Override
	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public final char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public final MenuItem setCheckable(boolean checkable) {
		// The flag is only stored; the attached view is not told, unlike the checked, visible and
		// enabled flags.
		this.checkable  = checkable;
		return this;
	}

	@Override
	public final boolean isCheckable() {
		return checkable;
	}

	@Override
	public final MenuItem setChecked(boolean checked) {
		this.checked = checked;
		if (menuItemView != null) {
			menuItemView.setChecked(checked);
		}		
		return this;
	}

	@Override
	public final boolean isChecked() {
		return checked;
	}

	@Override
	public final MenuItem setVisible(boolean visible) {
		this.visible = visible;
		if (menuItemView != null) {
			menuItemView.setVisible(visible);
		}		
		return this;
	}

	@Override
	public final boolean isVisible() {
		return visible;
	}

	@Override
	public final MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (menuItemView != null) {
			menuItemView.setEnabled(enabled);
		}
		return this;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final boolean hasSubMenu() {
		// The submenu object exists from construction, so whether it has entries, not whether it
		// exists, decides the answer.
		return subMenu.size() > 0;
	}

	@Override
	public final SubMenu getSubMenu() {
		return subMenu;
	}
	
	public final MenuImpl getSubMenuImpl() {
		return subMenu;
	}

	@Override
	public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
		clickListener = listener;		
		return this;
	}

	/**
	 * Runs the item's own click listener; true when it consumed the click.
	 */
	public final boolean invoke() {
		return clickListener != null && clickListener.onMenuItemClick(this);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {		
		return null;
	}

	@Override
	public final void setShowAsAction(int actionEnum) {
	
	}

	@Override
	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return null;
	}

	@Override
	public final MenuItem setActionView(View view) {
		return null;
	}

	@Override
	public final MenuItem setActionView(int resId) {
		return null;
	}

	@Override
	public final View getActionView() {
		return null;
	}
	
	@Override
	public final MenuItem setActionProvider(ActionProvider actionProvider) {
		return null;
	}

	@Override
	public final ActionProvider getActionProvider() {
		return null;
	}
	
	@Override
	public final boolean expandActionView() {
		return false;
	}

	@Override
	public final boolean collapseActionView() {
		return false;
	}
	
	@Override
	public final boolean isActionViewExpanded() {
		return false;
	}
	
	
	@Override
	public final MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return null;
	}
	
	public final SubMenu createSubMenu() {
		// Replaces any existing submenu, including one passed to the constructor, with a new empty
		// one. It needs a parent menu for the context.
		subMenu = new MenuImpl(parentMenu.getContext(), this);
		return subMenu;
	}
	
	public final void setMenuItemView(ItemView view) {
		// Once a view is set, later title, icon, checked, visible and enabled changes are pushed
		// to it; passing null stops that.
		menuItemView = view;		
	}
	
	public final void updateMenuItemView() {
		// Asks the attached view to refresh itself, and does nothing when no view is attached.
		if (menuItemView != null)
			menuItemView.update();
	}	

	public final void setActionViewCache(View v) {
		actionView = v;
	}	
}
