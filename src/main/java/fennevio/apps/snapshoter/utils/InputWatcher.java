package fennevio.apps.snapshoter.utils;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

/**
 * Keeps the dialog's text in step with the pattern editor and shows a sample file name.
 */
final class InputWatcher implements TextWatcher {
    final FormatEditDialog dialog;

    InputWatcher(FormatEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.text = s.toString();
        // The sample uses the current time with counter value 1 and is rebuilt on every change to
        // the text.
        dialog.tv.setText(new UserFormatter(dialog.text).format(Calendar.getInstance(), 1));
    }
}
