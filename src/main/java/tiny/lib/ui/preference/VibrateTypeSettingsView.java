/*
 * A compound view for editing a simple vibration pattern: an enable checkbox plus seek bars for
 * pulse duration, pause and repeat count. While a user drags, seek bar changes only refresh the
 * three labels. When a user drag ends, vibrateType is rebuilt from all the controls and saved, but
 * only if vibration is enabled. Clicking the checkbox enables or disables the settings group and
 * rebuilds vibrateType in memory without saving it.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tiny.lib.misc.preference.VibrateKind;
import tiny.lib.misc.preference.VibrateType;
import tiny.lib.misc.utils.ViewUtils;

import unnamed.Ids;
import unnamed.Layouts;
import unnamed.Strings;

public class VibrateTypeSettingsView extends LinearLayout implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private VibrateType vibrateType;
	private CheckBox enableCheckBox;
	private ViewGroup settingsContainer;
	private SeekBar durationSeekBar;
	private SeekBar pauseSeekBar;
	private SeekBar countSeekBar;
	private TextView durationText;
	private TextView pauseText;
	private TextView countText;
	/**
	 * Set when a drag starts and cleared when it ends, so onStopTrackingTouch acts only after a
	 * matching start.
	 */
	private boolean touching;

	public VibrateTypeSettingsView(Context context) {
		super(context);
		initViews(context);
	}

	public VibrateTypeSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * The layout must be inflated into this view before the lookups below, or they find nothing.
	 * All three bars report to this one listener.
	 */
	private void initViews(Context context) {

		vibrateType = new VibrateType();

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(Layouts.vibrate_type_settings, this, true);

		enableCheckBox = (CheckBox) findViewById(Ids.vibrate_enabled);
		settingsContainer = (ViewGroup) findViewById(Ids.vibrate_settings);
		durationSeekBar = (SeekBar) findViewById(Ids.duration_seek);
		pauseSeekBar = (SeekBar) findViewById(Ids.pause_seek);
		countSeekBar = (SeekBar) findViewById(Ids.count_seek);

		durationText = (TextView) findViewById(Ids.duration_text);
		pauseText = (TextView) findViewById(Ids.pause_text);
		countText = (TextView) findViewById(Ids.count_text);

		durationSeekBar.setOnSeekBarChangeListener(this);
		pauseSeekBar.setOnSeekBarChangeListener(this);
		countSeekBar.setOnSeekBarChangeListener(this);

		enableCheckBox.setOnClickListener(this);
	}

	private void updateVibrateType() {

		vibrateType.kind = VibrateKind.Simple;
		vibrateType.enabled = enableCheckBox.isChecked();

		// Each progress value is offset by one, so a bar at zero never yields zero. For example,
		// duration progress 4 gives 50, pause progress 4 gives 100 and count progress 0 gives 1.
		vibrateType.vibrateTime = (durationSeekBar.getProgress() + 1) * 10;
		vibrateType.waitTime = (pauseSeekBar.getProgress() + 1) * 20;
		vibrateType.repeat = countSeekBar.getProgress() + 1;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android
	 * .widget.SeekBar, int, boolean)
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Programmatic progress changes leave the labels as they are. All three labels are
		// recomputed whichever bar moved. Their formulas must match updateVibrateType, or the text
		// will differ from what gets saved.
		if (fromUser) {
			Context context = getContext();

			int duration = (durationSeekBar.getProgress() + 1) * 10;
			durationText
					.setText(context.getString(Strings.vibrate_duration_format, duration));

			int pause = (pauseSeekBar.getProgress() + 1) * 20;
			pauseText.setText(context.getString(Strings.vibrate_pause_format, pause));

			int count = countSeekBar.getProgress() + 1;
			countText.setText(context.getString(Strings.vibrate_count_format, count));
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android
	 * .widget.SeekBar)
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touching = true;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android
	 * .widget.SeekBar)
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only a drag the user started and ended updates the pattern.
		if (touching) {
			touching = false;
			updateVibrateType();
			// A disabled pattern is rebuilt but not saved.
			if (vibrateType.enabled) {
				this.vibrateType.save();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		if (view == enableCheckBox) {

			boolean checked = enableCheckBox.isChecked();
			// This path updates vibrateType but never calls save, so toggling the checkbox alone
			// does not store anything.
			ViewUtils.setChildrenEnabled(settingsContainer, checked);
			updateVibrateType();
		}
	}
}
