/*
 * Robolectric tests of the start screen's shot gallery and the preview it opens. Files in the shot
 * folder are listed newest first with thumbnails, and the grid follows files renamed into or
 * deleted from the folder. A tap opens GalleryPreviewActivity, whose delete needs confirming, and
 * an undecodable file keeps a placeholder. Grid contents and thumbnails settle only after setup,
 * so the tests poll with Phone.until.
 */
package fennevio.apps.snapshoter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.ui.widget.GalleryItem;
import fennevio.apps.snapshoter.utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	@Before
	public void setUp() throws Exception {
		Phone.reset();
	}

	static String fileAt(GridView grid, int i) {
		return ((GalleryItem) grid.getItemAtPosition(i)).file.getName();
	}

	/** The bitmap shown by the grid cell of a file: its thumbnail once loaded, else a placeholder (none until its info is read). */
	static Bitmap thumbnail(GridView grid, String name) {
		// Only visible cells are child views, so child i stands for adapter position
		// getFirstVisiblePosition() + i; a file scrolled out of view gives null, as does a cell
		// without a drawable.
		for (int i = 0; i < grid.getChildCount(); i++)
			if (fileAt(grid, grid.getFirstVisiblePosition() + i).equals(name)) {
				BitmapDrawable shown = (BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
				return shown == null ? null : shown.getBitmap();
			}
		return null;
	}

	/** Whether the cell shows the file's own thumbnail (400x600 sampled down to 200x300). */
	static boolean loaded(GridView grid, String name) {
		Bitmap b = thumbnail(grid, name);
		// Only the exact sampled size counts, so a placeholder bitmap of another size, or no
		// bitmap, gives false.
		return b != null && b.getWidth() == 200 && b.getHeight() == 300;
	}

	@Test
	public void galleryShowsShotsNewestFirstAndFollowsTheFolder() throws Exception {
		// The modification times make b newest (3000000), then c (2000000), then a (1000000),
		// which fixes the expected order b, c, a.
		Phone.shot("a.png", 0xff0000ff).setLastModified(1000000);
		Phone.shot("b.png", 0xff00ff00).setLastModified(3000000);
		Phone.shot("c.jpg", 0xffff0000).setLastModified(2000000);
		// A non-image file; the grid must still count three.
		new File(AppPreferences.getShotFolder(), "notes.txt").createNewFile();
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		final GridView grid = (GridView) start.findViewById(R.id.gridview);
		Phone.until(() -> grid.getCount() == 3 && loaded(grid, "a.png") && loaded(grid, "b.png") && loaded(grid, "c.jpg"));
		assertEquals("b.png", fileAt(grid, 0));
		assertEquals("c.jpg", fileAt(grid, 1));
		assertEquals("a.png", fileAt(grid, 2));
		// (100, 150) is the centre of the 200x300 thumbnail, which keeps the solid colour a.png
		// was written with.
		assertEquals(0xff0000ff, thumbnail(grid, "a.png").getPixel(100, 150));

		// Moved in whole: the host's FileObserver reports CREATE at once but never CLOSE_WRITE.
		File d = Phone.shot("d.tmp", 0xffffffff);
		// d.png keeps the current time, newer than the three old dates, so it must appear at
		// position 0.
		assertTrue(d.renameTo(new File(d.getParent(), "d.png")));
		Phone.until(() -> grid.getCount() == 4 && "d.png".equals(fileAt(grid, 0)) && loaded(grid, "d.png"));
		File c = new File(AppPreferences.getShotFolder(), "c.jpg");
		// The wait that follows re-deletes c.jpg each time it reappears: its first clause is false
		// only then. It passes once three files show and c.jpg is off the last position.
		c.delete();
		// On this host decoding a missing file creates it, empty: a load still running may bring c.jpg back so.
		Phone.until(() -> !(c.exists() && c.delete()) && grid.getCount() == 3 && !"c.jpg".equals(fileAt(grid, 2)));
	}

	@Test
	public void tapOpensPreviewThatDeletesOnlyWhenConfirmedDrawsAndShares() throws Exception {
		File a = Phone.shot("a.png", 0xff0000ff);
		a.setLastModified(1000000);
		Phone.shot("b.png", 0xff00ff00).setLastModified(2000000);
		ActivityController<StartScreen> start = Robolectric.buildActivity(StartScreen.class).setup();
		final GridView grid = (GridView) start.get().findViewById(R.id.gridview);
		Phone.until(() -> grid.getCount() == 2 && grid.getChildCount() == 2 && loaded(grid, "a.png") && loaded(grid, "b.png"));
		// b.png is newer, so child 1 and position 1 are a.png; the tap must start
		// GalleryPreviewActivity with a's absolute path as the filename extra.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = shadowOf(start.get()).getNextStartedActivity();
		assertEquals(GalleryPreviewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(a.getAbsolutePath(), open.getStringExtra("filename"));

		// Paused as if covered by the preview and resumed at the end, when the grid must have
		// dropped the deleted file.
		start.pause();
		GalleryPreviewActivity preview = Robolectric.buildActivity(GalleryPreviewActivity.class, open).setup().get();
		Bitmap shown = ((BitmapDrawable) preview.zoomView.getDrawable()).getBitmap();
		assertEquals(400, shown.getWidth());
		assertEquals(0xff0000ff, shown.getPixel(10, 10));

		// The handlers take the clicked view and get null here; drawing starts DrawingBoard for
		// the same file.
		preview.DrawTime(null);
		Intent draw = shadowOf(preview).getNextStartedActivity();
		assertEquals(DrawingBoard.class.getName(), draw.getComponent().getClassName());
		assertEquals(a.getAbsolutePath(), draw.getStringExtra("filename"));
		preview.ShareThis(null);
		Intent share = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(a), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The first delete is refused: the dialog can't be cancelled, and both the file and the
		// preview stay. Idling runs what the click posted.
		preview.DeleteFile(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(ask).isCancelable());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.exists());
		assertFalse(preview.isFinishing());
		preview.DeleteFile(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.exists());
		assertTrue(preview.isFinishing());

		start.resume();
		Phone.until(() -> grid.getCount() == 1 && "b.png".equals(fileAt(grid, 0)));
	}

	@Test
	public void undecodableFileKeepsPlaceholderAndClosesPreview() throws Exception {
		Phone.shot("ok.png", 0xff0000ff).setLastModified(1000000);
		File junk = new File(AppPreferences.getShotFolder(), "junk.png");
		new FileOutputStream(junk).close();
		StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
		final GridView grid = (GridView) start.findViewById(R.id.gridview);
		Phone.until(() -> grid.getCount() == 2 && loaded(grid, "ok.png") && thumbnail(grid, "junk.png") != null);
		// ok.png was dated 1000000 while junk.png has the current time, so junk.png sorts first.
		assertEquals("junk.png", fileAt(grid, 0));
		assertFalse(loaded(grid, "junk.png"));

		Intent intent = new Intent(start, GalleryPreviewActivity.class);
		// The preview finishes itself for an undecodable file and for an empty filename; putExtra
		// on the same intent replaces the path between the two builds.
		assertTrue(Robolectric.buildActivity(GalleryPreviewActivity.class, intent.putExtra("filename", junk.getPath()))
				.setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(GalleryPreviewActivity.class, intent.putExtra("filename", ""))
				.setup().get().isFinishing());
	}
}
