/*
 * Takes screenshots through a root shell and, when started without a shot request, stays running
 * with a screen receiver, an optional shake detector and an optional ongoing notification.
 * handleIntent maps each shot action to a delay from settings and calls takeScreenshot.
 * takeScreenshot either reports a missing or refused shell, hands the request to the static
 * handler on its own thread, or captures, crops, rotates and saves the image right away. The
 * static shell and handler outlive any one service instance. When keepRunning is false the service
 * stops itself after each shot, and it broadcasts its running state for the home-screen widgets.
 */
package fennevio.apps.snapshoter.svc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import fennevio.apps.snapshoter.Flags;
import fennevio.apps.snapshoter.Icons;
import fennevio.apps.snapshoter.IntPrefs;
import fennevio.apps.snapshoter.Keys;
import fennevio.apps.snapshoter.Layouts;
import fennevio.apps.snapshoter.Sounds;
import fennevio.apps.snapshoter.ui.FullscreenListener;
import fennevio.apps.snapshoter.ui.Notifier;
import fennevio.apps.snapshoter.ui.RetryDialogActivity;
import fennevio.apps.snapshoter.utils.AppPreferences;
import fennevio.apps.snapshoter.utils.CaptureListener;
import fennevio.apps.snapshoter.utils.CaptureStage;
import fennevio.apps.snapshoter.utils.ScreenCapture;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;
import fennevio.apps.snapshoter.utils.ShakeDetector;
import fennevio.apps.snapshoter.utils.ShakeListener;
import fennevio.apps.snapshoter.utils.ShotPolicy;

import java.io.File;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExService;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StringUtil;
import tiny.lib.misc.utils.Widgets;

import unnamed.Logger;
import unnamed.NoOpCaptureListener;
import unnamed.RootShell;
import unnamed.ScreenshotPopup;
import unnamed.ScreenshotView;
import unnamed.SystemProps;

public class SnapperService extends ExService implements ShakeListener
{
	/**
	 * Message codes shared with ScreenshotHandler: capture right away, or run one countdown step
	 * with seconds left in arg1.
	 */
	static final int MSG_CAPTURE_NOW = 1;
	static final int MSG_CAPTURE_NOT_NOW = 2;

	private static boolean created;
	/**
	 * Cached shell reused across shots and service instances; acquireCapturer replaces it once it
	 * stops running.
	 */
	private static RootShell rootShell;

	// handles delayed screenshot & countdown
	private static HandlerThread handlerThread;
	/**
	 * Built in onCreate on the handler thread's looper and cleared in onDestroy, so each new
	 * service instance gets a handler bound to itself.
	 */
	private static Handler handler;
	
	/**
	 * Written by ScreenReceiver on screen broadcasts.
	 */
	boolean screenOn = true;
	/**
	 * Non-null only while shaking is enabled in settings; the service is its listener, so a shake
	 * calls onShake.
	 */
	ShakeDetector shakeDetector;
	/**
	 * Built on first use by showCountdown and kept for reuse; dismissed rather than discarded.
	 */
	private ScreenshotView countdownOverlay;
	private NotificationManager notificationManager;
	private AppPreferences settings;
	private ScreenReceiver screenReceiver;
	/**
	 * Non-null while the ongoing notification is shown; handleIntent compares its icon to rebuild
	 * it when the icon choice changes.
	 */
	private Notification notification;
	private SoundPool soundPool;
	private int shutterSoundId;
	/**
	 * True once the service was started without a shot action; when false, each shot ends by
	 * stopping the service.
	 */
	private boolean keepRunning;
	/**
	 * Ensures the running-state broadcast goes out once per run; broadcastStopped clears it.
	 */
	private boolean stateBroadcastSent;
		
	/**
	 * Returns a capturer or null if one cannot be created
	 */
	public static RootShell acquireCapturer(){
		
		// A cached shell that has stopped is closed and dropped first, so a fresh one is created
		// below.
		if (rootShell != null && !rootShell.isRunning()){
			rootShell.exit();
			rootShell = null;
		}
		
		if (rootShell == null){
			rootShell = RootShell.create();
			created = true;
		}
		
		// A freshly created shell may already have stopped; return null then, unless root was
		// refused: that shell is returned so the caller can tell the user, and dropped on the next call.
		if (rootShell != null && !rootShell.isRunning() && !rootShell.isDenied()){
			rootShell.exit();
			rootShell = null;
		}
		
		return rootShell;				
	}
	
