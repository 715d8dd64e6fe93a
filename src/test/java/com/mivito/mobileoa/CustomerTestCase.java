/*
 * Shared helpers for Robolectric tests of the customer and visit screens, built on AppTestCase's
 * launch, signIn, next, startedBy, waitUntil, texts and server. The navigation helpers sign in,
 * then scroll the home grid and force a layout until a tile with the wanted text exists, and click
 * it. The list helpers lay a list out by hand so its children exist before they are searched by
 * text. The dialog helpers walk the latest dialog's views to find the NumberPicker wheels and the
 * confirm button. seedVisit writes straight into the server's Store, so a test can set up visits
 * without driving a create screen.
 */
package com.mivito.mobileoa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivito.mobileoa.activity.LoginActivity;
import com.mivito.mobileoa.activity.MainActivity;
import com.mivito.mobileoa.server.Store;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the customer and visit tests: signing in and opening a home tile, the picker dialogs,
 * handing a chooser's pick back to a single-task screen, and visits put straight into the server's
 * store as its create path would.
 */
public abstract class CustomerTestCase extends AppTestCase {
    /**
     * Person ids in the server's Store, passed as the owner to seedVisit.
     */
    static final int MANAGER = 1;
    static final int REP = 2;

    /** Signs in and taps the home tile of that name; returns the screen it opens. */
    static <T extends Activity> ActivityController<T> openFromHome(String telephone, String tile) {
        LoginActivity login = launch();
        signIn(login, telephone, "secret");
        MainActivity main = next(login);
        android.support.v7.widget.RecyclerView grid = main.findViewById(R.id.rv);
        // One-element arrays let the waitUntil lambda keep a scroll counter and hand the found
        // cell back out, because a lambda can only capture effectively final locals.
        View[] cell = new View[1];
        int[] position = {0};
        waitUntil(() -> {
            // An adapter that is missing or empty means the grid is not loaded yet, so this poll
            // fails and no scroll is tried.
            if (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0) {
                return false;
            }
            // The home grid shows one row at a time here: scroll through it until the tile shows.
            grid.scrollToPosition(position[0]++ % grid.getAdapter().getItemCount());
            // Measure and layout at the grid's own bounds make the scrolled-to rows real children
            // before childWith looks. The modulo wraps the counter, so with 5 tiles the polls
            // scroll to 0, 1, 2, 3, 4, 0, and so on.
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            return (cell[0] = childWith(grid, tile)) != null;
        });
        // cell[0] holds the match from the last check, the one that ended the wait.
        cell[0].performClick();
        // startedBy wraps the screen the tile click started in a controller, so callers can drive
        // its lifecycle, for example through deliver.
        return startedBy(main);
    }

    /** The direct child of a list that shows the text, or null. */
    static View childWith(ViewGroup list, String text) {
        // Only direct children are checked, but texts gathers a whole child, so a match anywhere
        // inside a row returns the row. contains needs one whole text to equal the argument, not
        // just part of one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Null also when the list has no laid-out children yet.
        return null;
    }

    /** Waits until the list shows a row with the text, and returns that row. */
    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            // A fixed frame, 1080 px wide and at most 4000 px tall, gives the list a size even
            // when it has none of its own, so the rows it holds become children before the search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 4000);
            return (found[0] = childWith(list, text)) != null;
        });
        return found[0];
    }

    /** The texts of all rows a list shows. */
    static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<>();
        // One entry per laid-out child, in child order, with that child's texts joined by spaces.
        // Rows not yet laid out are missing, so wait with row first when the list may still be
        // filling.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /** Hands the intent a chooser started to the single-task screen that is already open. */
    static void deliver(ActivityController<?> screen, Intent intent) {
        // Pause, newIntent, resume is the order in which Android hands a new intent to an activity
        // already on top: onNewIntent runs between onPause and onResume.
        screen.pause();
        screen.newIntent(intent);
        screen.resume();
        // Idling runs the work that onNewIntent or onResume posted, before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and lets the main looper run. */
    static void tap(View view) {
        view.performClick();
        // The idle runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last dialog that ShadowDialog recorded. The assertion fails the test when no dialog was
     * ever shown.
     */
    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** In the open picker, turns each wheel to the given label (null keeps it), then confirms. */
    static void pick(String... labels) {
        // Wheels are collected in view-tree order, so labels[i] goes to the i-th NumberPicker
        // under the decor view. For example, pick(null, "03月") keeps the first wheel and turns the
        // second.
        View root = latestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                // The label's position among the displayed values becomes the wheel's value. A
                // label the wheel does not show fails with an AssertionError that lists what it
                // does show.
                int index = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(labels[i]);
                if (index < 0) {
                    throw new AssertionError(labels[i] + " not in " + Arrays.toString(wheels.get(i).getDisplayedValues()));
                }
                wheels.get(i).setValue(index);
            }
        }
        List<TextView> buttons = new ArrayList<>();
        collect(root, TextView.class, buttons);
        // Only the first TextView reading 确定 is tapped before returning, so the dialog is
        // confirmed once. Having none fails the test.
        for (TextView b : buttons) {
            if ("确定".equals(b.getText().toString())) {
                tap(b);
                return;
            }
        }
        throw new AssertionError("no confirm button");
    }

    /** Lets a throttled view, or a chooser list behind its fast-click guard, take another tap. */
    static void waitThrottle() {
        // Sleeps 1100 ms through pause between two taps on the same guarded view.
        pause(1100);
    }

    /** An entity as the app reads it from the server's JSON. */
    static <E> E entity(JSONObject json, Class<E> type) {
        // Round-trips through a JSON string, so fastjson maps the server's fields onto the entity
        // class.
        return JSONObject.parseObject(json.toJSONString(), type);
    }

    /**
     * The server's Store, whose tables seedVisit writes to.
     */
    Store store() {
        return server.store();
    }

    /** Puts a visit into the server's store in the form its create path keeps. */
    JSONObject seedVisit(int owner, int production, int doctor, String date, int category, int status, String content) {
        // The true flag makes fastjson keep the keys in insertion order.
        JSONObject v = new JSONObject(true);
        v.put("category", category);
        v.put("status", status);
        v.put("visitDate", date);
        v.put("content", content);
        // Production, doctor and owner are looked up by id and nested as whole JSON objects.
        v.put("production", store().production(production));
        JSONObject d = store().doctor(doctor);
        v.put("doctor", d);
        // The hospital is taken from the doctor's own record, so the seeded visit's hospital
        // always matches its doctor.
        v.put("hospital", d.get("hospital"));
        v.put("belongTo", store().person(owner));
        // The visit starts with no linked people, stored as an empty array.
        v.put("personInfos", new JSONArray());
        return store().add("visits", v);
    }
}
