package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A long-lived shell process that runs one command at a time. Each command is followed by
 * echo "<marker>$?", and its output is read up to the marker, whose number is the exit code.
 * stderr is drained on its own thread.
 */
public abstract class Shell
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final byte[] NEWLINE = { '\n' };

	protected final Process process;
	private final OutputStream stdin;
	private final InputStream stdout;
	private int exitCode;

	protected Shell(Process process)
	{
		this.process = process;
		stdin = process.getOutputStream();
		stdout = process.getInputStream();

		final InputStream stderr = process.getErrorStream();
		// Read on its own thread, so a full stderr pipe cannot stall the shell while stdout is
		// being read.
		Thread drain = new Thread("shell-stderr")
		{
			@Override
			public void run()
			{
				try
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(stderr, UTF8));
					for (String line; (line = reader.readLine()) != null; )
						Logger.d("shell stderr: %s", line);
				}
				catch (IOException e)
				{
					// the process is gone
				}
			}
		};
		// Daemon, so this thread never keeps the VM alive.
		drain.setDaemon(true);
		drain.start();
	}

	/**
	 * Runs a command and returns its output as text lines, empty lines included.
	 */
	public synchronized CommandResult execCommand(String command)
	{
		// Both exec methods are synchronized, so commands from different threads never interleave
		// on the one process.
		String text = new String(run(command), UTF8);
		List<String> lines = new ArrayList<String>();
		int start = 0;
		// Splits on '\n' only, and a trailing newline adds no empty last line; "a\n\nb\n" gives
		// "a", "", "b".
		for (int nl; (nl = text.indexOf('\n', start)) >= 0; start = nl + 1)
			lines.add(text.substring(start, nl));
		if (start < text.length())
			lines.add(text.substring(start));
		return new CommandResult(exitCode, lines, null);
	}

	/**
	 * Runs a command whose first output line is text and the rest binary: the first line goes to
	 * outputLines, every byte after its '\n' to payload.
	 */
	public synchronized CommandResult execBinaryCommand(String command)
	{
		byte[] out = run(command);
		List<String> lines = new ArrayList<String>();
		byte[] payload = null;
		// Only the first '\n' splits; the payload keeps any further newlines and any '\r'.
		int nl = indexOf(out, out.length, NEWLINE, 0);
		if (nl >= 0)
		{
			lines.add(new String(out, 0, nl, UTF8));
			payload = Arrays.copyOfRange(out, nl + 1, out.length);
		}
		else if (out.length > 0)
		{
			lines.add(new String(out, UTF8));
		}
		return new CommandResult(exitCode, lines, payload);
	}

	/**
	 * Writes the command and the marker echo, then returns the output before the marker and sets
	 * exitCode (-1 when the shell ended first).
	 */
	private byte[] run(String command)
	{
		// A new random marker for each command, so the command's own output is unlikely to contain
		// it.
		final byte[] marker = ("--end-" + UUID.randomUUID() + "-").getBytes(UTF8);
		// Stays -1 unless the marker line is read and its number parses.
		exitCode = -1;

		byte[] data = new byte[8192];
		int length = 0;
		int markerAt = -1;
		int lineEnd = -1;
		try
		{
			// The shell expands $? to the exit status of the command just run.
			stdin.write((command + "\necho \"" + new String(marker, UTF8) + "$?\"\n").getBytes(UTF8));
			stdin.flush();

			while (lineEnd < 0)
			{
				// Doubles the buffer when it is full, from 8192 to 16384 bytes and so on.
				if (length == data.length)
					data = Arrays.copyOf(data, length * 2);
				int n = stdout.read(data, length, data.length - length);
				if (n < 0)
					break;
				length += n;
				if (markerAt < 0)
					markerAt = indexOf(data, length, marker, Math.max(0, length - n - marker.length + 1));
				if (markerAt >= 0)
					lineEnd = indexOf(data, length, NEWLINE, markerAt + marker.length);
			}
		}
		catch (IOException e)
		{
			Logger.e("shell command failed: %s", e.getMessage());
		}

		if (lineEnd < 0)
		{
			// The shell has ended; wait for it so the process reports itself as stopped.
			try
			{
				process.waitFor();
			}
			catch (InterruptedException e)
			{
			}
			// Returns the output before the marker if it was seen, otherwise everything read.
			return Arrays.copyOf(data, markerAt >= 0 ? markerAt : length);
		}

		// trim drops a trailing carriage return or spaces around the number.
		String code = new String(data, markerAt + marker.length, lineEnd - markerAt - marker.length, UTF8).trim();
		try
		{
			exitCode = Integer.parseInt(code);
		}
		catch (NumberFormatException e)
		{
		}
		// The marker line and anything after it are left out of the output.
		return Arrays.copyOf(data, markerAt);
	}

	private static int indexOf(byte[] data, int length, byte[] pattern, int from)
	{
		// Only the first length bytes are compared; a pattern longer than that finds nothing.
		for (int i = from, last = length - pattern.length; i <= last; i++)
		{
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j])
				j++;
			if (j == pattern.length)
				return i;
		}
		return -1;
	}
}
