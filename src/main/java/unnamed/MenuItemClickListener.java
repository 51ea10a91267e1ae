package unnamed;

import android.view.MenuItem;

/**
 * Callback for a menu item clicked in the action bar or in a menu popup.
 */
public interface MenuItemClickListener
{
	/**
	 * Receives the item itself, so callers tell items apart by its id.
	 */
	void onClick(MenuItem item);
}
