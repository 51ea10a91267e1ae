package unnamed;

import android.util.AttributeSet;

/**
 * Reads resource references from the android namespace of an attribute set.
 */
public final class AttributeUtils
{
	private AttributeUtils()
	{
	}

	/**
	 * Returns the resource id of android:<name>, or 0 when it is absent, not a reference or attrs
	 * is null.
	 */
	public static int getResourceId(AttributeSet attrs, String name)
	{
		// Only the android namespace is read, so an attribute of the app's own namespace always
		// yields 0.
		return attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", name, 0);
	}
}
