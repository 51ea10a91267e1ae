package tiny.lib.ui.widget;

/**
 * Marker for entries whose resource id an IdResolver looks up.
 */
public interface ResolvableItem
{
}
