package com.pelbelia.common;

import android.app.Application;

import brironia.geilesdk.GeileSdk;

/**
 * The application: holds the app context and starts the shop SDK.
 */
public class CommonAppContext extends Application {
    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        GeileSdk.getInstance().init(this);
    }
}
