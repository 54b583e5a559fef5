/*
 * Callbacks reporting an auth flow's restart, completion, cancellation, errors by int id, and
 * per-position data.
 */
package com.telrotro.jinghan.ui.auth;

public interface AuthStatusListener {
    public abstract void onAuthRestart();
    public abstract void onAuthComplete();
    public abstract void onAuthCancel();
    public abstract void onAuthError(int stringId);
    public abstract void onAuthDataGot(int position, String data);
}
