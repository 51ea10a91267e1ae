/*
 * Feeds a ViewPager with fragments that are added one at a time. Each fragment is created by class
 * name and appended, so its index is its page position. The constructor registers the adapter as
 * the pager's page-change listener. Scroll and selection events are then passed on to an optional
 * ViewPagerHeader and an optional extra listener, and each of these steps is skipped when its
 * target is null.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import tiny.lib.misc.widget.ViewPagerHeader;

public final class FragmentTabAdapter
	extends FragmentPagerAdapter
	implements ViewPager.OnPageChangeListener {

	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPagerHeader header;
	private ViewPager pager;
	private Context context;
	private ViewPager.OnPageChangeListener pageListener;

	public FragmentTabAdapter(FragmentActivity activity, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.pager = pager;
		this.header = null;
		this.context = activity;
		// This replaces any listener already set on the pager, so other page listeners only get
		// events through this adapter.
		pager.setOnPageChangeListener(this);
	}
	
	public final Fragment addTab(Class<?> fragmentClass, String tabCaption) {
		// No arguments Bundle is passed; Fragment.instantiate needs the class to have a public
		// no-argument constructor.
		Fragment fragment = Fragment.
				instantiate(context, fragmentClass.getName(), null);
		fragments.add(fragment);
    	
	    // A caption is added only when a header exists and the caption is non-null, so header
	    // titles can get out of step with pages.
	    if(header != null && tabCaption != null) {
	    	header.addTitle(tabCaption);
	    }
		// refresh the pager contents
		notifyDataSetChanged();
		
		return fragment;
	}

    @Override public final int getCount() {
        return fragments.size();
    }

    @Override public final Fragment getItem(int position) {
        return fragments.get(position);
    }
    

	@Override public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(header != null)
			header.onPageScrolled(position, positionOffset);
		if(pageListener != null)
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override public final void onPageSelected(int position) {
		if(header != null)
			header.onPageSelected(position);
		if(pageListener != null)
			pageListener.onPageSelected(position);
	}

	@Override public final void onPageScrollStateChanged(int state) {
		// Scroll-state changes go only to the extra listener, not to the header.
		if(pageListener != null)
			pageListener.onPageScrollStateChanged(state);
	}
}
