package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener of the start screen's notice; nothing to store, since checkPrefsFile already
 * set its flag.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final StartScreenFragment fragment;

    DialogDismissListener(StartScreenFragment startScreenFragment)
    {
        fragment = startScreenFragment;
    }

    /**
     * Runs on every dismissal, by button or back key, and keeps no state.
     */
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
    }
}
