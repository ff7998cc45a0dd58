package com.facebook;

/** Stand-in for the Facebook SDK (not served whole): an outcome callback. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
