package com.wellelor.android;

import J.e_2;

/**
 * Adds nothing to e_2; all behaviour is inherited.
 */
public class DelegationService extends e_2 {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
