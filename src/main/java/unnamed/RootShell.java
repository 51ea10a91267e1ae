/*
 * Wraps a su process as a Shell and records whether it really runs as root: create runs id and
 * looks for uid=0 in its output. A shell that started without root is still returned with isDenied
 * true, so callers check isDenied before sending commands and call exit when done.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The root shell: a long-lived `su` process.
 */
public final class RootShell extends Shell
{
	private boolean denied;

	private RootShell(Process process)
	{
		super(process);
	}

	/**
	 * Starts su and checks it with `id`; null only when su cannot be started.
	 */
	public static RootShell create()
	{
		Process process;
		try
		{
			process = Runtime.getRuntime().exec("su");
		}
		catch (IOException e)
		{
			Logger.e("Can't start su: %s", e.getMessage());
			return null;
		}

		RootShell shell = new RootShell(process);
		boolean root = false;
		for (String line : shell.execCommand("id").outputLines)
		{
			if (line.contains("uid=0"))
				root = true;
		}
		shell.denied = !root || !shell.isRunning();
		return shell;
	}

	public final boolean isRunning()
	{
		try
		{
			process.exitValue();
			return false;
		}
		catch (IllegalThreadStateException e)
		{
			return true;
		}
	}

	public final boolean isDenied()
	{
		return denied;
	}

	public final void exit()
	{
		try
		{
			OutputStream stdin = process.getOutputStream();
			// Asks the shell to end before destroy kills it; write errors are ignored because the
			// process may already be gone.
			stdin.write("exit\n".getBytes());
			stdin.flush();
		}
		catch (IOException e)
		{
		}
		process.destroy();
	}
}
