/*
 * Interface for an item view: icon, title and state setters plus update.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ItemView
{
	void update();
	
	void setIcon(Drawable drawable);
	void setTitle(String title);
	void setEnabled(boolean enabled);
	void setVisible(boolean visible);
	void setChecked(boolean checked);
}
