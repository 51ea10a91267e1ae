/*
 * Shows a captured screenshot with cancel, share and save-local controls. The file path arrives
 * from the launching intent, or from saved state after recreation, and goes through setScreenshot.
 * That method loads a non-empty path in the background or clears the image for an empty one, and
 * updateViews derives button and message visibility from the path and the shared flag. A static
 * instance reference exists only between onResume and onPause, so closeInstance can finish only a
 * resumed preview. Cancel and back delete the file unless it was shared or the preview is
 * minimalistic.
 */
package fennevio.apps.snapshoter.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

import com.flurry.android.FlurryAgent;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.utils.AppConfig;
import fennevio.apps.snapshoter.utils.CaptureStage;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.AsyncTasks;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StringUtil;

import unnamed.ScreenshotPopup;
import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.Logger;

@ContentLayout(layoutName = "R.layout.preview_activity")
public class PreviewActivity
		extends ExActivity
		implements Animation.AnimationListener 
{
	/**
	 * Non-null only while a preview is resumed. closeInstance finishes that preview and clears the
	 * reference.
	 */
	private static PreviewActivity instance;
	
	/**
	 * shared stops the file being deleted and hides the message. animating drops save-local clicks
	 * while a fade runs. minimalistic comes from the intent extra.
	 */
	private boolean shared, animating, minimalistic;
	/**
	 * The visibility the buttons bar takes when the current fade ends.
	 */
	private int buttonsVisibility;
	/**
	 * The filename exactly as the intent gave it, kept apart from screenshotPath. onBackPressed
	 * uses it to report Done or Failed.
	 */
	private String intentFilename;
	
	@ConfigKey(name = "R.id.root", required = true)
	private View root;
	
	@ConfigKey(name = "R.id.buttons")
	private View mButtonsBar; 
	
	@ConfigKey(name = "R.id.message")
	private View mMessage;
	
	@ConfigKey(name = "R.id.progress")
	private View mProgress;
	
	@ConfigKey(name = "R.id.image_preview")
	ImageView mPreview;
	
	@ConfigKey(name = "R.id.btn_cancel")
	private Button btnCancel;	
	
	@ConfigKey(name = "R.id.btn_save_local")
	private Button btnSaveLocal;	
	
	@ConfigKey(name = "R.id.btn_save_remote")
	private Button btnShare;
	
	//	Path of the screenshot file being previewed
	String screenshotPath;
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		if (id == R.id.btn_cancel) 
		{
			// Deletes the file first, then finishes the preview through the static reference,
			// which points at this activity while it is resumed.
			deleteTempFile();
			closeInstance();
		}
		else if (id == R.id.btn_shot_again) 
		{
			// Clears the path and finishes without deleting the file, unlike cancel.
			screenshotPath = null;
			finish();
		}
		else if (id == R.id.btn_save_remote) 
		{
			// Sharing needs a path. Setting shared before updateViews switches cancel to Close,
			// hides the message and keeps the file from later deletion.
			if (!StringUtil.isEmpty(screenshotPath)) 
			{
				shared = true;
				updateViews();
				
				ScreenshotUtils.shareScreenshot(this, screenshotPath);
			}
		}
		else if (id == R.id.btn_save_local) 
		{
			// Save-local toggles the buttons bar with a 300 ms fade. While animating is set,
			// further clicks are ignored until onAnimationEnd clears it.
			if (!StringUtil.isEmpty(screenshotPath) && !animating) 
			{
				animating = true;
				Animation animation;
				View hint = findViewById(R.id.preview_hint);
				if (hint.getVisibility() == View.VISIBLE)
					hint.setVisibility(View.INVISIBLE);
				// Fade the buttons bar in or out
				if (mButtonsBar.getVisibility() == View.GONE) 
				{
					animation = new AlphaAnimation(0.0f, 1.0f);
					buttonsVisibility = View.VISIBLE;
					// A fade-in needs the bar visible before it starts. A fade-out leaves the bar
					// visible until onAnimationEnd applies GONE.
					mButtonsBar.setVisibility(View.VISIBLE);
				} 
				else 
				{
					animation = new AlphaAnimation(1.0f, 0.0f);
					buttonsVisibility = View.GONE;
				}
				animation.setFillBefore(true);
				// With fillAfter false the bar snaps back to full alpha afterwards, so the
				// visibility set in onAnimationEnd decides how it ends up.
				animation.setFillAfter(false);
				animation.setDuration(300);
				animation.setAnimationListener(this);
				mButtonsBar.startAnimation(animation);
			}
		}
		else
			super.onClick(v);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		mButtonsBar.setVisibility(buttonsVisibility);
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	public static Intent createIntent(String filename, boolean minimal) 
	{
		Intent result = IntentUtils.createIntent(PreviewActivity.class);
		
		// NEW_TASK allows a start from a context that is not an activity. On Honeycomb and later,
		// CLEAR_TASK, which works together with NEW_TASK, also empties the existing task first.
		result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		// With an empty filename no extra is added, so handleIntent reads null and the preview
		// shows its progress state.
		if (!StringUtil.isEmpty(filename))
			result.putExtra("filename", filename);
		
		result.putExtra("minimalistic", minimal);

		return result;
	}
	
	public static void closeInstance() 
	{
		if (instance != null) 
		{
			instance.finish();
			instance = null;
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Lets the preview appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // On recreation the saved path and state are used instead of the intent, so a cleared or
        // changed path, a newer intent's mode and a share are kept.
        if (savedInstanceState == null) 
        	handleIntent(getIntent());
        else 
        {
        	intentFilename = savedInstanceState.getString("intentFilename");
        	minimalistic = savedInstanceState.getBoolean("minimalistic");
        	shared = savedInstanceState.getBoolean("shared");
        	setScreenshot(savedInstanceState.getString("filename"));
        }
    }
    
	@Override
	public void onBackPressed() 
	{
		deleteTempFile();
		
		// In minimalistic mode the popup is told how the capture ended: Done when the intent
		// carried a filename, Failed when it did not.
		if (minimalistic)
			new ScreenshotPopup(minimalistic).onCaptureStateChanged(intentFilename != null ? 
					CaptureStage.Done : CaptureStage.Failed, intentFilename);
		
		super.onBackPressed();
	}
    
    @Override
	protected void onNewIntent(Intent intent) 
    {
		super.onNewIntent(intent);
		
		handleIntent(intent);
	}
    
    @Override
    protected void onPause() 
    {
    	instance = null;
    	super.onPause();
	}
    
    @Override
    protected void onResume() 
    {
    	instance = this;
    	super.onResume();
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) 
    {
		super.onSaveInstanceState(outState);
		
		// These four keys are read back in onCreate when the activity is recreated.
		outState.putString("filename", screenshotPath);
		outState.putString("intentFilename", intentFilename);
		outState.putBoolean("minimalistic", minimalistic);
		outState.putBoolean("shared", shared);
	}
    
    @Override
    protected void onStart() 
    {
    	super.onStart();
		
		AppConfig config = ExFactory.getInstance(AppConfig.class);
		
    	FlurryAgent.onStartSession(this, config.getAnalyticsKey());
	}
    
    @Override
    protected void onStop() 
    {
    	FlurryAgent.onEndSession(this);
    	super.onStop();
    }
    
    private void deleteTempFile()
    {
    	// Deletes nothing if the file was shared, the preview is minimalistic or the path is
    	// empty.
    	if (!shared && !minimalistic && !StringUtil.isEmpty(screenshotPath))
			new File(screenshotPath).delete();
    }
    
    private void handleIntent(Intent intent) 
    {
    	// A null intent gives a null filename and minimalistic false.
    	intentFilename = intent != null ? intent.getStringExtra("filename") : null;
    	minimalistic = intent != null && intent.getBooleanExtra("minimalistic", false);
    	
    	setScreenshot(intentFilename);
    }
    
    final void updateViews()
    {
    	boolean haveFile = !StringUtil.isEmpty(screenshotPath);
    	
    	// The bar is hidden unless the screenshot was shared, in which case it keeps its current
    	// visibility.
    	if (!shared)
    		mButtonsBar.setVisibility(View.GONE);
    	
    	btnCancel.setText(shared ? R.string.close : R.string.cancel);
    	// No file: progress visible, message hidden, both buttons disabled. File, not shared:
    	// message visible, progress hidden. File, shared: both hidden, buttons enabled.
    	mProgress.setVisibility(haveFile ? View.GONE : View.VISIBLE);
    	mMessage.setVisibility(!haveFile || shared ? View.GONE : View.VISIBLE);
    	btnSaveLocal.setEnabled(haveFile);
    	btnShare.setEnabled(haveFile);
    }
    
    private void setScreenshot(String path) 
    {
    	Logger.d("PreviewActivity.setScreenshot(%s)", path);
    	
    	// An unchanged path returns early, so a new intent with the same file does not reload the
    	// image or reset the views.
    	if (StringUtil.isEqual(path, screenshotPath))
    		return;

    	screenshotPath = path;
    	
    	mButtonsBar.setVisibility(View.GONE);
    	
    	// An empty path resets shared and clears the image. Otherwise LoadScreenshotTask gets this
    	// activity and runs in the background.
    	if (StringUtil.isEmpty(screenshotPath))
    	{
	    	shared = false;
	    	
	    	mPreview.setImageBitmap(null);
	    	updateViews();
    	}
    	else
    	{
    		AsyncTasks.execute(new LoadScreenshotTask(this));
    	}
    }
}
