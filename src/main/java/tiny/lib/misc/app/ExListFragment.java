package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FragmentInjector;

/**
 * An extended list fragment.
 * Provides injection implementation to the base
 * fragment class
 */
public class ExListFragment extends ListFragment implements View.OnClickListener {
    /**
     * Creates the content view through the injector
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // The layout comes from the injector rather than a per-fragment override.
        return FragmentInjector.inflateLayout(this, inflater, parent);
    }

    /**
     * Injects views after view creation
     * @see unnamed.FragmentInjector
    */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes ExFragment.class, not this class, as the injection type.
        FragmentInjector.injectViews(this, view, ExFragment.class);
    }

    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View v) {
    }
}
