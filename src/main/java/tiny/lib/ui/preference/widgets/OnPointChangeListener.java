/*
 * Callback that receives a changed point as separate x and y floats.
 */
package tiny.lib.ui.preference.widgets;

public interface OnPointChangeListener {
	public void onPointChanged(float x, float y);
}
