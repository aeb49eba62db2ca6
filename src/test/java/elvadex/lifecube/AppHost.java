/*
 * Keeps its own stack of activity controllers, with the top one last. start and the app's own
 * startActivity calls go through open. pump advances the main looper in 10 ms slices, and after
 * each slice follow opens newly started activities, closes the ones that are finishing, and prints
 * new toasts and dialogs. close hands a result to the activity below and resumes it. until and
 * waitFor are pump loops with a condition and a time limit.
 */
package elvadex.lifecube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Does for the app what Android does and Robolectric leaves out: starts each activity the app
 * asks for, finishes the ones that finish, hands results back, and runs the main looper while
 * the app's own threads work. With a stream it prints each screen as it opens.
 */
public class AppHost {

	private final List<ActivityController<? extends Activity>> stack =
			new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * May be null, in which case nothing is printed.
	 */
	private final PrintStream log;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The last toast and dialog printed, compared by identity, so each one is printed once.
	 */
	private Object lastToast;
	private Dialog lastDialog;

	public AppHost(PrintStream log) {
		this.log = log;
		// a phone's storage, mounted, as the app's files expect it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creates the storage folder so the app's file code finds it.
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** Starts an activity as the launcher does. */
	public Activity start(Class<? extends Activity> cls) {
		// Returns the new top activity, or null when the class cannot be resolved.
		return open(new Intent(app, cls));
	}

	public Activity top() {
		// Null before the first start, or after every activity has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper for about the given time, following the app's activities. */
	public void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Runs main-looper tasks due within the next 10 ms of looper time. The 10 ms sleep
			// then gives the app's background threads real time to work and post to the looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			// The loop runs at least once, so pump(0) still does one slice.
			follow();
		} while (System.currentTimeMillis() < end);
	}

	/** Pumps until the condition holds; false when the time ran out first. */
	public boolean until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked between pumps of at least 20 ms, so a condition that becomes
		// true after 35 ms is seen at about 40 ms.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			pump(20);
		}
		return true;
	}

	/** Pumps until the top screen is of the class, and returns it; null when it never came. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(final Class<T> cls, long millis) {
		until(() -> cls.isInstance(top()), millis);
		// Checked again, because until may give up with the condition still false.
		return cls.isInstance(top()) ? (T) top() : null;
	}

	private void follow() {
		Intent intent;
		// Drains every intent the app started since the last call, in order, each pushed on top.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			open(intent);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			// The bound is checked again because closing removes entries while the list is walked
			// from the top down.
			if (i < stack.size() && stack.get(i).get().isFinishing()) {
				close(stack.get(i));
			}
		}
		Object toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			print("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing is printed, so one dismissed between slices is
		// missed.
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			print("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
	}

	private Class<?> resolve(Intent intent) {
		try {
			// An explicit intent names its class. Other intents are resolved through the package
			// manager, and a class that cannot be found gives null.
			if (intent.getComponent() != null) {
				return Class.forName(intent.getComponent().getClassName());
			}
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			return info == null ? null : Class.forName(info.activityInfo.name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) {
		Class<?> cls = resolve(intent);
		if (cls == null) {
			print("no activity for " + intent);
			return null;
		}
		// With CLEAR_TOP, the lowest instance of the class and everything above it are finished
		// and destroyed, and a fresh instance is then built. For a stack A, B, C, opening B leaves
		// A and then a new B.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i) {
						ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
						gone.get().finish();
						gone.pause().stop().destroy();
					}
					break;
				}
			}
		}
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			// An activity that is already finishing is not paused here; follow closes it later.
			if (!below.get().isFinishing()) {
				below.windowFocusChanged(false).pause().stop();
			}
		}
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
		stack.add(controller);
		// setup takes the activity through create, start and resume and makes it visible; focus is
		// then given as a phone would.
		controller.setup().windowFocusChanged(true);
		print("screen " + cls.getName() + ": " + texts(controller.get().getWindow().getDecorView()));
		return controller.get();
	}

	private void close(ActivityController<? extends Activity> controller) {
		// Whether it was on top must be known before it is removed.
		boolean wasTop = controller.get() == top();
		stack.remove(controller);
		controller.pause().stop().destroy();
		Activity done = controller.get();
		if (wasTop && !stack.isEmpty()) {
			ActivityController<? extends Activity> next = stack.get(stack.size() - 1);
			// A result is delivered only when the finished activity set a result intent or a
			// nonzero code. A RESULT_CANCELED, which is 0, with no data delivers nothing.
			if (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != 0) {
				shadowOf(next.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
						shadowOf(done).getResultIntent());
			}
			// Only closing the top activity resumes the one below; closing a lower one resumes
			// nothing.
			next.restart().resume().windowFocusChanged(true);
			print("screen " + next.get().getClass().getName() + ": "
					+ texts(next.get().getWindow().getDecorView()));
		}
	}

	/** The visible texts of a view tree, in order, separated by " | ". */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// The walk is depth-first, parent before children, and empty texts add no separator: a
			// title and a button give "Title | OK".
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private void print(String line) {
		if (log != null) {
			log.println(line);
		}
	}
}
