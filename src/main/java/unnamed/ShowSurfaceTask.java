/*
 * Runnable that shows ScreenshotPopup's shared surface as it is at run time, and skips if it was
 * cleared.
 */
package unnamed;

final class ShowSurfaceTask implements Runnable
{
	final ScreenshotPopup owner;

	ShowSurfaceTask(ScreenshotPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		ScreenshotView surface = ScreenshotPopup.currentSurface;
		if (surface != null)
			surface.show();
	}
}
