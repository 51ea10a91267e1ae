package fennevio.apps.snapshoter.ui;

import fennevio.apps.snapshoter.svc.SnapperService;

import tiny.lib.misc.ExFactory;

/**
 * Asks the service for a new shot; posted by the retry dialog's buttons.
 */
final class RetryScreenshotTask implements Runnable
{
    final RetryDialogActivity activity;

    RetryScreenshotTask(RetryDialogActivity retryDialogActivity)
    {
        activity = retryDialogActivity;
    }

    @Override
    public final void run()
    {
        // Same SHOT_NOW action as the shortcut, so a retry takes the same path in the service.
        ExFactory.startService(SnapperService.createIntent("fennevio.apps.snapshoter.SHOT_NOW"));
    }
}
