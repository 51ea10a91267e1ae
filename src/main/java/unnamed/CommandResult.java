package unnamed;

import java.util.List;

/**
 * Output of one shell command: its text lines, the bytes after the first line (binary commands
 * only) and its exit code.
 */
public final class CommandResult
{
	public final List<String> outputLines;
	/**
	 * Null for text commands, and for binary commands whose output has no newline.
	 */
	public final byte[] payload;
	private final int exitCode;

	CommandResult(int exitCode, List<String> outputLines, byte[] payload)
	{
		this.exitCode = exitCode;
		this.outputLines = outputLines;
		this.payload = payload;
	}

	public final boolean isSuccess()
	{
		// An exit code of -1 means the shell ended before the command finished.
		return exitCode == 0;
	}
}
