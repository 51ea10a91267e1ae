/*
 * Finds the app's data directory. With a Context, it uses the package name and the ApplicationInfo
 * data dir. Without one, it reads the process name from /proc/self/cmdline and looks under
 * /data/data. Returns null when no name is found, or when the directory is missing, is not a
 * directory, or cannot be checked.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public final class PackageDirs
{
	private static String readProcessName()
	{
		String name = null;
		FileInputStream cmdline = null;

		try
		{
			cmdline = new FileInputStream("/proc/self/cmdline");
			byte[] buffer = new byte[1024];
			int length = cmdline.read(buffer);

			int index = 0;
			// cmdline holds NUL-separated arguments, so stopping at the first byte not above space
			// keeps only the process name: "com.x.y\0..." yields "com.x.y". An empty read gives
			// length -1, which leaves name null.
			while (index < length && buffer[index] > ' ')
				++index;
			if (index > 0)
				name = EncodingUtils.getAsciiString(buffer, 0, index);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (cmdline != null)
			{
				try
				{
					cmdline.close();
				}
				catch (Throwable e)
				{;}
			}
		}

		return name;
	}

	public static File getDataDir(Context context)
	{
		File dataDir = null;

		String processName;
		if (context != null)
			processName = context.getPackageName();
		else
			processName = readProcessName();

		if (processName != null && processName.length() > 0)
		{
			// The app's own data dir when a context is known (the same /data/data/<pkg> on a phone)
			dataDir = context != null ? new File(context.getApplicationInfo().dataDir) : new File("/data/data", processName);
			try
			{
				if (!dataDir.exists() || !dataDir.isDirectory())
					dataDir = null;
			}
			catch (SecurityException e)
			{
				dataDir = null;
			}
		}

		return dataDir;
	}
}
