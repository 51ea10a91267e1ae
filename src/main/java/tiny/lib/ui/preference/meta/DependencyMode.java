package tiny.lib.ui.preference.meta;

/**
 * How dependent views follow a preference: enabled/disabled, or shown/gone.
 */
public enum DependencyMode {
	/**
	 * Dependent views stay shown and are only enabled or disabled.
	 */
	Enable,
	Visible
}
