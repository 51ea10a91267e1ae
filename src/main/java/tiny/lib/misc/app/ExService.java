package tiny.lib.misc.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that hands every start intent to handleIntent.
 */
public abstract class ExService extends Service {

    /**
     * @return the start mode: 0 = START_STICKY_COMPATIBILITY, 1 = START_STICKY
     */
    public abstract int handleIntent(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The return value goes to the system as the start mode, so handleIntent must return a
        // START_* constant. After a sticky restart the intent can be null.
        return handleIntent(intent);
    }

    /**
     * Start path before API 5.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // The return value is not used on this path.
        handleIntent(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
