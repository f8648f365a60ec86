package com.dorvelor.eatablebusinessmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: the stand-in backend runs in this JVM (fresh state before each test), and the
 * helpers drive the app's screens as a user would, waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedAppTest {
    protected StubServer server;

    @Before
    public void startStubs() {
        server = StubServer.start();
        server.reset();
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Builds and starts the activity that {@code from} started last, expecting the given class. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result of an activity that {@link #openStarted} opened back to the one that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        assertEquals(true, finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content text of the dialog shown last (the app's alerts are MaterialDialogs). */
    public static String latestAlertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing() || ((MaterialDialog) dialog).getContentView() == null) {
            return null;
        }
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    /** The list inside a view that is a RecyclerView or an UltimateRecyclerView. */
    public static RecyclerView recycler(View view) {
        return view instanceof UltimateRecyclerView ? ((UltimateRecyclerView) view).mRecyclerView : (RecyclerView) view;
    }

    /** Lays out a recycler view so that its rows exist, and returns the row at the adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Starts the app from its launcher activity and logs in and picks the restaurant through the
     * login and restaurant screens, as a user does; returns the main screen.
     */
    public static EatableMainActivity openAppAs(String email, String password, String restaurantName) {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        Activity login = openStarted(main, com.dorvelor.eatablebusinessmanager.login.LoginActivity.class);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_button);
        waitUntil("login", login::isFinishing);
        returnResult(main, login);
        Activity pick = openStarted(main, com.dorvelor.eatablebusinessmanager.selectrestaurant.SelectRestaurantActivity.class);
        RecyclerView list = recycler(pick.findViewById(R.id.select_restaurant_rv));
        waitUntil("restaurant list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; !pick.isFinishing(); i++) {
            View card = row(list, i);
            if (restaurantName.equals(((android.widget.TextView) card.findViewById(R.id.restaurant_search_result_name)).getText().toString())) {
                card.findViewById(R.id.restaurant_search_result_card_view).performClick();
            }
        }
        returnResult(main, pick);
        assertEquals(true, Prefs.getBoolean("Restaurant Selected", false));
        return main;
    }
}
