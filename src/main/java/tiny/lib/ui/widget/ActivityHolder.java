/*
 * Lets the help page's JavaScript read the help activity's current anchor name.
 */
package tiny.lib.ui.widget;

final class ActivityHolder
{
	final ExHelpActivity activity;

	ActivityHolder(ExHelpActivity activity)
	{
		this.activity = activity;
	}

	@android.webkit.JavascriptInterface
	public String getAnchorName()
	{
		return activity.anchor;
	}
}
