/*
 * Builds the report dialog's content in code: a scrollable message text, a description box that
 * stays hidden until the activity shows it, and a full-width button that takes the neutral
 * button's place. getButton and setButtonWithListener send BUTTON_NEUTRAL to that button and the
 * negative and positive ones to the ThemedDialog buttons. onStart tags all three buttons with
 * their codes and gives them the same buttonListener. Stopping the dialog finishes the owning
 * activity.
 */
package tiny.lib.log.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tiny.lib.misc.app.ThemedDialog;

import unnamed.LayoutBuilder;

final class CrashReportDialog extends ThemedDialog {
    final CrashReportActivity activity;

    /**
     * A DialogButtonListener bound to this dialog, shared by every button wired in onStart.
     */
    private View.OnClickListener buttonListener = new DialogButtonListener(this);

    LinearLayout root;

    TextView messageView;

    LinearLayout descriptionLayout;

    EditText descriptionView;

    Button reportButton;

    /**
     * Set through setClickListener; the activity registers itself here in showCrashDialog.
     */
    DialogInterface.OnClickListener clickListener;

    public CrashReportDialog(CrashReportActivity activity, Context context) {
        super(context);

        this.activity = activity;

        final Context ctx = getContext();
        root = new LinearLayout(ctx);

        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(LayoutBuilder.createBuilder().build());

        final ScrollView scrollView = new ScrollView(ctx);

        // Margin above and below the scroll area. The area has weight 1, so it fills the height
        // left by the description box and the button.
        final int vert = 6;
        root.addView(
                scrollView,
                LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.MATCH_PARENT).weight(1).setMargins(0, vert, 0, vert)
                        .build());

        messageView = new TextView(ctx);
        messageView.setTextAppearance(ctx, android.R.style.TextAppearance_Medium);
        final int pad = 5;
        messageView.setPadding(8, pad, 8, pad);

        scrollView.addView(messageView,
                LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT)
                        .build());

        descriptionLayout = new LinearLayout(ctx);
        descriptionLayout.setVisibility(View.GONE);
        root.addView(descriptionLayout,
                LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT)
                        .build());

        descriptionView = new EditText(ctx);
        // The box shows between 3 and 5 lines, with text starting at the top.
        descriptionView.setMaxLines(5);
        descriptionView.setMinLines(3);
        descriptionView.setGravity(Gravity.TOP);
        descriptionView.setHint(activity.localizedText("lib_log_crashdialog_description_hint"));
        descriptionLayout.addView(descriptionView,
                LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT)
                        .setMargins(5, 0, 5, 0).build());

        reportButton = new Button(ctx);
        reportButton.setSingleLine();

        root.addView(reportButton,
                LayoutBuilder.createParams(LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT)
                        .setMargins(5, 0, 5, 0).build());

        setView(root);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden, and the window resizes when it opens, so the description box
        // stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final Button getButton(int whichButton) {
        // Returning reportButton lets onStart wire the custom button like the built-in ones.
        return whichButton == BUTTON_NEUTRAL ? reportButton : super.getButton(whichButton);
    }

    public final void setClickListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void setButtonWithListener(int whichButton, CharSequence text) {
        if (whichButton == BUTTON_NEUTRAL) {
            reportButton.setText(text);
        } else {
            // The other buttons get no listener of their own here; onStart later gives them
            // buttonListener.
            super.setButton(whichButton, text, (DialogInterface.OnClickListener) null);
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();

        // Runs on every start, after the buttons exist. Each button carries its code as its tag,
        // and absent buttons are skipped.
        for (int code : new int[]{BUTTON_NEGATIVE, BUTTON_NEUTRAL, BUTTON_POSITIVE}) {
            Button button = getButton(code);
            if (button != null) {
                button.setTag(code);
                button.setOnClickListener(buttonListener);
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Any stop of the dialog, including the dismiss in the activity's finish, ends the
        // activity too.
        activity.finish();
    }
}
