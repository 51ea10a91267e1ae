package unnamed;

/**
 * A title bar with a menu of action items; ResourceInjector finds it in a layout by this type.
 */
public interface ActionBar
{
	void setTitle(CharSequence title);

	/**
	 * Same as above, with the title given as a string resource id.
	 */
	void setTitle(int resId);

	void setSubtitle(CharSequence subtitle);

	void inflateMenu(int menuResId);

	void setItemClickListener(MenuItemClickListener listener);

	void hideHomeButton();

	void hideHome();

	void init();

	void refresh();
}
