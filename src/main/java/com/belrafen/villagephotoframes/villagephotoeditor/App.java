/*
 * Creates one AppOpenManager at process start and gives it this Application. It is registered for
 * each activity's lifecycle callbacks and for the process lifecycle, which reports the app
 * entering the foreground or background.
 */
package com.belrafen.villagephotoframes.villagephotoeditor;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.belrafen.villagephotoframes.villagephotoeditor.ads.AppOpenManager;

/** Starts the app-open ad manager with the process. */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenManager appOpenManager = new AppOpenManager();
        appOpenManager.application = this;
        registerActivityLifecycleCallbacks(appOpenManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }
}
