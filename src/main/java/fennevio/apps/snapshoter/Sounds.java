package fennevio.apps.snapshoter;

// Sounds of the service.
public final class Sounds {
	public static final int SHUTTER = R.raw.shutter;
}
