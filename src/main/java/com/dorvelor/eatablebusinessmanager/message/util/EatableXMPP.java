/*
 * Keeps one XMPP client connection for the message service and turns incoming chat messages into
 * in-app broadcasts or notifications. A caller gets the shared object from getInstance, whose
 * constructor builds the connection in init, then calls connect. The connected callback then calls
 * login, and the authenticated callback attaches a chat listener once. Each incoming chat message
 * is routed by its sender: instruction senders go straight to a local broadcast, and any other
 * body is parsed as JSON into a UserMessage and shown as a broadcast, a notification or both. The
 * connection, credentials and the connected and connecting flags are static, so every user of this
 * class shares them.
 */
package com.dorvelor.eatablebusinessmanager.message.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserMessage;
import com.dorvelor.eatablebusinessmanager.service.EatableMessageService;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.Random;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class EatableXMPP implements ConnectionListener {

    private String serverAddress;
    /**
     * Shared by all instances; init replaces it, and the chat manager lookup in authenticated
     * reads it from here rather than from the callback argument.
     */
    public static XMPPTCPConnection connection;
    public static String loginUser;
    public static String passwordUser;
   /**
    * Set true after a successful connect and in the connected and reconnectionSuccessful
    * callbacks; cleared when the connection closes or reconnection fails.
    */
   public static boolean connected = false;
    public static boolean instanceCreated = false;
    /**
     * Becomes true only in authenticated; every close, reconnect attempt and successful reconnect
     * clears it until the next authentication.
     */
    public boolean loggedin = false;
    private boolean chatListenerAdded = false;
    /**
     * True only while the background task in connect is inside its connect attempt.
     */
    public static boolean isconnecting = false;
    public static boolean isToasted = true;
    EatableMessageService context;
    public static EatableXMPP instance;

    /**
     * Reads incoming bodies into UserMessage and writes them back to JSON for the new-message
     * broadcast.
     */
    ObjectMapper objectMapper = new ObjectMapper();

    // Make sure the ReconnectionManager class is loaded before any connection is created
    static {
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (ClassNotFoundException ex) {

        }
    }

    /**
     * Builds the instance on the first call only; later calls return it unchanged and ignore their
     * arguments, so a second call with a different server still gets the first connection.
     */
    public static EatableXMPP getInstance(EatableMessageService context, String server, String user,String password) {
        if (instance == null) {
            instance = new EatableXMPP(context, server, user,password);
            instanceCreated = true;
        }
        return instance;
    }

    /**
     * Creates the connection object right away through init but does not open it; connect must be
     * called afterwards.
     */
    public EatableXMPP(EatableMessageService context, String server, String user, String password) {
        this.serverAddress = server;
        this.loginUser = user;
        this.passwordUser = password;
        this.context = context;
        init();
    }

    public void init() {

        Random random = new Random();

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        builder.setServiceName("data.messaging.example");
        // A random suffix from 0 to 999999 gives each new connection its own resource name, e.g.
        // android-app-48213, so two connections of the same account are unlikely to share one.
        builder.setResource("android-app-" + random.nextInt(1000000));
        builder.setHost(serverAddress);
        // 5222 is the standard XMPP client port; TLS is required by the security mode set above.
        builder.setPort(5222);
        builder.setSendPresence(true);
        builder.setDebuggerEnabled(true);
        // These static defaults are read when a connection is created, so they must be set before
        // the constructor below.
        XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);
        connection = new XMPPTCPConnection(builder.build());
        // Registered before any connect so this object receives the connected and authenticated
        // callbacks that drive login and chat setup.
        connection.addConnectionListener(this);
        // Smack then reconnects on its own after an error close, reporting through reconnectingIn
        // and reconnectionSuccessful below.
        ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
        ServerPingWithAlarmManager.getInstanceFor(connection).isEnabled();

        // Pings the server every 600 seconds; a failed ping calls connect, which returns at once
        // if the connection still reports itself connected.
        PingManager.getInstanceFor(connection).setPingInterval(600);
        PingManager.getInstanceFor(connection).registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                connect();
            }
        });
    }

    public void disconnect() {

        // Closing does network I/O, which Android does not allow on the main thread, so it runs on
        // its own thread; the close is reported through connectionClosed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connection.disconnect();
            }
        }).start();
    }

    public void connect() {

        // These lists are global to Smack, so they affect every connection: PLAIN is allowed and
        // DIGEST-MD5 is not offered during authentication.
        SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
        SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
        AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected synchronized Boolean doInBackground(Void... params) {
                // Returning early keeps a ping failure or repeated call from reopening a live
                // connection.
                if (connection.isConnected())
                    return false;
                isconnecting = true;
                try {
                    connection.setPacketReplyTimeout(10000);
                    // On success Smack calls connected, which runs login; on failure the error is
                    // only logged and the connected flag keeps its old value.
                    connection.connect();
                    connected = true;
                } catch (IOException e) {
                    Log.d("eatable-debug", e.toString());
                } catch (SmackException e) {
                    Log.d("eatable-debug", e.toString());
                } catch (XMPPException e) {
                    Log.d("eatable-debug", e.toString());
                }
                isconnecting = false;
                return false;
            }
        };
        connectionThread.execute();
    }

    /**
     * Called from connected; any failure, including unexpected runtime errors, is only logged, and
     * success is seen only through the authenticated callback.
     */
    public void login() {

        if (connection.isAuthenticated())
            return;

        try {
            connection.login(loginUser, passwordUser);
        } catch (XMPPException e) {
            e.printStackTrace();
            Log.d("eatable-debug", e.toString());
        } catch (SmackException e) {
            e.printStackTrace();
            Log.d("eatable-debug", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("eatable-debug", e.toString());
        }
        catch (Exception e){
            Log.d("eatable-debug",e.toString());
        }
    }

    @Override
    public void connected(final XMPPConnection connection) {

        Log.d("eatable-debug", "Connected!");
        connected = true;

        if (!connection.isAuthenticated()) {
            login();
        }
    }

    @Override
    public void connectionClosed() {
        Log.d("eatable-debug", "ConnectionCLosed!");
        connected = false;
        loggedin = false;
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.d("eatable-debug", "ConnectionClosedOn Error! " + e.toString());
        connected = false;
        loggedin = false;
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.d("eatable-debug", "Reconnectingin " + seconds);
        loggedin = false;
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d("eatable-debug", "ReconnectionFailed!");
        connected = false;
        loggedin = false;
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d("eatable-debug", "ReconnectionSuccessful");
        connected = true;
        // Reconnection reopens the socket only; loggedin waits for the following authenticated
        // callback.
        loggedin = false;
    }

    @Override
    public void authenticated(final XMPPConnection connection, boolean resumed) {
        Log.d("eatable-debug", "Authenticated!");
        loggedin = true;
        // The connection's chat manager keeps its listeners across reconnects, so it gets one
        // listener on the first login only.
        if (chatListenerAdded) {
            return;
        }
        chatListenerAdded = true;

        ChatManager.getInstanceFor(EatableXMPP.connection).addChatListener(
                new ChatManagerListener() {
                    @Override
                    public void chatCreated(final Chat chat, final boolean createdLocally) {
                        chat.addMessageListener(new ChatMessageListener() {
                            @Override
                            public void processMessage(final Chat chat, final org.jivesoftware.smack.packet.Message message) {
                                // Only chat-type messages with a body are handled; anything else,
                                // such as a message without a body, is ignored.
                                if (message.getType() == Message.Type.chat && message.getBody() != null) {

                                    // The sender's local part decides the route, e.g.
                                    // eatable-instruction@host/res splits to eatable-instruction
                                    // and goes to processInstruction unparsed.
                                    if (message.getFrom().split("@")[0].equals("eatable-instruction")){
                                        processInstruction(message.getBody());
                                    }
                                    else {
                                        try {
                                            // Any other body must be a UserMessage JSON; a body
                                            // that fails to parse is printed and dropped.
                                            UserMessage myMessage = objectMapper.readValue(message.getBody(),UserMessage.class);
                                            processUserMessage(myMessage);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Forwards the raw instruction text unchanged as the message extra of a local broadcast, which
     * reaches only receivers in this app.
     */
    private void processInstruction(String instruction) {

        Intent intent = new Intent("eatable_new_instruction");
        intent.putExtra("message",instruction);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Marks the message as received, then chooses by screen state: with the screen off it only
     * sets the new-message flag and notifies; with the screen on it always broadcasts the message
     * as JSON and notifies unless that sender's conversation is open.
     */
    private void processUserMessage(UserMessage message) {

        message.set_myText(false);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pm.isScreenOn();

        if (!isScreenOn) {

            Prefs.putBoolean("New Message Available",true);

            Intent intent = new Intent(context, EatableMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("goto","message");
            // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent once; tapping
            // opens the main activity with goto=message.
            PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri sound_uri = Uri.parse("android.resource://" +
                    context.getPackageName() + "/raw/notification");

            NotificationCompat.Builder mBuilder;

            // The sound setting counts as on when never saved; the two builders differ only in the
            // custom sound.
            if (Prefs.getBoolean("SETTINGS_MESSAGE_SOUND",true)){
                mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "EatableDefaultChannel")
                        .setSmallIcon(R.drawable.ic_noti_app_color)
                        .setColor(context.getResources().getColor(R.color.eatableNotiColor))
                        .setContentTitle("New Message")
                        .setContentText(message.get_text())
                        .setAutoCancel(true)
                        .setSound(sound_uri)
                        .setContentIntent(pIntent);
            }
            else {
                mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "EatableDefaultChannel")
                        .setSmallIcon(R.drawable.ic_noti_app_color)
                        .setColor(context.getResources().getColor(R.color.eatableNotiColor))
                        .setContentTitle("New Message")
                        .setContentText(message.get_text())
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);
            }
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 0 is fixed, so each new message replaces the previous notification
            // instead of adding another.
            mNotificationManager.notify(0,
                    mBuilder.build());
        } else {

            try {
                // Serialised after set_myText(false), so receivers get the message already marked
                // as not the user's own.
                String json = objectMapper.writeValueAsString(message);
                Intent intent = new Intent("eatable_new_message");
                intent.putExtra("message",json);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            } catch (JsonProcessingException e) {
                e.printStackTrace();
                Log.d("eatable-debug", "jsonexception");
            }

            // No notification while the conversation with this sender is already open
            if (Prefs.getBoolean("Message Activity On", false) && Prefs.getString("Message Activity UserId", "").equals(message.get_senderId())) {
            } else {

                // Same flag and notification as the screen-off branch, with the same fixed id 0.
                Prefs.putBoolean("New Message Available",true);
                Intent intent = new Intent(context, EatableMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goto","message");
                PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

                Uri sound_uri = Uri.parse("android.resource://" +
                        context.getPackageName() + "/raw/notification");

                NotificationCompat.Builder mBuilder;

                if (Prefs.getBoolean("SETTINGS_MESSAGE_SOUND",true)) {
                    mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "EatableDefaultChannel")
                            .setSmallIcon(R.drawable.ic_noti_app_color)
                            .setColor(context.getResources().getColor(R.color.eatableNotiColor))
                            .setContentTitle("New Message")
                            .setContentText(message.get_text())
                            .setAutoCancel(true)
                            .setSound(sound_uri)
                            .setContentIntent(pIntent);
                }
                else {
                    mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "EatableDefaultChannel")
                            .setSmallIcon(R.drawable.ic_noti_app_color)
                            .setColor(context.getResources().getColor(R.color.eatableNotiColor))
                            .setContentTitle("New Message")
                            .setContentText(message.get_text())
                            .setAutoCancel(true)
                            .setContentIntent(pIntent);
                }
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(0,
                        mBuilder.build());
            }
        }
    }
}
