package tiny.lib.misc.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.FragmentInjector;

/**
 * An extended fragment.
 * Provides injection implementation to the base
 * fragment class
 */
public class ExFragment extends Fragment implements View.OnClickListener {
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
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so injection can find views in it.
        FragmentInjector.injectViews(this, view, ExFragment.class);
    }

    /**
     * @see android.view.View.OnClickListener
     */
    @Override
    public void onClick(View v) {
    }
}
