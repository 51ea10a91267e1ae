/*
 * Callback that receives the MenuItem that was selected.
 */
package unnamed;

import android.view.MenuItem;

public interface OnMenuItemSelectedListener
{
	void onMenuItemSelected(MenuItem item);
}
