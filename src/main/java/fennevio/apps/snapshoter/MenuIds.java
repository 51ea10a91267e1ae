package fennevio.apps.snapshoter;

// Menus of the drawing board.
public final class MenuIds {
	public static final int color_menu = R.menu.color_menu;
}
