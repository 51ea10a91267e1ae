/*
 * Main screen holding StartScreenFragment and GalleryFragment. When the layout has a viewPager,
 * the two become pages of a FragmentTabAdapter, and a tooltip may be shown on the first page.
 * Without a viewPager, they are placed into two frames with fragment transactions. Menu clicks for
 * help and demo arrive in onClick.
 */
package fennevio.apps.snapshoter.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.MenuItem;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.utils.AppPreferences;

import tiny.lib.misc.app.ExFragmentActivity;
import tiny.lib.misc.app.FragmentTabAdapter;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.ui.widget.ExHelpActivity;
import tiny.lib.ui.widget.TooltipPosition;
import tiny.lib.ui.widget.TooltipView;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.MenuItemClickListener;

@ContentLayout(layoutName = "R.layout.start_screen")
public class StartScreen 
		extends ExFragmentActivity 
		implements MenuItemClickListener 
{
	@ConfigKey(name = "R.id.tooltip_frame")
	TooltipView tooltipView;
	
	FragmentTabAdapter tabAdapter;
	
	@ConfigKey(name = "R.id.viewPager")
	ViewPager viewPager;
	
    private boolean tipShown = false; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Inflates the menu into the action bar and sends item clicks to onClick below.
        actionBar.inflateMenu(R.menu.start_screen);
        actionBar.setItemClickListener(this);
        
        // Paged layout on small screens, side-by-side fragments otherwise
        if (viewPager != null) {
        	tabAdapter = new FragmentTabAdapter(this, viewPager);
        	
        	// Tabs get empty titles. The start fragment is page 0 and the gallery page 1, so the
        	// index-0 check below targets the start fragment.
        	tabAdapter.addTab(StartScreenFragment.class, "");
        	tabAdapter.addTab(GalleryFragment.class, "");

        	viewPager.setAdapter(tabAdapter);
        	
        	int curTabIdx = viewPager.getCurrentItem();
        	
            // The tooltip appears only on page 0, when AppPreferences.checkCounter() returns false
            // and tipShown is not yet set.
            if (curTabIdx == 0 && !AppPreferences.checkCounter() && !tipShown) {        	
            	tooltipView.useDefaultDelay();
            	tooltipView.addTooltip(new SpannableString(getString(R.string.tooltip_text)), 
            			tooltipView, TooltipPosition.DownFloating);
            	tipShown = true;
            }
        }
        else {
	        // If neither frame holds a fragment, the start fragment replaces and the gallery is
	        // added. Otherwise both frames are replaced with new instances.
	        if (getSupportFragmentManager().findFragmentById(R.id.start_screen_frame) == null &&
	        		getSupportFragmentManager().findFragmentById(R.id.gallery_frame) == null) {
	            getSupportFragmentManager()
	            	.beginTransaction()
	            	.replace(R.id.start_screen_frame, new StartScreenFragment())
	            	.add(R.id.gallery_frame, new GalleryFragment())
	            	.commit();
	        }
	        else {
	            getSupportFragmentManager()
	            	.beginTransaction()
	            	.replace(R.id.start_screen_frame, new StartScreenFragment())
	            	.replace(R.id.gallery_frame, new GalleryFragment())
	            	.commit();
	        }
        }
    }
    
	@Override
	public void onClick(MenuItem item) 
	{
		int id = item.getItemId();
		
		if (id == R.id.help) {
			// Help opens the help screen for StartScreen, and demo opens the market listing for
			// the demo package.
			startActivity(ExHelpActivity.createIntent(StartScreen.class));
		} 
		else if (id == R.id.demo) {
			IntentUtils.showInMarket("fennevio.apps.screen.demo");
		}
	}
}
