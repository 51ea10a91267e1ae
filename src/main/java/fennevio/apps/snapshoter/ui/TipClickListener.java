package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

import tiny.lib.misc.app.DialogCallback;
import tiny.lib.misc.utils.IntentUtils;

/**
 * Accepting a tip opens its package in the market; declining does nothing.
 */
final class TipClickListener implements DialogCallback
{
    final Tip tip;

    TipClickListener(Tip t)
    {
        tip = t;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only the positive button acts; any other button value does nothing.
        if(which == DialogInterface.BUTTON_POSITIVE)
            IntentUtils.showInMarket(tip.packageName);
    }
}
