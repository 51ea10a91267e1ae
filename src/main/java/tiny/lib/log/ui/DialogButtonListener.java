package tiny.lib.log.ui;

import android.view.View;

/**
 * Hands a button click of the crash dialog to the dialog's click listener, with the button code
 * stored in the button's tag.
 */
final class DialogButtonListener implements View.OnClickListener {
    final CrashReportDialog dialog;

    DialogButtonListener(CrashReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every button must carry an Integer tag; a missing tag throws when it is unboxed.
        int which = (Integer) v.getTag();
        // Without a listener the click is ignored.
        if (dialog.clickListener != null) {
            dialog.clickListener.onClick(dialog, which);
        }
    }
}
