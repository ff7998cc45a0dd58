/*
 * Unlike the library, requestEach emits each state as checked before asking, not after the user
 * answers.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/** Replacement for RxPermissions (not served): asks for what is missing, emits the state Android tells. */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> states = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            states.add(new Permission(name, granted, activity.shouldShowRequestPermissionRationale(name)));
            if (!granted) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 42);
        }
        return Observable.fromIterable(states);
    }

    /** Granted only when every one is. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).reduce((all, one) -> new Permission(all.name + ", " + one.name, all.granted && one.granted,
                all.shouldShowRequestPermissionRationale || one.shouldShowRequestPermissionRationale)).toObservable();
    }
}
