/*
 * Reads the "svc_running" extra into fragment.serviceRunning before asking the fragment to refresh
 * its toggle; a broadcast without the extra counts as not running.
 */
package fennevio.apps.snapshoter.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the start screen's service toggle on each SVC_STATE broadcast.
 */
final class ServiceStateReceiver extends BroadcastReceiver
{
    final StartScreenFragment fragment;

    ServiceStateReceiver(StartScreenFragment startScreenFragment)
    {
        fragment = startScreenFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        fragment.serviceRunning = intent.getBooleanExtra("svc_running", false);
        fragment.updateServiceToggle();
    }
}
