package tiny.lib.misc.utils;

import android.content.Context;

// Developer overrides read from resources by name, through the context passed in.
public final class AppSettings {
    public static String getString(Context context, String name, String def) {
        return ResourceUtils.getOverrideString(context, name, def);
    }

    // -1 when there is no integer resource of that name.
    public static int getInt(Context context, String name) {
        int id = ResourceUtils.getIdentifier(context, "integer", name);
        // A resource whose value is -1 reads the same as a missing one.
        return id != 0 ? context.getResources().getInteger(id) : -1;
    }
}
