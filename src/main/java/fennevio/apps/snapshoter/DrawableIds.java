/*
 * Holds R.drawable ids as plain ints, so the images themselves are always fetched from resources
 * where these ids are used.
 */
package fennevio.apps.snapshoter;

// Drawables of the gallery.
public final class DrawableIds {
	public static final int delete_icon = R.drawable.delete_icon;
	public static final int thumbnail_loading = R.drawable.thumbnail_loading;
	public static final int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
}
