package tiny.lib.misc.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import unnamed.Logger;

/**
 * An activity stack helper
 * Registers currently active activities into the stack
 * to allow UI developers to control execution of the
 * common tasks for activities active in system memory
 */
public final class ActivityStack {
    /**
     * Activity queue.
     */
    private static final LinkedList activities = new LinkedList();
    
    /**
     * Add an activity into collection
     * 
     * @param activity to add
     */
    static void push(Activity activity) {
        Logger.v("activities.push(%s)", activity);
        
        // drop earlier entries of the same class and instance id
        if (activity instanceof HasInstanceId) {
            // Matching needs the same exact class and the same id; subclasses do not match.
            int instanceId = ((HasInstanceId)activity).getInstanceId();
            Class clazz = activity.getClass();
            Activity exActivity;
            ListIterator iterator = activities.listIterator();
            ArrayList eliminated = new ArrayList();

            while (iterator.hasNext()) {
                exActivity = (Activity)((WeakReference)iterator.next()).get();
                // Entries whose activity was collected are pruned during the scan.
                if (exActivity == null) {
                    iterator.remove();
                } else if (exActivity.getClass() == clazz) {
                    if (((HasInstanceId)exActivity).getInstanceId() == instanceId) {
                        Logger.v("activities.removed %s", exActivity);
                        iterator.remove();
                        eliminated.add(exActivity);
                    }
                }
            }
        }
        // Weak references keep the stack from holding activities in memory.
        activities.add(new WeakReference(activity));
    }
    
    /**
     * remove an Activity from stack
     * 
     * @param activity (to remove)
     * @return true if the activity was found and removed
     */
    static boolean remove(Activity activity) {
        Activity e;
        boolean found = false;

        Logger.v("activities.remove(%s)", activity);
        ListIterator iterator = activities.listIterator();
        while (iterator.hasNext()) {
            // Also prunes collected entries met before the match.
            e = (Activity)((WeakReference)iterator.next()).get();
            if (e == null) {
                // clean up dead entry
                iterator.remove();
            } else if (e.equals(activity)) {
                // the iterator now points at the entry to remove
                found = true;
                break;
            }
        }
        if (!found) {
            return false;
        }
        // Removes the matched entry the iterator last returned.
        iterator.remove();
        return true;
    }
}
