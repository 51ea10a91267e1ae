package unnamed;

/**
 * What an Injected field receives.
 */
public enum InjectionKind {
	ContentView,
	/**
	 * The field receives the layout's ActionBar, found by its type.
	 */
	ExActionBar
}
