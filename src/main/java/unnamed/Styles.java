/*
 * Re-exports theme attribute ids from R.attr for the action bar and the action screen. These are
 * attribute ids, not style ids: each resolves against the current theme, for example as the
 * defStyleAttr argument of obtainStyledAttributes, and a theme that leaves one unset supplies no
 * style for it.
 */
package unnamed;

import fennevio.apps.snapshoter.R;

// Theme attributes of the action bar and the action screen.
public final class Styles {
	public static final int styleDefault = R.attr.styleDefault;
	public static final int styleRoot = R.attr.styleRoot;
	public static final int styleRootImage = R.attr.styleRootImage;
	public static final int styleHomeLayout = R.attr.styleHomeLayout;
	public static final int styleHomeButton = R.attr.styleHomeButton;
	public static final int styleHomeIcon = R.attr.styleHomeIcon;
	public static final int styleHomeBadge = R.attr.styleHomeBadge;
	public static final int styleTextLayout = R.attr.styleTextLayout;
	public static final int styleTitle = R.attr.styleTitle;
	public static final int styleSubtitle = R.attr.styleSubtitle;
	public static final int styleSpacer = R.attr.styleSpacer;
	public static final int styleGroupColumn = R.attr.styleGroupColumn;
	public static final int styleItemColumn = R.attr.styleItemColumn;
	public static final int styleGroupButton = R.attr.styleGroupButton;
	public static final int styleItemButton = R.attr.styleItemButton;
	public static final int styleScreen = R.attr.styleScreen;
	public static final int styleRow = R.attr.styleRow;
	public static final int styleRowColumn = R.attr.styleRowColumn;
	public static final int styleRowItem = R.attr.styleRowItem;
}
