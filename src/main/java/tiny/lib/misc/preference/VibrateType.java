/*
 * Holds a vibration pattern made of an on/off flag, pulse length, gap and repeat count. It is
 * parsed from a spec string and written back as "E vV wW rR" text, which is also its Parcel form.
 * parseSpec first resets the defaults, then tries a short preset such as "2-med", then the full
 * pattern. A string that matches neither is kept in rawSpec and the defaults stay. buildTimings
 * turns the fields into an alternating wait/vibrate array, which vibrate plays once on the system
 * Vibrator.
 */
package tiny.lib.misc.preference;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tiny.lib.misc.ExFactory;
import unnamed.Logger;

public class VibrateType implements Parcelable {

	/**
	 * The flag is a single digit and the spaces are optional, so "1 v100 w240 r2" and
	 * "1v100w240r2" both match.
	 */
	static Pattern specPattern = Pattern.compile("(\\d)\\s*v(\\d+)\\s*w(\\d+)\\s*r(\\d+)");
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(toSpecString());
    }

    public static final Creator<VibrateType> CREATOR = new VibrateTypeCreator();

	/**
	 * Reads back the string that writeToParcel writes.
	 */
	public VibrateType(Parcel parcel) {
		parseSpec(parcel.readString());
    }

	public VibrateType() {
		parseSpec(null);
	}

	public VibrateType(String vibrateSpec) {
		parseSpec(vibrateSpec);
	}

    public boolean enabled;
	public VibrateKind kind;
	public int repeat, vibrateTime, waitTime;

	public String rawSpec;
	
	public final String toSpecString() {
	    return String.format("%d v%d w%d r%d", enabled ? 1 : 0, vibrateTime, waitTime, repeat);
	}

	/**
	 * No store or key is named for a pattern, so nothing is written.
	 */
	public final void save() {
	}

	@Override public String toString() {
		return "vibrate{" + toSpecString() + "}";
	}

	public final long[] buildTimings() {
		long[] timings = null;
		if(enabled && repeat > 0) {
			// Example: repeat 2, wait 240, vibrate 80 gives {0,80,240,80}; the first wait is
			// zeroed so vibration starts at once. The result is null when the pattern is disabled
			// or repeat is 0 or less.
			timings = new long[repeat * 2];
			for(int i = 0; i < repeat; i++) {
				timings[i * 2    ] = waitTime;
				timings[i * 2 + 1] = vibrateTime;
			}
			timings[0] = 0;
		}
	    return timings;
	}
	
	private void parseSpec(String vibrateSpec) {

		this.enabled = false;
		this.kind = VibrateKind.Simple;
		this.repeat = 0;
		this.vibrateTime = 100;
		// Defaults: disabled, 100 ms pulses and gaps, no repeats.
		this.waitTime = this.vibrateTime;

		this.rawSpec = null;
		
		if(vibrateSpec == null || vibrateSpec.length() == 0)
			return;
		
		boolean recognizedAsEnum = false;

		
		if(!recognizedAsEnum) {
			// The preset form is a count from 1 to 3, a dash, then low, med or high for 40, 80 or
			// 180 ms pulses with 240 ms gaps; for example, "3-high" gives three 180 ms pulses.
			int n = vibrateSpec.startsWith("1-") ? 1
					: vibrateSpec.startsWith("2-") ? 2
					: vibrateSpec.startsWith("3-") ? 3
					: 0;

			if(n != 0) {
				// An unknown strength word leaves force at 0, so the spec is tried against the
				// full pattern next.
				String forceStr = vibrateSpec.substring(2);
				int force = 0;
				if(forceStr.equals("low")) force = 40;
				else
				if(forceStr.equals("med")) force = 80;
				else
				if(forceStr.equals("high")) force = 180;

				if(force != 0) {
					recognizedAsEnum = true;
					this.enabled = true;
					this.kind = VibrateKind.Simple;
					this.repeat = n;
					this.vibrateTime = force;
					this.waitTime = 240;
				}
			}
		}

		boolean matches = false;
		if(!recognizedAsEnum) {
			Matcher matcher = specPattern.matcher(vibrateSpec);
			if(matcher.matches()) {
		    	matches = true;

				this.kind = VibrateKind.Simple;
				// Any digit other than 0 enables the pattern. A digit run too long for an int
				// makes parseInt throw NumberFormatException.
				this.enabled = Integer.parseInt(matcher.group(1)) != 0;
				this.vibrateTime = Integer.parseInt(matcher.group(2));
				this.waitTime = Integer.parseInt(matcher.group(3));
				this.repeat = Integer.parseInt(matcher.group(4));
			}
		}
		
		// rawSpec is set only when neither form was recognized; toSpecString still prints the
		// defaults.
		if(!(matches || recognizedAsEnum))
			this.rawSpec = vibrateSpec;
	}
	
	public final void vibrate() {
		Context ctx = ExFactory.getAppContext();
		Vibrator vibrator = (Vibrator) ctx
			.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator == null) {
			Logger.w("Can't get Vibrator service");
			return;
		}

		Logger.d("Vibrating '%s'", this);
		long[] timings = buildTimings();
		if(timings != null && timings.length != 0)
			vibrator.vibrate(timings, -1);
	}
}
