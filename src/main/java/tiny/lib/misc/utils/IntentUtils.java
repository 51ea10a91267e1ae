package tiny.lib.misc.utils;

import android.content.Intent;
import android.net.Uri;

import tiny.lib.misc.ExFactory;

// Intents built on the application context.
public final class IntentUtils {
    public static Intent createIntent(Class<?> cls) {
        return new Intent(ExFactory.getAppContext(), cls);
    }

    // Opens the market page of a package.
    public static void showInMarket(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // NEW_TASK is needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws ActivityNotFoundException when no app handles market links.
        ExFactory.getAppContext().startActivity(intent);
    }
}
