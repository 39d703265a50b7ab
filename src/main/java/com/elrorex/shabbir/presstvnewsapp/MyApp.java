/*
 * Application subclass whose constructor stores itself and creates the shared AppState, so the
 * static getContext and state can be reached anywhere in the app.
 */
package com.elrorex.shabbir.presstvnewsapp;

import android.app.Application;
import android.content.Context;

import com.elrorex.shabbir.presstvnewsapp.model.AppState;

public class MyApp extends Application {
    private static MyApp instance;
    public static AppState state;

    public MyApp() {
        instance = this;
        state = new AppState(this);
    }

    public static Context getContext() {
        return instance;
    }
}
