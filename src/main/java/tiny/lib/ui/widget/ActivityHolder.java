package tiny.lib.ui.widget;

/**
 * Holds the help activity that is exposed to the help page's script under the name "anchorGetter".
 */
final class ActivityHolder
{
	final ExHelpActivity activity;

	private ActivityHolder(ExHelpActivity activity)
	{
		this.activity = activity;
	}

	// Accessor constructor used by ExHelpActivity
	ActivityHolder(ExHelpActivity activity, byte unused)
	{
		this(activity);
	}

	@android.webkit.JavascriptInterface
	public String getAnchorName()
	{
		return ExHelpActivity.access$000(activity);
	}
}
