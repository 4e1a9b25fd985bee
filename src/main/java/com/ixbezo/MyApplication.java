package com.ixbezo;

import android.app.Application;

import org.xutils.x;

/**
 * Starts xutils before any screen asks it for a DbManager; OKHttpManager also reaches the
 * preferences through x.app().
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
