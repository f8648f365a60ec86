/*
 * Robolectric tests for the background chat connection held by EatableMessageService. connect
 * starts the service and waits until the static EatableXMPP connection is logged in. send logs a
 * second XMPP client in, sends one chat message to the manager's account, and disconnects. The
 * tests cover the unread icon and its stored flag, a notification when the screen is off,
 * instruction messages that reload the Home tabs, a second user chatting as themself after logout,
 * and a single delivery after reconnecting. The @After method resets the static EatableXMPP fields
 * so that no test inherits another's connection.
 */
package com.dorvelor.eatablebusinessmanager.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.dorvelor.eatablebusinessmanager.message.util.EatableXMPP;
import com.dorvelor.eatablebusinessmanager.service.EatableMessageService;
import com.pixplicity.easyprefs.library.Prefs;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Issue 6 and job 23: the background chat connection (EatableMessageService) against prosody. A diner
 * or the instruction account sends from a second XMPP client.
 */
public class LiveChatJobTest extends PeopleAppTest {

    @Test
    public void dinerMessageLightsTheChatIconAndShowsAtOnceInItsOpenChat() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        connect();
        send("diner01", "diner-pass", server.receiveMessage("diner01", "saffron-court", "Is the terrace open tonight?"));
        ImageView icon = main.findViewById(R.id.eatable_nav_menu_message);
        // The shadow reports the resource the icon's drawable came from, which tells the active
        // chat icon from the inactive one.
        waitUntil("unread chat icon", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_nav_chat_active);
        // The default of false means true can only come from a stored flag.
        assertTrue(Prefs.getBoolean("New Message Available", false));
        // the unread state outlives the screen; opening the Messages page clears it
        EatableMainActivity again = Robolectric.buildActivity(EatableMainActivity.class).setup().get();
        assertEquals(R.drawable.ic_nav_chat_active, shadowOf(((ImageView) again.findViewById(R.id.eatable_nav_menu_message)).getDrawable()).getCreatedFromResId());

