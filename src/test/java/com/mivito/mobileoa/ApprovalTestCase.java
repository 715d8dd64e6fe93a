/*
 * Helpers for tests that drive the app's screens and the local server together. The UI helpers
 * find views by the text they show: inLists searches every RecyclerView in the window, while
 * openTile and tapRow climb from the found TextView to the row that is a direct child of its
 * RecyclerView and click that row. The picker and dialog helpers all act on ShadowDialog's latest
 * dialog, so each must be called right after the step that opened that dialog. call skips the UI
 * entirely and sends a request with the username and token headers a phone would send, issuing a
 * token first when the store has none.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the trip and cost tests: signing in as a seeded user, the home tiles, the tabs' lists, the pickers and
 * dialogs of the forms, and calls to the server as another user's phone makes them.
 */
public abstract class ApprovalTestCase extends AppTestCase {
    /**
     * Phone numbers used both as usernames in call and for signing in; the attendance tests show
     * the first with subordinates and the second with none.
     */
    static final String MANAGER = "13800000001", REP = "13800000002";

    /** Taps the home-grid tile with that name and returns the screen it opens, with its controller. */
    static <T extends Activity> ActivityController<T> openTile(MainActivity main, String name, Class<T> cls) {
        // Waits first because the tiles can appear after the screen starts; without the wait,
        // inLists could return null and the climb below would throw.
        waitUntil(() -> inLists(main, name) != null);
        View v = inLists(main, name);
        // Climbs from the TextView inside the tile to the RecyclerView's direct child, so the
        // click lands on the row view itself.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Under Robolectric the click only records an intent, so the target class is checked and
        // the screen is built from that same intent to keep its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The TextView showing the text inside one of the screen's lists. */
    static TextView inLists(Activity activity, String text) {
        // collect gathers nested RecyclerViews too; the match comes from the first list that has
        // one, and the result is null when no list shows the text.
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            TextView found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of one tab's list. */
    static List<String> tab(FragmentActivity activity, int index) {
        // A tab whose view is not created yet reads as an empty list rather than failing.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(index);
        return f.getView() == null ? new ArrayList<>() : texts(f.getView());
    }

    /**
     * Waits until every expected text is among those returned; texts is called again on each
     * check, so it sees the list as it changes. On timeout it rethrows with the expected texts and
     * the last ones shown (null if reading them failed too), keeping the first error as the cause.
     */
    static void waitFor(Callable<List<String>> texts, String... expected) {
        try {
            waitUntil(() -> texts.call().containsAll(Arrays.asList(expected)));
        } catch (AssertionError e) {
            List<String> shown;
            try {
                shown = texts.call();
            } catch (Exception x) {
                shown = null;
            }
            throw new AssertionError(Arrays.toString(expected) + " not in " + shown, e);
        }
    }

    /** Clicks the list row showing the text. */
    static void tapRow(Activity activity, String text) {
        View v = inLists(activity, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A call to the server as the given user's phone makes it; answers the JSON body. */
    JSONObject call(String telephone, String path, JSONObject body) {
        try {
            // Reuses the user's stored token, or issues one for the staff member with that phone,
            // so a test needs no earlier sign-in for that user.
            String token = server.store().token(telephone);
            if (token == null) {
                token = server.store().issueToken(server.store().staffByPhone(telephone));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("username", telephone);
            c.setRequestProperty("token", token);
            // A null body leaves HttpURLConnection's default GET; any body turns the request into
            // a JSON POST.
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request; any status other than 200 fails the test before
            // the body is read.
            assertEquals(200, c.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the body until read reports the end of the stream with -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds an object from alternating key and value arguments; for example, json("id", 5,
     * "note", "ok") gives {"id":5,"note":"ok"}, and the ordered flag keeps the keys in the given
     * order. Every key must be a String, and an odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Sets the columns of the open picker and confirms. */
    static void pick(Integer... values) {
        // Values are matched to columns in the order collect finds the NumberPickers, and a null
        // leaves its column unchanged, so pick(null, 3) sets only the second column.
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> columns = new ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, columns);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                columns.get(i).setValue(values[i]);
            }
        }
        // find returns null when no view shows 确定, and the click then throws.
        find(d.getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> true);
    }

    /** Picks province, city and county in the open area dialog. */
    static void pickArea(String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        collect(d.getWindow().getDecorView(), ListView.class, lists);
        ListView list = lists.get(0);
        for (String name : names) {
            // A one-element array lets the lambda pass the row index out, because a captured local
            // must be effectively final.
            int[] row = {-1};
            // The same first ListView serves every name, so each name is waited for until the list
            // shows it; the row index is passed as both position and id.
            waitUntil(() -> (row[0] = rowOf(list, name)) >= 0);
            list.performItemClick(null, row[0], row[0]);
        }
        // The dialog is expected to close by itself after the last name; the wait fails if it
        // stays open.
        waitUntil(() -> !d.isShowing());
    }

    /**
     * Builds each row view fresh from the adapter, without a view to recycle, and searches it for
     * the name; the result is -1 when no row shows it.
     */
    private static int rowOf(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (find(a.getView(i, null, list), name) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks a view, past the 500 ms throttle of an earlier click on it. */
    static void click(View v) {
        // Waits 550 ms, just past the 500 ms throttle, so the click is not dropped as a repeat of
        // the last one.
        pause(550);
        v.performClick();
        waitUntil(() -> true);
    }

    /** Types the opinion into the open approval dialog and presses one of its buttons. */
    static void decide(String message, DialogAction action) {
        // The latest dialog must be a MaterialDialog whose custom view holds the tv_message field,
        // or the cast or lookup fails.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.getCustomView().findViewById(R.id.tv_message)).setText(message);
        d.getActionButton(action).performClick();
    }

    /** Confirms the open SweetAlert dialog. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Finds the button by the SweetAlert library's resource id, not by its text.
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitUntil(() -> true);
    }
}
