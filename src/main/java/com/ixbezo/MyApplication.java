package com.ixbezo;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * Starts xutils before any screen asks it for a DbManager, and lends its context to code that has
 * none, such as OKHttpManager keeping replies.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public static Context getContext() {
        return instance;
    }
}
