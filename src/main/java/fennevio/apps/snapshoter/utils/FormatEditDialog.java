/*
 * Dialog for editing a file-name pattern, showing an input field, a help text and a scrollable
 * list of every token in UserFormatter.formats, each token drawn as a clickable span. The dialog
 * passes itself to the InputWatcher attached to the input and to each TokenLinkSpan, which can
 * reach its package-private fields. text holds the pattern given to setTextAndShow and is what
 * getText returns.
 */
package fennevio.apps.snapshoter.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import fennevio.apps.snapshoter.Strings;
import unnamed.LayoutBuilder;

public final class FormatEditDialog extends AlertDialog {
    EditText editText;
    String text;
    TextView tv;
    private TextWatcher textListener = new InputWatcher(this);

    public FormatEditDialog(Context context) {
        super(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Context ctx = getContext();
        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(LayoutBuilder.createBuilder().build());

        editText = new EditText(ctx);
        ll.addView(editText, LayoutBuilder.createMarginParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).build());

        tv = new TextView(ctx);
        tv.setTextAppearance(ctx, android.R.style.TextAppearance_Medium);
        tv.setPadding(8, 4, 8, 4);
        ll.addView(tv, LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).build());

        // This local shadows the field, so the field keeps pointing at the view added just above
        // the help text.
        TextView tv = new TextView(ctx);
        tv.setText(Strings.formatHelp);
        tv.setTextAppearance(ctx, android.R.style.TextAppearance_Medium);
        tv.setPadding(8, 4, 8, 4);
        ll.addView(tv, LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).build());

        ScrollView sv = new ScrollView(ctx);
        ll.addView(sv, LayoutBuilder.createMatchParams().build());

        tv = new TextView(ctx);
        tv.setPadding(8, 4, 8, 4);

        // Each line is the token as a clickable span carrying the token text, then " - " and its
        // label, or the token again when labelRes is 0.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (FormatToken token : UserFormatter.formats) {
            int start = ssb.length();
            ssb.append(token.token);
            ssb.setSpan(new TokenLinkSpan(this, token.token), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" - ");
            if (token.labelRes != 0) {
                ssb.append(ctx.getString(token.labelRes));
            } else {
                ssb.append(token.token);
            }
            ssb.append("\n");
        }
        tv.setText(ssb);

        // Spans only receive taps when the view uses LinkMovementMethod.
        MovementMethod m = tv.getMovementMethod();
        if (m == null || !(m instanceof LinkMovementMethod)) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        sv.addView(tv, LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT).build());

        // setView has to run before super.onCreate, which installs the custom view into the
        // dialog.
        setView(ll);
        editText.addTextChangedListener(textListener);

        // The keyboard stays hidden when the dialog opens, and the window resizes rather than
        // being covered once the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
    }

    public final void setTextAndShow(String text) {
        this.text = text;
        show();
    }

    public final String getText() {
        return text;
    }

    @Override
    public final void show() {
        // The first super.show runs onCreate, which creates editText, so the text can only be set
        // afterwards; a null text shows as empty.
        super.show();
        editText.setText(text != null ? text : "");
    }

}
