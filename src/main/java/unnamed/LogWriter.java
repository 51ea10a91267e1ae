package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that forwards all data to Logcat via {@link android.util.Log#d(String, String)}.
 */
public final class LogWriter extends Writer
{
	private final String tag;
	/**
	 * Holds the current line until a newline, flush or close.
	 */
	private StringBuilder buffer = new StringBuilder(128);

	/**
	 * Construct with the specified Logcat tag.
	 * 
	 * @param tag Tag.
	 */
	public LogWriter(String tag)
	{
		super();
		this.tag = tag;
	}

	@Override
	public final void close()
	{
		flushLine();
	}

	@Override
	public final void flush()
	{
		flushLine();
	}

	@Override
	public final void write(char[] cbuf, int off, int len)
	{
		// Newlines are never logged; each ends a line, and consecutive newlines produce no empty
		// log entries.
		for (int i = 0; i < len; i++)
		{
			final char c = cbuf[off + i];
			if (c == '\n')
				flushLine();
			else
				buffer.append(c);
		}
	}
	
	private void flushLine()
	{
		// Empty lines are skipped, so flushing twice logs nothing extra.
		if (buffer.length() > 0)
		{
			Log.d(tag, buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}
}
