package fennevio.apps.snapshoter.ui.base;

import android.preference.Preference;

import tiny.lib.misc.app.ExPreferenceActivity;

/**
 * Base of the app's settings screens: accepts every change, so the controls persist their values.
 */
public class BasePreferencesActivity extends ExPreferenceActivity
{
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // No value is checked here; returning false would leave the stored value unchanged.
        return true;
    }
}