	/**
	 * An empty or null action leaves the intent without one, and handleIntent treats that as a
	 * plain start.
	 */
	public static Intent createIntent(final String action){			
		final Intent intent = IntentUtils.createIntent(SnapperService.class);
		if ( !StringUtil.isEmpty(action) ) intent.setAction(action);
		return intent;
	}
	
	public static void showToast(int strId){
		
		// An id of 0 falls back to the generic error text; the message is then wrapped in the
		// toast format string.
		strId = strId != 0 ? strId : Keys.unknownErrorRes;
		
		final String msg = ExFactory.getString(strId);
		final String fmt = ExFactory.getFormattedString(Keys.toastFormat, msg);
		
		Toast.makeText(ExFactory.getAppContext(), fmt, Toast.LENGTH_SHORT).show();
	}	
	
	private static void showRetryDialog(String type, String details) {
		final Intent intent = RetryDialogActivity.createErrorIntent(type);
		// The details extra is added only when there is text to show.
		if ( !StringUtil.isEmpty(details) ){
			intent.putExtra("details", details);
		}
		ExFactory.startActivity(intent);
	}

	@Override
	public void onCreate() {		
		super.onCreate();
		
		// The thread is static and started only once, then reused by later service instances.
		if (handlerThread == null)
		{
			handlerThread = new HandlerThread("snapper");
			handlerThread.start();
		}

		if (handler == null)
			handler = new ScreenshotHandler(this, handlerThread.getLooper());

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		settings = AppPreferences.getInstance();
		applyLogLevel();
		
		// The pool plays at most one stream at a time; the shutter sound is loaded once here and
		// played in takeScreenshot.
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		shutterSoundId = soundPool.load(this, Sounds.SHUTTER, 1);		
	}
	
	public static boolean hasWidgets()
	{
		return Widgets.hasInstances(ExFactory.getAppContext(), ExFactory.getComponentName(SnapperService.class));
	}

