/*
 * Runnable that passes a stored View to a ScreenshotView's setView when it runs.
 */
package unnamed;

import android.view.View;

final class SetViewTask implements Runnable
{
	final ScreenshotView presenter;
	final View view;

	SetViewTask(ScreenshotView presenter, View view)
	{
		this.presenter = presenter;
		this.view = view;
	}

	@Override
	public final void run()
	{
		this.presenter.setView(this.view);
	}
}
