/*
 * Relays screen on and off broadcasts to SnapperService: it records the state in the service's
 * screenOn flag and, if a shake detector exists, starts it when the screen turns on and stops it
 * when it turns off.
 */
package fennevio.apps.snapshoter.svc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

final class ScreenReceiver extends BroadcastReceiver
{
	/**
	 * Service whose screenOn flag and shake detector this receiver updates;
	 * SnapperService.handleIntent registers one receiver for both screen actions.
	 */
	final SnapperService service;
	
	ScreenReceiver(SnapperService service){
		super();
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent){
		final String action = intent != null ? intent.getAction() : null;
		
		if (Intent.ACTION_SCREEN_ON.equals(action))
		{
			service.screenOn = true;
			
			if (service.shakeDetector != null){			
				Logger.i("handleScreenToggle(%s)", service.screenOn);
				if (service.screenOn)
				{
					service.shakeDetector.start();
				}
				else
				{
					service.shakeDetector.stop();
				}
			}
			
		}
		else if (Intent.ACTION_SCREEN_OFF.equals(action))
		{
			service.screenOn = false;
			
			if (service.shakeDetector != null){			
				Logger.i("handleScreenToggle(%s)", service.screenOn);
				if (service.screenOn)
				{
					service.shakeDetector.start();
				}
				else
				{
					service.shakeDetector.stop();
				}
			}
		}
	}
}
