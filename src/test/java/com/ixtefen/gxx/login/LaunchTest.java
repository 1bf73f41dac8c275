/*
 * Starts the app the way the launcher does: it reads the launch intent from the package manager,
 * builds the activity that intent names through Robolectric's full lifecycle, and checks that it
 * is a LoginActivity showing the account, password, login and Facebook controls.
 */
package com.ixtefen.gxx.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixtefen.gaslite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program started as Android starts it; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest, so it is looked up by name; asSubclass
        // throws if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        // Printed so that a manual run shows which screen came up and its title.
        System.out.println("Screen up: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        assertTrue(activity instanceof LoginActivity);
        for (int id : new int[]{R.id.login_account_input, R.id.login_password_input, R.id.login_button, R.id.login_facebook_button}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
