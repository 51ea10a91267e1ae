/*
 * Lets a ViewBinder say whether ItemSelectAdapter should filter its items by text.
 */
package tiny.lib.misc.app;

public interface FilterableViewBinder extends ViewBinder {
	boolean isFilterable();
}
