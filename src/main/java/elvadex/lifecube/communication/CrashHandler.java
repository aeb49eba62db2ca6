/*
 * The single instance becomes the process-wide default handler through init, which keeps whichever
 * handler was there before. On an uncaught exception it builds a plain-text report of the package,
 * device, thread and stack trace, writes it through FileOpreate, and then passes the exception on.
 * The context only supplies the package name.
 */
package elvadex.lifecube.communication;

import android.content.Context;
import android.os.Build;

import elvadex.lifecube.common.FileOpreate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps a report of an uncaught exception in FileOpreate's crash folder, then hands the exception
 * on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		// This guard keeps a second init from recording this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The report is written first, because the handler passed to next may end the process.
		saveCrashInfo(thread, ex);
		// When no handler was installed before, the exception stops here once the report is
		// written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** Writes the report; returns its file name, or null when it could not be written. */
	String saveCrashInfo(Thread thread, Throwable ex) {
		StringWriter report = new StringWriter();
		PrintWriter out = new PrintWriter(report);
		// Before init the context is null and the package line is left empty.
		out.println("package: " + (mContext == null ? "" : mContext.getPackageName()));
		out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android "
				+ Build.VERSION.RELEASE);
		out.println("thread: " + thread.getName());
		ex.printStackTrace(out);
		out.flush();
		// The name has a resolution of one second, so two crashes in the same second get the same
		// name.
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".log";
		FileOpreate file = new FileOpreate();
		return file.writeFile(file.getCrashPath(), name, report.toString().getBytes()) ? name : null;
	}
}
