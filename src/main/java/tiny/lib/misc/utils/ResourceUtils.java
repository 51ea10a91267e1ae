package tiny.lib.misc.utils;

import android.content.Context;

// Resource lookups by name.
public final class ResourceUtils {
    // 0 when the package has no such resource.
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    // The string resource of that name, else def.
    public static String getOverrideString(Context context, String name, String def) {
        int id = getIdentifier(context, "string", name);
        return id != 0 ? context.getString(id) : def;
    }

    // The string resource of that name formatted with args, else def (already formatted by the caller).
    public static String getOverrideFormattedString(Context context, String name, String def, Object... args) {
        int id = getIdentifier(context, "string", name);
        // args apply only to the resource; def is returned as given.
        return id != 0 ? context.getString(id, args) : def;
    }

    // Resolves a qualified field such as "com.android.internal.R.style.Theme_Dialog_Alert"; 0 on any failure.
    public static int resolveId(String qualified) {
        try {
            int dot = qualified.lastIndexOf('.');
            int typeDot = qualified.lastIndexOf('.', dot - 1);
            // "com.android.internal.R.style.Theme_Dialog_Alert" gives the class
            // com.android.internal.R$style and the field Theme_Dialog_Alert.
            String className = qualified.substring(0, typeDot) + "$" + qualified.substring(typeDot + 1, dot);
            // getInt(null) reads a static field.
            return Class.forName(className).getField(qualified.substring(dot + 1)).getInt(null);
        } catch (Throwable e) {
            return 0;
        }
    }
}
