/*
 * Full-screen preview of one saved screenshot named by the "filename" extra, with actions to
 * delete it, share it or draw on it. loadImage decodes the file into the zoom view on create and
 * again on every resume, recycling the previous bitmap only after the new one is shown. A missing
 * name or a failed decode closes the activity. Deleting goes through a confirmation dialog whose
 * listeners receive this activity.
 */
package fennevio.apps.snapshoter.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import fennevio.apps.snapshoter.DrawableIds;
import fennevio.apps.snapshoter.LayoutIds;
import fennevio.apps.snapshoter.StringIds;
import fennevio.apps.snapshoter.ViewIds;
import fennevio.apps.snapshoter.ui.widget.ZoomZoom;
import fennevio.apps.snapshoter.utils.AppPreferences;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.BitmapUtils;
import tiny.lib.misc.utils.StringUtil;

public class GalleryPreviewActivity extends ExActivity
{

    public GalleryPreviewActivity()
    {
    }

    public void DeleteFile(View view)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(StringIds.delete_title));
        builder.setCancelable(false);
        // With setCancelable(false), back and outside taps cannot close the dialog; only the yes
        // or no button does.
        builder.setMessage(getResources().getString(StringIds.delete_message)).setCancelable(false).setIcon(DrawableIds.delete_icon).setPositiveButton(getResources().getString(StringIds.delete_yes), new DeleteConfirmListener(this)).setNegativeButton(getResources().getString(StringIds.delete_no), new DeleteCancelListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }

    public void DrawTime(View view)
    {
        // Uses the same "filename" extra key that DrawingBoard.onCreate reads.
        Intent intent = new Intent(this, DrawingBoard.class);
        intent.putExtra("filename", fileName);
        startActivity(intent);
    }

    public void ShareThis(View view)
    {
        ScreenshotUtils.shareScreenshot(this, fileName);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        ScreenshotUtils.setFullscreen(this, AppPreferences.isFullscreen());
        // Low profile dims the system bars; the call needs Honeycomb or later.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // The layout is inflated here, before the views below are looked up in it.
        setContentView(LayoutIds.gallery_preview);
        zoomView = (ZoomZoom)findViewById(ViewIds.zoom_view);
        fullImageView = (ImageView)findViewById(ViewIds.full_image);
        thumbImageView = (ImageView)findViewById(ViewIds.thumb_image);
        fullImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        thumbImageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
        loadImage();
        zoomView.requestFocus();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume follows onCreate, so the first start decodes the file twice; later resumes pick
        // up any change made to the file.
        loadImage();
    }

    private void loadImage()
    {
        // Read from the Intent on every load; DrawTime and ShareThis use the same path.
        fileName = getStringArg("filename");
        if(StringUtil.isEmpty(fileName))
        {
            finish();
        } else
        {
            // The old bitmap is held until the new one is on screen, so the view never shows a
            // recycled bitmap.
            Bitmap bitmap = currentBitmap;
            currentBitmap = BitmapUtils.decodeFile(fileName);
            if(currentBitmap != null)
            {
                zoomView.setImageBitmap(currentBitmap);
                if(bitmap != null)
                {
                    try
                    {
                        // Any exception from recycle is ignored, because the view has already
                        // switched to the new bitmap.
                        bitmap.recycle();
                    }
                    catch(Exception exception) { }
                }
            } else
            {
                // A file that cannot be decoded closes the preview, and any previous bitmap is
                // left untouched.
                finish();
            }
        }
    }

    ImageView fullImageView;
    ImageView thumbImageView;
    ZoomZoom zoomView;
    private Bitmap currentBitmap;
    String fileName;
}
