/*
 * Name with grant and rationale flags.
 */
package com.tbruyelle.rxpermissions2;

/** Replacement for RxPermissions (not served): a permission's state. */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
