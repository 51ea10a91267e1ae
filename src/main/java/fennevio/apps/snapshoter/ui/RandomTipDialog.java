/*
 * Shows a dialog with one tip picked at random from TIPS. The tip's icon and text go into the
 * inflated layout, and the tip is handed to a TipClickListener for the accept and decline buttons.
 */
package fennevio.apps.snapshoter.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import fennevio.apps.snapshoter.R;

import tiny.lib.misc.app.DialogHelper;

public final class RandomTipDialog
		extends DialogHelper 
{
	private static final Tip[] TIPS = { 
		new Tip("fennevio.apps.blacklist", R.drawable.ic_blacklist, R.string.blacklist_tip),
	};
	
	public static void showRandomTip() 
	{
		AlertDialog dialog = createDialog(getResString(R.string.dialog_title));
		
		// TIPS has a single entry, so nextInt(1) always picks index 0.
		Tip tip = TIPS[new Random().nextInt(TIPS.length)];
		
		View content = LayoutInflater.from(dialog.getContext()).inflate(R.layout.random_tip, null, false);
		
        ((ImageView)content.findViewById(R.id.tip_icon)).setImageResource(tip.iconRes);
        ((TextView)content.findViewById(R.id.tip_text)).setText(tip.textRes);
        
        dialog = setupDialog(dialog, content, new TipClickListener(tip),
        		new int[] { R.string.tip_accept, R.string.tip_decline });
        dialog.show();
	}
}
