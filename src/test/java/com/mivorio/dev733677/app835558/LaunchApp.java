/*
 * Resolves the package's launch intent, builds that activity and drives it through setup, drains
 * the main looper, then prints the activity's title and walks the decor view depth-first. dump
 * calls itself for each child with two more spaces of indent, so the printed nesting mirrors the
 * view tree.
 */
package com.mivorio.dev733677.app835558;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test: starts the manifest's launcher activity under Robolectric and prints what its screen
 * shows. Its name matches none of surefire's default includes, so "mvn test" skips it; "mvn -Pstart test" runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the component named by the launch intent is not
        // an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup()) {
            // Running the tasks queued on the main looper lets posted work and layout finish
            // before the dump, so sizes and texts reflect the settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            System.out.println("== Launched " + type.getName() + " titled \"" + activity.getTitle() + "\"");
            dump(activity.getWindow().getDecorView(), "  ");
        }
    }

    private static void dump(View view, String indent) {
        // INVISIBLE and GONE views return here, so their whole subtree is left out of the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                // an id without a name
            }
        }
        // Left and top are relative to the parent; a child at left 16, top 48, 200 wide and 40
        // high prints " [16,48 200x40]".
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, one indent level deeper each call.
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
