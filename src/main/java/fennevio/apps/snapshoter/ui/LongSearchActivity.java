package fennevio.apps.snapshoter.ui;

import android.app.Activity;
import android.os.Bundle;

import fennevio.apps.snapshoter.svc.SnapperService;

/**
 * Reached by a long press of Search or by the home-screen shortcut (its SHOT_NOW alias); hands
 * the shot to the service and finishes.
 */
public class LongSearchActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Any other action, including the Search long-press, becomes the snap_search request.
        if("fennevio.apps.snapshoter.SHOT_NOW".equals(getIntent().getAction()))
            startService(SnapperService.createIntent("fennevio.apps.snapshoter.SHOT_NOW"));
        else
            startService(SnapperService.createIntent("snap_search"));
        // Finishes right away; this activity shows nothing and the service does the capture.
        finish();
    }
}
