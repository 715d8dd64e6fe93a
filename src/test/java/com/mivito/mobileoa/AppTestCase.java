/*
 * Base for the app's Robolectric tests. Before each test it starts a stub HTTP server on a free
 * loopback port, points the app's endpoints at it, grants permissions and clears state that
 * outlives a test. After each test it stops the server, leaves every open screen and fails if any
 * thread crashed. The static helpers drive screens as a user would (signing in, tapping tiles and
 * throttled views, dragging) and read back what is shown. Because requests answer on background
 * threads, most steps run the main looper, and waitUntil polls a condition while doing so;
 * started, next and open turn an intent a screen started into a launched screen.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.aitangba.swipeback.ActivityLifecycleHelper;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.server.Store;
import com.mivito.mobileoa.server.StubServer;
import com.mivito.mobileoa.utils.Constants;
import com.mivito.mobileoa.utils.DbUtils;
import com.mivito.mobileoa.utils.QiNiuConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free loopback port for each test, points the app at it, and drives the screens
 * as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Granted to the application before each test, so the app's runtime permission checks pass
     * without any dialog.
     */
    protected static final String[] PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA"};
    /**
     * serverBack replaces this field, so read it afresh rather than holding a copy across
     * serverAway.
     */
    protected StubServer server;
    /**
     * Static because the default handler is process-wide; compareAndSet keeps only the first crash
     * until leaveScreens takes it.
     */
    private static final AtomicReference<Throwable> crash = new AtomicReference<>();

    @Before
    public void startServer() {
        // Port 0 lets the stub take any free port; port() reports the one it got.
        server = StubServer.start(0);
        pointAt(server.port());
        grantPermissions();
        // As on a device, an exception that nothing catches, on any thread, ends the app: the test fails.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.compareAndSet(null, e));
        // Static state that outlives a test: the last plan download time and the device's position.
        Constants.time = 0;
        // These system properties hold the device's position between tests, so each test starts
        // with none set.
        for (String setting : new String[]{"amap.latitude", "amap.longitude", "amap.address"}) {
            System.clearProperty(setting);
        }
        try {
            // The app's database outlives a test (its path is fixed per process): start each test with none.
            x.getDb(DbUtils.daoConfig).dropDb();
        } catch (DbException e) {
            // A database that cannot be dropped fails the test at once.
            throw new AssertionError(e);
        }
    }

    /**
     * Allows the runtime permissions the app asks for, as the user taps "allow".
     */
    protected void grantPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @After
    public void stopServer() {
        // Stopping each test's server keeps its port and threads from carrying into the next test.
        server.stop();
    }

    /**
     * Backs out of every screen still open, newest first: each is destroyed as on a device, and lets go of what it
     * holds, its event-bus subscriptions too.
     */
    @After
    public void leaveScreens() {
        // Relies on leave destroying the screen so that getLatestActivity moves on to the next
        // one.
        for (Activity screen; (screen = ActivityLifecycleHelper.getLatestActivity()) != null; ) {
            leave(screen);
        }
        // Checked after the screens are gone, so a crash during their destruction is caught too;
        // getAndSet clears it for the next test.
        Throwable crashed = crash.getAndSet(null);
        if (crashed != null) {
            throw new AssertionError("the app crashed", crashed);
        }
    }

    /**
     * Leaves the screen as the back key does: it finishes and is destroyed.
     */
    public static void leave(Activity screen) {
        // Finishes, destroys through the instrumentation, then runs the main looper so that work
        // posted during destruction happens.
        screen.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the server stand-in away, as when the network is gone; serverBack brings it back with the data it held.
     */
    protected Store serverAway() {
        // The store is taken before stopping so serverBack can serve the same data.
        Store store = server.store();
        server.stop();
        return store;
    }

    /**
     * The new server takes a new free port, so the app's URLs are pointed at it again.
     */
    protected void serverBack(Store store) {
        server = StubServer.start(0, store);
        pointAt(server.port());
    }

    /**
     * Every endpoint is a path under one loopback base, so the single stub server answers uploads,
     * photos and the face API as well as the main API.
     */
    static void pointAt(int port) {
        String base = "http://127.0.0.1:" + port + "/";
        Constants.BASE_URL = base;
        Constants.QINIU_UPLOAD_URL = base + "qiniu";
        Constants.FACE_API_URL = base + "face/";
        QiNiuConfig.PHOTO_HOST = base + "qiniu/";
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds, while requests run on their threads.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        // The deadline is wall-clock time because the requests run on real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is tried before any looper run. The timeout's AssertionError is an
            // Error, so it passes the catch below unwrapped, while exceptions thrown by the
            // condition are wrapped.
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Running the main looper delivers callbacks the request threads have posted; the
                // sleep gives those threads time to work.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more run after success, so work posted by the callback that met the condition also
        // happens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another screen and returns the intent it started it with.
     */
    public static Intent started(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started intent is
        // returned once; the array carries it out of the lambda.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The intent as the started screen gets it on a device: written to a parcel and read back.
     */
    public static Intent parceled(Intent intent) {
        // Writing and reading a Parcel makes the extras come back as read from it, the way the
        // started screen receives them.
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // The parcel is recycled even when reading fails.
            p.recycle();
        }
    }

    /**
     * Launches the screen the intent names, returning its controller.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one explicitly.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume with the intent attached.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the activity to start another screen and launches that screen.
     */
    public static <T extends Activity> T next(Activity from) {
        return AppTestCase.<T>open(started(from)).get();
    }

    /**
     * Waits for the activity to start another screen and launches that screen, returning its controller.
     */
    public static <T extends Activity> ActivityController<T> startedBy(Activity from) {
        return open(started(from));
    }

    public static LoginActivity launch() {
        // A fresh login screen; the looper run lets the work it posts on start-up finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Types the telephone and password on the login form and taps the login button.
     */
    public static void typeAndLogin(Activity login, String telephone, String password) {
        ((TextView) login.findViewById(R.id.ed_tel)).setText(telephone);
        ((TextView) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Signs in on the login form and waits until the request has been answered: the progress bar closes.
     */
    public static void signIn(Activity login, String telephone, String password) {
        // Treats the latest dialog as the login progress dialog and waits until it is gone or
        // hidden.
        typeAndLogin(login, telephone, password);
        waitUntil(AppTestCase::progressClosed);
    }

    /**
     * Signs in as the seeded user with that telephone (password "secret") and returns the main screen.
     */
    public static MainActivity signedIn(String telephone) {
        LoginActivity login = launch();
        signIn(login, telephone, "secret");
        // The main screen fetches the day's plan (at most every five minutes) and then starts the track service, whose
        // toast ends its start: a test's own toasts come after it.
        boolean fetchesPlan = System.currentTimeMillis() - Constants.time > 300000L;
        // Toasts are cleared so the wait below sees the track-service toast and not one left from
        // the login.
        ShadowToast.reset();
        MainActivity main = next(login);
        // startServer resets Constants.time to 0, so the first sign-in of a test always waits for
        // the toast, and a later one within five minutes (300000 ms) does not.
        if (fetchesPlan) {
            waitUntil(() -> "开启轨迹服务成功".equals(toast()));
        }
        return main;
    }

    /**
     * Taps the home-grid tile of that name, scrolling the grid to each tile in turn.
     */
    public static MainActivity tapTile(MainActivity main, String name) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Only rows that are laid out have view holders, so each position is scrolled into
            // view and the looper run before its holder is read.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) cell.findViewById(R.id.tv_content)).getText().toString())) {
                cell.performClick();
                return main;
            }
        }
        // Every position was checked and none showed exactly that text.
        throw new AssertionError("no tile " + name);
    }

    /**
     * Taps the home-grid tile of that name and opens the screen it starts.
     */
    public static <T extends Activity> T openTile(MainActivity main, String name) {
        return next(tapTile(main, name));
    }

    /**
     * Lets real time pass: the click throttles (RxView's 500 ms throttleFirst, DelayUtils' 1 s) read the wall
     * clock, which Robolectric's clock does not move.
     */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view guarded by a click throttle (RxView throttleFirst), after the throttle window, and lets the main
     * looper run. (The sale and customer tests hide it with their own tap.)
     */
    static void tap(View view) {
        // 600 ms exceeds the 500 ms throttle window, so the click is not dropped as a repeat.
        pause(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves a finger across the screen from one point of the view to another (in the view's own coordinates), in
     * small slow steps, after holding it down for holdMillis (a long press when long enough), and lifts it. A finger
     * that stays on its point sends no moves.
     */
    public static void drag(View view, float fromX, float fromY, float toX, float toY, long holdMillis) {
        // Events go to the root view, so the view's window position is added to the given
        // coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + fromY, 0));
        // Looper time, not real time, passes while the finger is held, so long-press timers posted
        // on the main looper can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        // Twenty moves, 50 ms of looper time apart, at equal fractions of the path: from (0, 0) to
        // (100, 40) the fifth move lands at (25, 10).
        for (int i = 1; (fromX != toX || fromY != toY) && i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + fromX + (toX - fromX) * i / 20, at[1] + fromY + (toY - fromY) * i / 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The finger lifts at the end point; a second of looper time then lets anything posted on
        // the lift run.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + toX, at[1] + toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Whether no progress dialog shows.
     */
    public static boolean progressClosed() {
        // Any dialog counts: the latest one shown, whatever its kind.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * The text of the latest toast.
     */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Picks the item of the side drawer's menu and lets the main looper run.
     */
    public static void tapDrawer(Activity main, int itemId) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.id_nv_menu);
        // performIdentifierAction runs the item's action as a tap on it would.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the screen's TextView with that id.
     */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException when the view with that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Adds the views of that type in the tree under the view to the list, in layout order.
     */
    public static <V> void collect(View view, Class<V> type, List<V> out) {
        // A view is checked before its children, so the list is in pre-order.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /**
     * The first visible TextView showing exactly this text, or null.
     */
    public static TextView find(View view, String text) {
        // Invisible or gone subtrees are skipped whole; the first match depth first wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts the user sees on the screen, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            CharSequence hint = textView.getHint();
            if (text != null && text.length() > 0) {
                // As shown: a password field shows dots.
                out.add(textView.getTransformationMethod() == null ? text.toString()
                        : new StringBuilder(textView.getTransformationMethod().getTransformation(text, textView)).toString());
            } else if (hint != null && hint.length() > 0) {
                // An empty field counts as showing its hint.
                out.add(hint.toString());
            }
        }
        // Children's texts follow the view's own, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        // Reads from the window's decor view, so dialogs, which have windows of their own, are not
        // included.
        return texts(activity.getWindow().getDecorView());
    }
}
