/*
 * Registers and unregisters broadcast receivers on the context from ExFactory.getAppContext;
 * unregistering a receiver that is not registered makes Android throw IllegalArgumentException.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import tiny.lib.misc.ExFactory;

/**
 * Registers broadcast receivers on the application context.
 */
public final class ReceiverRegistry {

	public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		ExFactory.getAppContext().registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		ExFactory.getAppContext().unregisterReceiver(receiver);
	}
}
