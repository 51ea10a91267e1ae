/*
 * Runs on demand to keep the soft keyboard hidden for the color picker preference. If the
 * preference currently has a dialog, it sets that dialog's window input mode to always hidden. It
 * then asks the input method service to hide the keyboard for the window that holds the
 * preference's edit text.
 */
package tiny.lib.ui.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import tiny.lib.misc.ExFactory;

import unnamed.Logger;

final class SoftInputHider implements Runnable {

	final ColorPickerPreference preference;

	SoftInputHider(ColorPickerPreference colorPickerPreference) {

		preference = colorPickerPreference;
	}

	public final void run() {

		Dialog dialog = preference.getDialog();
		if (dialog != null) {
			dialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		InputMethodManager imm = (InputMethodManager) ExFactory
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder token = preference.editText.getWindowToken();
		// A view that is not attached to a window has no token, so the hide request is skipped in
		// that case.
		if (token != null) {
			imm.hideSoftInputFromWindow(token, 0);
		}
		Logger.e("imm.hideSoftInput()");
	}
}
