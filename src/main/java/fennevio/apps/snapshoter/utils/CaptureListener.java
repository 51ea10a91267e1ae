package fennevio.apps.snapshoter.utils;

/**
 * Receives the stages of one capture; screenshotPath is set only with Done.
 */
public interface CaptureListener {
    void onCaptureStateChanged(CaptureStage stage, String screenshotPath);
}
