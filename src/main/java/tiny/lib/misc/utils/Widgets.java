/*
 * Reports whether a component is among the services ActivityManager lists as running, matched by
 * ComponentName equality; a null list counts as not running.
 */
package tiny.lib.misc.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

// Whether a service component is running.
public final class Widgets {
    public static boolean hasInstances(Context context, ComponentName component) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, with no cap.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (component.equals(info.service))
                    return true;
            }
        }
        return false;
    }
}
