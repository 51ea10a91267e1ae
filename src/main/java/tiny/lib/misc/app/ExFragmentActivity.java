package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActionBar;
import unnamed.Injected;
import unnamed.InjectionKind;
import unnamed.Logger;
import unnamed.ResourceInjector;

/**
 * An extended fragment activity.
 * Provides injection implementation to the base
 * activity class
 */
public class ExFragmentActivity extends FragmentActivity implements View.OnClickListener {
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
     * Sets as active activity and applies the content layout
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This activity is not pushed onto ActivityStack and has no instance id.
        Logger.v("%s.onCreate()", this);
        super.onCreate(savedInstanceState);
    	DialogHelper.setActivity(this);
        ResourceInjector.applyContentLayout(this);
    }
    
    /**
     * Implicit inject views for setContentView(int)
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Passes ExActivity.class, not this class, as the injection type.
        ResourceInjector.injectViews(this, null, ExActivity.class);
    }
    
    /**
     * Implicit inject views for setContentView(View)
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ResourceInjector.injectViews(this, null, ExActivity.class);
    }

    /**
     * Implicit inject views for setContentView(View, ViewGroup.LayoutParams)
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ResourceInjector.injectViews(this, null, ExActivity.class);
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
