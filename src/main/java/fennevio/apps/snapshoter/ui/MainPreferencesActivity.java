/*
 * Main settings screen. Changing the fullscreen preference applies it to this activity at once.
 * Clicking send-debug sends a log report through Logger. Clicking the file name format opens an
 * edit dialog prefilled with the saved format or its default, and both of its buttons call back
 * into onClick here, which saves non-empty text under the format key.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import fennevio.apps.snapshoter.StringIds;
import fennevio.apps.snapshoter.ui.base.BasePreferencesActivity;
import fennevio.apps.snapshoter.utils.AppPreferences;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;
import fennevio.apps.snapshoter.utils.FormatEditDialog;

import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StringUtil;

import unnamed.ContentLayout;
import unnamed.Logger;
import unnamed.ConfigOption;
import unnamed.PreferenceResource;

@PreferenceResource(xmlResName = "R.xml.main_prefs", sharedPreferencesNameResName = "R.string.config_name")
@ContentLayout(layoutName = "R.layout.generic_list")
public class MainPreferencesActivity extends BasePreferencesActivity
    implements android.content.DialogInterface.OnClickListener
{

    public MainPreferencesActivity()
    {
    }

    public static Intent createIntent()
    {
        return IntentUtils.createIntent(MainPreferencesActivity.class);
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        // Cancel also lands here, with BUTTON_NEGATIVE, and is ignored.
        if(which == DialogInterface.BUTTON_POSITIVE && dialoginterface instanceof FormatEditDialog)
        {
            String format = ((FormatEditDialog)dialoginterface).getText();
            // Empty text is ignored, so the previous format stays in force.
            if(!StringUtil.isEmpty(format))
                settings.putString(StringIds.filename_format_key, format);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // This activity handles clicks for both preferences; clicks on any other preference fall
        // through to the base class.
        prefSendDebug.setOnPreferenceClickListener(this);
        prefShotFilenameFormat.setOnPreferenceClickListener(this);
        // settings is assigned here and used only after a click, by which time onCreate has
        // finished.
        settings = AppPreferences.getInstance();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Applied immediately so this screen matches the new setting; the change still goes on to
        // the base class like every other change.
        if(preference == prefFullscreen)
            ScreenshotUtils.setFullscreen(this, ((Boolean)newValue).booleanValue());
        return super.onPreferenceChange(preference, newValue);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        if(preference == prefSendDebug)
        {
            Logger.report(this, "DEBUG_LOG", new Object[0]);
            // Returning true marks the click as handled.
            return true;
        }
        if(preference == prefShotFilenameFormat)
        {
            FormatEditDialog editdialog = new FormatEditDialog(this);
            // Both buttons use this activity as their listener, so onClick has to check both the
            // button and the dialog type.
            editdialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok), this);
            editdialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringIds.cancel), this);
            editdialog.setTitle(preference.getTitle());
            editdialog.setTextAndShow(settings.getString(StringIds.filename_format_key, StringIds.filename_format_default));
            return true;
        } else
        {
            return super.onPreferenceClick(preference);
        }
    }

    @ConfigOption(name = "R.string.cfg_fullscreen")
    Preference prefFullscreen;
    @ConfigOption(name = "R.string.cfg_virt_send_debug")
    Preference prefSendDebug;
    @ConfigOption(name = "R.string.cfg_shot_filename_format")
    Preference prefShotFilenameFormat;
    AppPreferences settings;
}