        MessageActivity chat = openChat(main, "Anika Rao", 10);
        assertEquals(R.drawable.ic_nav_chat_inactive, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Here the default is true, so false proves the flag was written as false when the chat
        // opened.
        assertFalse(Prefs.getBoolean("New Message Available", true));
        RecyclerView list = recycler(chat.findViewById(R.id.user_message_rv));
        assertEquals("Is the terrace open tonight?", text(row(list, 0), R.id.user_recieved_msg_text));
        send("diner01", "diner-pass", server.receiveMessage("diner01", "saffron-court", "We are four"));
        // Eleven rows are the 10 already shown plus the live message at position 0.
        waitUntil("live message", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("We are four", text(row(list, 0), R.id.user_recieved_msg_text));
    }

    @Test
    public void withTheScreenOffAMessageNotifiesAndOpensTheMessagesPage() throws Exception {
        openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        EatableMessageService service = connect();
        // The service's PowerManager is set to report a non-interactive screen before the message
        // arrives.
        shadowOf(service.getSystemService(PowerManager.class)).setIsInteractive(false);
        send("diner03", "diner-pass", server.receiveMessage("diner03", "saffron-court", "Do you deliver?"));
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        waitUntil("notification", () -> shadowOf(notifications).size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New Message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Do you deliver?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("EatableDefaultChannel", n.getChannelId());
        // the notification's PendingIntent has no mutability flag, which only targets below Android 12 may omit
        assertTrue(service.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);

        // The PendingIntent's saved intent starts a new main activity, which must open on pager
        // item 1, the Messages page.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        EatableMainActivity opened = Robolectric.buildActivity(EatableMainActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) opened.findViewById(R.id.eatable_main_view_pager)).getCurrentItem());
    }

    @Test
    public void instructionsSwitchToOrdersAndReloadVisitsAndBilling() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        connect();
        ViewPager home = main.findViewById(R.id.eatable_home_view_pager);
        selectHomeTab(main, 1);
        RecyclerView orders = recycler(main.findViewById(R.id.orders_transaction_rv));
        RecyclerView visits = recycler(main.findViewById(R.id.on_going_transaction_rv));
        RecyclerView bills = recycler(main.findViewById(R.id.billing_transaction_rv));
        waitUntil("home tabs", () -> home.getCurrentItem() == 1 && count(orders) > 0 && count(visits) > 0 && count(bills) > 0);
        // Settling before reading the counts keeps late loads from moving the baseline.
        settle();
        int o = count(orders);
        int v = count(visits);
        int b = count(bills);

        // the kitchen took an order on another device
        find("kots", "_id", "k02").put("status", "SENT_TO_KITCHEN");
        send("eatable-instruction", "instruction-pass", "{\"type\":\"REFRESH_LATEST_ORDER\"}");
        waitUntil("orders tab reloaded", () -> home.getCurrentItem() == 0 && count(orders) == o - 1);

        // a visit ended on another device
        find("transactions", "id", "t01").put("transactionStatus", "CANCELLED");
        send("eatable-instruction", "instruction-pass", "{\"type\":\"REFRESH_LATEST_TRANSACTION\"}");
        // Cancelling t01 moves it from the visits list to billing: visits drop by one and bills
        // rise by one.
        waitUntil("visits and billing reloaded", () -> count(visits) == v - 1 && count(bills) == b + 1);
    }

    @Test
    public void afterLogoutTheNextUserChatsAsThemself() throws Exception {
        EatableMainActivity main = openAppAs("waiter@tablehub.example", "waiter123", "Saffron Court");
        connect();
        // The connection object is kept so that after logout the test can check that this very
        // connection was closed.
        XMPPTCPConnection waiterChat = EatableXMPP.connection;
        assertTrue(waiterChat.getUser().startsWith("staff02@"));
        tap(main, R.id.eatable_nav_menu_more);
        tap(main, R.id.main_more_logout);
        waitUntil("waiter's chat ended", () -> !waiterChat.isConnected());

        logIn(main, "manager@tablehub.example", "manager123", "Saffron Court");
        assertEquals(View.VISIBLE, main.findViewById(R.id.eatable_nav_menu_message).getVisibility());
        // Connecting again after the manager logs in must log the chat in as staff01, not reuse
        // the waiter's staff02 identity.
        connect();
        assertTrue(EatableXMPP.connection.getUser().startsWith("staff01@"));
    }

    @Test
    public void afterTheChatConnectsAgainAMessageArrivesOnce() throws Exception {
        openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        connect();
        // the connection ends; the service's next start connects and logs in again
        EatableXMPP.connection.disconnect();
        EatableMessageService service = connect();
        List<String> heard = new CopyOnWriteArrayList<>();
        // The receiver hears the local "eatable_new_message" broadcast and records its "message"
        // extra.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("eatable_new_message"));
        send("diner01", "diner-pass", server.receiveMessage("diner01", "saffron-court", "Still open?"));
        waitUntil("the message", () -> !heard.isEmpty());
        // Settling after the first broadcast lets any duplicate arrive, so the count of exactly 1
        // shows that no second delivery happened.
        settle();
        assertEquals(1, heard.size());
    }

    @After
    public void disconnectChat() {
        // The static fields are cleared even when no connection was made, so the next test's
        // service starts from a new instance.
        if (EatableXMPP.connection != null) {
            EatableXMPP.connection.disconnect();
        }
        EatableXMPP.connection = null;
        EatableXMPP.instance = null;
        EatableXMPP.instanceCreated = false;
        EatableXMPP.connected = false;
    }

    /** Starts the chat service as the main screen does, and waits until it is logged in. */
    private static EatableMessageService connect() {
        // create followed by startCommand with zero flags and start id mirrors a normal service
        // start. The wait below blocks until the connection exists and is authenticated.
        EatableMessageService service = Robolectric.buildService(EatableMessageService.class).create().startCommand(0, 0).get();
        waitUntil("chat login", () -> EatableXMPP.connection != null && EatableXMPP.connection.isAuthenticated());
        return service;
    }

    /** Another chat client logs in and sends one chat message to the manager (staff01). */
    private static void send(String user, String password, String body) throws Exception {
        XMPPTCPConnection c = chatLogin(user, password);
        try {
            // The message goes to staff01's full chat address with no reply listener. finally
            // disconnects the sender even if sending throws.
            ChatManager.getInstanceFor(c).createChat("staff01@data.messaging.example", null).sendMessage(body);
        } finally {
            c.disconnect();
        }
    }

    private static int count(RecyclerView list) {
        // Returns 0 while no adapter is set, so wait conditions can call it before the list has
        // loaded.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
