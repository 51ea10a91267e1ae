package fennevio.apps.snapshoter;

// Layouts of the gallery.
public final class LayoutIds {
	public static final int file_item = R.layout.file_item;
	public static final int gallery_preview = R.layout.gallery_preview;
}
