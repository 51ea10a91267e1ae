package tiny.lib.ui.preference.widgets;

/**
 * HsvAlphaSelectorView calls this while its strip is dragged.
 */
public interface OnAlphaChangedListener {
	/**
	 * Reports the newly chosen alpha, 0 to 255.
	 */
	public void onValueChanged(int alpha);
}
