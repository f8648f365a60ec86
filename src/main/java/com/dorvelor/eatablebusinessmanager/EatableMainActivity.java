/*
 * Hosts the signed-in manager screen. On start it records display metrics and creates notification
 * channels, then walks the user through login and restaurant selection before building the paged
 * main UI. That gate uses Prefs flags plus activities started for a result, and onActivityResult
 * resumes the chain by request code until proceedToEatable starts the message service, push
 * registration, layout, listeners and rating prompt. Two local-broadcast receivers and the nav
 * buttons share unread flags in Prefs that decide which icon image shows. A draggable floating
 * button opens an action menu for posts, recipes, scans and typed codes, filtered by role and club
 * membership.
 */
package com.dorvelor.eatablebusinessmanager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.Crashlytics;
import com.dorvelor.eatablebusinessmanager.club.EatableClubBillScanActivity;
import com.dorvelor.eatablebusinessmanager.club.TableSelectActivity;
import com.dorvelor.eatablebusinessmanager.common.model.UserMessage;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableFabAnimationUtil;
import com.dorvelor.eatablebusinessmanager.follower.FollowerActivity;
import com.dorvelor.eatablebusinessmanager.login.LoginActivity;
import com.dorvelor.eatablebusinessmanager.main.adapter.EatableMainViewPagerAdapter;
import com.dorvelor.eatablebusinessmanager.message.util.EatableXMPP;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.dorvelor.eatablebusinessmanager.post.StatusActivity;
import com.dorvelor.eatablebusinessmanager.selectrestaurant.SelectRestaurantActivity;
import com.dorvelor.eatablebusinessmanager.service.EatableMessageService;
import com.dorvelor.eatablebusinessmanager.views.NonSwipableViewPager;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

public class EatableMainActivity extends AppCompatActivity {
    /**
     * Created in initListener, so it stays null until proceedToEatable has run. onActivityResult
     * calls refreshHome on it for results 25 and 26. It is built with a flag that is true only for
     * the waiter role.
     */
    public EatableMainViewPagerAdapter _adapter;
    /**
     * The message button shows page 1, notifications page 2 and home page 3, while more toggles
     * page 0. Swiping is turned off in initLayout, so only setCurrentItem calls change the page.
     */
    private NonSwipableViewPager _eatableMainViewPager;
    private NestedScrollView _eatableNestedScrollView;
    private ImageView _eatableNavMenuMore, _eatableNavMenuMessage, _eatableNavMenuSearch;
    private TextView _eatableNavMenuHome;
    public ImageView _eatableNavMenuNotification;

    /**
     * Built in proceedToEatable from addFab after initLayout has found it. The touch listener
     * hands it drag positions and the release.
     */
    private EatableFabAnimationUtil _eatableFabAnimationUtil;
    private EatableAlert _eatableAlert;
    /**
     * Found in initLayout. It is hidden while its action dialog is open and shown again by the
     * dialog's cancel listener.
     */
    FloatingActionButton addFab;
    float  current_x, current_y;
    /**
     * The last action the drag logic acted on. It is ACTION_DOWN after touch down and becomes
     * ACTION_MOVE only once a move really repositions the button, and ACTION_UP reads it to tell a
     * tap from a drag.
     */
    int lastAction;
    /**
     * Offset from the finger's raw screen position to the button's position, taken at touch down
     * so the button keeps the same grip point while dragged.
     */
    float dX,dY;
    /**
     * Counts the move events swallowed since the last touch down; the move branch stops counting
     * at 5.
     */
    int latestMoveCount=0;

