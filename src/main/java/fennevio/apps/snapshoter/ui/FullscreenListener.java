package fennevio.apps.snapshoter.ui;

import fennevio.apps.snapshoter.utils.CaptureListener;
import fennevio.apps.snapshoter.utils.CaptureStage;

import tiny.lib.misc.ExFactory;

/**
 * Shows the capture in the full-screen preview: a loading preview once the screen is read, the
 * saved file when done, and closes the preview when the capture failed.
 */
public final class FullscreenListener implements CaptureListener
{
	@Override
	public final void onCaptureStateChanged(CaptureStage stage, String screenshotPath)
	{
		switch (stage)
		{
			case Prepared:
				// A null path opens the preview in its loading state before the file exists.
				ExFactory.startActivity(PreviewActivity.createIntent(null, false));
			break;

			case Done:
				ExFactory.startActivity(PreviewActivity.createIntent(screenshotPath, false));
			break;

			case Failed:
				// Posted so the close runs on the UI thread whichever thread reports the failure.
				ExFactory.post(new Runnable()
				{
					@Override
					public void run()
					{
						PreviewActivity.closeInstance();
					}
				});
			break;

			// Other stages need no preview change.
			default:
			break;
		}
	}
}
