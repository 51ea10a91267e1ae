/*
 * Catches uncaught exceptions and turns them into crash report files. The handler registers itself
 * when the class loads, and the application context is captured later by install(c). For a fatal
 * crash, the report is written, a notification is posted that opens a report activity, and the
 * process is killed. reportException writes the same report but opens the activity directly and
 * keeps the process alive. All state is static and shared by these paths.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{			
	/**
	 * Set by the constructor, so install registers the default handler at most once.
	 */
	private static boolean initialized = false;
	private static CrashHandler instance = null;
	/**
	 * Once set, this is never cleared, so only the first uncaught exception in the process gets a
	 * report; later ones, including any thrown while reporting, are ignored.
	 */
	private static boolean handlingCrash = false;
	private static Context context = null;
	private static NotificationManager notificationManager = null;
	/**
	 * Classes whose static File[] (File, BufferedWriter) method writeReport calls to add report
	 * text and extra files.
	 */
	private static HashSet<Class<?>> extraClasses = new HashSet<Class<?>>();
	
	/**
	 * Registers the handler at class load, before any Context exists; the context and notification
	 * manager stay null until install is called with one.
	 */
	static
	{
		install(null);
	}
	

	private CrashHandler()
	{
		initialized = true;
		instance = this;
		getCrashDirectory();		
	}
	
	@Override
	public final void uncaughtException(Thread thread, Throwable ex)
	{
		if (!handlingCrash)
		{
			handlingCrash = true;
			Logger.e("uncaughtException on [%s-%d]!!!", ex, thread.getName(), thread.getId());
			sendCrashReport(thread, ex, true);
		}
	}

	/**
	 * A fatal report posts a notification, while a non-fatal one starts the report activity at
	 * once. Exceptions are swallowed, so the process is still killed when killProc is set even if
	 * writing the report failed.
	 */
	private void sendCrashReport(Thread thread, Throwable th, boolean killProc)
	{
		try
		{
			File[] reportFiles = writeCrashLog(thread, th);
			if (reportFiles != null && context != null)
			{
				if (killProc)
				{
					Logger.e("adding crash notification");
					
					int iconId = tiny.lib.misc.utils.ResourceUtils.getIdentifier(context, "drawable", "log_override_notify_icon");
					// Falls back to the platform error icon when the named drawable lookup yields
					// 0.
					if (iconId == 0)
						iconId = android.R.drawable.stat_notify_error;

					CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
					if (appName == null)
						appName = "TinyApp";

					String tickerFormat = getStringResource("lib_log_notify_ticker_message", "%s crashed");
					String ticker = String.format(tickerFormat, appName);

					Intent i = createReportIntent(reportFiles, killProc);
					// FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0
					// take the new extras.
					PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

					String text = getStringResource("lib_log_notify_content_message", "I have crashed, select to send report");
					
					Notification n = new Notification(iconId, ticker, System.currentTimeMillis());
					n.setLatestEventInfo(context, appName, text, pi);
					// The same id 196607 is passed to the report activity as the crash_notify_id
					// extra.
					notificationManager.notify(196607, n);
				}
				else
				{
					if (context != null && reportFiles != null)
					{
						Intent i = createReportIntent(reportFiles, killProc);
						context.startActivity(i);
					}
				}
			}
		}
		catch (Exception e) { }
		
		if (killProc)
		{
			Logger.e("killing self");
			android.os.Process.killProcess(android.os.Process.myPid());
		}		
	}

	/**
	 * Only the first non-null context is kept, reduced to the application context.
	 */
	static void install(Context c)
	{
		if (context == null && c != null)
		{
			context = c.getApplicationContext();

			if (notificationManager == null)
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		if (!initialized)
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
	}
	
    static void reportException(Context c, Throwable th)
    {
    	reportExceptionInternal(c, th, false);
    }
    	
    /**
     * Installs lazily, and reports only once a context is known; otherwise the exception is
     * dropped.
     */
    static void reportExceptionInternal(Context c, Throwable th, boolean killIt)
    {
    	if (instance == null)
    		install(c);
    	
    	if (context != null && instance != null)
    		instance.sendCrashReport(Thread.currentThread(), th, killIt);
    }
    	
        /**
         * Looks up two activity class names in turn and passes a found class through resolveAlias.
         * If neither exists, an empty Intent with no extras is returned. For three files,
         * crash_file holds the first path and crash_streams holds Uris for the other two.
         */
        private static Intent createReportIntent(File[] reportFiles, boolean killProc)
        {
        	Class<?> cls = null;
        	try
        	{
        		cls = Class.forName("tiny.lib.log.ui.CrashReportActivity");
        	}
        	catch (ClassNotFoundException e) 
        	{
        		try
        		{
        			cls = Class.forName("fennevio.lib.log.CrashReportActivity");
        		}
        		catch (ClassNotFoundException ignored) { }
        	}

        	if (cls != null)
        		cls = tiny.lib.misc.ExFactory.resolveAlias(cls);

        	Intent i;

                if (cls == null)
                {
                    i = new Intent();
                }
                else
                {
                    i = new Intent(context, cls);
		            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    i.putExtra("crash_file", reportFiles[0].getAbsolutePath());
                    i.putExtra("crash_fatal", killProc);

                    i.putExtra("no_desc", false);

                    if (reportFiles.length > 1)
                    {
                            ArrayList<Uri> files = new ArrayList<Uri>(reportFiles.length - 1);
                            for (int c = 1; c < reportFiles.length; ++c)
                                    files.add(Uri.fromFile(reportFiles[c]));
                            i.putParcelableArrayListExtra("crash_streams", files);
                    }

                    i.putExtra("crash_notify_id", 196607);
                }

                return i;
        }
    	
        /**
         * Returns def when there is no context or the string resource id is 0.
         */
        private static String getStringResource(String name, String def)
        {
        	String res = def;
        	
        	if (context != null)
        	{
        		int resId = tiny.lib.misc.utils.ResourceUtils.getIdentifier(context, "string", name);
        		if (resId != 0)
        			res = context.getString(resId);
        	}
        	
        	return res;
        }

        /**
         * The main log comes first in the returned array, followed by any extra files. The result
         * is null if the directory or file couldn't be created, or if writing threw, because the
         * array is only built after writeReport succeeds.
         */
        private File[] writeCrashLog(Thread thread, Throwable th)
        {
        	File[] reportFiles = null;
            File targetDir = getCrashDirectory();
            File reportFile = createCrashFile(targetDir);

            if (reportFile != null)
            {
				OutputStream f = null;
				try
				{
					f = new FileOutputStream(reportFile);
					NullSafeWriter w = new NullSafeWriter(this, new OutputStreamWriter(f));
					File[] extraFiles = writeReport(targetDir, w, thread, th);
					w.close();
					
					reportFiles = new File[1 + (extraFiles != null ? extraFiles.length : 0)];
					reportFiles[0] = reportFile;
					if (extraFiles != null)
					{
						int c = 1;
						for (File ef : extraFiles)
							reportFiles[c++] = ef;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (f != null)
					{
						try
						{
							f.close();
						}
						catch (Throwable ignored) { }
					}
				}
            }

            return reportFiles;
        }

		/**
		 * Runs the first declared static method taking (File, BufferedWriter) and returning
		 * File[], passing it the crash directory and the report writer. A non-File[] result gives
		 * null. If the call throws, the scan moves on to the next matching method.
		 */
		private static File[] writeExtraLogs(Class<?> clazz, File target, BufferedWriter w)
		{
			File[] extraLogs = null;
			
			if (clazz != null)
			{
				for (Method m : clazz.getDeclaredMethods()) 
				{
					if (Modifier.isStatic(m.getModifiers()))
					{
						if (m.getReturnType() == File[].class)
						{
							Class<?>[] types = m.getParameterTypes();
							if (types == null || 
									types.length != 2 ||
									types[0] != File.class ||
									types[1] != BufferedWriter.class)
								continue;
							
							try
							{
								Object objFiles = m.invoke(null, target, w);
								if (objFiles != null && objFiles instanceof File[])
									return (File[])objFiles;
								return null;
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			
			return extraLogs;
		}
    	
		/**
		 * Sections are written in a fixed order: package and version, crashed thread, Build
		 * fields, the crashed thread with its cause chain, all thread stacks, extra logs, the
		 * Logger buffer, then logcat.
		 */
		private static File[] writeReport(File targetDir, NullSafeWriter w, Thread thread, Throwable th) throws IOException
		{
			// report what app we're running in
			if (context != null)
			{
				PackageManager pm = context.getPackageManager();
				try
				{
					PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
					w.write("");
					w.write("package: ");
					w.write(pi.packageName);
					w.write(" [");
					w.write(Integer.toString(pi.versionCode));
					w.write(", ");
					w.write(pi.versionName);
					w.write("]");
					w.newLine();
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			
            // print the crashed thread id/name
            w.write(String.format("subject thread [%s-%s]", thread.getName(), thread.getId()));
            w.newLine();
            
			// write build description
			w.write("Build info:");
			w.newLine();
			// Reads the fields of Build by reflection, so fields added on newer platforms appear
			// without code changes. Inaccessible and instance fields are skipped.
			for (Field field: Build.class.getDeclaredFields())
			{
				try
				{
					Object value = field.get(null);
					w.write(" ");
					w.write(field.getName());
					w.write("=");
					w.write(value == null ? "null" : value.toString());
					w.write("\n");
				}
				catch (IllegalAccessException | NullPointerException ignored) { }
			}
			w.newLine();
			
			writeThreadInfo(w, thread);
			w.newLine();
			
			writeCauseChain(w, "", th);
			
			w.newLine();

			// Catching Throwable here means a failure while dumping thread stacks still lets the
			// later sections be written.
			try 
			{
				w.write("===== Threads stacks =====\n");
				
				Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
				for (Thread t: threads.keySet())
				{
					writeThreadInfo(w, t);
					w.newLine();
					writeStackTrace(w, "  ", threads.get(t));
					w.newLine(); w.newLine();
				}

				w.write("===== end of threads =====\n");
			} catch (Throwable e) { }
			
			// noFiles is both the empty result and the type argument for toArray. An empty result
			// becomes null on return.
			File[] noFiles = new File[0];
			File[] extraLogs = noFiles;

			if (extraClasses.size() > 0)
			{
				ArrayList<File> files = new ArrayList<File>();

				for (Class<?> clazz : extraClasses)
				{
					File[] classLogs = writeExtraLogs(clazz, targetDir, w);

					if (classLogs != null && classLogs.length > 0)
					{
						for (File f : classLogs)
							files.add(f);
					}
				}

				if (files.size() > 0)
					extraLogs = files.toArray(noFiles);
			}

			w.newLine();
			w.write("======Internal log:");
			w.newLine();
			for (LogEntry entry : Logger.buffer)
			{
				w.write(entry.toString());
				w.newLine();
			}

			w.newLine();

			writeLogcat(w);

			return extraLogs.length == 0 ? null : extraLogs;
		}

		/**
		 * Writes a single line with no newline, for example: Thread "main", id=1, group=main
		 * RUNNABLE.
		 */
		private static void writeThreadInfo(NullSafeWriter w, Thread t) throws IOException
		{
			w.write("Thread \"");
			w.write(t.getName());
			w.write("\", id="); w.write(Long.toString(t.getId()));
			w.write(", group=");
			ThreadGroup tg = t.getThreadGroup();
			w.write(tg != null ? tg.getName() : "null");
			w.write(" ");
			Thread.State ts = t.getState();
			w.write((ts != null ? ts.toString() : "unknown").toUpperCase());
		}

		/**
		 * Each frame is written as wsp, a space, then "at Class.method(File:line)".
		 */
		private static void writeStackTrace(NullSafeWriter w, String wsp, StackTraceElement[] frames) throws IOException
		{
			w.write(wsp); w.write("Stack trace:"); w.newLine();
			
			for (StackTraceElement ste: frames)
			{
				w.write(wsp); w.write(" ");
				w.write("at "); w.write(ste.getClassName()); w.write("."); 
				w.write(ste.getMethodName()); w.write("(");
				w.write(ste.getFileName()); w.write(":"); 
				w.write(Integer.toString(ste.getLineNumber()));
				w.write(")"); w.newLine();
			}
		}
		
		/**
		 * Follows getCause until it returns null. Each cause begins on the previous frame list's
		 * last line with "in case of ", and its frames are indented one space more, so "" becomes
		 * " " for the first cause.
		 */
		private static void writeCauseChain(NullSafeWriter w, String wsp, Throwable th) throws IOException
		{
			for (;;)
			{
				w.write("Exception "); w.write(th.getClass().getName());
				w.write(" with message '"); w.write(th.getMessage()); w.write("'");
				w.newLine();
				
				writeStackTrace(w, wsp, th.getStackTrace());
				
				th = th.getCause();				
				if (th == null)
					break;
				else
				{
					w.write(wsp); w.write(" "); w.write("in case of ");
					wsp += " ";
				}
			}		
		}
		
		private static void writeLogcat(final NullSafeWriter w) throws IOException
		{
			w.write("======Logcat log:");
            w.newLine();

			BufferedReader r = null;
			Process p = null;
			try
			{
				// spawn "logcat" to dump the main log buffer, keeping the last 10000 lines
				p = Runtime.getRuntime().exec(new String[] { "logcat",
						"-d", "-v", "time", "-b", "main", "*:V" });
				r = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);

				LinkedList<String> lines = new LinkedList<String>();
				for (String s = r.readLine(); s != null; s = r.readLine())
				{
					lines.add(s);
					// Drops the oldest lines while reading, so at most 10000 lines are held at
					// once.
					while (lines.size() > 10000)
						lines.removeFirst();
				}
				for (String s : lines)
				{
					w.write(s);
					w.newLine();
				}
			}
			catch (Exception e) { }
			finally
			{
				if (r != null)
				{
					try { r.close(); } catch (Exception ignored) { }
				}
				if (p != null)
				{
					try { p.destroy(); } catch (Exception ignored) { }
				}
			}
			
		}

		/**
		 * Returns null when there is no data directory, when crash_logs exists but is not a
		 * directory, or on SecurityException. A missing crash_logs directory is created.
		 */
		private static File getCrashDirectory()
		{
			File targetDir = null;
			File dataDir = PackageDirs.getDataDir(context);
			if (dataDir != null)
			{
				targetDir = new File(dataDir, "crash_logs");
				try
				{
					boolean exists = targetDir.exists();
					if (!exists || targetDir.isDirectory())
					{
						if (!exists)
							targetDir.mkdirs();
					}
					else
						targetDir = null;
				}
				catch (SecurityException e)
				{
					targetDir = null;
					e.printStackTrace();
				}
			}

			return targetDir;
		}

		/**
		 * Names look like crash_<epoch seconds>_<unique part>.log; createTempFile creates the file
		 * and keeps names unique within the same second.
		 */
		private static File createCrashFile(File dir)
		{
			File reportFile = null;

			if (dir != null)
			{
				String namePrefix = "crash_" + Long.toString(System.currentTimeMillis() / 1000L) + "_";
				try
				{
					reportFile = File.createTempFile(namePrefix, ".log", dir);
				}
				catch (IOException e)
				{
					reportFile = null;
					e.printStackTrace();
				}
			}

			return reportFile;
		}
    }
