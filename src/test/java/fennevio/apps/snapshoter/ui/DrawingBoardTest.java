/*
 * Drives DrawingBoard on a grey test image, with native graphics so that pixels can be read back.
 * The first test reaches the board from the gallery grid and its preview, draws, saves, and then
 * reads every pixel of the saved file. The second opens the board directly and checks the custom
 * colour, the filled and outlined shapes, text, undo and redo on the surface's bitmap. The click
 * helper finds controls by their visible string, and drag turns shot coordinates into touch events
 * on the surface. Both tests assume a 400 by 600 shot made by Phone.shot.
 */
package fennevio.apps.snapshoter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.ui.widget.DrawingSurface;
import tiny.lib.ui.preference.widgets.AlphaColorPicker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingBoardTest {
	/**
	 * Opaque ARGB colours: the shot's background grey, the default stroke red, and the blue picked
	 * from the colour menu.
	 */
	static final int GREY = 0xff808080, RED = 0xffff0000, BLUE = 0xff0000ff;

	@Before
	public void setUp() throws Exception {
		Phone.reset();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view under root whose text is the string resource (or its clickable row). */
	static boolean click(View root, int text) {
		// The search is depth-first in child order, and the first TextView whose text equals the
		// resource wins; it returns false when none matches.
		if (root instanceof TextView && root.getContext().getString(text).contentEquals(((TextView) root).getText())) {
			// Labels inside rows are often not clickable themselves, so the search climbs to the
			// nearest clickable ancestor.
			while (!root.isClickable())
				root = (View) root.getParent();
			return root.performClick();
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (click(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}

	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Drags over the surface through the given points, given in the shot's own pixels. */
	static void drag(DrawingSurface surface, float... pts) {
		// The shot is fitted inside the surface and centred, so the scale is the smaller of the
		// two ratios; for a 720 by 1000 surface, s is min(1.8, 1.667) = 1.667, ox is (720 − 666.7)
		// / 2 = 26.7 and oy is 0, so shot point (50, 50) becomes (110, 83.3).
		float s = Math.min(surface.getWidth() / 400F, surface.getHeight() / 600F);
		float ox = (surface.getWidth() - 400 * s) / 2, oy = (surface.getHeight() - 600 * s) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pts.length; i += 2) {
			// The first point is a down, the last is an up, and any points between are moves; with
			// two points the drag is just a down and an up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == pts.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i, action, pts[i] * s + ox, pts[i + 1] * s + oy, 0);
			surface.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	@Test
	public void rectangleAndLineAreSavedOverTheShotAndShownOnReturn() throws Exception {
		File file = Phone.shot("board.png", GREY);
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		GridView grid = (GridView) start.findViewById(R.id.gridview);
		Phone.until(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ActivityController<GalleryPreviewActivity> preview = Robolectric.buildActivity(GalleryPreviewActivity.class,
				shadowOf(start).getNextStartedActivity()).setup();
		assertTrue(click(preview.get().getWindow().getDecorView(), R.string.lbl_draw));
		Activity board = Robolectric.buildActivity(DrawingBoard.class,
				shadowOf(preview.get()).getNextStartedActivity()).setup().get();
		// The preview is paused while the board runs, so resuming it later must reload the edited
		// file.
		preview.pause();
		View root = board.getWindow().getDecorView();
		DrawingSurface surface = (DrawingSurface) board.findViewById(R.id.drawingSurface);

		assertTrue(click(root, R.string.lbl_rect));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// The rectangle takes its corners from the drag's start and end, (50, 50) and (150, 120),
		// and is drawn in the red the board starts with.
		drag(surface, 50, 50, 100, 90, 150, 120);
		assertTrue(click(root, R.string.lbl_color));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(click(menu.getContentView(), R.string.menu_color_blue));
		assertTrue(click(root, R.string.lbl_pen));
		drag(surface, 200, 300, 250, 300, 300, 300);
		assertTrue(click(root, R.string.lbl_circle));
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		// This circle is removed by the undo that follows, so no trace of it may remain in the
		// saved file.
		drag(surface, 100, 400, 200, 500);
		assertTrue(click(root, R.string.lbl_undo));
		assertTrue(click(root, R.string.lbl_save));
		String saved = board.getString(R.string.drawing_saved, file.getPath());
		// Saving is finished once the toast naming the file appears.
		Phone.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

		Bitmap out = BitmapFactory.decodeFile(file.getPath());
		assertEquals(RED, out.getPixel(100, 50));
		assertEquals(RED, out.getPixel(50, 85));
		assertEquals(RED, out.getPixel(150, 85));
		assertEquals(RED, out.getPixel(100, 120));
		assertEquals(BLUE, out.getPixel(250, 300));
		for (int y = 0; y < 600; y++)
			for (int x = 0; x < 400; x++) {
				boolean rect = x >= 46 && x <= 154 && y >= 46 && y <= 124 && !(x > 54 && x < 146 && y > 54 && y < 116);
				boolean line = x >= 196 && x <= 304 && y >= 296 && y <= 304;
				if (!rect && !line)
					assertEquals("pixel " + x + "," + y, GREY, out.getPixel(x, y));
			}

		preview.resume();
		Bitmap shown = ((BitmapDrawable) preview.get().zoomView.getDrawable()).getBitmap();
		// The resumed preview must show the edited image, with red where the rectangle's top edge
		// is.
		assertEquals(RED, shown.getPixel(100, 50));
	}

	@Test
	public void toolsCustomColourUndoAndRedo() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingBoard.class);
		// Without a filename extra, the board finishes at once.
		assertTrue(Robolectric.buildActivity(DrawingBoard.class, intent).setup().get().isFinishing());
		DrawingBoard board = Robolectric.buildActivity(DrawingBoard.class,
				intent.putExtra("filename", Phone.shot("tools.png", GREY).getPath())).setup().get();
		View root = board.getWindow().getDecorView();
		DrawingSurface surface = (DrawingSurface) board.findViewById(R.id.drawingSurface);

		assertTrue(click(root, R.string.lbl_color));
		assertTrue(click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				R.string.menu_color_current));
		((AlphaColorPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setColor(0xff00ffff);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xff00ffff, board.color);
		assertTrue(click(root, R.string.lbl_rect));
		// With the neutral button the rectangle is filled, so (40, 40) inside it turns cyan.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		drag(surface, 20, 20, 60, 60);
		assertTrue(click(root, R.string.lbl_circle));
		// With the positive button the circle is only an outline: its top edge at (150, 100) is
		// cyan while its centre (150, 150) stays grey.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		drag(surface, 100, 100, 200, 200);
		assertTrue(click(root, R.string.lbl_circle));
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		drag(surface, 250, 100, 350, 200);
		assertTrue(click(root, R.string.lbl_text));
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("HHHH");
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// A drag that starts and ends at the same point places the text, which is drawn above that
		// point, inside the box checked below.
		drag(surface, 50, 400, 50, 400);
		Bitmap all = surface.getBitmap();
		assertEquals(0xff00ffff, all.getPixel(40, 40));
		assertEquals(0xff00ffff, all.getPixel(150, 100));
		assertEquals(GREY, all.getPixel(150, 150));
		assertEquals(0xff00ffff, all.getPixel(300, 150));
		assertTrue(changed(all, 50, 380, 100, 400));

		assertTrue(click(root, R.string.lbl_undo));
		assertTrue(click(root, R.string.lbl_undo));
		// Two undos remove the text and the filled circle, and the redo brings back only the
		// circle, so the text area must be grey again.
		assertTrue(click(root, R.string.lbl_redo));
		Bitmap redone = surface.getBitmap();
		assertEquals(0xff00ffff, redone.getPixel(300, 150));
		assertTrue(!changed(redone, 50, 380, 100, 400));
	}

	static boolean changed(Bitmap b, int left, int top, int right, int bottom) {
		// Scans the half-open box from left to right and from top to bottom, and returns true at
		// the first pixel that is not grey.
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (b.getPixel(x, y) != GREY)
					return true;
		return false;
	}
}
