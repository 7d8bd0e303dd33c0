package com.wellelor.android;

/**
 * Adds nothing to the browser helper's DelegationService; all behaviour is inherited.
 */
public class DelegationService extends com.google.androidbrowserhelper.trusted.DelegationService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
