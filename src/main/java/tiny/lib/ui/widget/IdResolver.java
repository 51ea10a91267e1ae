/*
 * Maps a ResolvableItem entry to an integer id through one method.
 */
package tiny.lib.ui.widget;

public interface IdResolver
{
	int resolveId(ResolvableItem entry);
}
