package fennevio.apps.snapshoter;

// Defaults of the file saving.
public final class Bools {
	/**
	 * Resource id of the default; its setting key is Strings.overwriteFilesKey.
	 */
	public static final int overwriteFilesDefault = R.bool.def_overwrite_files;
}
