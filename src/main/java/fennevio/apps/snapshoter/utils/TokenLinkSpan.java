package fennevio.apps.snapshoter.utils;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

/**
 * A token in the help list; a tap inserts the token at the cursor of the pattern editor.
 */
final class TokenLinkSpan extends ClickableSpan {
    final FormatEditDialog dialog;
    final String token;

    TokenLinkSpan(FormatEditDialog dialog, String token) {
        this.dialog = dialog;
        this.token = token;
    }

    @Override
    public void onClick(View widget) {
        EditText editText = dialog.editText;
        // getSelectionStart is -1 when the editor has no cursor, so the token then goes at the
        // start. A selected range is not replaced; the token goes before it.
        int pos = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(pos, token);
    }
}
