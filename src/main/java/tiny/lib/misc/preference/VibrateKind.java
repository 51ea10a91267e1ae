package tiny.lib.misc.preference;

/**
 * Kind of vibration pattern; only the simple vibrate/wait/repeat form exists.
 */
public enum VibrateKind {
	Simple
}
