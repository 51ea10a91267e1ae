/*
 * Shows a one-button home-screen widget that starts or stops SnapperService. The service's state
 * broadcast redraws every widget instance with the matching icon and click action, and system
 * update requests redraw the given instances using the service state read through Widgets.
 */
package fennevio.apps.snapshoter.svc;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import fennevio.apps.snapshoter.Icons;
import fennevio.apps.snapshoter.Ids;
import fennevio.apps.snapshoter.Layouts;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.Widgets;

public class WidgetProvider1x1 extends AppWidgetProvider
{
	
	/**
	 * A null manager is looked up from the context, and null or empty ids mean every instance of
	 * this provider. Running shows the stop icon and sends stop_service on click. Stopped shows
	 * the start icon and sends start_service, which handleIntent treats as a plain start.
	 */
	private static void updateWidgets(Context context, boolean serviceRunning, AppWidgetManager awm, int... ids)
	{
		if (awm == null){
			awm = AppWidgetManager.getInstance(context);
		}
		
		assert(awm != null);
		
		if (ids == null || ids.length == 0){
			final ComponentName cn = new ComponentName(context, WidgetProvider1x1.class);
			ids = awm.getAppWidgetIds(cn);
		}
		
		final RemoteViews rv = new RemoteViews(context.getPackageName(), Layouts.WIDGET_1X1);
		rv.setImageViewResource(Ids.WIDGET_IMAGE, serviceRunning ? Icons.STOP : Icons.START);
		
		final PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				SnapperService.createIntent( serviceRunning ? "stop_service" : "start_service" ),
				PendingIntent.FLAG_UPDATE_CURRENT);

		rv.setOnClickPendingIntent(Ids.WIDGET_BUTTON, pendingIntent);
		
		awm.updateAppWidget(ids, rv);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{ 
		final String action = intent == null ? null : intent.getAction();
		// Only the service's state broadcast is handled here; every other action goes to the
		// default widget handling, which calls onUpdate.
		if ("fennevio.apps.snapshoter.SVC_STATE".equals(action))
		{
			assert(intent != null);
			
			// A missing extra counts as stopped.
			final boolean svcRunning = intent.getBooleanExtra("svc_running", false);
			
			updateWidgets(context, svcRunning, null);
		}		
		else
		{
			super.onReceive(context, intent);
		}		
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager awm, int[] appWidgetIds){
		super.onUpdate(context, awm, appWidgetIds);
		
		// The running state is not passed in here, so it is read from the service component before
		// the requested instances are redrawn.
		final boolean svcRunning = Widgets.hasInstances(context, ExFactory.getComponentName(SnapperService.class));
		
		updateWidgets(context, svcRunning, awm, appWidgetIds);
	}
}
