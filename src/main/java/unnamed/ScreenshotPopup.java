/*
 * Drives the overlay that shows a freshly captured screenshot and the actions offered on it.
 * Capture stages arrive through onCaptureStateChanged. Prepared creates and shows the surface.
 * Done stores the file path, loads and rotates the bitmap for preview, and schedules an automatic
 * dismiss after five seconds. Failed and CancelTimeout cancel that timed dismiss. A click on the
 * surface opens either a popup of action buttons or the preview, and each action clears the
 * surface before using the saved file. The surface is held in a static field, so one surface is
 * shared by every instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import fennevio.apps.snapshoter.Layouts;
import fennevio.apps.snapshoter.ViewIds;
import fennevio.apps.snapshoter.svc.SnapperService;
import fennevio.apps.snapshoter.ui.DrawingBoard;
import fennevio.apps.snapshoter.ui.PreviewActivity;
import fennevio.apps.snapshoter.utils.CaptureListener;
import fennevio.apps.snapshoter.utils.CaptureStage;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

import tiny.lib.misc.ExFactory;

import java.io.File;

public class ScreenshotPopup
	implements View.OnClickListener, PopupWindow.OnDismissListener, CaptureListener
{
	/**
	 * Shared by every instance; prepareSurface sets it and dismissSurface clears it.
	 */
	static ScreenshotView currentSurface;

	private final boolean minimalistic;
	private final Context context = ExFactory.getAppContext();
	private String screenshotPath;
	private Runnable dismissTask = new DismissSurfaceTask(this);

	public ScreenshotPopup(boolean minimalistic)
	{
		super();
		this.minimalistic = minimalistic;
	}

	static void dismissSurface()
	{
		// Clears the field before dismissing, so tasks or clicks that arrive later find null and
		// do nothing.
		ScreenshotView surface = currentSurface;
		currentSurface = null;
		if (surface != null)
			surface.dismiss();
	}

	private void prepareSurface()
	{
		// Reuses an existing surface. In either case, clicks are cleared until Done attaches this
		// listener, and showing is posted instead of done inline.
		if (currentSurface == null)
		{
			currentSurface = ScreenshotUtils.createScreenshotView(context, Layouts.screenshotOverlay);
		}
		currentSurface.setOnClickListener(null);
		ExFactory.post(new ShowSurfaceTask(this));
	}

	@Override
	public void onClick(View clicked)
	{
		if (currentSurface == null)
			return;

		final int viewId = clicked.getId();

		if (viewId == ViewIds.delete)
		{
			new File(this.screenshotPath).delete();
			ScreenshotUtils.notifyMediaScanner();
			dismissSurface();
		}
		else if (viewId == ViewIds.retake)
		{// delete and take new one
			new File(this.screenshotPath).delete();
			ScreenshotUtils.notifyMediaScanner();
			dismissSurface();
			// Requests a new capture once the old file is deleted and the surface is gone.
			ExFactory.startService(SnapperService.createIntent("fennevio.apps.snapshoter.SHOT_NOW"));
		}
		else if (viewId == ViewIds.dismiss)
		{// dismiss
			dismissSurface();
		}
		else if (viewId == ViewIds.share)
		{// share
			dismissSurface();
			ScreenshotUtils.shareScreenshot(ExFactory.getAppContext(), this.screenshotPath);
		}
		else if (viewId == ViewIds.preview)
		{// preview
			dismissSurface();
			context.startActivity(PreviewActivity.createIntent(this.screenshotPath, minimalistic));
		}
		else if (viewId == ViewIds.edit)
		{// edit in drawing board
			dismissSurface();
			Intent intent = DrawingBoard.createIntent(this.screenshotPath);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
		{
			// Any other view, such as the surface itself, cancels the pending auto-dismiss so the
			// overlay stays up while the user chooses.
			ExFactory.removeCallbacks(this.dismissTask);

			// Stops further surface clicks from opening a second popup.
			currentSurface.setOnClickListener(null);

			if (this.minimalistic)
			{
				View surfaceView = LayoutInflater.from(context).inflate(Layouts.popupMenu, null, false);
				surfaceView.findViewById(ViewIds.delete).setOnClickListener(this);
				surfaceView.findViewById(ViewIds.dismiss).setOnClickListener(this);
				surfaceView.findViewById(ViewIds.share).setOnClickListener(this);
				surfaceView.findViewById(ViewIds.retake).setOnClickListener(this);
				surfaceView.findViewById(ViewIds.preview).setOnClickListener(this);
				surfaceView.findViewById(ViewIds.edit).setOnClickListener(this);
				// The popup takes the surface's width and is focusable, and its dismissal also
				// dismisses the surface through onDismiss.
				PopupWindow popup = new PopupWindow(surfaceView,
					currentSurface.createLayoutParams().width, WindowManager.LayoutParams.WRAP_CONTENT, true);
				popup.setOnDismissListener(this);

				Configuration configuration = clicked.getContext().getResources().getConfiguration();
				// On screens that are not extra-large and are in landscape, the popup opens beside
				// the clicked view and the surface shifts right by that view's width. For example,
				// a 200x100 view gives the popup an offset of (200, -100).
				if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE
					&& configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					popup.showAsDropDown(clicked, clicked.getWidth(), clicked.getHeight() * -1);
					currentSurface.setX(clicked.getWidth());
				}
				else
					popup.showAsDropDown(clicked);
			}
			else
			{// preview
				dismissSurface();
				context.startActivity(PreviewActivity.createIntent(this.screenshotPath, minimalistic));
			}
		}
	}

	@Override
	public void onDismiss()
	{
		dismissSurface();
	}

	@Override
	public final void onCaptureStateChanged(CaptureStage state, String screenshotPath)
	{
		switch (state)
		{
			case Prepared:
				prepareSurface();
			break;

			case Done:
			{
				assert screenshotPath != null;
				this.screenshotPath = screenshotPath;

				// If the surface was dismissed before Done, prepareSurface makes a new one; the
				// second null check stops here if it is still missing.
				ScreenshotView v = currentSurface;
				if (v == null)
				{
					prepareSurface();
					Logger.e("loadScreenshot(): local surface gone.");
					v = currentSurface;
				}
				if (v == null)
				{
					Logger.e("loadScreenshot(): local surface gone2. halting.");
					break;
				}

				v.setOnClickListener(this);

				Display currentDisplay = currentSurface.getDisplay();
				if (currentDisplay == null)
					Logger.e("default display null");

				// A file that cannot be decoded dismisses the surface instead of showing a
				// preview.
				Bitmap bmp = BitmapFactory.decodeFile(screenshotPath);
				if (bmp == null)
				{
					Logger.e("screenshot loaded bitmap null!!! WTF!!!");
					ExFactory.post(new DismissSurfaceTask(this));
					break;
				}

				// Rotated to match the display's current orientation, then handed to the surface
				// by a posted task.
				bmp = ScreenshotUtils.rotateBitmap(bmp, ScreenshotUtils.getDisplayOrientation(currentDisplay));
				ExFactory.post(new PreviewBitmapTask(this, bmp));

				// Removing the task first keeps only one dismiss pending, so a repeated Done
				// restarts the five-second window.
				ExFactory.removeCallbacks(this.dismissTask);
				ExFactory.postDelayed(this.dismissTask, 5000L);
				break;
			}

			case Failed:
				// Cancels the timed dismiss and dismisses the surface at once through a posted
				// task.
				ExFactory.removeCallbacks(this.dismissTask);
				ExFactory.post(new DismissSurfaceTask(this));
			break;

			case CancelTimeout:
				// Only stops the timer and leaves the surface showing.
				ExFactory.removeCallbacks(this.dismissTask);
			break;
		}
	}
}
