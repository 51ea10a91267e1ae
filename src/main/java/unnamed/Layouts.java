/*
 * Re-exports the layout resource ids that the preference controls inflate, copied from the
 * generated R.layout class so the controls depend on one class.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

// Layouts of the preference controls.
public final class Layouts {
	/**
	 * Several controls come as a dialog layout and a widget layout with a shared prefix, e.g.
	 * sliderDialog and sliderWidget.
	 */
	public static final int sliderDialog = R.layout.slider_dialog;
	public static final int sliderWidget = R.layout.slider_widget;
	public static final int colorPickerDialog = R.layout.color_picker_dialog;
	public static final int colorWidget = R.layout.color_widget;
	public static final int simpleColorPickerDialog = R.layout.simple_color_picker_dialog;
	public static final int gravityDialog = R.layout.gravity_dialog;
	public static final int gravityWidget = R.layout.gravity_widget;
	public static final int imageWidget = R.layout.image_widget;
	public static final int regexDialog = R.layout.regex_dialog;
	public static final int regexEditor = R.layout.regex_editor;
	public static final int simpleTextItem = R.layout.simple_text_item;
	/**
	 * Snake_case names copy the resource names as they are.
	 */
	public static final int time_picker_dialog = R.layout.time_picker_dialog;
	public static final int time_picker_widget = R.layout.time_picker_widget;
	public static final int vibrate_type_settings = R.layout.vibrate_type_settings;
	public static final int list_desc_item = R.layout.list_desc_item;
	public static final int meta_preference = R.layout.meta_preference;
}
