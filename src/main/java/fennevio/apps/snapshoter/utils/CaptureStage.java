package fennevio.apps.snapshoter.utils;

/**
 * Before, then Prepared, then Done or Failed, optionally followed by CancelTimeout.
 */
public enum CaptureStage {
    Before, Prepared, Done, Failed, CancelTimeout
}
