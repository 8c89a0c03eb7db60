/*
 * Stand-in for the RxPermissions library (not served here), written from its callers, on rxjava2:
 * one Permission a name; those granted are emitted at subscribe, the others asked of Android
 * through a headless fragment and emitted as the answer comes.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... names) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                // Granted names are emitted at once, ahead of the asked ones, whatever their place
                // in names; the library keeps the order the names were given.
                List<String> pending = new ArrayList<>();
                for (String name : names) {
                    if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(name, true, false));
                    } else {
                        pending.add(name);
                    }
                }
                if (pending.isEmpty()) {
                    emitter.onComplete();
                } else {
                    requestFragment().request(pending.toArray(new String[0]), emitter);
                }
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Permission>> requests = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] names, ObservableEmitter<Permission> emitter) {
            int requestCode = nextRequestCode++;
            requests.put(requestCode, emitter);
            requestPermissions(names, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            ObservableEmitter<Permission> emitter = requests.get(requestCode);
            if (emitter == null) {
                return;
            }
            requests.remove(requestCode);
            for (int i = 0; i < names.length; i++) {
                boolean granted = i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new Permission(names[i], granted,
                        !granted && shouldShowRequestPermissionRationale(names[i])));
            }
            emitter.onComplete();
        }
    }
}
