/*
 * Capture listener that ignores every stage change and error message, doing nothing.
 */
package unnamed;

import fennevio.apps.snapshoter.utils.CaptureListener;
import fennevio.apps.snapshoter.utils.CaptureStage;

public final class NoOpCaptureListener implements CaptureListener
{
	@Override
	public final void onCaptureStateChanged(CaptureStage stage, String errMsg)
	{
		/** nop */
	}
}
