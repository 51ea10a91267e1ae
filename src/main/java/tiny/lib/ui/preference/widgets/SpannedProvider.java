package tiny.lib.ui.preference.widgets;

import android.text.Spanned;

/**
 * Formats the preview text in place of HTML parsing.
 */
public interface SpannedProvider {
	Spanned getSpanned(String text);
}
