/*
 * Callback that receives a changed value as a single float.
 */
package tiny.lib.ui.preference.widgets;

public interface OnValueChangeListener {
	public void onValueChanged(float value);
}
