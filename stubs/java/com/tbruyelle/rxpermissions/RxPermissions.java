// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, RxJava 1 API): checks the
// runtime permissions and asks the user for the missing ones through the platform dialog.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Runtime permission requests as RxJava observables. A request emits one Boolean, true only when
 * every permission asked for is granted. Permissions that are already granted are not asked
 * again; the missing ones are asked from the user when the context is an Activity, and the answer
 * is emitted once the platform reports it.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "com.tbruyelle.rxpermissions.RxPermissions";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Returns a requester bound to the given context. An Activity is needed for the user to be
     * asked; with any other context a missing permission is reported as not granted.
     */
    public static RxPermissions getInstance(Context context) {
        // This stub makes a new requester on every call; the library keeps one shared instance.
        return new RxPermissions(context);
    }

    /**
     * Asks for the permissions when subscribed and emits true if all of them are granted,
     * false otherwise, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> requestNow(permissions));
    }

    /**
     * A transformer that, for every item of the upstream (a click, say), asks for the permissions
     * and emits whether all of them are granted.
     */
    public Observable.Transformer<Object, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(ignored -> request(permissions));
    }

    private Observable<Boolean> requestNow(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        // Before 6.0 there is nothing to ask: a permission is held from installation or not at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return Observable.just(false);
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return Observable.just(false);
        }
        ResultFragment fragment = ResultFragment.attach(activity);
        if (fragment == null) {
            return Observable.just(false);
        }
        return fragment.request(missing.toArray(new String[missing.size()]));
    }

    /**
     * Headless fragment that issues the platform permission request and receives its result,
     * which the activity itself would otherwise get.
     */
    public static class ResultFragment extends Fragment {

        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode;

        /**
         * Finds or adds the fragment on the activity. Returns null when it cannot be attached
         * right now (for example while the fragment manager is busy).
         */
        static ResultFragment attach(Activity activity) {
            FragmentManager manager = activity.getFragmentManager();
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            try {
                if (fragment == null) {
                    fragment = new ResultFragment();
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                }
                manager.executePendingTransactions();
            } catch (IllegalStateException e) {
                return null;
            }
            return fragment.isAdded() ? fragment : null;
        }

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int requestCode = nextRequestCode;
            nextRequestCode = (nextRequestCode + 1) & 0xFF;
            pending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.get(requestCode);
            if (subject == null) {
                return;
            }
            pending.remove(requestCode);
            // An interrupted request comes back with empty arrays and counts as a refusal.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (granted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