	@Override
	public void onDestroy() {		
		// Sensor and broadcast callbacks are removed before their owner goes away, so neither can
		// reach a destroyed service.
		if (shakeDetector != null){
			shakeDetector.stop();
			shakeDetector = null;
		}

		if (screenReceiver != null)
		{
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		
		if (notification != null) removeNotification();
		
		if (countdownOverlay != null) countdownOverlay.dismiss();
		
		// Pending captures and countdown steps are dropped so none runs after the service is
		// destroyed. Clearing the static handler makes onCreate build a new one that points at the
		// next instance.
		if ( handler != null ){
			handler.removeMessages(MSG_CAPTURE_NOT_NOW);
			handler.removeMessages(MSG_CAPTURE_NOW);
			handler = null;
		}

		keepRunning = false;			
		// Tells the widgets the service has stopped so they switch back to the start button.
		broadcastStopped();
		
		super.onDestroy();
	}
	
	@Override
	public final int handleIntent(final Intent intent){
		final String action = intent == null ? null : intent.getAction();
		// A stop request ends the service before settings are read or any startup work is done.
		if ( "stop_service".equals(action) ){
			stopCapture();					
			return START_STICKY_COMPATIBILITY;
		}
						
		// Settings are reloaded on every intent so changes take effect without a restart.
		settings.refresh();
		applyLogLevel();
		
		// Check to see if this is a shot request intent.
		int delay = -1;
		// Each shot action picks its delay from its own preference; shake always uses 0. Any other
		// action keeps -1, which means no shot and falls through to normal startup.
		if ( "fennevio.apps.snapshoter.SHOT_NOW".equals(action) ){
			delay = settings.getInt(Keys.shotNowKey, IntPrefs.SHOT_NOW);
			
		} else if ( "snap_notify".equals(action) ){
			delay = settings.getInt(Keys.notifyKey, IntPrefs.NOTIFY);
			
		} else if ( "snap_search".equals( action ) ){
			delay = settings.getInt(Keys.searchKey, IntPrefs.SEARCH);
			
		} else if ( "snap_shake".equals(action) ){
			delay = 0; 
		}
				
		if (delay >= 0){
			// Shot intents return here without setting keepRunning, so a service started only for
			// a shot stops itself once the capture finishes.
			takeScreenshot(ExFactory.getInstance(ShotPolicy.class).getDelay(delay));
			return START_STICKY;
		}

		// Continue starting up the service.
		keepRunning = true;
		
		// The running broadcast is sent only once; repeat starts skip it until broadcastStopped
		// resets the flag.
		if (!stateBroadcastSent){			
			final Intent msg = new Intent("fennevio.apps.snapshoter.SVC_STATE");
			msg.putExtra("svc_running", true);
			sendBroadcast(msg);
			stateBroadcastSent = true;
		}
					
		// Registered once per instance and unregistered in onDestroy.
		if (screenReceiver == null){
			screenReceiver = new ScreenReceiver(this);
			
			{ // register for screen status events
				final IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				registerReceiver(screenReceiver, filter);
			}
		}
					
		final boolean enableShake = settings.getBoolean(Keys.shakeKey, Flags.SHAKE_ENABLED);
		if (!enableShake && shakeDetector != null){
			shakeDetector.stop();
			shakeDetector = null;

		} else if (enableShake){						
			// The detector is created and started only once; later starts only update its
			// sensitivity.
			if (shakeDetector == null){
				shakeDetector = new ShakeDetector(this);
				shakeDetector.setListener(this);
				shakeDetector.start();
			}
							
			// Get sensitivity value in range [0.5, 10]
			float sensitivity = settings.getInt(Keys.shakeSensitivityKey, IntPrefs.SHAKE_SENSITIVITY);
			// Out-of-range values fall back to 10 before inverting. For example, a setting of 5
			// gives 10 / 5 = 2, while 0 or 25 become 10 and give 1.
			sensitivity = sensitivity <= 0 ? 10 : (sensitivity > 20 ? 10 : sensitivity);
			sensitivity = 10 / sensitivity;
			
			shakeDetector.setSensitivity(sensitivity);		
		}		
				
		final boolean enableNotification = settings.getBoolean(Keys.notifyEnabledKey, Flags.NOTIFY_ENABLED); 
		if ( enableNotification ){
			int icon = Icons.DEFAULT;			
			if ( settings.getBoolean(Keys.notifyIconKey, Flags.NOTIFY_ALT_ICON) ) icon = Icons.ALT;
			// A changed icon setting discards the current notification so it is rebuilt below with
			// the new icon.
			if ( notification != null && notification.icon != icon ) notification = null;
			
			if (notification == null){
				// Tapping the notification sends snap_notify back to this service, which takes a
				// shot with the notify delay.
				final PendingIntent pending = PendingIntent.getService(this, 0, createIntent("snap_notify"), PendingIntent.FLAG_UPDATE_CURRENT);
				notification = new Notification();
				notification.defaults = 0;	
				notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
				notification.icon = icon;
				
				// The default icon gets ticker text and the current time. The alternate icon gets
				// neither and uses the maximum time value instead.
				if ( icon != Icons.ALT ){
					notification.tickerText = getString(Keys.notificationText);
					notification.when = System.currentTimeMillis();
					
				} else {
					notification.when = Long.MAX_VALUE; // set to max value to hide time
				}
				
				// Set the icon, scrolling text and time stamp				
				notification.setLatestEventInfo(this, getString(Keys.notificationTitle), getString(Keys.notificationText), pending);				
				// Id 1 is also used by removeNotification. On newer platforms the notification
				// also keeps the service in the foreground.
				if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ){
					startForeground(1, notification);
					
				} else {
					notificationManager.notify(1, notification);
				}
			}
			
		} else if ( notification != null ) {
			removeNotification();
		}
		
		return START_STICKY;		
	}
	
