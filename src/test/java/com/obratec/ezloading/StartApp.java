package com.obratec.ezloading;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher would, with Robolectric as Android's host: resolves the
 * manifest's launcher activity through the package manager, starts it and prints which screen is
 * up. Not part of the default test run; the README gives its command, which points the app at
 * the running backend stand-in with -Dezloading.base_url.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Screen up: " + activity.getClass().getSimpleName() + ", backend "
                + System.getProperty("ezloading.base_url", "https://api.example/"));
    }
}
