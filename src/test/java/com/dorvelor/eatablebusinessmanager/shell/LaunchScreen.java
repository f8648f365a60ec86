/*
 * A Robolectric run that opens the app from its launcher intent, follows the first screens a new
 * install shows, then logs in as a manager and captures the main screen. For each captured screen
 * it prints the visible texts, or the hint in brackets for an empty field. It then writes a PNG
 * rendered with native graphics at a fixed 360×640 dp xhdpi size. Methods run in name order, so
 * firstScreens comes before mainScreen.
 */
package com.dorvelor.eatablebusinessmanager.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.login.LoginActivity;
import com.dorvelor.eatablebusinessmanager.tutorial.TutorialActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start command's run (stubs/start.sh), not a test of the normal run: opens the app from its launcher entry
 * as a user does on a new install, prints the texts of each screen and saves it as a PNG in target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchScreen extends StubbedAppTest {

    @Test
    public void firstScreens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up through the package manager, so the run starts
        // wherever the package's launcher entry points.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        // Without a session, the launcher activity is expected to start LoginActivity, which in
        // turn starts the tutorial.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        LoginActivity login = openStarted(main, LoginActivity.class);
        TutorialActivity tutorial = openStarted(login, TutorialActivity.class);
        show(tutorial, "launcher");
        Button next = find(tutorial.findViewById(android.R.id.content), Button.class);
        // Four clicks on the first Button found in the tutorial's content step through its slides.
        // The tutorial's result is then handed back to the login screen.
        for (int slide = 0; slide < 4; slide++) {
            next.performClick();
        }
        returnResult(login, tutorial);
        show(login, "login");
    }

    @Test
    public void mainScreen() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Three seconds of wall-clock time, idling every 50 ms, let work that finishes on other
        // threads post to the main looper and be run before the capture.
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_fab).getVisibility());
        show(main, "main");
    }

    /** Prints the screen's visible texts and saves it as target/screenshots/NAME.png. */
    private static void show(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ".png)");
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size, which follows from the fixed
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the process's working directory. mkdirs does nothing
        // if the folder already exists.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE, or has no part on screen, is skipped together with all its
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A view with text prints it. An empty one prints its hint in brackets, and one with
            // neither prints nothing.
            if (text.length() > 0) {
                System.out.println("   " + text);
            } else if (hint != null) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
