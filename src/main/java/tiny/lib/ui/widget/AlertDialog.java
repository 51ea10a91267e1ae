/*
 * Base for dialog-styled activities whose views are injected from the alert_dialog layout.
 * Subclasses decide through shouldKeepOpen whether a button press closes the activity. setTitle
 * shows or hides the title row, and setContent adds views to or clears the content area.
 */
package tiny.lib.ui.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tiny.lib.misc.app.ExActivity;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.ResIds;
import unnamed.ResourceInjector;

@ContentLayout(layoutName = "R.layout.alert_dialog")
public abstract class AlertDialog extends ExActivity
{
	@ConfigKey(name="R.id.dialog_layout")
	protected View dialogLayout;
	
	@ConfigKey(name="R.id.dialog_title")
	private LinearLayout dialogTitle;
	
	@ConfigKey(name="R.id.dialog_title_text")
	private TextView dialogTitleText;
	
	@ConfigKey(name="R.id.dialog_title_icon")
	private ImageView dialogTitleIcon;
	
	@ConfigKey(name="R.id.dialog_message")
	private TextView dialogMessage;
	
	@ConfigKey(name="R.id.dialog_content")
	private LinearLayout dialogContent;
	
	@ConfigKey(name="R.id.dialog_button_positive")
	private Button positiveButton;
	
	@ConfigKey(name="R.id.dialog_button_negative")
	private Button negativeButton;
	
	@ConfigKey(name="R.id.dialog_button_neutral")
	private Button neutralButton;
	
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
	}
	
	protected abstract boolean shouldKeepOpen();
	
	@Override
	public void onClick(View v)
	{
		// Stays 0 for any view that is not one of the three dialog buttons. The DialogInterface
		// button constants are nonzero, so 0 can mean "no button".
		int whichButton = 0;
		if (v != null)
		{
			int id = v.getId();
			if (id == ResIds.buttonPositive)
			{
				whichButton = DialogInterface.BUTTON_POSITIVE;
			}
			else if (id == ResIds.buttonNeutral)
			{
				whichButton = DialogInterface.BUTTON_NEUTRAL;
			}
			else if (id == ResIds.buttonNegative)
			{
				whichButton = DialogInterface.BUTTON_NEGATIVE;
			}
		}
		if (whichButton != 0)
		{
			// Only a press on one of the three buttons can close the activity, and only when the
			// subclass does not ask to stay open.
			if (!shouldKeepOpen())
				finish();
		}
	}
	
	@Override
	public void setTitle(int id)
	{
		String newTitle = getString(id);
		// A null string hides the whole title row, icon included, instead of showing an empty
		// title.
		if (newTitle != null)
		{
			dialogTitle.setVisibility(View.VISIBLE);
			dialogTitleText.setText(newTitle);
		}
		else
		{
			dialogTitle.setVisibility(View.GONE);
		}
	}

	public void setContent(View contentView)
	{
		// Null clears the content and hides it. A non-null view is appended after any views
		// already there, so repeated calls stack content.
		if (contentView == null)
		{
			dialogContent.setVisibility(View.GONE);
			dialogContent.removeAllViews();
		}
		else
		{
			dialogContent.addView(contentView);
			dialogContent.setVisibility(View.VISIBLE);
		}
		// Runs after either branch, with the content container as the root for injecting views
		// into this class's fields.
		ResourceInjector.injectViews(this, dialogContent, AlertDialog.class);
	}
}
