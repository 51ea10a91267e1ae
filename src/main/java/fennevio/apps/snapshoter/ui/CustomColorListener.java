/*
 * Applies a color picked in a color preference to the owner's board by writing it into the board's
 * color field each time that preference changes.
 */
package fennevio.apps.snapshoter.ui;

import tiny.lib.ui.preference.meta.MetaColorPreference;
import tiny.lib.ui.preference.meta.MetaPreference;
import tiny.lib.ui.preference.meta.PreferenceChangeListener;

final class CustomColorListener implements PreferenceChangeListener
{
    final ColorMenuListener owner;

    CustomColorListener(ColorMenuListener colorMenuListener)
    {
        owner = colorMenuListener;
    }

    @Override
    public final void onPreferenceChange(MetaPreference metapreference)
    {
        // The cast throws ClassCastException if the changed preference is not a
        // MetaColorPreference.
        owner.board.color = ((MetaColorPreference)metapreference).getColor();
    }
}
