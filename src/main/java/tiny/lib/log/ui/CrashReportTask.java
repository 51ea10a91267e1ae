/*
 * Collects the report off the main thread while a non-cancelable progress dialog is shown.
 * onPreExecute shows the progress, and the background step calls the activity's collectData
 * between two half-second pauses. onPostExecute then builds and shows the crash dialog, or
 * finishes the activity on a false result, before hiding the progress.
 */
package tiny.lib.log.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class CrashReportTask extends AsyncTask<Void, Void, Boolean> {
    final CrashReportActivity activity;

    private ProgressDialog progressDialog;

    CrashReportTask(CrashReportActivity a) {
        super();
        activity = a;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        return collectInBackground();
    }

    private Boolean collectInBackground() {
        try {
            // Sleeps 500 ms before and after collecting; an interrupted sleep is ignored.
            Thread.sleep(500L);
        } catch (Exception ignored) {
        }
        activity.collectData();
        try {
            Thread.sleep(500L);
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    protected final void onCancelled() {
        // Hides the progress when the task is cancelled; any exception is ignored.
        try {
            if (progressDialog.isShowing())
                progressDialog.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        if (success != null && success) {
            try {
                // Exceptions from building or showing the dialog are ignored; the progress is
                // still hidden below.
                activity.showCrashDialog(activity);

                activity.dialog.show();
            } catch (Exception e) {//Ignore
            }
        } else {
            try {
                activity.finish();
            } catch (Exception e) {
            }
        }

        try {
            if (progressDialog.isShowing())
                progressDialog.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before doInBackground runs, with the activity as its context.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.localizedText("lib_log_crashdialog_collecting_message"));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
