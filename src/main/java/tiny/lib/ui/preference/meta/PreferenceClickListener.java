package tiny.lib.ui.preference.meta;

/**
 * Receives row clicks of a MetaPreference.
 */
public interface PreferenceClickListener {
	/**
	 * Called after the preference row handled a click.
	 */
	public void onClick(MetaPreference preference);
}
