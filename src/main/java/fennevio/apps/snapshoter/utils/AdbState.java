package fennevio.apps.snapshoter.utils;

/**
 * Outcome of an adbd framebuffer read; the name becomes the capture's last error.
 */
public enum AdbState {
    /**
     * The constant names are used as text, so renaming one changes the recorded error.
     */
    None, AdbRestart, ConnectError, WrongAnswerError, WriteError, ReadError, CloseError
}
