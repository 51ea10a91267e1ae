/*
 * Holds an Android Context that subclasses reach through the protected field.
 */
package unnamed;

import android.content.Context;

public class ContextHolder
{
	protected Context context;

	public ContextHolder(Context context)
	{
		this.context = context;
	}
}
