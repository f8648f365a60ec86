package com.dorvelor.eatablebusinessmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the job tests: the stand-in backend runs in this JVM (fresh state before each test), and the
 * helpers drive the app's screens as a user would, waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedAppTest {
    protected StubServer server;
    /** The device clock of this test (frozen; relative times are shown against it). */
    protected long now;

    @Before
    public void startStubs() {
        server = StubServer.start();
        server.reset();
    }

    /** Robolectric's clock starts in 1970; the server's times are real, so the device is set to now. */
    @Before
    public void setDeviceClock() {
        now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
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

    /** Runs the main looper for a while, so that answers still on their way arrive too. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

    /** The intent of the activity of that class that {@code from} started, if any (others started are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until {@code from} starts an activity of that class and opens it. */
    public static <T extends Activity> T waitStarted(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName(), () -> (found[0] = started(from, type)) != null);
        return Robolectric.buildActivity(type, found[0]).setup().get();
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

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of that type in the tree under {@code view}, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content text of the dialog shown last (the app's alerts are MaterialDialogs). */
    public static String latestAlertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof MaterialDialog) || !dialog.isShowing() || ((MaterialDialog) dialog).getContentView() == null) {
            return null;
        }
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    /** The content texts of the dialogs shown so far in this test, taken down since or not (null where a dialog has none). */
    public static List<String> shownAlertTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.add(dialog instanceof MaterialDialog && ((MaterialDialog) dialog).getContentView() != null
                    ? ((MaterialDialog) dialog).getContentView().getText().toString() : null);
        }
        return texts;
    }

    /** The list inside a view that is a RecyclerView or an UltimateRecyclerView. */
    public static RecyclerView recycler(View view) {
        return view instanceof UltimateRecyclerView ? ((UltimateRecyclerView) view).mRecyclerView : (RecyclerView) view;
    }

    /** The UltimateRecyclerView that holds a list {@link #recycler} returned. */
    public static UltimateRecyclerView ultimate(RecyclerView list) {
        View view = list;
        while (!(view instanceof UltimateRecyclerView)) {
            view = (View) view.getParent();
        }
        return (UltimateRecyclerView) view;
    }

    /** A pull on the list: the spinner shows and the swipe layout calls its refresh listener. */
    public static void pull(UltimateRecyclerView list) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            list.mSwipeRefreshLayout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The sticky header drawn over the row at position. */
    public static View header(RecyclerView list, int position) {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof StickyRecyclerHeadersDecoration) {
                return ((StickyRecyclerHeadersDecoration) list.getItemDecorationAt(i)).getHeaderView(list, position);
            }
        }
        throw new AssertionError("no sticky headers");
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

    /** The main screen's Home page. */
    public static HomeFragment home(EatableMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no Home page");
    }

    /** Taps the Home page's tab at index; returns the Home page. */
    public static HomeFragment selectHomeTab(EatableMainActivity main, int index) {
        HomeFragment home = home(main);
        ((TabLayout) home.getView().findViewById(R.id.eatable_home_tab_layout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The entry of the server's state array whose field {@code key} has that value. */
    protected ObjectNode find(String array, String key, String value) {
        for (JsonNode n : server.state().get(array)) {
            if (n.path(key).asText().equals(value)) {
                return (ObjectNode) n;
            }
        }
        throw new AssertionError("no " + value + " in " + array);
    }

    /** The server's post with that id. */
    protected ObjectNode post(String postId) {
        return find("posts", "postId", postId);
    }

    /**
     * Starts the app from its launcher activity and logs in and picks the restaurant through the
     * login and restaurant screens, as a user does; returns the main screen.
     */
    public static EatableMainActivity openAppAs(String email, String password, String restaurantName) {
        EatableMainActivity main = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        logIn(main, email, password, restaurantName);
        return main;
    }

    /** Logs in on the login screen that the main screen opened and picks the restaurant. */
    public static void logIn(EatableMainActivity main, String email, String password, String restaurantName) {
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
            if (restaurantName.equals(text(card, R.id.restaurant_search_result_name))) {
                card.findViewById(R.id.restaurant_search_result_card_view).performClick();
            }
        }
        returnResult(main, pick);
        assertEquals(true, Prefs.getBoolean("Restaurant Selected", false));
        // the login screen's start of the tutorial stays in Robolectric's list of started activities
        shadowOf(main).clearNextStartedActivities();
    }
}
