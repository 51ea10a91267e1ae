/*
 * Invokes android.os.SystemProperties.get by reflection; any failure yields an empty string, the
 * same as an unset property.
 */
package unnamed;

/**
 * Reads system properties through the hidden android.os.SystemProperties.
 */
public final class SystemProps
{
	public static String get(String key)
	{
		try
		{
			Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
			return value != null ? value.toString() : "";
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
