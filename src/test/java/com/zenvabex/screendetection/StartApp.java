/*
 * Launches whatever activity the manifest marks as the launcher, with HTTP served from the shared
 * data folder. It prints the visible texts of that screen and, if one appears within 5 s, of the
 * update dialog, walking each view tree depth-first. The test asserts nothing, and the server and
 * proxy settings are undone at the end.
 */
package com.zenvabex.screendetection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a launcher does, under Robolectric, with the stand-in servers of stubs/standin
 * behind the proxy settings, and prints the texts its screen and the update dialog show.
 * Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so this needs to run from the project
        // root.
        HttpServer server = Tv.serve(Paths.get("stubs/standin/data"));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the MAIN/LAUNCHER intent against this package finds the activity from the
        // manifest instead of naming a class.
        String name = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("== " + name);
        print(activity.getWindow().getDecorView());
        // Tv.until returns silently after 5 s, so the dialog is checked again before printing.
        Tv.until(() -> ShadowDialog.getLatestDialog() != null);
        if (ShadowDialog.getLatestDialog() != null) {
            System.out.println("== update dialog");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        Tv.stop(server);
    }

    static void print(View view) {
        // A TextView that is not shown prints nothing and is not a ViewGroup, so it is skipped.
        // isShown also requires every ancestor to be visible.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
