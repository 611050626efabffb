/*
 * Puts the running Application into sInstance during onCreate, for code that needs a Context.
 */
package com.ks1999.common;

import android.app.Application;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
