package tiny.lib.ui.preference.meta;

/**
 * Receives value changes of a MetaPreference.
 */
public interface PreferenceChangeListener {
	/**
	 * Called after the preference accepted a new value.
	 */
	public void onPreferenceChange(MetaPreference preference);
}
