package tiny.lib.ui.widget;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps help:// links inside the help activity; other links load as usual.
 */
class HelpWebViewClient extends WebViewClient
{
	private final ExHelpActivity activity;

	HelpWebViewClient(ExHelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Uri uri = Uri.parse(url);
		// Only the help scheme is intercepted; returning true stops the WebView from loading it
		// itself.
		if ("help".equals(uri.getScheme()))
		{
			activity.loadUri(uri);
			return true;
		}
		// false lets the WebView load any other URL as usual.
		return false;
	}
}
