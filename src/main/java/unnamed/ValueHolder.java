package unnamed;

import android.os.Build;

import java.util.List;

/**
 * Holds a value created by a platform-specific initializer.
 */
public final class ValueHolder
{
	/** The initializer chosen for the current API level. */
	private static ValueInitializer initializer;

	/**
	 * The initializer is chosen once per class load from the API level. Level 16 and above uses
	 * BridgedNodeProviderFactory.
	 */
	static
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			initializer = new BridgedNodeProviderFactory();
		}
		else {
			initializer = new DefaultValueInitializer();
		}
	}

	/** The held value. */
	private final Object value;

	/** Create a new instance, the value coming from the initializer. */
	public ValueHolder()
	{
		// The initializer receives this before value is assigned, so it must not rely on
		// getValue().
		value = initializer.create(this);
	}

	/**
	 * Use an already existing value.
	 *
	 * @param value
	 */
	public ValueHolder(final Object value)
	{
		this.value = value;
	}

	/**
	 * @return the held value
	 */
	public final Object getValue()
	{
		return value;
	}

	/**
	 * Always returns null, just as hasDefault is always false and getAll always null.
	 */
	public static NodeInfoCompat getDefaultId()
	{
		return null;
	}

	public static boolean hasDefault()
	{
		return false;
	}

	public static List getAll()
	{
		return null;
	}

}
