/*
 * Holds R.string int ids for the share chooser, the shortcut and the help and tokens of the
 * file-name pattern, plus one preference key.
 */
package fennevio.apps.snapshoter;

// Strings of the sharing, the shortcut and the file-name pattern.
public final class Strings {
	public static final int appName = R.string.app_name;
	public static final int shareChooserTitle = R.string.share_chooser_title;
	public static final int shortcutName = R.string.shortcut_name;
	/**
	 * formatHelp is the help text; the ids after it give each pattern field (year, month, day of
	 * month, day of week, hour, minute, second, count) its numbered variants as separate
	 * resources, so a new variant needs both a resource and a constant.
	 */
	public static final int formatHelp = R.string.format_help;
	public static final int formatYear2 = R.string.format_year2;
	public static final int formatYear4 = R.string.format_year4;
	public static final int formatMonth1 = R.string.format_month1;
	public static final int formatMonth2 = R.string.format_month2;
	public static final int formatMonth3 = R.string.format_month3;
	public static final int formatMonth4 = R.string.format_month4;
	public static final int formatDayOfMonth1 = R.string.format_day_of_month1;
	public static final int formatDayOfMonth2 = R.string.format_day_of_month2;
	public static final int formatDayOfWeek1 = R.string.format_day_of_week1;
	public static final int formatDayOfWeek2 = R.string.format_day_of_week2;
	public static final int formatDayOfWeek3 = R.string.format_day_of_week3;
	public static final int formatDayOfWeek4 = R.string.format_day_of_week4;
	public static final int formatHour1 = R.string.format_hour1;
	public static final int formatHour2 = R.string.format_hour2;
	public static final int formatMinute1 = R.string.format_minute1;
	public static final int formatMinute2 = R.string.format_minute2;
	public static final int formatSecond1 = R.string.format_second1;
	public static final int formatSecond2 = R.string.format_second2;
	public static final int formatCount1 = R.string.format_count1;
	public static final int formatCount2 = R.string.format_count2;
	public static final int formatCount3 = R.string.format_count3;
	/**
	 * A preference key among texts; its default id is Bools.overwriteFilesDefault.
	 */
	public static final int overwriteFilesKey = R.string.cfg_overwrite_files;
}
