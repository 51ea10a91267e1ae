package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigEntry
{
	public final List values;
	public final List extras;
	public final String name;

	/**
	 * Copied by the copy constructor together with readOnly and index.
	 */
	public boolean overridden = false;
	public boolean readOnly = false;

	/**
	 * <code>-1</code> until set.
	 */
	public int index = -1;

	/**
	 * Starts with index -1, which is not unset since isUnset checks for 0.
	 */
	public ConfigEntry(final String name)
	{
		this.name = name;
		values = new ArrayList();
		extras = new ArrayList();
	}

	public ConfigEntry(ConfigEntry entry)
	{
		this(entry.name);
		this.overridden = entry.overridden;
		this.readOnly = entry.readOnly;
		this.index = entry.index;
		// The lists are copied shallowly; elements are shared with the source entry.
		this.values.addAll(entry.values);
		this.extras.addAll(entry.extras);
	}

	/**
	 * @return <code>true</code> if index = <code>0</code> and neither {@link #readOnly} nor {@link #overridden} is
	 *         <code>true</code>, <code>false</code> otherwise.
	 */
	public final boolean isUnset()
	{
		// Only index 0 counts; the initial -1 does not.
		return !readOnly && !overridden && index == 0;
	}

	/**
	 * Entries that are set always count as having values; unset ones only via a non-blank extra,
	 * and extras must be Strings.
	 */
	public final boolean hasValues()
	{
		if (isUnset())
		{
			// any non-blank extra counts as a value
			for (Object extra : extras)
			{
				if (extra == null)
					continue;

				String str = (String) extra;
				if (str.trim().length() > 0)
					return true;
			}

			return false;
		}

		return true;
	}
}
