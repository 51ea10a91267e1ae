/*
 * Holds R.id ints for views and menu items, resolved by the framework rather than read as values.
 */
package fennevio.apps.snapshoter;

// View and menu item ids of the app screens.
public final class ViewIds {
	/**
	 * ColorMenuListener compares menu item ids against these color ids in an if-else chain, so a
	 * menu item whose id is not among them leaves the color unchanged.
	 */
	public static final int color_current = R.id.color_current;
	public static final int color_white = R.id.color_white;
	public static final int color_black = R.id.color_black;
	public static final int color_red = R.id.color_red;
	public static final int color_blue = R.id.color_blue;
	public static final int color_green = R.id.color_green;
	public static final int delete = R.id.delete;
	public static final int dismiss = R.id.dismiss;
	public static final int share = R.id.share;
	public static final int retake = R.id.retake;
	public static final int preview = R.id.preview;
	public static final int edit = R.id.edit;
	public static final int previewImage = R.id.previewImage;
	public static final int full_image = R.id.full_image;
	public static final int thumb_image = R.id.thumb_image;
	public static final int zoom_view = R.id.zoom_view;
	public static final int thumbnail = R.id.thumbnail;
}
