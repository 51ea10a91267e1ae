/*
 * Runs SnapperService's delayed and countdown captures on the looper it is given. An
 * immediate-capture message takes the shot, and a countdown message counts one second down per
 * step until a capture is due.
 */
package fennevio.apps.snapshoter.svc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tiny.lib.misc.ExFactory;

final class ScreenshotHandler extends Handler
{

	final SnapperService service;
	
	public ScreenshotHandler(SnapperService service, Looper looper) {
		super(looper);
		
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case SnapperService.MSG_CAPTURE_NOW:
			// Delay -1 means take the shot now; the handler thread is what
			// SnapperService.takeScreenshot expects for its capture branch.
			service.takeScreenshot(-1); 
			// Capture requests that queued up during a capture are dropped. Otherwise a second
			// shot would follow straight after the first.
			removeMessages(SnapperService.MSG_CAPTURE_NOW); // ignore any screenshot requests queued while we were taking a screenshot
			break;
		
		case SnapperService.MSG_CAPTURE_NOT_NOW:
			// arg1 holds the seconds still to count; for example, arg1 3 gives 2, which goes to a
			// CountdownTask, while arg1 0 gives -1 and a capture is queued instead.
			final int delay = msg.arg1 - 1;
			if (delay >= 0)
			{
				ExFactory.post(new CountdownTask(this, delay));
			}
			else
			{
				sendEmptyMessage(SnapperService.MSG_CAPTURE_NOW);
			}
			
			break;
			
		default:
			super.handleMessage(msg);
		}
	}
}
