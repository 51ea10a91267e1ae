package tiny.lib.ui.preference.widgets;

/**
 * AlphaColorPicker implements this to put the alpha bar's value back on the picked color.
 */
interface OnColorChangedListener {
	/**
	 * Called when the wheel's color was picked.
	 */
	void onColorChanged();
}
