/*
 * An AlertDialog whose theme is chosen once per platform level in a static block, and which
 * registers itself as its own cancel, dismiss and show listener when constructed. The onCancel,
 * onClick, onDismiss and onShow callbacks are empty and can be overridden. setButtonWithListener
 * sends a button's clicks to onClick. Both setView overloads store the view in customView before
 * passing it on.
 */
package tiny.lib.misc.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import tiny.lib.misc.utils.ResourceUtils;
import unnamed.Logger;

public class ThemedDialog extends AlertDialog
	implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

	private boolean shown;
	private View customView;

	public static int themeId, fallbackThemeId;
	/**
	 * Resolved by name when the class loads; below Honeycomb it becomes both theme ids.
	 */
	public static int alertTheme = ResourceUtils
		.resolveId("com.android.internal.R.style.Theme_Dialog_Alert");
	
	static {
		// Ice Cream Sandwich and later use device-default themes, and Honeycomb uses Holo; the
		// dark variant is the theme and the light one is kept as the fallback.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			themeId = AlertDialog.THEME_DEVICE_DEFAULT_DARK;
			fallbackThemeId = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themeId = AlertDialog.THEME_HOLO_DARK;
			fallbackThemeId = AlertDialog.THEME_HOLO_LIGHT;
		} else {
			// Both start at 0, and then take the value of alertTheme resolved above.
			themeId = fallbackThemeId = 0;
			try {
				themeId = fallbackThemeId = alertTheme;
			} catch(Exception e) {
				Logger.e("Can't resolve android internal ids", e);
			}
		}
	}
	
	public ThemedDialog(Context context) {
		// themeId is read when each dialog is built, so changing the static field only affects
		// dialogs created later.
		super(context, themeId);
		registerListeners();
	}
	
	private void registerListeners() {
		setOnCancelListener(this);
		setOnDismissListener(this);
		setOnShowListener(this);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override
	public void show() {
		// The flag is set on the first call and never reset.
		if(!shown) {
			shown = true;
			getContext();
		}
		super.show();
	}
	
	@Override public void setView(View view) {
		customView = view;
		super.setView(view);
	}
	
	@Override
	public void setView(View view, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight,
			int viewSpacingBottom) {
		customView = view;
		super.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
				viewSpacingBottom);
	}

	public void setButtonWithListener(int buttonType, CharSequence buttonText) {
		setButton(buttonType, buttonText, this);
	}

	@Override public void onCancel(DialogInterface dialog) {}
	@Override public void onClick(DialogInterface dialog, int which) {}
	@Override public void onDismiss(DialogInterface dialog) {}
	@Override public void onShow(DialogInterface dialog) {}
}
