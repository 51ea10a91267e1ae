package tiny.lib.misc;

import android.app.Application;

import unnamed.Logger;

/**
 * An application.
 * Initializes logging and the instance factory
 * with its UI thread handler.
 */
public class ExApplication extends Application {
    /**
     * Logging is set up before super.onCreate() so the rest of startup can already log.
     */
    @Override
    public void onCreate() {
        Logger.init(this);
        
        super.onCreate();
        
        // The factory needs the application context before the UI handler or any getInstance call.
        ExFactory.init(this);
        
        ExFactory.createUiHandler();
    }
}
