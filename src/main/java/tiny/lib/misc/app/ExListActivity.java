package tiny.lib.misc.app;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActionBar;
import unnamed.Injected;
import unnamed.InjectionKind;
import unnamed.ResourceInjector;

/**
 * An extended list activity.
 * Provides injection implementation to the base
 * activity class; registers itself in the
 * activity stack
 */
public class ExListActivity extends ListActivity implements View.OnClickListener,
        HasInstanceId {
    /**
     * Activity ID.
     */
    protected int instanceId;
    
    /**
     * Activity destructed (in onDestroy() call).
     */
    @SuppressWarnings("unused")
    private boolean destroyed;
    
    /**
     * Injected: Top activity's view.
     */
    @Injected(kind = InjectionKind.ContentView)
    protected View contentView;

    /**
     * Injected: Top actionbar/titlebar.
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
     * Sets destroy flag
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Removes the activity from the activity stack
     */
    @Override
    public void finish() {
        // Leaves the stack at finish, before destruction.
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
        ResourceInjector.injectViews(this, null, ExListActivity.class);
    }
    
    /**
     * Implicit inject views for setContentView(View)
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ResourceInjector.injectViews(this, null, ExListActivity.class);
    }

    /**
     * Implicit inject views for setContentView(View, ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ResourceInjector.injectViews(this, null, ExListActivity.class);
    }
    
    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View v) {
    }
    
    /**
     * Set as active activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as current again whenever it returns to the foreground.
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
}
