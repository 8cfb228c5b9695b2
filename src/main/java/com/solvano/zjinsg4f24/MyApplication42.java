/*
 * Keeps the running Application reachable from static code and owns one shared MyLocation, which
 * screens update in place rather than replace.
 */
package com.solvano.zjinsg4f24;

import android.app.Application;

import com.solvano.zjinsg4f24.bean.MyLocation;

/**
 * The application: holds the last accepted location fix for every screen.
 */
public class MyApplication42 extends Application {

    private static MyApplication42 instance;
    private final MyLocation myLocation = new MyLocation();

    public static MyApplication42 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the process starts, so getInstance returns null only before this onCreate has
        // run.
        instance = this;
    }

    public MyLocation getMyLocation() {
        return myLocation;
    }
}
