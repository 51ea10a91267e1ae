package tiny.lib.ui.widget;

/**
 * Where a tooltip bubble is placed relative to its anchor.
 */
public enum TooltipPosition
{
	/** Centred horizontally, floating over the lower part of the anchor. */
	DownFloating
}
