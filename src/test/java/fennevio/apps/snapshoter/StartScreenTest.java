package fennevio.apps.snapshoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fennevio.apps.snapshoter.ui.StartScreen;
import tiny.lib.misc.ExWrapperApplication;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	@Test
	public void launcherShowsStartPage() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(ctx instanceof ExWrapperApplication);
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(StartScreen.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(StartScreen.class, launch).setup().get();
		for (int id : new int[] { R.id.btn_service_toggle, R.id.btn_take_screenshot, R.id.btn_methods,
				R.id.btn_delays, R.id.btn_settings, R.id.btn_help }) {
			View button = activity.findViewById(id);
			assertNotNull(button);
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		assertEquals(View.GONE, activity.findViewById(R.id.btn_buy_full).getVisibility());
	}
}
