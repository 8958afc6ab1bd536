package work.fjhc.mainActJt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowSurfaceView;

import base.utils.HttpPoster;
import base.utils.TCPBase;
import base.utils.TCPHandler;

import gameserver.Bot;

import work.highwnd.InputForm;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running MyMidlet under Robolectric, as a device would do it: the screen (the
 * game's SurfaceView holder, backed by a bitmap), touches and keys, and the InputForm activity the
 * game starts. Classes using it run with {@code @RunWith(Host.Runner.class)} and
 * {@code @Config(shadows = Host.Screen.class)}.
 */
public class Host {
	/**
	 * The screen the game sees, in pixels. It must match the qualifiers w480dp-h320dp-land-mdpi of
	 * the test classes, since at mdpi one dp is one pixel.
	 */
	public static final int W = 480, H = 320;
	/**
	 * One holder for every SurfaceView, so the callbacks the game adds and the frames it posts all
	 * land here.
	 */
	static final Holder HOLDER = new Holder();

	/**
	 * Robolectric never loads javax.* classes into its sandbox, but on a device the J2ME stand-ins
	 * in stubs/ are app classes that draw on the sandbox's android.graphics: this runner loads them
	 * there too.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
			// Robolectric's own configuration is kept whole; only what gets acquired is widened.
			return new J2me(super.createClassLoaderConfig(m));
		}
	}

	static class J2me extends InstrumentationConfiguration {
		J2me(InstrumentationConfiguration c) {
			// These fields are private, so each is read by reflection and passed back in the
			// superclass constructor's order. A field Robolectric renames makes get throw
			// IllegalStateException.
			super(get(c, "classNameTranslations"), get(c, "interceptedMethods"), get(c, "instrumentedPackages"),
					get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"), get(c, "packagesToNotAcquire"),
					get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
					(String) get(c, "classesToNotInstrumentRegex"));
		}

		@SuppressWarnings("unchecked")
		static <T> T get(InstrumentationConfiguration c, String name) {
			try {
				Field f = InstrumentationConfiguration.class.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(c);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}

	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		@Implementation
		protected SurfaceHolder getHolder() {
			return HOLDER;
		}
	}

	/** Frames are drawn into back and shown on front when posted, as a surface does. */
	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<Callback>();
		Bitmap back, front;
		/** Frames the game has posted: the tests count the game loop's rounds by it. */
		volatile long frames;

		public void addCallback(Callback c) { callbacks.add(c); }
		public void removeCallback(Callback c) { callbacks.remove(c); }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int w, int h) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean on) { }
		public Canvas lockCanvas() { return lockCanvas(null); }
		/**
		 * The dirty rect is ignored and the whole back bitmap is handed out, so what a frame
		 * leaves undrawn keeps earlier pixels. Both bitmaps are made at the first lock, so shown()
		 * is null until the game first draws.
		 */
		public synchronized Canvas lockCanvas(Rect dirty) {
			if (back == null) {
				back = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
				front = back.copy(Bitmap.Config.ARGB_8888, true);
			}
			return new Canvas(back);
		}
		public synchronized void unlockCanvasAndPost(Canvas c) {
			// A copy, so screen() reads a finished frame while the next is drawn on back. A post
			// without a canvas shows nothing new but still counts as a frame.
			if (c != null) front = back.copy(Bitmap.Config.ARGB_8888, true);
			frames++;
		}
		public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
		public Surface getSurface() { return null; }
		synchronized Bitmap shown() { return front; }
	}

	/** Starts the program from its launcher activity and gives it its surface. */
	public static MyMidlet start() {
		MyMidlet m = Robolectric.buildActivity(MyMidlet.class).setup().get();
		// Laid out by hand to W×H, the size of the holder's bitmaps.
		MyMidlet.m_Gamecan.layout(0, 0, W, H);
		surfaceCreated();
		// Window 2 is the login window.
		until("the login window", () -> CtrlManager.getTopWnd() == 2);
		settle();
		return m;
	}

	/**
	 * Gives the game its surface and waits until its loop draws (a tap before that is lost: run
	 * resets it). As on a device, where the surface comes back only after the form's activity has
	 * closed, the loop the form stopped has ended first: one still in its last frame would see the
	 * new loop's flag and run on beside it.
	 */
	static void surfaceCreated() {
		final Thread old = MyGameCanvas.m_GameThread;
		// A thread whose flag is already off was told to stop for the form. Waiting for it to end
		// keeps two loops from running together.
		if (old != null && !MyGameCanvas.m_mainGameThreadbool)
			until("the game loop to stop for the form", () -> !old.isAlive());
		// Taken before the callbacks run, so only a frame of the new loop ends the wait.
		final long f = HOLDER.frames;
		// A copy, since a callback that adds or removes callbacks would break iteration with
		// ConcurrentModificationException.
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(HOLDER.callbacks))
			c.surfaceCreated(HOLDER);
		until("the game loop to run", () -> MyGameCanvas.m_mainGameThreadbool && HOLDER.frames > f);
	}

	/** How long a wait on the program may take before the test fails: long, for a busy machine. */
	static final long LIMIT_MS = 60000;

	/** Waits until done holds; past LIMIT_MS the test fails, naming what it waited for. */
	public static void until(String what, BooleanSupplier done) {
		// Polls every 20 ms, and a condition already true returns at once. With 60000 ms the
		// failure reads "waited 60 s for …".
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("waited " + LIMIT_MS / 1000 + " s for " + what);
			waitMs(20);
		}
	}

	/**
	 * Waits until the game loop has drawn n more frames (it handles taps, keys and answers once a
	 * frame), or has stopped for the input form it opened.
	 */
	public static void frames(int n) {
		// Without the stopped-loop case no frames would come while the form is open, and the wait
		// would run to LIMIT_MS.
		final long to = HOLDER.frames + n;
		until(n + " frames of the game loop", () -> HOLDER.frames >= to || !MyGameCanvas.m_mainGameThreadbool);
	}

	/**
	 * Waits until what the player did has been played out: the game loop has handled it, every
	 * request the client queued has gone to the server and been answered, and the answers have
	 * been handled, twice over (a handler may send the next request).
	 */
	public static void settle() {
		// Counts idle checks in a row, each after two more frames; a busy one resets the count to
		// 0. At least four frames pass in all. It is an array because the lambda captures only
		// effectively final locals.
		final int[] quiet = { 0 };
		until("the requests to be answered and handled", () -> {
			frames(2);
			quiet[0] = idle() ? quiet[0] + 1 : 0;
			return quiet[0] == 2;
		});
	}

	/**
	 * Nothing queued for a running poster or on its way to the server, nothing the stand-in keeps
	 * for the client's next poll, and no answer waiting for the game loop. A queue no poster runs
	 * for stays (the keep-alive Engine.sendUpdateTime queues at the login window waits for a login).
	 */
	static boolean idle() {
		Engine e = Engine.getInstance();
		if (!Bot.delivered(TCPBase.usID))
			return false;
		// HttpPoster's requestQueue is static and shared by both HTTP posters. It is read with no
		// instance and matters only while one of them has a thread.
		boolean http = e.tcpAccountPoster.thread != null || e.tcpPoster instanceof HttpPoster && e.tcpPoster.thread != null;
		// The cast takes the account poster to be an HttpPoster. A TCPHandler's queue is its own
		// and counts only while its thread runs. m_RevMsgVec holds answers the loop has not
		// handled yet.
		return (!http || empty(HttpPoster.class, null, "requestQueue")) && ((HttpPoster) e.tcpAccountPoster).request == null
				&& (!(e.tcpPoster instanceof HttpPoster) || ((HttpPoster) e.tcpPoster).request == null)
				&& (!(e.tcpPoster instanceof TCPHandler) || e.tcpPoster.thread == null
						|| empty(TCPHandler.class, e.tcpPoster, "requestQueue"))
				&& e.m_RevMsgVec.isEmpty();
	}

	/**
	 * o is null for a static field, and the field must hold a Vector.
	 */
	static boolean empty(Class<?> c, Object o, String field) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			return ((Vector) f.get(o)).isEmpty();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void waitMs(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static void tap(int x, int y) {
		long t = System.currentTimeMillis();
		// Down and up at one time and point make a tap with no move or hold.
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	public static void key(int code) {
		// Two frames between down and up let the loop see the key while it is down.
		MyMidlet.m_Gamecan.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(2);
		MyMidlet.m_Gamecan.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		settle();
	}

	/**
	 * The InputForm the game started last, or null. The game stops its loop for the form before it
	 * starts the form's activity: while the loop is stopped, this waits for that activity.
	 */
	public static InputForm inputForm() {
		final Intent[] in = { null };
		// getNextStartedActivity removes what it returns, so each started activity is taken once.
		// A running loop ends the wait with no form.
		until("the input form's activity", () -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				|| MyGameCanvas.m_mainGameThreadbool);
		// null when nothing was started or what was started is not InputForm.
		if (in[0] == null || !InputForm.class.getName().equals(in[0].getComponent().getClassName())) return null;
		// Built from the game's own intent, so the form gets what the game put in it.
		return Robolectric.buildActivity(InputForm.class, in[0]).setup().get();
	}

	/**
	 * Types into the InputForm the game started ("first|second" fills both fields of the login
	 * form) and presses OK; the game's surface then comes back as it does on a device.
	 */
	public static boolean type(String text) {
		InputForm f = inputForm();
		if (f == null) return false;
		// Limit 2: "a|b|c" gives "a" and "b|c", and text without "|" gives one part.
		String[] parts = text.split("\\|", 2);
		((EditText) f.findViewById(R.id.EditText01)).setText(parts[0]);
		EditText second = (EditText) f.findViewById(R.id.EditText02);
		// A one-field form has no EditText02, and the second part is dropped.
		if (second != null && parts.length > 1) second.setText(parts[1]);
		((Button) f.findViewById(R.id.button2)).performClick();
		surfaceCreated();
		settle();
		return true;
	}

	public static Bitmap screen() {
		return HOLDER.shown();
	}

	public static void shot(String file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument is ignored.
		screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The ids of the open windows, bottom to top (CtrlManager's stack). */
	public static List<Integer> windows() throws Exception {
		// A static field, read with no instance.
		Field f = CtrlManager.class.getDeclaredField("m_setCustomScreen");
		f.setAccessible(true);
		Vector v = (Vector) f.get(null);
		List<Integer> ids = new ArrayList<Integer>();
		// An id holds its window in the thousands, as the test ids show: 114002 lies in window
		// 114.
		for (int i = 0; i < v.size(); i++) ids.add(((CustomScreen) v.elementAt(i)).getID() / 1000);
		return ids;
	}
}
