package unnamed;

import tiny.lib.misc.app.ViewBinder;

/**
 * Base of the list renderers: subclasses create and bind the row views.
 */
public abstract class ItemRenderer implements ViewBinder {
}
