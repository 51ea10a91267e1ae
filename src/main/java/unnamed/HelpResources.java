package unnamed;

import fennevio.apps.snapshoter.R;

// Raw resources of the help page.
public final class HelpResources {
	/**
	 * Copies of raw resource ids from the generated R class.
	 */
	public static final int helpHead = R.raw.help_head;
	public static final int helpNotFound = R.raw.help_not_found;
}
