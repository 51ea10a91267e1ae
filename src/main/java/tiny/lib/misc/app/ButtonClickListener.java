/*
 * Adapts a DialogCallback to DialogInterface.OnClickListener, passing each dialog and button code
 * through unchanged. The callback must be non-null.
 */
package tiny.lib.misc.app;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks to a DialogCallback.
 */
final class ButtonClickListener implements DialogInterface.OnClickListener {
	final DialogCallback callback;

	ButtonClickListener(DialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.onClick(dialog, which);
	}
}
