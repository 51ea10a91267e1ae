/*
 * Preference screen for the three shot delays, each shown as a slider; onCreate sets their ranges,
 * and change events go on to the base class. createIntent returns an Intent that opens this
 * screen.
 */
package fennevio.apps.snapshoter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import fennevio.apps.snapshoter.ui.base.BasePreferencesActivity;

import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.ui.preference.SliderPreference;

import unnamed.ConfigOption;
import unnamed.PreferenceResource;

@PreferenceResource(xmlResName = "R.xml.delays_prefs", sharedPreferencesNameResName = "R.string.config_name")
public class DelaysPreferencesActivity extends BasePreferencesActivity
{

    public DelaysPreferencesActivity()
    {
    }

    public static Intent createIntent()
    {
        return IntentUtils.createIntent(DelaysPreferencesActivity.class);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The slider fields must be bound by the time super.onCreate returns, because the range
        // calls right after it use them.
        super.onCreate(bundle);
        // The notify and click delays run from 1 to 15; only the long-search delay may be 0, and
        // it goes up to 20.
        prefShotOnNotifyDelay.setMinValue(1);
        prefShotOnNotifyDelay.setMaxValue(15);
        prefShotOnClickDelay.setMinValue(1);
        prefShotOnClickDelay.setMaxValue(15);
        prefShotOnLongSearchDelay.setMinValue(0);
        prefShotOnLongSearchDelay.setMaxValue(20);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(preference == prefShotOnClickDelay || preference == prefShotOnLongSearchDelay || preference == prefShotOnNotifyDelay)
            ((Integer)newValue).intValue();
        // Every change, slider or not, is passed to the base class, and its return value decides
        // whether the new value is accepted.
        return super.onPreferenceChange(preference, newValue);
    }

    @ConfigOption(name = "R.string.cfg_shot_on_click_delay")
    SliderPreference prefShotOnClickDelay;
    @ConfigOption(name = "R.string.cfg_shot_on_long_search_delay")
    SliderPreference prefShotOnLongSearchDelay;
    @ConfigOption(name = "R.string.cfg_shot_on_notify_delay")
    SliderPreference prefShotOnNotifyDelay;
}
