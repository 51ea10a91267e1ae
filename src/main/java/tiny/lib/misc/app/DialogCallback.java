package tiny.lib.misc.app;

import android.content.DialogInterface;

/**
 * Receives the button clicks of a dialog set up by DialogHelper.
 */
public interface DialogCallback extends DialogInterface.OnClickListener {
}
