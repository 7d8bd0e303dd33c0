/*
 * Extends the platform Application, adding no startup work beyond the superclass.
 */
package com.wellelor.android;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
