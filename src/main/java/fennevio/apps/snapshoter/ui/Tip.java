package fennevio.apps.snapshoter.ui;

/**
 * One tip of RandomTipDialog: the advertised package, its icon and its text.
 */
final class Tip
{
    final String packageName;
    final int iconRes;
    final int textRes;

    /**
     * Icon and text are resource ids; packageName is what the market opens.
     */
    Tip(String packageName, int iconRes, int textRes)
    {
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
