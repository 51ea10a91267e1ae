/*
 * The base for meta preferences that open an AlertDialog when clicked. On first use, or whenever
 * shouldRecreateDialog returns true, showDialog builds the dialog with Cancel and OK buttons. The
 * message and title come from the dialog attributes, falling back to the hint and title. Subclass
 * hooks then run in this order: onPrepareBuilder, createDialogView, onPrepareDialog. Later clicks
 * reuse the dialog and only call updateDialogContent. A button press reports onDialogClosed with
 * whether it was OK.
 */
package tiny.lib.ui.preference.meta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import tiny.lib.misc.utils.StringUtil;
import tiny.lib.ui.widget.LayoutStyles;

public abstract class MetaDialogPreference extends MetaPreference implements
		DialogInterface.OnClickListener {

	AlertDialog dialog;

	private AlertDialog.Builder builder;
	private String messageText;
	private String titleText;

	private View dialogView;

	public MetaDialogPreference(Context context) {
		super(context);
	}

	public MetaDialogPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public MetaDialogPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected abstract View createDialogView(Context context);

	protected abstract void updateDialogContent();

	protected void onPrepareDialog(AlertDialog dialog) {

	}

	protected void onPrepareBuilder(AlertDialog.Builder builder) {

	}

	protected abstract void onDialogClosed(boolean positiveResult);

	protected boolean shouldRecreateDialog() {
		return false;
	}

	final void showDialog() {
		// The reuse path skips all the builder hooks, so any change to content after the first
		// show must be applied in updateDialogContent.
		if (dialog == null || shouldRecreateDialog()) {
			builder = new AlertDialog.Builder(getContext()).setNegativeButton(
					android.R.string.cancel, this).setPositiveButton(
					android.R.string.ok, this);

			if (!StringUtil.isEmpty(messageText)) {
				builder.setMessage(messageText);
			} else {
				builder.setMessage(getHint());
			}

			if (!StringUtil.isEmpty(titleText)) {
				builder.setTitle(titleText);
			} else {
				builder.setTitle(getTitle());
			}

			// Runs after the defaults above, so a subclass can replace the buttons, message or
			// title set there.
			onPrepareBuilder(builder);
			dialog = builder.create();
			dialogView = createDialogView(dialog.getContext());
			if (dialogView != null) {
				// With no custom view, the body is just the message set on the builder.
				dialog.setView(dialogView);
			}

			onPrepareDialog(dialog);
		} else {
			updateDialogContent();
		}
		dialog.show();
	}

	protected void readAttributes(AttributeSet attrs, int defStyle) {

		super.readAttributes(attrs, defStyle);

		// Runs from MetaPreference's init after the title and hint are read. The two texts stay
		// null unless their attribute is present, which makes showDialog use the fallbacks.
		TypedArray a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
				android.R.attr.dialogMessage);
		if (a != null) {
			if (a.hasValue(0)) {
				this.messageText = a.getString(0);
			}
			a.recycle();
		}

		a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
				android.R.attr.dialogTitle);
		if (a != null) {
			if (a.hasValue(0)) {
				this.titleText = a.getString(0);
			}
			a.recycle();
		}
	}

	protected final void onPreferenceClick() {
		showDialog();
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Only the positive button counts as OK; Cancel or any other value reports false.
		onDialogClosed(DialogInterface.BUTTON_POSITIVE == which);
	}
}
