// Stand-in: replaces the RxPermissions library (com.tbruyelle.rxpermissions2.RxPermissions).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless platform fragment added to the activity.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits once, on the main thread, whether every permission is granted, then completes: at
     * once when they all are already, otherwise when the user answers the system request.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        return Observable.defer(() -> {
            if (allGranted(permissions)) {
                return Observable.just(true);
            }
            PermissionsFragment fragment = fragment();
            PublishSubject<Boolean> result = PublishSubject.create();
            // Each pending request gets its own request code, the lowest free one from pending's
            // size plus one upward, unlike RxPermissions, which always asks with code 42 and
            // matches answers by permission.
            int requestCode = fragment.pending.size() + 1;
            while (fragment.pending.containsKey(requestCode)) {
                requestCode++;
            }
            fragment.pending.put(requestCode, result);
            fragment.requestPermissions(permissions, requestCode);
            return result;
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives the answer to the permission request. */
    public static class PermissionsFragment extends Fragment {
        final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
