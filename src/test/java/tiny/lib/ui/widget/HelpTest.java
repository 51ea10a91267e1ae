package tiny.lib.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.ui.StartScreen;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * Set in each test once the activity is built; web is the shadow of its WebView, used by
	 * page() and tap().
	 */
	private ExHelpActivity help;
	private ShadowWebView web;

	private Intent next() {
		// Takes the next activity intent started from the application; each call consumes one
		// intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private String page() {
		// The HTML from the latest loadDataWithBaseURL call.
		return web.getLastLoadDataWithBaseURL().data;
	}

	/** A tap on a link, handed to the activity's client as the WebView would. */
	private boolean tap(String url) {
		return web.getWebViewClient().shouldOverrideUrlLoading(help.mContent, url);
	}

	@Test
	public void barItemAndButtonOpenStartScreenHelpWithLinksAnchorsAndBack() {
		Activity start = Robolectric.buildActivity(StartScreen.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).findViewsWithText(found, "Help",
				View.FIND_VIEWS_WITH_TEXT);
		// The first view in StartScreen's content that carries the text "Help" must be the
		// action-bar button.
		assertTrue(found.get(0) instanceof ExActionBarButton);
		found.get(0).performClick();
		Intent fromBar = next();
		start.findViewById(R.id.btn_help).performClick();
		Intent fromButton = next();
		assertEquals("help://StartScreen", fromBar.getDataString());
		assertEquals(ExHelpActivity.class.getName(), fromButton.getComponent().getClassName());
		assertEquals(fromBar.getData(), fromButton.getData());

		help = Robolectric.buildActivity(ExHelpActivity.class, fromButton).setup().get();
		web = shadowOf(help.mContent);
		assertEquals("Help", ((TextView) help.findViewById(-2)).getText().toString());
		String text = page();
		// The page is loaded with no base URL.
		assertNull(web.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(text.contains("<title>Snapshoter help</title>"));
		assertTrue(text.contains("<h2 id=\"settings\">"));
		assertTrue(text.contains("<body onload=\"goto_anchor(anchorGetter.getAnchorName())\">"));
		assertTrue(text.contains("function goto_anchor(name)"));
		ActivityHolder anchors = (ActivityHolder) web.getJavascriptInterface("anchorGetter");
		// No fragment has been given yet, so the page's script receives null.
		assertNull(anchors.getAnchorName());

		assertTrue(tap("help://About"));
		assertTrue(page().contains("<h1>About Snapshoter</h1>"));
		assertTrue(tap("help://StartScreen#settings"));
		assertTrue(page().contains("<title>Snapshoter help</title>"));
		// The fragment after "#" is kept as the anchor name that the page's onload script jumps
		// to.
		assertEquals("settings", anchors.getAnchorName());
		// Returning false leaves ordinary web links to the WebView.
		assertFalse(tap("http://example.com/"));

		web.setCanGoBack(true);
		help.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		// While the WebView can go back, back goes back once in its history and the activity
		// stays.
		assertFalse(help.isFinishing());
		web.setCanGoBack(false);
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	@Test
	public void pageNamesResolveCamelCaseAliasOrNotFound() {
		// An intent with no page name loads the not-found page.
		help = Robolectric.buildActivity(ExHelpActivity.class, ExHelpActivity.createIntent(ExHelpActivity.class))
				.setup().get();
		web = shadowOf(help.mContent);
		String notFound = "<h1>Page not found</h1>";
		assertTrue(page().contains(notFound));
		tap("help://License");
		assertTrue(page().contains("<h1>License</h1>"));
		tap("help://license");
		// The lower-case name finds the same page as the capitalised one.
		assertTrue(page().contains("<h1>License</h1>"));
		tap("help://about#top");
		// The fragment plays no part in finding the page.
		assertTrue(page().contains("<h1>About Snapshoter</h1>"));
		tap("help://StartScreenx");
		// A name with extra characters does not match a page and gets the not-found page.
		assertTrue(page().contains(notFound));
	}
}
