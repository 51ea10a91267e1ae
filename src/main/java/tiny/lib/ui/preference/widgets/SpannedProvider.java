package tiny.lib.ui.preference.widgets;

import android.text.Spanned;

/**
 * Supplies already formatted preview text that replaces HTML parsing of the input.
 */
public interface SpannedProvider {
	Spanned getSpanned();
}
