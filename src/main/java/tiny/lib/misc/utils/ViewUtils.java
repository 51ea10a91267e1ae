/*
 * Sets the enabled state of the group's direct children only, not of the group or deeper views.
 */
package tiny.lib.misc.utils;

import android.view.ViewGroup;

// View helpers.
public final class ViewUtils {
    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++)
            group.getChildAt(i).setEnabled(enabled);
    }
}
