/*
 * Builds AlertDialogs for a shared Activity kept in a static field, and resolves title, message
 * and button resource ids through the application context. setActivity must be called before
 * either builder method, because both pass the stored activity to AlertDialog.Builder. setupDialog
 * attaches a custom view and up to three buttons that share one ButtonClickListener, and records
 * which view belongs to which dialog in a static map. createAlertDialog builds a cancelable
 * message dialog whose buttons have no listeners, so a click just closes it.
 */
package tiny.lib.misc.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.HashMap;

import tiny.lib.misc.ExFactory;

public class DialogHelper {

	protected static Context  appContext = ExFactory.getAppContext();
	protected static Activity activity;
	
	/**
	 * Keyed by dialog and filled in setupDialog; this class never removes entries, so each dialog
	 * set up here stays referenced along with its view.
	 */
	static HashMap<DialogInterface, View> dialogViews;
	
	static {
		dialogViews = new HashMap<DialogInterface, View>();
	}

	protected static String getResString(int resId) {
		// Id 0 becomes null instead of a resource lookup, so callers can pass 0 to mean no text.
		return resId == 0 ? null : appContext.getString(resId);
	}
	
	public static void setActivity(Activity activity) {
		DialogHelper.activity = activity;
	}

	protected static AlertDialog createDialog(String title) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(title).setMessage(null).setCancelable(false);
	    return builder.create();
	}

	public static AlertDialog setupDialog(AlertDialog dialog, View view, DialogCallback callback, int... buttonLabels) {
		ButtonClickListener listener = new ButtonClickListener(callback);
	    dialog.setView(view);
	    // Labels are used by position: the first is positive, the second negative, the third
	    // neutral. Labels past the third are ignored, and an empty list adds no buttons.
	    if(buttonLabels.length > 0) dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResString(buttonLabels[0]), listener);
	    if(buttonLabels.length > 1) dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResString(buttonLabels[1]), listener);
	    if(buttonLabels.length > 2) dialog.setButton(AlertDialog.BUTTON_NEUTRAL,  getResString(buttonLabels[2]), listener);
	    
	    dialogViews.put(dialog, view);
	    
	    return dialog;
	}

	
    // ---------------------------------
    //             Popups
    // ---------------------------------
	
    public static AlertDialog createAlertDialog(int alertTitle, int alertMessage, int... buttonLabels) {
	    String titleStr   = getResString(alertTitle);
	    String messageStr = getResString(alertMessage);

	    AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
	    	.setTitle(titleStr)
	    	.setMessage(messageStr)
	    	.setCancelable(true);
	    
	    // With a null listener, the framework's own dismissal on click is the only effect.
	    if(buttonLabels.length > 0) dialog.setPositiveButton(buttonLabels[0], null);
	    if(buttonLabels.length > 1) dialog.setNegativeButton(buttonLabels[1], null);
	    if(buttonLabels.length > 2) dialog.setNeutralButton(buttonLabels[2], null);
	    
	    return dialog.create();
    }
}
