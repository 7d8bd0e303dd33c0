package com.google.androidbrowserhelper.trusted;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Plain stand-in for the browser helper library's Trusted Web Activity delegation service; the
 * browser that would bind it is not here.
 */
public class DelegationService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder that serves none of the library's calls.
        return this.binder;
    }
}
