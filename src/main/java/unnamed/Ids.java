/*
 * Collects the view ids that the preference controls look up, each copied from the generated R.id
 * class so the controls refer to one class. The constants hold no logic, and their values follow
 * the layouts on each rebuild.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

// View ids of the preference controls.
public final class Ids {
	/**
	 * Each constant has exactly the name of its R.id field, so searching the layouts for that name
	 * finds the view.
	 */
	public static final int alphaColorPicker = R.id.alphaColorPicker;
	public static final int alphaSelector = R.id.alphaSelector;
	public static final int colorHex = R.id.colorHex;
	public static final int colorPreview = R.id.colorPreview;
	public static final int colorValue = R.id.colorValue;
	public static final int content = R.id.content;
	/**
	 * Some names are snake_case, as in count_seek, because they copy the resource names; renaming
	 * a constant here does not rename the id in the layouts.
	 */
	public static final int count_seek = R.id.count_seek;
	public static final int count_text = R.id.count_text;
	public static final int duration_seek = R.id.duration_seek;
	public static final int duration_text = R.id.duration_text;
	public static final int gravityBoard = R.id.gravityBoard;
	public static final int gravityDisabledOverlay = R.id.gravityDisabledOverlay;
	public static final int gravityPreview = R.id.gravityPreview;
	/**
	 * Generic ids such as hint, image, text and title may appear in several layouts; findViewById
	 * searches only below the view it is called on, so the same id in two layouts does not clash.
	 */
	public static final int hint = R.id.hint;
	public static final int hueSelector = R.id.hueSelector;
	public static final int image = R.id.image;
	public static final int imageDisabledOverlay = R.id.imageDisabledOverlay;
	public static final int patternEdit = R.id.patternEdit;
	public static final int patternLeftButton = R.id.patternLeftButton;
	public static final int patternRightButton = R.id.patternRightButton;
	public static final int pause_seek = R.id.pause_seek;
	public static final int pause_text = R.id.pause_text;
	public static final int plainTextCheckBox = R.id.plainTextCheckBox;
	public static final int radio = R.id.radio;
	public static final int regexEditor = R.id.regexEditor;
	public static final int regexTokensButton = R.id.regexTokensButton;
	public static final int replacementEdit = R.id.replacementEdit;
	public static final int replacementLeftButton = R.id.replacementLeftButton;
	public static final int replacementRightButton = R.id.replacementRightButton;
	public static final int replacementTokensButton = R.id.replacementTokensButton;
	public static final int resetButton = R.id.resetButton;
	public static final int resultLayout = R.id.resultLayout;
	public static final int resultPreview = R.id.resultPreview;
	public static final int seekBar = R.id.seekBar;
	public static final int sourcePreview = R.id.sourcePreview;
	public static final int text = R.id.text;
	public static final int time_picker = R.id.time_picker;
	public static final int time_text = R.id.time_text;
	public static final int title = R.id.title;
	public static final int valueEdit = R.id.valueEdit;
	public static final int valuePrefix = R.id.valuePrefix;
	public static final int valueSuffix = R.id.valueSuffix;
	public static final int valueText = R.id.valueText;
	public static final int vibrate_enabled = R.id.vibrate_enabled;
	public static final int vibrate_settings = R.id.vibrate_settings;
	public static final int widgetFrame = R.id.widgetFrame;
}
