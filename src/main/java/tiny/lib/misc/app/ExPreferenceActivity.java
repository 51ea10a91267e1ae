package tiny.lib.misc.app;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActionBar;
import unnamed.Injected;
import unnamed.InjectionKind;
import unnamed.ResourceInjector;

/**
 * An extended preference activity.
 * Provides injection implementation to the base
 * activity class
 */
public class ExPreferenceActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        View.OnClickListener, HasInstanceId {
    /**
     * Activity ID.
     */
    protected int instanceId;
    
    /**
     * Activity destructed (in onDestroy() call).
     */
    private boolean destroyed;
    
    /**
     * Injected: Top activity's view.
     */
    @Injected(kind = InjectionKind.ContentView)
    protected View contentView;

    /**
     * Injected: Top action bar.
     */
    @Injected(kind = InjectionKind.ExActionBar)
    protected ActionBar actionBar;
    
    /**
     * Instance restoration support
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On first creation instanceId stays 0; a random id is used only when a saved state lacks
        // the key.
        if (savedInstanceState != null) {
            instanceId = savedInstanceState.getInt("__exInstId__",
                    ResourceInjector.nextRandomId());
        }
        // Pushed before super.onCreate so the stack holds only the latest activity with this class
        // and id.
        ActivityStack.push(this);
        super.onCreate(savedInstanceState);
        DialogHelper.setActivity(this);
        ResourceInjector.applyContentLayout(this);
        // Preferences are applied after the content layout.
        ResourceInjector.applyPreferenceXml(this);
    }
    
    /**
     * Instance restoration support
     */
    @Override    
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as read in onCreate; keeps the id across recreation.
        outState.putInt("__exInstId__", instanceId);
    }

    /**
     * Returns instance ID if set; an Activity is uniquely identified
     * by its class and its ID.
     * 
     * @return
     */
    @Override
    public final int getInstanceId() {
        return instanceId;
    }
    
    /**
     * Marks the activity destroyed before the platform teardown.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Leaves the stack at finish, before destruction.
     */
    @Override
    public void finish() {
        ActivityStack.remove(this);
        super.finish();
    }
    
    /**
     * Implicit inject views for setContentView(int)
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Views are injected after each content change so injected fields point into the new
        // layout.
        ResourceInjector.injectViews(this, null, ExPreferenceActivity.class);
    }
    
    /**
     * Implicit inject views for setContentView(View)
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ResourceInjector.injectViews(this, null, ExPreferenceActivity.class);
    }

    /**
     * Implicit inject views for setContentView(View, ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ResourceInjector.injectViews(this, null, ExPreferenceActivity.class);
    }
    
    /**
     * Set as active activity.
     */
    @Override    
    protected void onResume() {
        super.onResume();
        DialogHelper.setActivity(this);
    }

    /**
     * Update action bar as necessary
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
    
    /**
     * Sets the change listener on every preference of the screen
     * and on the direct children of its preference groups
     * 
     * @param listener
     */
    public final void bindPreferenceListeners(
            Preference.OnPreferenceChangeListener listener) {
        PreferenceGroup group;
        Preference preference;
        PreferenceScreen screen;
        int preferenceCount;
        Preference child;
        int childCount;
        
        // Needs a preference screen to be set; only two levels are walked, deeper nested groups
        // are not reached.
        screen = getPreferenceScreen();
        preferenceCount = screen.getPreferenceCount();
        
        for (int i = 0; i < preferenceCount; i++) {
            preference = screen.getPreference(i);
            
            if (preference instanceof PreferenceGroup) {
                group = (PreferenceGroup)preference;
                childCount = group.getPreferenceCount();

                for (int j = 0; j < childCount; j++) {
                    child = group.getPreference(j);
                    child.setOnPreferenceChangeListener(listener);
                }                   
            }
            // The group itself gets the listener too, not only its children.
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Injects preferences after adding them
     */
    @Override
    public void addPreferencesFromResource(int preferencesResId) {
        super.addPreferencesFromResource(preferencesResId);
        // Injection runs after each addition so injected fields see the new preferences.
        ResourceInjector.injectPreferences(this, ExPreferenceActivity.class);
    }
    
    /**
     * Injects preferences after adding them
     */
    @Override
    public void addPreferencesFromIntent(Intent intent) {
        super.addPreferencesFromIntent(intent);
        ResourceInjector.injectPreferences(this, ExPreferenceActivity.class);
    }
    
    /**
     * Rejects the change by default
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false rejects the new value, so subclasses must override to let changes
        // persist.
        return false;
    }
    
    /**
     * Does not handle the click by default
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // False lets the default click handling run.
        return false;
    }
}