    /**
     * Lights the notification icon only when the persisted unread flag is already true. This
     * receiver never sets that flag itself.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // A null or different message value fails this equals test, so such broadcasts do
            // nothing.
            if ("NEW_RESTAURANT_NOTIFICATION".equals(message)) {
                if (Prefs.getBoolean("New Notofication Available", false)) {
                    if (_eatableNavMenuNotification != null){
                        _eatableNavMenuNotification.setImageResource(R.drawable.ic_nav_notification_active);
                    }
                }
            }
        }
    };

    /**
     * Handles a chat message delivered as a JSON string. If the chat screen is open for the same
     * sender, the raw string is re-broadcast for that screen; otherwise the chat icon is lit and
     * the unread flag is persisted so initListener restores it on the next start.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Parsing is needed only to read the sender id. Text that fails to parse as a
                // UserMessage lands in the catch, and the message is dropped with no icon change.
                UserMessage msg = mapper.readValue(message, UserMessage.class);
                // Both conditions must hold: the chat screen flag is on, and its stored user id
                // matches this sender.
                if (Prefs.getBoolean("Message Activity On", false) && Prefs.getString("Message Activity UserId", "").equals(msg.get_senderId())) {
                    Intent i = new Intent("eatable_new_chat");
                    // The original JSON text is forwarded, not the parsed object.
                    i.putExtra("message", message);
                    LocalBroadcastManager.getInstance(EatableMainActivity.this).sendBroadcast(i);
                } else{
                    // Null until initLayout runs, so a message arriving before that only sets the
                    // flag below.
                    if (_eatableNavMenuMessage != null){
                        _eatableNavMenuMessage.setImageResource(R.drawable.ic_nav_chat_active);
                    }
                    // The flag outlives this activity. initListener reads it, and clicking the
                    // message button clears it.
                    Prefs.putBoolean("New Message Available", true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered at the very start of onCreate, before the login check, so both receivers can
        // fire while the nav views are still unassigned. Both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(EatableMainActivity.this).registerReceiver(mNotificationReceiver, new IntentFilter("eatable_live_notification"));
        LocalBroadcastManager.getInstance(EatableMainActivity.this).registerReceiver(mMessageReceiver, new IntentFilter("eatable_new_message"));

        _eatableAlert = new EatableAlert(EatableMainActivity.this);

        // Screen width in pixels and density are recorded on every start. OnLogout writes the same
        // two keys again after Prefs.clear, so they survive a logout.
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
        Prefs.putInt("Screen Width", size.x);
        Prefs.putFloat("Screen Density", newDisplayMetrics.density);

        // Sound is forced on each time this activity is created, overwriting any value stored
        // before.
        Prefs.putBoolean("SETTINGS_NOTI_SOUND", true);

        setContentView(R.layout.activity_eatable_main);

        // Channels exist only from API 26. Creating a channel whose id already exists is allowed,
        // so running this on every start does not fail. The two channels differ in importance and
        // vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("EatableDefaultChannel", "Default Channel", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("This is a channel for all Eatable notifications");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("EatablePriorityChannel", "Priority Channel", NotificationManager.IMPORTANCE_MAX);
            mChannel.setDescription("This is a channel for Priority Eatable notifications");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Android vibration patterns alternate off and on durations in milliseconds, starting
            // with a delay: here no delay, 2 s on, 1 s off, 2 s on.
            mChannel.setVibrationPattern(new long[]{0, 2000, 1000, 2000});
            mNotificationManager .createNotificationChannel(mChannel);
        }

        // The gate order is login first, then restaurant selection, then the main UI. Each failing
        // check has already started the next activity for a result, so onCreate simply stops and
        // onActivityResult continues the chain.
        if(!checkLoginStatus()){

        }else{
            if (!checkRestaurantSelectedStatus()){

            }else{
                // Reached only when both flags are already set from an earlier session. Otherwise
                // proceedToEatable runs later from onActivityResult with request code 3.
                proceedToEatable();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the two registrations in onCreate; the receivers reference this activity and its
        // views.
        LocalBroadcastManager.getInstance(EatableMainActivity.this).unregisterReceiver(mNotificationReceiver);
        LocalBroadcastManager.getInstance(EatableMainActivity.this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Push registration is keyed on a stored flag. After a successful server update the flag stays
     * true until Prefs.clear on logout, so later starts skip the request.
     */
    public void checkFirebaseStatus() {
        if (!Prefs.getBoolean("Registered For Push Notification", false)) {
            sendFirebaseIdToServer();
        }
    }

