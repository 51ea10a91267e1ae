package fennevio.apps.snapshoter.svc;

/**
 * One countdown step on the UI thread: shows the seconds left and queues the next step.
 */
final class CountdownTask implements Runnable
{
	final ScreenshotHandler handler;
	final int delay;

	CountdownTask(ScreenshotHandler handler, int delay)
	{
		this.handler = handler;
		this.delay = delay;
	}

	@Override
	public final void run()
	{
		handler.service.showCountdown(delay);
		// Delay passes through unchanged as arg1; counting down is up to the message handler.
		handler.sendMessageDelayed(handler.obtainMessage(SnapperService.MSG_CAPTURE_NOT_NOW, delay, 0), 1000);
	}
}
