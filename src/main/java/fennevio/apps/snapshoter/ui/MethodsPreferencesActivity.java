/*
 * Settings screen for capture methods. The shake sensitivity slider gets fixed bounds, and a click
 * on the shortcut entry broadcasts a launcher install-shortcut intent. The long-search checkbox
 * stores nothing of its own: it mirrors whether the LongSearchActivity component is enabled.
 * onResume reads that component state into the checkbox, and onPreferenceChange writes the new
 * value to PackageManager and then reads it back.
 */
package fennevio.apps.snapshoter.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import fennevio.apps.snapshoter.ui.base.BasePreferencesActivity;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.ui.preference.SliderPreference;

import unnamed.ConfigOption;
import unnamed.ContentLayout;
import unnamed.PreferenceResource;

@PreferenceResource(xmlResName = "R.xml.methods_prefs",
		sharedPreferencesNameResName = "R.string.config_name")
@ContentLayout(layoutName = "R.layout.generic_list")
public class MethodsPreferencesActivity
		extends BasePreferencesActivity 
{
	@ConfigOption(name = "R.string.cfg_virt_create_shortcut")
	Preference prefCreateShortcut;
	
	@ConfigOption(name = "R.string.cfg_shake_sensitivity")
	SliderPreference prefShakeSensitivity;

	@ConfigOption(name = "R.string.cfg_shot_on_long_search")
	CheckBoxPreference prefSnapOnLongSearch;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Limits the sensitivity slider to values from 1 to 20.
        prefShakeSensitivity.setMinValue(1);
        prefShakeSensitivity.setMaxValue(20);
        
        // Registers this activity as the click listener, so clicks on the shortcut entry reach
        // onPreferenceClick below.
        prefCreateShortcut.setOnPreferenceClickListener(this);
    }
    
    public static Intent createIntent() {
		return IntentUtils.createIntent(MethodsPreferencesActivity.class);
	}
    
    @Override
    protected void onResume() 
    {	
    	super.onResume();
    	// Syncing on every resume keeps the checkbox in line with the component state even if it
    	// changed while this screen was in the background.
    	syncLongSearchPref();
    }
    
    // The "shot on long search" option mirrors whether LongSearchActivity is enabled
    private void syncLongSearchPref() 
    {    	
    	PackageManager pm = getPackageManager();
    	// Only an explicit DISABLED state counts as off, so the default state (whatever the
    	// manifest declares) leaves the box checked.
    	boolean enabled = pm.getComponentEnabledSetting(longSearchComponent()) != 
    			PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    	
    	prefSnapOnLongSearch.setChecked(enabled);
    }
    
    private ComponentName longSearchComponent()
    {
    	return new ComponentName(this, LongSearchActivity.class);
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) 
    {
    	if (preference == prefSnapOnLongSearch) 
    	{
    		// Maps true to ENABLED and false to DISABLED. DONT_KILL_APP keeps the app's process
    		// alive while the component setting changes.
    		int state = (Boolean)newValue ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : 
    			PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

    		getPackageManager().setComponentEnabledSetting(longSearchComponent(), state, 
    				PackageManager.DONT_KILL_APP);
    		
    		// Reading the state straight back sets the checkbox from the real component setting
    		// rather than from the requested value.
    		syncLongSearchPref();
    	}
    	
		// The base class still receives every change, including long-search ones, and its return
		// value is what this method returns.
		return super.onPreferenceChange(preference, newValue);
	}
    
    @Override
    public boolean onPreferenceClick(Preference preference) 
    {
    	boolean handled = false;
    	
    	if (preference == prefCreateShortcut) 
    	{        
        	// Turns the shortcut intent into an install-shortcut broadcast for the launcher. The
        	// click is then reported as handled, while every other preference falls through to the
        	// base class.
        	Intent result = ScreenshotUtils.createShortcutIntent(this);
        	result.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        	
    		sendBroadcast(result);
    		
    		handled = true;
        }
    	else 
    	{
    		handled = super.onPreferenceClick(preference);
    	}
    	
    	return handled;
	}
    
}
