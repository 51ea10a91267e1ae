/*
 * Handles the error dialog's buttons. Neutral reports the stored error, and negative (Retry)
 * schedules RetryScreenshotTask after 1000 ms. Positive takes no extra action. Every button
 * dismisses the dialog and finishes the activity.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

import tiny.lib.misc.ExFactory;

import unnamed.Logger;

final class RetryErrorClickListener 
		implements DialogInterface.OnClickListener 
{
	final RetryDialogActivity activity;
	final String error;
	
	RetryErrorClickListener(RetryDialogActivity a, String err) 
	{
		activity = a;
		error = err;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		switch (which) 
		{
			case DialogInterface.BUTTON_NEUTRAL: 
				Logger.report(activity, "RETRY_ERROR: %s", error);
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				ExFactory.postDelayed(new RetryScreenshotTask(activity), 1000);
				break;
		}
		
		dialog.dismiss();
		activity.finish();
	}
}
