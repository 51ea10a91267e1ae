package tiny.lib.misc.licensing;

import android.content.Context;

/**
 * Resolves "R.<type>.<name>" resource names to ids in one batch.
 */
public final class LicenseHelper {

    /**
     * Fills ids with the id of each name, 0 where there is no such resource; false when there is
     * no context.
     */
    public static boolean resolveResources(Context ctx, String[] names, int[] ids) {
        if (ctx == null) {
            return false;
        }
        String packageName = ctx.getPackageName();
        for (int i = 0; i < names.length; i++) {
            // The limit of 3 keeps any further dots in the name, so "R.drawable.icon" gives type
            // drawable and name icon. The first part is not compared. ids must be at least as long
            // as names.
            String[] parts = names[i].split("\\.", 3);
            ids[i] = parts.length == 3
                    ? ctx.getResources().getIdentifier(parts[2], parts[1], packageName) : 0;
        }
        return true;
    }
}
