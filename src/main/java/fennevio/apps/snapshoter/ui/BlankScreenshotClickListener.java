/*
 * Handles the buttons of the blank-screenshot dialog that RetryDialogActivity shows. The positive
 * button sets a preference flag and schedules a retry. Every button then dismisses the dialog and
 * finishes that activity.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.utils.AppPreferences;

import tiny.lib.misc.ExFactory;

final class BlankScreenshotClickListener
		implements DialogInterface.OnClickListener 
{
	final RetryDialogActivity activity;
	
	BlankScreenshotClickListener(RetryDialogActivity a) 
	{
		activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) 
	{
		switch (which) 
		{
			case DialogInterface.BUTTON_POSITIVE:
				AppPreferences.getInstance().setFlag(R.string.blank_screenshot_option);
				// Posted with a 1000 ms delay, so the retry runs after the dialog is dismissed and
				// finish() below has been called.
				ExFactory.postDelayed(new RetryScreenshotTask(activity), 1000);
				break;
		}
		
		dialog.dismiss();
		activity.finish();
	}
}
