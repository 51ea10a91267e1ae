/*
 * Shows a crash or debug-log report screen that turns a crash file passed in by Intent into a
 * short text report plus zipped attachments, then lets the user close, view or email it. onCreate
 * reads the intent extras or restored state, and onResume starts a CrashReportTask. The task's
 * background step calls collectData, which calls prepareLogs and then cleanupCrashFiles. The task
 * then calls showCrashDialog, and the dialog routes its buttons back to onClick. These steps share
 * log, streams and streamsDir: log null means there is no report, and streams first holds incoming
 * file URIs and later the attachment zips.
 */
package tiny.lib.log.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tiny.lib.misc.utils.ResourceUtils;

import unnamed.IteratorReader;
import unnamed.Logger;

/**
 * The activity is its own dialog click listener. Back is ignored and the dialog is not cancelable,
 * so only the three buttons leave the screen.
 */
public class CrashReportActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * Built-in English texts keyed by tag, used by localizedText as defaults; several contain a %s
     * that is filled with the application label.
     */
    private static final HashMap<String, String> messages = new HashMap<String, String>();

    /**
     * Per-report folder that receives the zip attachments; null when it could not be created, in
     * which case no report is built.
     */
    File streamsDir;

    /**
     * Created by showCrashDialog; null until then, which the helpers below check.
     */
    CrashReportDialog dialog;

    /**
     * Set only when the dialog was rebuilt from saved state in onCreate, so onResume does not
     * start another collection.
     */
    private boolean dialogShown;

    /**
     * Path from the launching intent; it is not saved in instance state, so it is only known on
     * first creation.
     */
    private String crashFile;

    /**
     * Chooses the crash wording or the non-fatal debug-log wording; defaults to true when the
     * extra is missing.
     */
    private boolean fatal;

    /**
     * When true, the description box stays hidden even for non-fatal reports.
     */
    private boolean noDescription;

    private ArrayList<Uri> streams;

    /**
     * Report text that is shown and sent. The empty string set in onCreate marks a pending crash
     * file, and collectData replaces it with the result of prepareLogs, which is null if reading
     * fails.
     */
    String log;

    static {
        messages.put("lib_log_crashdialog_title_appcrash", "%s crashed");
        messages.put("lib_log_crashdialog_title_appcrash_non_fatal", "%s debug log");
        messages.put("lib_log_crashdialog_message_appcrash", "Sorry, but %s was crashed.");
        messages.put("lib_log_crashdialog_message_appcrash_non_fatal", "%s want to send the debug log.");
        messages.put("lib_log_crashdialog_button_close", "Close");
        messages.put("lib_log_crashdialog_button_view_report", "View report");
        messages.put("lib_log_crashdialog_button_send_report", "Send report");
        messages.put("lib_log_crashdialog_collecting_message", "Gathering data, please wait");
        messages.put("lib_log_appcrash_text_wtf", "WTF!");
        messages.put("lib_log_appcrash_default_email", "logs@crashes.example");
        messages.put("lib_log_appcrash_email_chooser_title", "Which email program to use");
        messages.put("lib_log_appcrash_mail_subj_text", "Error report for %s");
        messages.put("lib_log_notify_ticker_message", "%s crashed");
        messages.put("lib_log_notify_content_message", "I have crashed, select to send report");
        messages.put("lib_log_crashdialog_description_hint", "Describe the problem please");
        messages.put("lib_log_crashdialog_description_missing", "Description of the problem required!");
    }

    // Prepares the attachments directory, builds the report and removes the original crash files
    final boolean collectData() {
        File dir;
        // When external storage is mounted, the folder is
        // Android/data/(package)/files/crash_logs/(millis); otherwise it is a crash_log/(millis)
        // folder under the internal files directory. The millisecond timestamp gives each
        // collection its own folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = "Android/data/" + getPackageName() + "/files/crash_logs/" + System.currentTimeMillis();
            dir = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            File filesDir = getFilesDir();
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            File crashDir = new File(filesDir, "crash_log");
            if (!crashDir.exists()) {
                crashDir.mkdirs();
            }
            dir = new File(crashDir, "" + System.currentTimeMillis());
        }
        Logger.i("Streams basedir=%s", dir.getAbsolutePath());
        // If mkdirs fails, streamsDir stays null and prepareLogs is skipped, so log keeps the
        // value onCreate gave it.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.e("Can't create streams directory %s", dir.getAbsolutePath());
            dir = null;
        }
        streamsDir = dir;
        if (streamsDir != null) {
            Logger.i("Streams basedir=%s", streamsDir.getAbsolutePath());
            log = prepareLogs();
        }
        // Runs after prepareLogs because that method reads the crash file this one deletes; it
        // runs even when no folder was made.
        cleanupCrashFiles();
        // Returns true on every normal return, which makes CrashReportTask show the dialog.
        return true;
    }

    final String localizedText(String tag) {
        // A tag with no built-in text uses the tag string itself as the default.
        String res = messages.get(tag);
        if (res == null) {
            res = tag;
        }

        // The tag and default go to ResourceUtils.getOverrideString; a null result falls back to
        // the tag, not to the built-in text.
        final String s = ResourceUtils.getOverrideString(this, tag, res);
        return s == null ? tag : s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogShown = false;

        String descr = null;

        // Restored instance: the report was already collected, so the dialog is rebuilt and shown
        // at once with any typed description, and no collection task is started.
        if (savedInstanceState != null) {
            fatal = savedInstanceState.getBoolean("crash_fatal", true);
            noDescription = savedInstanceState.getBoolean("no_desc", false);
            log = savedInstanceState.getString("log");
            streams = savedInstanceState.getParcelableArrayList("streams");
            descr = savedInstanceState.getString("descr");
            showCrashDialog(this);
            if (descr != null && !TextUtils.isEmpty(descr))
                dialog.descriptionView.setText(descr);
            dialogShown = true;
            dialog.show();
        } else {
            final Intent intent = getIntent();
            fatal = intent.getBooleanExtra("crash_fatal", true);
            crashFile = intent.getStringExtra("crash_file");
            noDescription = intent.getBooleanExtra("no_desc", false);
            streams = intent.getParcelableArrayListExtra("crash_streams");

            Logger.e("crash file=%s", crashFile);

            // A non-negative id cancels the notification with that id; -1 means there is none.
            int notifyId = intent.getIntExtra("crash_notify_id", -1);
            if (notifyId >= 0) {
                final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notifyId);
            }

            // An empty log marks that collection should run. Without a crash file, log stays null
            // and the activity finishes below.
            if (crashFile != null)
                log = "";
        }

        if (log == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The collectTask check keeps repeated resumes from starting a second task.
        if (!dialogShown && collectTask == null) {
            collectTask = new CrashReportTask(this);
            collectTask.execute();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the collected report and attachment list but not crashFile or streamsDir; the
        // restore path in onCreate uses only the saved values to show the dialog.
        outState.putBoolean("crash_fatal", fatal);
        outState.putBoolean("no_desc", noDescription);
        outState.putString("log", log);
        outState.putParcelableArrayList("streams", streams);
        outState.putString("descr", getDescription());
        super.onSaveInstanceState(outState);
    }

    /**
     * Null until the first onResume and never reset, so collection runs at most once per instance.
     */
    private CrashReportTask collectTask;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        boolean closed = false;

        if (which == DialogInterface.BUTTON_NEGATIVE) {
            //Close
            if (streamsDir != null) {
                File[] list = streamsDir.listFiles();
                if (list != null) {
                    for (File f : list) {
                        f.delete();
                    }
                    streamsDir.delete();
                }
            }
            closed = true;
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Send finishes the activity only when the email chooser was started; a rejected
            // description keeps the screen open.
            closed = onSendReportClick();
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            //View report
            if (dialog != null && dialog.messageView != null) {
                // View replaces the message with the full report at 10dip without line wrapping
                // and hides the View button. A fixed text is shown when there is no report.
                if (dialog.reportButton != null)
                    dialog.reportButton.setVisibility(View.GONE);
                final TextView msg = dialog.messageView;
                msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                msg.setHorizontallyScrolling(true);
                String txt = log != null ? log : localizedText("lib_log_appcrash_text_wtf");
                msg.setText(txt);
            }
        }
        if (closed) {
            finish();
        }
    }

    private boolean onSendReportClick() {
        //Send report
        boolean emailSent = false;

        if (log != null) {
            // When the description box is visible, the text must be at least 5 characters after
            // trimming. For example, "  ab " trims to "ab" (2 characters), so only an alert
            // appears and false is returned.
            if (isDescriptionVisible() && getDescription().trim().length() < 5) {
                Logger.i("DESCR: '%s'", getDescription());
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setPositiveButton(localizedText("lib_log_crashdialog_button_close"), null);
                ad.setMessage(localizedText("lib_log_crashdialog_description_missing"));
                ad.show();
            } else {
                String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();

                // Sent as a mail message with ACTION_SEND_MULTIPLE; the type changes to
                // multipart/mixed only when there are attachments to put in EXTRA_STREAM.
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                intent.setType("message/rfc822");

                String finalLog = log;
                if (isDescriptionVisible()) {
                    // A visible description goes first as a "DESCR:" line, followed by a blank
                    // line.
                    finalLog = "DESCR: " + getDescription() + "\n\n" + log;
                }
                intent.putExtra(android.content.Intent.EXTRA_TEXT, finalLog);

                if (streams != null && streams.size() > 0) {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
                    intent.setType("multipart/mixed");

                    if (Logger.infoEnabled) {
                        for (Uri uri : streams) {
                            Logger.i("crash attached stream %s", uri.toString());
                        }
                    }
                }

                // The recipient is looked up under the key log_appcrash_report_email, with the
                // localized default address as the fallback value.
                String eml = ResourceUtils.getOverrideString(this, "log_appcrash_report_email", localizedText("lib_log_appcrash_default_email"));

                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{eml});

                // The subject key is log_appcrash_report_email_subject. Its fallback is the "Error
                // report for" text formatted with the app label, and the label is also passed as
                // the format argument.
                String fmtSbj = ResourceUtils.getOverrideFormattedString(this, "log_appcrash_report_email_subject",
                        String.format(localizedText("lib_log_appcrash_mail_subj_text"), appName), appName);

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, fmtSbj);

                Intent chooser = Intent.createChooser(intent, localizedText("lib_log_appcrash_email_chooser_title"));

                if (chooser != null) {
                    emailSent = true;
                    // The chooser starts in a new task; returning true then finishes this
                    // activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                }
            }
        }

        return emailSent;
    }

    @Override
    public void finish() {
        // Dismisses the dialog before finishing; any exception from dismissing is swallowed, so
        // finishing still happens.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        super.finish();
    }

    private boolean isDescriptionVisible() {
        // The box is made visible by showCrashDialog only for non-fatal reports without no_desc.
        // Its visibility decides both the length check and the DESCR prefix.
        return dialog != null && dialog.descriptionLayout.getVisibility() == View.VISIBLE;
    }

    private String getDescription() {
        // Returns an empty string, never null, when there is no dialog or no text, so callers can
        // trim it directly.
        String res = "";
        if (dialog != null && dialog.descriptionView != null) {
            final Editable text = dialog.descriptionView.getText();
            res = text == null ? "" : text.toString();
        }
        return res;
    }

    final void cleanupCrashFiles() {
        // Deletes every entry in the crash file's parent folder, not only the crash file; a
        // subfolder is removed only if it is empty.
        final File f = new File(crashFile);
        final String dir = f.getParent();
        if (dir != null) {
            final File d = new File(dir);
            if (d.isDirectory()) {
                File[] list = d.listFiles();
                for (File file : list) {
                    file.delete();
                }
            }
        }
    }

    private static long copyStreamToZip(File input, File output) {
        // Reads the input as text in the platform default charset and returns the character count
        // from writeZipStream, or -1 if opening or copying fails. The input stream is closed
        // either way.
        Logger.i("Copy stream %s => %s", input.getAbsolutePath(), output.getAbsolutePath());
        long written = -1;
        FileInputStream in = null;
        try {
            in = new FileInputStream(input);
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            written = writeZipStream(rd, output);
        } catch (Exception e) {
            Logger.e("Error reading from stream", e);
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                //ignore
            }
        }
        return written;
    }

    private static long writeZipStream(BufferedReader rd, File destFile) {
        // Writes one zip entry named after destFile minus a trailing ".zip", so logcat.txt.zip
        // holds logcat.txt. Returns the characters written, or -1 on any failure.
        long written = -1;

        FileOutputStream fout = null;

        Logger.i("Copy stream XX => %s", destFile.getAbsolutePath());
        ZipOutputStream out = null;
        try {
            fout = new FileOutputStream(destFile);
            out = new ZipOutputStream(fout);
            String entryName = destFile.getName();
            entryName = Pattern.compile("\\.zip$").matcher(entryName).replaceAll("");
            ZipEntry entry = new ZipEntry(entryName);
            out.putNextEntry(entry);

            // copyChars flushes this writer but does not close it; closeEntry and the close calls
            // below complete the archive.
            BufferedWriter wrt = new BufferedWriter(new OutputStreamWriter(out));
            written = copyChars(rd, wrt);

            out.closeEntry();
        } catch (Exception e) {
            Logger.e("Error writing to stream", e);
            written = -1;
        }
        // Closing the zip stream writes the archive's trailing data; close errors are ignored.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                //ignored
            }
        }
        if (fout != null) {
            try {
                fout.close();
            } catch (IOException e) {
                //ignored
            }
        }
        return written;
    }

    private static long copyChars(BufferedReader rd, BufferedWriter wrt) {
        // Copies in 1024-character chunks until read returns -1 and counts the characters. The
        // flush makes buffered text reach the zip entry before closeEntry. Any exception yields -1
        // and drops the partial count.
        long written = 0;
        try {
            final char[] buf = new char[1024];
            int len = 0;
            while ((len = rd.read(buf)) > 0) {
                wrt.write(buf, 0, len);
                written += len;
            }
            wrt.flush();
        } catch (Exception e) {
            written = -1;
        }
        return written;
    }

    final String prepareLogs() {
        // Returns null when there is no crash file or any step throws; the partly built report is
        // then discarded.
        String report = null;
        if (crashFile != null) {
            FileInputStream logFIS = null;
            InputStreamReader logISR = null;
            BufferedReader logBR = null;
            try {
                logFIS = new FileInputStream(crashFile);
                logISR = new InputStreamReader(logFIS);
                logBR = new BufferedReader(logISR);
                String line = null;
                ArrayList<String> log = new ArrayList<String>();
                StringBuilder sb = new StringBuilder();
                // Reads the crash file in sections. Lines up to and including the "======Internal
                // log:" marker go straight into the report, and later lines go into log. Reading
                // stops at the "======Logcat log:" marker, leaving the rest of the reader for the
                // logcat zip.
                while (((line = logBR.readLine()) != null) && !line.equals("======Logcat log:")) {
                    if (log.isEmpty()) {
                        sb.append(line).append("\n");
                        if (line.equals("======Internal log:")) {
                            // The empty first element marks that the internal section has begun;
                            // it stays at index 0 and counts in the size.
                            log.add("");
                        }
                        continue;
                    }
                    log.add(line + "\n");
                }

                final ArrayList<Uri> zips = new ArrayList<Uri>();

                if (!log.isEmpty()) {
                    // Appending the empty marker and a newline gives a blank line after the marker
                    // heading.
                    sb.append(log.get(0)).append("\n");
                    final int l = log.size();

                    final int[] splitCnt;
                    // Long internal logs are cut to their first and last 10 entries. With l = 50
                    // the ranges are 0-10 and 40-50, joined by "...", and index 0 is the empty
                    // marker, so 9 real lines lead. Logs of up to 20 entries are copied whole.
                    if (l > 20) {
                        splitCnt = new int[]{0, 10, l - 10, l};
                    } else {
                        splitCnt = new int[]{0, l};
                    }

                    for (int i = 0; i < splitCnt.length; i += 2) {
                        if (i > 0) {
                            sb.append("...\n");
                        }
                        int begin = splitCnt[i];
                        int end = splitCnt[i + 1];
                        for (int j = begin; j < end; j++) {
                            sb.append(log.get(j));
                        }
                    }

                    // The whole internal log, marker included, is zipped regardless of the cut
                    // above. The zip is attached only when more than 4 characters were written;
                    // smaller zips stay in the folder unattached.
                    File zipTmp = new File(streamsDir, "logint.txt.zip");
                    IteratorReader li = new IteratorReader(log.iterator());
                    BufferedReader rdLogs = new BufferedReader(li);
                    long cntLogs = writeZipStream(rdLogs, zipTmp);
                    if (cntLogs > 4) {
                        zips.add(Uri.fromFile(zipTmp));
                    }
                }

                File zipTmp = new File(streamsDir, "logcat.txt.zip");
                // logBR continues after the logcat marker, so this zip holds the rest of the crash
                // file. If the marker never appeared, nothing is left to read and the zip is not
                // attached.
                long cntDbg = writeZipStream(logBR, zipTmp);
                if (cntDbg > 4) {
                    zips.add(Uri.fromFile(zipTmp));
                }

                if (streams != null) {
                    for (Uri uri : streams) {
                        // Each incoming URI is used as a file path through its scheme-specific
                        // part and zipped as (last segment).zip, under the same
                        // more-than-4-characters rule.
                        File src = new File(uri.getSchemeSpecificPart());
                        File dst = new File(streamsDir, uri.getLastPathSegment() + ".zip");
                        if (copyStreamToZip(src, dst) > 4) {
                            zips.add(Uri.fromFile(dst));
                        }
                    }
                }

                // From here streams holds only the created zips, which onSendReportClick attaches;
                // the report lists their file names under "Attaches:".
                streams = zips;
                if (!zips.isEmpty()) {
                    sb.append("\nAttaches:\n");
                    for (Uri uri : zips) {
                        String fname = new File(uri.getPath()).getName();
                        sb.append(" - ").append(fname).append("\n");
                    }
                }

                report = sb.toString();
            } catch (Exception e) {
            } finally {
                try {
                    if (logBR != null) {
                        logBR.close();
                    }
                    if (logBR != null) {
                        logISR.close();
                    }
                    if (logBR != null) {
                        logFIS.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return report;
    }

    void showCrashDialog(Activity a) {
        // Builds the dialog but does not show it; callers call dialog.show(). The app label fills
        // the %s of the title and the message, and fatal chooses both texts.
        String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        String title = String.format(localizedText(fatal ? "lib_log_crashdialog_title_appcrash" : "lib_log_crashdialog_title_appcrash_non_fatal"), appName);

        // The activity passes itself as owner and a as the context the dialog is built on.
        dialog = new CrashReportDialog(this, a);
        dialog.setTitle(title);
        dialog.setClickListener(this);
        dialog.setButtonWithListener(DialogInterface.BUTTON_NEGATIVE, localizedText("lib_log_crashdialog_button_close"));
        dialog.setButtonWithListener(DialogInterface.BUTTON_NEUTRAL, localizedText("lib_log_crashdialog_button_view_report"));
        dialog.setButtonWithListener(DialogInterface.BUTTON_POSITIVE, localizedText("lib_log_crashdialog_button_send_report"));
        // Not cancelable, so the dialog can only be left through its buttons.
        dialog.setCancelable(false);
        String errId = fatal ? "lib_log_crashdialog_message_appcrash" : "lib_log_crashdialog_message_appcrash_non_fatal";
        dialog.messageView.setText(String.format(localizedText(errId), appName));

        if (!fatal && !noDescription) {
            dialog.descriptionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        //do not allow back press
    }
}
