/*
 * Shows a non-cancelable dialog after a failed capture. One factory method builds the
 * blank-screenshot intent with a boolean extra, and the other builds the error intent with a
 * message string. onCreate chooses the dialog from the blank_screenshot argument and gives all its
 * buttons a single listener, either BlankScreenshotClickListener or RetryErrorClickListener. That
 * listener dismisses the dialog and finishes this activity.
 */
package fennevio.apps.snapshoter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import fennevio.apps.snapshoter.R;

import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.IntentUtils;

import unnamed.Logger;

public class RetryDialogActivity
		extends ExActivity 
{	
    public static Intent createErrorIntent(String message) 
    {
    	Intent result = IntentUtils.createIntent(RetryDialogActivity.class);
    	
    	result.putExtra("error", message);
    	// NEW_TASK allows a start from a context that is not an activity, and the dialog is kept
    	// out of the recent apps list.
    	result.addFlags(
    			Intent.FLAG_ACTIVITY_NEW_TASK |
    			Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    		);
    	
    	return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {   
        super.onCreate(savedInstanceState);
        
        DialogInterface.OnClickListener clickListener;
        AlertDialog.Builder builder;
        
        boolean blankScreenshot = getBooleanArg("blank_screenshot");
        
        if (blankScreenshot) 
        {
        	clickListener = new BlankScreenshotClickListener(this);
        	
        	builder = new AlertDialog.Builder(this);
        	builder
        		.setTitle(R.string.dialog_title)
        		.setMessage(R.string.blank_screenshot_message)
        		.setPositiveButton(R.string.try_again, clickListener)
        		.setNegativeButton(R.string.not_now, clickListener)
        		.setCancelable(false);
        }
        else 
        {
        	// The error text goes to the listener, which sends it when the report button is
        	// pressed.
        	String stack = getIntent().getStringExtra("error");
        	clickListener = new RetryErrorClickListener(this, stack);
        	
        	builder = new AlertDialog.Builder(this);
        	builder
        		.setTitle(R.string.dialog_title)
        		.setMessage(R.string.retry_error_message)
        		.setPositiveButton(R.string.ok, clickListener)
        		.setNegativeButton(R.string.retry, clickListener)
        		.setCancelable(false);
        	
        	// Error reporting is only offered at log level 50
        	if (Logger.getLevel() == 50) 
        		builder.setNeutralButton(R.string.report_error, clickListener);
    	}
           
        builder.create().show();
    }
    
    public static Intent createBlankScreenshotIntent() 
    {
    	Intent result = IntentUtils.createIntent(RetryDialogActivity.class);
    	
    	result.putExtra("blank_screenshot", true);
    	result.addFlags(
    			Intent.FLAG_ACTIVITY_NEW_TASK |
    			Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    		);
    	
    	return result;
    }
}