	/**
	 * Undoes the posting path in handleIntent for the same platform level; clearing the field
	 * makes the next start rebuild the notification.
	 */
	private void removeNotification(){
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ){
			stopForeground(true);
			
		} else {
			notificationManager.cancel(1);
		}
		notification = null;			
	}
	
	final void takeScreenshot(int delay) {
		// we can only take a real screen shot if we were able to get a Capturer; we'll notify the user now if we were not successful
		final RootShell capturer = SnapperService.acquireCapturer();		
		// A shell refused root gets the retry dialog and keeps a long-running service alive. Any
		// other failure shows a toast and always stops the service.
		if (capturer == null || !capturer.isRunning()){
			if (capturer != null && capturer.isDenied()) {
				showRetryDialog("root.not.allowed", getString(Keys.rootNotAllowedText));
				
				if ( !keepRunning ) stopCapture();							

			} else {			
				showToast(Keys.rootRequiredText);
				stopCapture();
			}
			
		} else if ( ExFactory.isUiThread() || delay > 0 ) {
			// Only one delayed or countdown capture can be pending; later requests are dropped
			// until it runs.
			if (handler.hasMessages(MSG_CAPTURE_NOT_NOW) || handler.hasMessages(MSG_CAPTURE_NOW))
			{
				Logger.w("doScreenshot() ignoring request, screenshot already in progress");
			}
			else
			{
    			// UI-thread calls and positive delays are queued to the handler rather than
    			// captured in place.
    			final boolean haveCountdown = settings.getBoolean(Keys.countdownKey, Flags.COUNTDOWN);
    			// With a countdown, the first number is shown now, but only on the UI thread
    			// because showCountdown throws elsewhere. The handler then counts down one second
    			// per message.
    			if (delay > 0 && haveCountdown)
    			{
    				if (ExFactory.isUiThread()){
    					showCountdown(delay);
    				}
    				// Example: delay 3 shows 3 now; after a second the handler gets arg1 3 and
    				// continues with 2.
    				Message message = handler.obtainMessage(MSG_CAPTURE_NOT_NOW, delay, 0);
    				handler.sendMessageDelayed(message, 1000);
    
    			} else {
    				// A delay of -1 from the UI thread gives -1000 ms, which Handler treats as
    				// zero, so the capture runs on the handler thread at once.
    				handler.sendEmptyMessageDelayed(MSG_CAPTURE_NOW, delay * 1000);				
    			}				
			}

		}  else {
			// important to remember that this code runs on its own thread
			
			final String folder = settings.getString(Keys.folderKey, Keys.folderDefault);
			// Here the call is off the UI thread with delay 0 or less, so the capture happens
			// right now.
			final String fileType = settings.getString(Keys.fileTypeKey, Keys.fileTypeDefault);
			final String filenameFormat = settings.getString(Keys.filenameFormatKey, Keys.filenameFormatDefault);			
			
			// grab the root path of the external storage and build down from there
			Logger.e("ext=%s,%s", Environment.getExternalStorageState(), Environment.getExternalStorageDirectory());
			
			// The folder setting is resolved to a path, and a file name is reserved there before
			// capturing; a null reservation ends the attempt with a dialog.
			String exts = ScreenshotUtils.resolveFolder(folder);
						
			// get the total path for the file we're going to shot
			final String reserved = ScreenshotUtils.reserveFilename(exts, filenameFormat, fileType);			
			if (reserved == null){
				showRetryDialog("no.file", getString(Keys.noFileError));
			
			} else {		
    			// play the shutter sound, if enabled
    			if (settings.getBoolean(Keys.soundKey, Flags.SOUND)){
					// Local copies are used so a pool released by onDestroy in the meantime is
					// skipped rather than played.
					final SoundPool pool = soundPool;
					final int id = shutterSoundId;
					if ( pool != null )	pool.play(id, 1, 1, 0, 0, 1);
				}
					
    			// ignoreRom is used twice: it is passed to the capture and it turns off the blank
    			// or changed-ROM check after saving.
    			boolean vibrate = settings.getBoolean(Keys.vibrateKey, Flags.VIBRATE);
    			boolean ignoreRom = settings.getBoolean(Keys.ignoreRomKey, Flags.IGNORE_ROM);
    
    			// toggle vibration, if any
    			if (vibrate)
    			{
    				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(80);
    			}
    
    			// create a listener to route the thumbnail status messages to
    			CaptureListener captureListener = null;
    			// The mode setting picks how capture progress is shown; any unknown value falls
    			// back to fullscreen.
    			final String mode = settings.getString(Keys.modeKey, Keys.modeDefault);
    			if ("disable".equals(mode)) {
    				captureListener = new NoOpCaptureListener();
    				
    			} else if ("fullscreen".equals(mode)) {
    				captureListener = new FullscreenListener();
    				
    			} else if ("thumbnail".equals(mode)) {
    				captureListener = new ScreenshotPopup(false);
    				
    			} else if ("thumbnail-minimal".equals(mode)) {
    				captureListener = new ScreenshotPopup(true);
    				
    			} else {
    				captureListener = new FullscreenListener();
    			}
    
    			// capture the screen
    			Bitmap bmp = ScreenCapture.captureScreen(capturer, captureListener, ignoreRom);			
    			
    			// Set when the blank or changed-ROM check fires, so the listener also gets a
    			// CancelTimeout stage.
    			final boolean blankRetry;			
    			String path;			
    			if (bmp == null){
    				captureListener.onCaptureStateChanged(CaptureStage.Failed, null);
    				// A failed capture removes the file reserved for it.
    				new File(reserved).delete();
    				path = null;
    				blankRetry = false;
    				
    			} else {			
    				// Crop the bitmap to the display size on older platform versions.
    				final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    				// The display size is only needed for the crop done on platforms older than
    				// Honeycomb.
    				final Display display = wm.getDefaultDisplay();				
    				final Bitmap screenshot;
    				
    				if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ){
    					int width = display.getWidth();
    					int height = display.getHeight();
    					int bmpWidth = bmp.getWidth();
    					int bmpHeight = bmp.getHeight();
    	
    					// Swap width and height when the bitmap width doesn't match the display width.
    					if (bmp.getWidth() > width || bmp.getHeight() > height) {
    						// Width and height are swapped when the bitmap is larger than the
    						// display and its width differs from the display width by more than
    						// 10%. Example: display 480x800, bitmap 800x480 gives 800/480 ≈ 1.67,
    						// so the display becomes 800x480 and no crop follows.
    						if (Math.abs((float) bmpWidth / width - 1.0F) > 0.1) {
    	
    							int t = width;
    							width = height;
    							height = t;
    	
    						}
    					}
    	
    					// Crop the screenshot to match the rotated display.
    					if (bmpWidth > width || bmpHeight > height) {
    						Logger.i("Cropping bitmap to %dx%d", width, height);
    						// The crop runs only if the bitmap covers both display sizes; for
    						// example, 480x854 on a 480x800 display becomes 480x800 from the
    						// top-left. Otherwise the bitmap is kept whole.
    						if (bmpWidth >= width && bmpHeight >= height) {
    					        screenshot = Bitmap.createBitmap(bmp, 0, 0, width, height);
    							bmp.recycle();
    					        
    						} else {
    							screenshot = bmp;
    						}
    						
    					} else {
    						screenshot = bmp;
    					}
    					
    				} else {
    					screenshot = bmp;
    				}		
    				
    				// Rotation is stored as text and must parse as an integer.
    				String rotation = settings.getString(Keys.rotationKey, Keys.rotationDefault);
    				bmp = ScreenshotUtils.rotateBitmap(screenshot, Integer.parseInt(rotation));
    				
    				// Save the bitmap to the reserved path.
    				path = ScreenCapture.saveBitmap(bmp, reserved);
    				// The rotated bitmap is released right after saving; path is null if the save
    				// failed.
    				bmp.recycle();
    				
    				if (path != null) ScreenshotUtils.notifyMediaScanner();
    				
    				// Watch for failed captures on a ROM change
    				if (path != null && !ignoreRom){				
    			        // The ROM version comes from ro.product.version, or from
    			        // ro.build.display.id when that is empty.
    			        String currRomVersion = SystemProps.get("ro.product.version"); 
    			        if (StringUtil.isEmpty(currRomVersion)){
    			        	currRomVersion = SystemProps.get("ro.build.display.id");
    			        }
    			        
    			        final boolean isBlank = ScreenCapture.isBlank();
    			        final String lastRomVersion = settings.getString(Keys.lastRomKey, Keys.lastRomDefault);
    					Logger.i("ROM cur=%s last=%s", currRomVersion, lastRomVersion);
    					 
    					// A ROM change counts only when the current version is known and differs
    					// from the saved one.
    					final boolean romChanged = !StringUtil.isEmpty(currRomVersion) && !StringUtil.isEqual(lastRomVersion, currRomVersion);
    					
    					// A blank image or a new ROM saves the current version and opens the
    					// blank-screenshot dialog, so a given ROM triggers it once unless the
    					// capture is blank.
    					if (isBlank || romChanged) {
                            blankRetry = true;
                            settings.putString(Keys.lastRomKey, currRomVersion);
                            
        			        ExFactory.startActivity( RetryDialogActivity.createBlankScreenshotIntent() );					        
        					
        				} else {
        					blankRetry = false;
        				}
    					
    				} else {
    					blankRetry = false;
    				}
    			}
    			
    			// notify the capture listener how the capture went
    			captureListener.onCaptureStateChanged(path != null ? CaptureStage.Done : CaptureStage.Failed, path);
    			// Sent after the Done stage so the listener can cancel its display when the
    			// blank-screenshot dialog has opened.
    			if (blankRetry) captureListener.onCaptureStateChanged(CaptureStage.CancelTimeout, path);
    			
    			// notify the user as necessary
    			if (path == null){
    				// The dialog type is the last error recorded by ScreenCapture.
    				showRetryDialog(ScreenCapture.getLastError(), null);					
    			
    			} else {
    				// The success toast is optional; the preview is shown after every saved shot.
    				if ( settings.getBoolean(Keys.successToastKey, Flags.SUCCESS_TOAST) ){
    					Toast.makeText(this, Keys.successText, Toast.LENGTH_SHORT).show();
    				}
    				Notifier.setPreviewVisible(true);				
    			}
			
			}
			
			// A service started only for this shot stops once the capture has been handled.
			if ( !keepRunning ) stopCapture();
		}	
		
	}

	/**
	 * Clearing the flag lets the next plain start broadcast the running state again.
	 */
	private void broadcastStopped() {		
		stateBroadcastSent = false;
		final Intent intent = new Intent("fennevio.apps.snapshoter.SVC_STATE");
		intent.putExtra("svc_running", false);
		sendBroadcast(intent);
	}

	final void showCountdown(int delay)
	{
		// The overlay is a view, so this throws unless called on the UI thread.
		if ( !ExFactory.isUiThread() ) throw new RuntimeException("UI call not on UI thread");
		
		// A positive delay shows that number; zero or less hides the overlay but keeps it for the
		// next countdown.
		if (delay > 0)
		{
			if (countdownOverlay == null)
			{
				countdownOverlay = ScreenshotUtils.createScreenshotView(ExFactory.getAppContext(),
						Layouts.COUNTDOWN);
			}
			((TextView) countdownOverlay.getCountdownText()).setText(Integer.toString(delay));
			countdownOverlay.show();
		}
		else
		{
			if (countdownOverlay != null)
			{
				countdownOverlay.dismiss();
			}
		}
	}

	@Override
	public final void onShake() {
		// Shake shots have no delay: on the UI thread they are queued to the handler, and
		// elsewhere they are captured on the calling thread.
		takeScreenshot(-1);
	}

	/**
	 * The flag is cleared first so a capture that finishes now does not try to stop the service
	 * again.
	 */
	private void stopCapture() {
		keepRunning = false;		
		broadcastStopped();
		stopSelf();		
	}

	private void applyLogLevel() {
		// The debug setting picks log level 50; otherwise 30.
		Logger.setLevel(settings.getBoolean(Keys.debugKey, Flags.DEBUG_LOG) ? 50 : 30);		
	}
}
