/*
 * Builds MainActivity from a launcher intent under Robolectric and prints whether it is resumed,
 * which plugin names it registered and whether FLAG_SECURE is set on its window; it asserts
 * nothing.
 */
package com.renlevo.inboxy;

import android.content.Intent;
import android.view.WindowManager;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its launcher does and prints what came up. Run it with
 * mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // Installed before setup, since setup runs the activity's create, start and resume.
        AndroidKeyStoreProvider.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        // isResumed is called by name through reflection.
        System.out.println("resumed: " + ReflectionHelpers.callInstanceMethod(activity, "isResumed"));
        System.out.println("plugins: " + activity.getPlugins().keySet());
        System.out.println("window secure: "
                + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0));
    }
}