    private void sendFirebaseIdToServer() {
        // getToken can return null while the token is not ready. In that case nothing is sent and
        // the flag stays false, so the next run of proceedToEatable tries again; otherwise the
        // request runs on a new thread.
        final String token = FirebaseInstanceId.getInstance().getToken();
        if (Prefs.getBoolean("Logged In", false) && token != null) {
            Thread t = new Thread() {
                public void run() {
                    DataManager dm = new DataManager(EatableMainActivity.this, new EatableNetworkRequest() {
                        @Override
                        public void OnSuccess(String response) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                JsonNode root = mapper.readTree(response);
                                // The server reports success with code 0. Any other code, or a
                                // body that fails to parse, leaves the flag false, so registration
                                // is retried on a later start.
                                int code = root.get("code").asInt();
                                if (code == 0) {
                                    Prefs.putBoolean("Registered For Push Notification", true);
                                    Prefs.putString("Firebase Token", token);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void OnError(VolleyError error) {
                            Log.d("eatable-debug", error.toString());
                        }
                    });
                    // Sends the new token together with the one stored from the last successful
                    // registration, which is null the first time and after logout.
                    dm.makeUpdateFirebaseIdRequest(token, Prefs.getString("Firebase Token", null));
                }
            };
            t.start();
        }
    }

    /**
     * Starting the login activity is a side effect of this check, so callers must not start it
     * again when it returns false.
     */
    private boolean checkLoginStatus() {
        if(!Prefs.getBoolean("Logged In", false)){
            showLogin();
            return false;
        }
        return true;
    }

    /**
     * As in checkLoginStatus, a false result means SelectRestaurantActivity has already been
     * started with request code 3.
     */
    private boolean checkRestaurantSelectedStatus() {
        if(!Prefs.getBoolean("Restaurant Selected", false)){
            showRestaurantList();
            return false;
        }
        return true;
    }

    /**
     * The order is required. initLayout assigns addFab and the nav views before the animation
     * helper is built from addFab, and initListener needs both the views and that helper; swapping
     * steps would hand null to the helper or the listeners.
     */
    private void proceedToEatable() {
        // Started each time this runs; calling startService on a running service delivers the
        // intent to it again.
        startService(new Intent(this, EatableMessageService.class));
        checkFirebaseStatus();
        logUser();
        initLayout();
        _eatableFabAnimationUtil = new EatableFabAnimationUtil(this, addFab);
        initListener();
        initGooglePlayRating();
    }

    /**
     * Crashlytics reports carry the restaurant name, email and user name from Prefs, with the
     * literal Don't Know wherever a key is missing.
     */
    private void logUser() {
        Crashlytics.setUserIdentifier(Prefs.getString("Latest Restaurant Name", "Don't Know"));
        Crashlytics.setUserEmail(Prefs.getString("User Email", "Don't Know"));
        Crashlytics.setUserName(Prefs.getString("User Name", "Don't Know"));
    }

    private void showLogin() {
        // a signed-out user's chat ends; the next login connects as the new user
        if (EatableXMPP.instance != null) {
            EatableXMPP.instance.disconnect();
            EatableXMPP.instance = null;
        }
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Request code 2 routes the result to the login branch of onActivityResult.
        startActivityForResult(loginIntent, 2);
    }

    /**
     * Continues the gate and the flows this activity starts, keyed by request code: 2 login, 3
     * restaurant selection, 4 scan, 25 transaction. Result data is read only for code 4.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The login result is what sets this flag. Control then moves straight to
                // restaurant selection, as the check in onCreate would.
                Prefs.putBoolean("Logged In", true);
                showRestaurantList();
            } else if (resultCode == RESULT_CANCELED){
                // Backing out of login closes this screen. Any other result code opens login
                // again, so the user cannot pass without signing in.
                finish();
            } else {
                showLogin();
            }
        } else if (requestCode == 9) {
            // nothing to do for this request
        } else if (requestCode == 3) { // select restaurant result
            if (resultCode == RESULT_OK) {
                // Only an OK selection builds the main UI; anything else finishes the activity.
                proceedToEatable();
            } else {
                finish();
            }
        } else if (requestCode == 4) { // scanned code, add transaction
            if (resultCode == RESULT_OK) {
                // The scanned code comes back in the code extra and goes on to table selection, so
                // an OK scan leads to request 25.
                addTransaction(data.getStringExtra("code"));
            } else {

            }
        } else if (requestCode == 25) { // add transaction
            if (resultCode == RESULT_OK) {
                // Needs _adapter, which exists because this flow can only start from the floating
                // button set up by proceedToEatable.
                _adapter.refreshHome();
            } else {

            }
        }else if (requestCode == 26) {
            if (resultCode == RESULT_OK) {
                _adapter.refreshHome();
            } else {

            }
        }
    }

    /**
     * Shared by the scan result and the typed-code dialog. The code string is passed unchanged in
     * the code extra, and an OK result refreshes the home page.
     */
    public void addTransaction(String code) {
        Intent addTransactionIntent = new Intent(this, TableSelectActivity.class);
        addTransactionIntent.putExtra("code", code);
        startActivityForResult(addTransactionIntent, 25);
    }

    /**
     * Each call starts a selection screen with request code 3. Its OK result runs
     * proceedToEatable, which rebuilds the adapter and the listeners.
     */
    public void showRestaurantList() {
        Intent restaurantList = new Intent(this, SelectRestaurantActivity.class);
        startActivityForResult(restaurantList, 3);
    }

    private void initLayout() {
        _eatableMainViewPager = (NonSwipableViewPager) findViewById(R.id.eatable_main_view_pager);
        _eatableMainViewPager.setPagingEnabled(false);
        _eatableNavMenuMore = (ImageView) findViewById(R.id.eatable_nav_menu_more);
        _eatableNavMenuHome = (TextView) findViewById(R.id.eatable_nav_menu_home);
        _eatableNavMenuMessage = (ImageView) findViewById(R.id.eatable_nav_menu_message);
        _eatableNavMenuNotification = (ImageView) findViewById(R.id.eatable_nav_menu_notification);
        _eatableNavMenuSearch = (ImageView) findViewById(R.id.eatable_nav_menu_search);

        // Waiters lose message, notification and search; other roles get them back.
        if (Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER")) {
            _eatableNavMenuMessage.setVisibility(View.GONE);
            _eatableNavMenuNotification.setVisibility(View.GONE);
            _eatableNavMenuSearch.setVisibility(View.GONE);
        } else {
            _eatableNavMenuMessage.setVisibility(View.VISIBLE);
            _eatableNavMenuNotification.setVisibility(View.VISIBLE);
            _eatableNavMenuSearch.setVisibility(View.VISIBLE);
        }

        _eatableNestedScrollView = (NestedScrollView) findViewById(R.id.eatable_main_nested_scroll);
        // Fill viewport stretches the scroll view's child to at least the visible height, so short
        // pages still fill the screen.
        _eatableNestedScrollView.setFillViewport(true);
        addFab = (FloatingActionButton) findViewById(R.id.add_fab);

    }

    /**
     * Besides the click handlers, this builds the pager adapter last and picks the starting page,
     * so the views from initLayout must already be assigned.
     */
    private void initListener() {
        // The notification and message icons' states are restored from the persisted unread flags.
        if (Prefs.getBoolean("New Notofication Available", false)) {
            _eatableNavMenuNotification.setImageResource(R.drawable.ic_nav_notification_active);
        } else{
            _eatableNavMenuNotification.setImageResource(R.drawable.ic_nav_notification_inactive);
        }
        if (Prefs.getBoolean("New Message Available", false)) {
            _eatableNavMenuMessage.setImageResource(R.drawable.ic_nav_chat_active);
        } else{
            _eatableNavMenuMessage.setImageResource(R.drawable.ic_nav_chat_inactive);
        }

        if (getIntent().getStringExtra("goto")!=null){
            if (getIntent().getStringExtra("goto").equals("user_noti")) {
                _eatableMainViewPager.setCurrentItem(2);
            }
        }

        // More works as a toggle. From page 0 it goes to page 3; from any other page, for example
        // page 2, it goes to page 0.
        _eatableNavMenuMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_eatableMainViewPager.getCurrentItem() == 0) {
                    _eatableMainViewPager.setCurrentItem(3);
                } else {
                    _eatableMainViewPager.setCurrentItem(0);
                }
            }
        });

        // Opening messages clears both the icon and the persisted unread flag, so the chat icon
        // stays inactive on the next start until a new message arrives.
        _eatableNavMenuMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _eatableMainViewPager.setCurrentItem(1);
                _eatableNavMenuMessage.setImageResource(R.drawable.ic_nav_chat_inactive);
                Prefs.putBoolean("New Message Available", false);
            }
        });

        _eatableNavMenuHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _eatableMainViewPager.setCurrentItem(3);
            }
        });

        // Same pattern as messages, for page 2 and the notification flag that
        // mNotificationReceiver reads.
        _eatableNavMenuNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _eatableMainViewPager.setCurrentItem(2);
                _eatableNavMenuNotification.setImageResource(R.drawable.ic_nav_notification_inactive);
                Prefs.putBoolean("New Notofication Available", false);
            }
        });

        // Search leaves the pager alone and opens FollowerActivity with a slide-in from the right.
        _eatableNavMenuSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent followerActivity = new Intent(EatableMainActivity.this, FollowerActivity.class);
                EatableMainActivity.this.startActivity(followerActivity);
                EatableMainActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // Drag and tap share one listener. The first five move events after a touch down are
        // swallowed and later moves reposition the button. On release, a touch that never moved
        // the button opens the action menu, while a dragged one is handed to the animation helper.
        addFab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getActionMasked strips the pointer index, so multi-touch variants still compare
                // equal to the plain action constants.
                final int action = event.getActionMasked();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        latestMoveCount=0;
                        // Example: a button x of 100 and a raw finger x of 130 give a dX of -30.
                        // When the finger reaches raw x 200 the new x is 170, so the button
                        // follows by the same 70 pixels.
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        lastAction = MotionEvent.ACTION_DOWN;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        // ignore the first few move events so a tap is not taken for a drag
                        if(latestMoveCount < 5) {
                            // While counting, lastAction stays ACTION_DOWN, so a touch with up to
                            // five moves still counts as a tap.
                            latestMoveCount++;
                        } else {
                            float newX = event.getRawX() + dX;
                            float newY = event.getRawY() + dY;
                            // Only the helper moves the button; this listener just computes the
                            // target from the raw finger position plus the offset.
                            _eatableFabAnimationUtil.translateCenterNoAnimation(newX, newY);
                            lastAction = MotionEvent.ACTION_MOVE;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        // lastAction is ACTION_DOWN only when no move has repositioned the button
                        // since touch down, which is the tap case.
                        if(lastAction == MotionEvent.ACTION_DOWN || (latestMoveCount < 5 && lastAction == MotionEvent.ACTION_MOVE)) {
                            // The button hides while the menu is up. The cancel listener below
                            // shows it again, and every menu item cancels the dialog, so each
                            // choice restores the button.
                            addFab.setVisibility(View.INVISIBLE);
                            final MaterialDialog dialog = new MaterialDialog.Builder(EatableMainActivity.this)
                                                                            .autoDismiss(true)
                                                                            .cancelable(true)
                                                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                                                @Override
                                                                                public void onCancel(DialogInterface dialogInterface) {
                                                                                    addFab.setVisibility(View.VISIBLE);
                                                                                    addFab.invalidate();
                                                                                }
                                                                            })
                                                                            .backgroundColor(getResources().getColor(R.color.eatableAddFabBG))
                                                                            .customView(R.layout.add_new_post_option, true)
                                                                            .show();
                            View dialogView = dialog.getCustomView();
                            LinearLayout addPhotoMenu = (LinearLayout) dialogView.findViewById(R.id.add_photo_menu);
                            LinearLayout addRecipeMenu = (LinearLayout) dialogView.findViewById(R.id.add_recipe_menu);
                            LinearLayout addScanMenu = (LinearLayout) dialogView.findViewById(R.id.add_scan_menu);
                            LinearLayout enterAlphaMenu = (LinearLayout) dialogView.findViewById(R.id.enter_code_menu);

                            // Scan and code entry are offered only to club members, while photo
                            // and recipe are hidden for waiters.
                            if(Prefs.getBoolean("Is Club Member", false)) {
                                addScanMenu.setVisibility(View.VISIBLE);
                                enterAlphaMenu.setVisibility(View.VISIBLE);
                            } else {
                                addScanMenu.setVisibility(View.GONE);
                                enterAlphaMenu.setVisibility(View.GONE);
                            }
                            if (Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER")) {
                                addPhotoMenu.setVisibility(View.GONE);
                                addRecipeMenu.setVisibility(View.GONE);
                            } else {
                                addPhotoMenu.setVisibility(View.VISIBLE);
                                addRecipeMenu.setVisibility(View.VISIBLE);
                            }

                            addPhotoMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addPost();
                                    // Cancel is used rather than dismiss so that the cancel
                                    // listener runs and the button reappears.
                                    dialog.cancel();
                                }
                            });
                            addRecipeMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addRecipe();
                                    dialog.cancel();
                                }
                            });
                            addScanMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    addScan();
                                    dialog.cancel();
                                }
                            });
                            enterAlphaMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The menu closes before the input alert opens. Input of
                                    // length zero is ignored, and any other text goes to
                                    // addTransaction as typed.
                                    dialog.cancel();
                                    _eatableAlert.showEatableQRAlphaCodeInputAlert(new MaterialDialog.InputCallback() {
                                        @Override
                                        public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                            if (charSequence.toString().length() > 0) {
                                                addTransaction(charSequence.toString());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // After a drag, the helper takes over positioning of the released
                            // button.
                            _eatableFabAnimationUtil.animateFromPosition();
                        }
                        break;
                    }
                    default:
                        // Returning false for other actions, such as cancel, leaves them to the
                        // view's default handling.
                        return false;
                }
                // Returning true consumes down, move and up; consuming the down event is what
                // keeps the later move events coming to this listener.
                return true;
            }
        });

        // Builds the same menu as the tap path of the touch listener, with the same filters, but
        // each choice also logs a Firebase Analytics event before acting.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFab.setVisibility(View.INVISIBLE);
                final MaterialDialog dialog = new MaterialDialog.Builder(EatableMainActivity.this)
                                                                .autoDismiss(true)
                                                                .cancelable(true)
                                                                .cancelListener(new DialogInterface.OnCancelListener() {
                                                                    @Override
                                                                    public void onCancel(DialogInterface dialogInterface) {
                                                                        addFab.setVisibility(View.VISIBLE);
                                                                        addFab.invalidate();
                                                                    }
                                                                })
                                                                .backgroundColor(getResources().getColor(R.color.eatableAddFabBG))
                                                                .customView(R.layout.add_new_post_option, true)
                                                                .show();
                View dialogView = dialog.getCustomView();
                LinearLayout addPhotoMenu = (LinearLayout) dialogView.findViewById(R.id.add_photo_menu);
                LinearLayout addRecipeMenu = (LinearLayout) dialogView.findViewById(R.id.add_recipe_menu);
                LinearLayout addScanMenu = (LinearLayout) dialogView.findViewById(R.id.add_scan_menu);
                LinearLayout enterAlphaMenu = (LinearLayout) dialogView.findViewById(R.id.enter_code_menu);

                if(Prefs.getBoolean("Is Club Member", false)) {
                    addScanMenu.setVisibility(View.VISIBLE);
                    enterAlphaMenu.setVisibility(View.VISIBLE);
                } else {
                    addScanMenu.setVisibility(View.GONE);
                    enterAlphaMenu.setVisibility(View.GONE);
                }
                if (Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER")) {
                    addPhotoMenu.setVisibility(View.GONE);
                    addRecipeMenu.setVisibility(View.GONE);
                } else {
                    addPhotoMenu.setVisibility(View.VISIBLE);
                    addRecipeMenu.setVisibility(View.VISIBLE);
                }

                addPhotoMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("share_post_from", "from floating icon");
                        FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("share_post_event", bundle);
                        addPost();
                        dialog.cancel();
                    }
                });
                addRecipeMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("share_status_form", "from floating icon");
                        FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("share_post_event", bundle);
                        addRecipe();
                        dialog.cancel();
                    }
                });
                addScanMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("scan_qr_code_form", "from floating icon");
                        FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("scan_qr_code_event", bundle);
                        addScan();
                        dialog.cancel();
                    }
                });
                enterAlphaMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelled first so the button is visible again before the input alert
                        // appears. A second event is logged only when a non-empty code is entered.
                        dialog.cancel();
                        Bundle bundle = new Bundle();
                        bundle.putString("add_user_code_form", "from floating icon");
                        FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("add_user_code_event", bundle);
                        _eatableAlert.showEatableQRAlphaCodeInputAlert(new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                if (charSequence.toString().length() > 0) {
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("assign_table_from", "from user code");
                                    FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("assign_table_event", bundle2);

                                    addTransaction(charSequence.toString());
                                }
                            }
                        });
                    }
                });
            }
        });

        // The adapter gets the waiter flag, and the starting page follows the role: 1 for waiters,
        // 3 for others. A launch intent with goto set to message forces page 1.
        _adapter = new EatableMainViewPagerAdapter(getSupportFragmentManager(), Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER"));
        _eatableMainViewPager.setAdapter(_adapter);
        if (Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER")) {
            _eatableMainViewPager.setCurrentItem(1);
        } else {
            _eatableMainViewPager.setCurrentItem(3);
        }
        if (getIntent().getStringExtra("goto")!=null){
            if (getIntent().getStringExtra("goto").equals("message")) {
                _eatableMainViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Started without a request code, so no result comes back to onActivityResult; addRecipe works
     * the same way.
     */
    public void addPost() {
        Intent intent = new Intent(this, PostActivity.class);
        startActivity(intent);
    }

    public void addRecipe() {
        Intent intent = new Intent(this, StatusActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the QR assign event itself, so the floating-button click path logs both
     * scan_qr_code_event and this one. The scan result returns under request code 4.
     */
    public void addScan() {
        Bundle bundle2 = new Bundle();
        bundle2.putString("assign_table_from", "from qr code");
        FirebaseAnalytics.getInstance(EatableMainActivity.this).logEvent("assign_table_event", bundle2);

        Intent addTransactionIntent = new Intent(this, EatableClubBillScanActivity.class);
        startActivityForResult(addTransactionIntent, 4);
    }

    /**
     * Logout tells the server to drop the stored push token by sending null as the new token, then
     * wipes Prefs and shows login. With no stored token, it wipes at once without a request.
     */
    public void OnLogout() {
        final String storedToken;
        if ((storedToken = Prefs.getString("Firebase Token", null)) != null) {
            // The request is started from a new thread. showLogin in the callbacks starts
            // LoginActivity with request code 2, whose OK result leads back through restaurant
            // selection.
            Thread t = new Thread() {
                public void run() {
                    DataManager dm = new DataManager(EatableMainActivity.this, new EatableNetworkRequest() {
                        @Override
                        public void OnSuccess(String response) {
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                JsonNode root = mapper.readTree(response);
                                int code = root.get("code").asInt();
                                if (code == 0) {
                                    // Only code 0 wipes here; any other code leaves Prefs and the
                                    // screen as they are. After clear, Is First Time is set to
                                    // false and the screen metrics are rewritten, because clear
                                    // removed them.
                                    Prefs.clear();
                                    Prefs.putBoolean("Is First Time", false);
                                    Display display = ((WindowManager) EatableMainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                    Point size = new Point();

                                    display.getSize(size);
                                    DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
                                    Prefs.putInt("Screen Width", size.x);
                                    Prefs.putFloat("Screen Density", newDisplayMetrics.density);
                                    showLogin();
                                }
                            } catch (IOException e) {
                                // A response that fails to parse still logs out locally, the same
                                // as code 0.
                                e.printStackTrace();
                                Prefs.clear();
                                Prefs.putBoolean("Is First Time", false);
                                Display display = ((WindowManager) EatableMainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                                Point size = new Point();

                                display.getSize(size);
                                DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
                                Prefs.putInt("Screen Width", size.x);
                                Prefs.putFloat("Screen Density", newDisplayMetrics.density);
                                showLogin();
                            }
                        }

                        @Override
                        public void OnError(VolleyError error) {
                            // A network error also logs out locally, without any answer from the
                            // server.
                            Prefs.clear();
                            Prefs.putBoolean("Is First Time", false);
                            Display display = ((WindowManager) EatableMainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                            Point size = new Point();

                            display.getSize(size);
                            DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
                            Prefs.putInt("Screen Width", size.x);
                            Prefs.putFloat("Screen Density", newDisplayMetrics.density);
                            showLogin();
                        }
                    });
                    dm.makeUpdateFirebaseIdRequest(null, Prefs.getString("Firebase Token", null));
                }
            };
            t.start();
        } else {
            Prefs.clear();
            Prefs.putBoolean("Is First Time", false);
            Display display = ((WindowManager) EatableMainActivity.this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            DisplayMetrics newDisplayMetrics = getResources().getDisplayMetrics();
            Prefs.putInt("Screen Width", size.x);
            Prefs.putFloat("Screen Density", newDisplayMetrics.density);
            showLogin();
        }
    }

    /**
     * Skipped for good once a high rating has led to the store; the flag lasts until Prefs.clear
     * on logout.
     */
    private void initGooglePlayRating() {
        if (Prefs.getBoolean("GOOGLE_RATING_STAR_HIGH_SUBMITTED", false)) {
            return;
        }
        // Ratings that clear the threshold run onThresholdCleared, and the written feedback from
        // the form goes to postSuggestion.
        new RatingDialog.Builder(this)
                        .threshold(4)
                        .session(15)
                        .onThresholdCleared(new RatingDialog.Builder.RatingThresholdClearedListener() {
                            @Override
                            public void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean clickFromStar) {
                                Prefs.putBoolean("GOOGLE_RATING_STAR_HIGH_SUBMITTED", true);
                                ratingDialog.dismiss();
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                // The market scheme opens the Play Store app. If no app handles
                                // it, the ActivityNotFoundException branch opens the web store
                                // page for the same package.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        })
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String suggestion) {
                                postSuggestion(suggestion);
                            }
                        }).build().show();
    }

    /**
     * The request runs on a new thread and both callbacks are empty, so success and failure alike
     * are ignored.
     */
    private void postSuggestion(final String suggestion) {
        final DataManager dm = new DataManager(EatableMainActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {}

            @Override
            public void OnError(VolleyError error) {}
        });
        Thread t = new Thread() {
            public void run() {
                dm.makeNewSuggestionRequest(suggestion);
            }
        };
        t.start();
    }
}
