/*
 * Start screen with the service toggle, a capture-now button, links to the settings screens, help
 * and a root check. onResume reads whether SnapperService has widgets, applies fullscreen and
 * registers a receiver for service-state broadcasts; onPause unregisters it, so those broadcasts
 * are received only while the fragment is resumed. onStart opens an analytics session and runs the
 * root check: the testing frame is shown and RootCheckTask runs in the background with this
 * fragment. onViewCreated initializes AppConfig and shows a notice dialog when the preferences
 * file check fails.
 */
package fennevio.apps.snapshoter.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.svc.SnapperService;
import fennevio.apps.snapshoter.utils.AppConfig;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;
import fennevio.apps.snapshoter.utils.AppPreferences;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExFragment;
import tiny.lib.misc.utils.AsyncTasks;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.ui.widget.ExActionScreen;
import tiny.lib.ui.widget.ExHelpActivity;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.MenuItemClickListener;
import unnamed.ReceiverRegistry;

@ContentLayout(layoutName = "R.layout.start_screen_fragment")
public class StartScreenFragment 
		extends ExFragment 
		implements MenuItemClickListener 
{
	@ConfigKey(name = "R.id.action_Screen")
	ExActionScreen actionScreen;
	
	@ConfigKey(name = "R.id.btn_service_toggle")
	Button btnServiceToggle;
	
	@ConfigKey(name = "R.id.btn_take_screenshot")
	Button btnTakeScreenshot;
	
	@ConfigKey(name = "R.id.btn_methods")
	Button btnMethods;	
	
	@ConfigKey(name = "R.id.btn_delays")
	Button btnDelays;
	
	@ConfigKey(name = "R.id.btn_settings")
	Button btnSettings;
	
	@ConfigKey(name = "R.id.btn_help")
	Button btnHelp;
	
	@ConfigKey(name = "R.id.btn_buy_full")
	Button btnBuyFull;
	
	@ConfigKey(name = "R.id.btn_root_retry")
	Button btnRootRetry;
	
	@ConfigKey(name = "R.id.btn_what_is_root")
	Button btnWhatIsRoot;
	
	@ConfigKey(name = "R.id.frame")
	View contentFrame; 
	
	@ConfigKey(name = "R.id.no_root_frame")
	ViewGroup noRootFrame; 
	
	@ConfigKey(name = "R.id.testing_root")
	ViewGroup testingRootFrame;
	
	/**
	 * Filled from SnapperService.hasWidgets() on each resume. It decides whether the toggle starts
	 * or stops the service.
	 */
	boolean serviceRunning;

	private BroadcastReceiver stateReceiver = new ServiceStateReceiver(this);
	
	private static final Uri rootGuideUri = Uri.parse("http://lifehacker.com/5789397/the-always-up+to+date-guide-to-rooting-any-android-phone");

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// The mask keeps only the size bits of screenLayout. Only LARGE and XLARGE lead to the
		// portrait layout.
		int screenSize = getResources().getConfiguration().screenLayout & 
				Configuration.SCREENLAYOUT_SIZE_MASK;
		
		boolean forcePortrait = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
	    		screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			
		if (forcePortrait)
		{
			// Large and xlarge screens get extra padding and a portrait layout
			actionScreen.setPadding(80, 80, 80, 80);
			actionScreen.forcePortrait();
		}
		
		AppConfig config = ExFactory.getInstance(AppConfig.class);
		
		// Runs here because onViewCreated comes before onStart, which reads the analytics key.
		config.initialize();
			
		btnBuyFull.setVisibility(View.GONE);
		
		AppPreferences settings = AppPreferences.getInstance();
		
	    // When checkPrefsFile() returns false, a notice with a single Close button is shown, with
	    // a DialogDismissListener built from this fragment.
	    if (!settings.checkPrefsFile()) 
	    {
	    	AlertDialog dialog = RandomTipDialog.createAlertDialog(R.string.dialog_title, R.string.notice_message, 
	    			new int[] { R.string.close } );

	    	dialog.setOnDismissListener(new DialogDismissListener(this));
	        dialog.show();
	    }
	}
	
	@Override
	public void onPause() 
	{
		// Pairs with the registration in onResume, so the receiver is never left registered while
		// paused.
		ReceiverRegistry.unregisterReceiver(stateReceiver);
		
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		// Re-read on every resume because the service state may have changed while the fragment
		// was paused.
		serviceRunning = SnapperService.hasWidgets();
		
		Activity activity = getActivity();
		
		boolean fullscreen = AppPreferences.isFullscreen();
		
		ScreenshotUtils.setFullscreen(activity, fullscreen);
		
		updateServiceToggle();
		
        ReceiverRegistry.registerReceiver(stateReceiver, new IntentFilter(
        		"fennevio.apps.snapshoter.SVC_STATE"));
	}
	
	@Override
	public void onStart() 
	{
    	super.onStart();
		
		Activity activity = getActivity();
		
		AppConfig config = ExFactory.getInstance(AppConfig.class);
		
    	FlurryAgent.onStartSession(activity, config.getAnalyticsKey());
    	
		// The check runs on every start, so coming back to the screen checks for root again.
		checkRoot();
	}
	
	@Override
	public void onStop() 
	{
		FlurryAgent.onEndSession(getActivity());
		
    	super.onStop();
	}
	
	// Shows the "testing root" state and checks for root in the background
	private void checkRoot()
	{
		// null shows the testing frame and hides the no-root frame until the background check
		// reports.
		updateRootViews(null);
		
		AsyncTasks.execute(new RootCheckTask(this));
	}
	
	final void updateServiceToggle()
	{
		btnServiceToggle.setSelected(serviceRunning);
		btnServiceToggle.setText(serviceRunning ? R.string.stop_service : R.string.start_service);
	}
	
	// null means the root check is still running
	final void updateRootViews(Boolean hasRoot)
	{
		// null: testing visible, no-root hidden. true: both hidden. false: testing hidden, no-root
		// visible.
		testingRootFrame.setVisibility(hasRoot == null ? View.VISIBLE : View.GONE);
		noRootFrame.setVisibility(hasRoot == null || hasRoot ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public void onClick(MenuItem item) 
	{
		// Same menu handling as StartScreen.onClick.
		int id = item.getItemId();
		
		if (id == R.id.help) {
			startActivity(ExHelpActivity.createIntent(StartScreen.class));
		} 
		else if (id == R.id.demo) {
			IntentUtils.showInMarket("fennevio.apps.screen.demo");
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		if (id == R.id.btn_service_toggle) 
		{
			// Starts the service when it isn't running. When it is, stop is sent only if
			// hasWidgets() still returns true; otherwise nothing happens.
			if (!serviceRunning)
				getActivity().startService(SnapperService.createIntent("start_service"));
			else if (SnapperService.hasWidgets())
				getActivity().startService(SnapperService.createIntent("stop_service"));
		} 
		else if (id == R.id.btn_take_screenshot) 
		{
			// Asks the service for an immediate capture through the SHOT_NOW action.
			getActivity().startService(SnapperService.createIntent("fennevio.apps.snapshoter.SHOT_NOW"));
		} 
		else if (id == R.id.btn_methods) 
		{
			startActivity(MethodsPreferencesActivity.createIntent());
		} 
		else if (id == R.id.btn_delays) 
		{
			startActivity(DelaysPreferencesActivity.createIntent());
		} 
		else if (id == R.id.btn_settings) 
		{
			startActivity(MainPreferencesActivity.createIntent());
		} 
		else if (id == R.id.btn_help) 
		{
			startActivity(ExHelpActivity.createIntent(StartScreen.class));
		} 
		else if (id == R.id.btn_buy_full) 
		{
			IntentUtils.showInMarket("fennevio.apps.screen.pro1");
		} 
		else if (id == R.id.btn_root_retry) 
		{
			checkRoot();
		} 
		else if (id == R.id.btn_what_is_root) 
		{
			// Opens the rooting guide in whatever app handles a VIEW intent for that web address.
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setData(rootGuideUri);
			startActivity(intent);
		} 
		else
			super.onClick(v);
	}
}
