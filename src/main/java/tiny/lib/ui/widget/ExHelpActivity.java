/*
 * Shows help pages stored as raw HTML resources in a WebView. The data URI's host names the page
 * and its fragment names an anchor; createIntent builds such a URI from a class name. loadUri maps
 * the name to a resource, falling back to an alias and then to a not-found page. It then adds a
 * head fragment to the page and an onload hook. That hook reads the anchor back through
 * ActivityHolder, which is registered as anchorGetter.
 */
package tiny.lib.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;

import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.ResourceSniffer;
import tiny.lib.misc.utils.ResourceUtils;
import tiny.lib.misc.utils.StringUtil;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.HelpResources;
import unnamed.Logger;
import unnamed.Strings;

@ContentLayout(layoutName = "R.layout.help_activity")
public class ExHelpActivity extends ExActivity
{
	@ConfigKey(name = "R.id.content")
	protected WebView mContent;
	
	String anchor;
	private String headInject;
	protected static final HashMap<String, String> aliases = new HashMap<String, String>();
	
	static
	{
		// An alias value may carry its own anchor after '#', which loadUri splits off and uses in
		// place of the URI's fragment.
		aliases.put("license", "license_text");
	}

	public static Intent createIntent(Class cls)
	{
		Uri data = Uri.parse("help://" + cls.getSimpleName());
		Intent intent = IntentUtils.createIntent(ExHelpActivity.class);
		intent.setData(data);
		return intent;
	}
	
	private ActivityHolder anchorGetter = new ActivityHolder(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBar.setTitle(Strings.helpTitle);
		headInject = ResourceSniffer.readText(this, HelpResources.helpHead);
		mContent.getSettings().setBuiltInZoomControls(true);
		mContent.getSettings().setJavaScriptEnabled(true);
		mContent.addJavascriptInterface(anchorGetter, "anchorGetter");
		mContent.setWebViewClient(new HelpWebViewClient(this));
		loadFromIntent(getIntent());
	}

	@Override
	public void onBackPressed()
	{
		// Steps back through the WebView's own page history first. The activity closes only when
		// there is no page to go back to.
		if (mContent.canGoBack())
			mContent.goBack();
		else
			super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A new intent for an activity that is already running reloads the content from that
		// intent's URI.
		loadFromIntent(intent);
	}

	void loadUri(Uri uri)
	{
		Logger.d("loadUri(%s)", uri);
		WebView webView = mContent;
		anchor = null;
		String helpName = null;
		int dataResId = 0;
		if (uri != null)
		{
			helpName = uri.getHost();
			anchor = uri.getFragment();

			// Camel case becomes snake case: an underscore is inserted before each changed letter
			// except the first. "MainActivity" becomes "main_activity" and "About" becomes
			// "about".
			String helpNameLower = helpName.toLowerCase();
			if (!helpNameLower.equals(helpName))
			{
				int length = helpName.length();
				StringBuilder result = new StringBuilder(length * 2);
				for (int j = 0; j < length; j++)
				{
					if (helpName.charAt(j) != helpNameLower.charAt(j) && j > 0)
						result.append('_');
					result.append(helpNameLower.charAt(j));
				}
				helpName = result.toString();
			}
		}
			
		Logger.d("loading help resource %s", helpName);
        if (!StringUtil.isEmpty(helpName))
        {
	        dataResId = ResourceUtils.getIdentifier(this, "raw", helpName);
        }
        
        if (dataResId == 0)
        {
        	if (!StringUtil.isEmpty(helpName))
        	{
        		helpName = aliases.get(helpName);
        		if (!StringUtil.isEmpty(helpName))
        		{
        			int anchorPos = helpName.indexOf('#');
        			if (anchorPos >= 0) {
        				anchor = helpName.substring(anchorPos + 1);
        				helpName = helpName.substring(0, anchorPos);
        			}
        			dataResId = ResourceUtils.getIdentifier(this, "raw", helpName);
        		}
        	}

        	// Reached when neither the name nor its alias matched a raw resource. The not-found
        	// page is loaded under a fixed name.
        	if (dataResId == 0)
        	{
	        	dataResId = HelpResources.helpNotFound;
	        	helpName = "help_not_found";
        	}
        }
			
		String helpText = ResourceSniffer.readText(this, dataResId);
		
		if (helpText == null)
		{
			helpText = "";
		}
		else
		{
			// The onload hook calls goto_anchor with the anchor held in this activity. The
			// injected head text takes the place of the closing head tag.
			String bodyTag = "<body onload=\"goto_anchor(anchorGetter.getAnchorName())\">";
			helpText = helpText.replace("<body>", bodyTag).replace("</head>", headInject);
			// Only these two pages also pass through StringUtil.formatHtml.
			boolean afterRegister = "about".equals(helpName) || "license_text".equals(helpName);
			if (afterRegister)
				helpText = StringUtil.formatHtml(helpText);
		}
		// A page whose text could not be read is loaded as an empty document.
		webView.loadDataWithBaseURL(null, helpText, "text/html", "utf-8", null);
	}

	private void loadFromIntent(Intent intent)
	{
		loadUri(intent.getData());
	}
}
