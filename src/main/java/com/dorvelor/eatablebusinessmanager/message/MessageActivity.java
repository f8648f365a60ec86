/*
 * Shows one conversation with the user named in the launching intent. The newest page of messages
 * is loaded first. Older pages come in on pull-to-refresh, new messages are sent, a message is
 * deleted after confirmation, and messages pushed through the local broadcast "eatable_new_chat"
 * are inserted. All of these share the _chats list, kept newest first, and the page counter. The
 * "Message Activity On" and "Message Activity UserId" preferences record that this chat is open
 * and for which user; they are set on create and resume and cleared on pause, back and destroy.
 * Each network call runs through a DataManager started on a new thread. Replies are JSON whose
 * "code" of 0 means success and whose "description" holds the payload.
 */
package com.dorvelor.eatablebusinessmanager.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserMessage;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.message.adapter.ChatRvAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.service.EatableMessageService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class MessageActivity extends AppCompatActivity implements EatableMessageInterface{

    UltimateRecyclerView _rv;
    EditText _edit;
    FloatingActionButton _send;
    ChatRvAdapter _adapter;
    /**
     * Newest message at index 0; new messages are inserted at 0 and older pages are appended at
     * the end.
     */
    List<UserMessage> _chats = new ArrayList<>();
    String userId,userName,userPicture;
    TextView userNameTxt,userNickTxt,_messageStatus;
    ImageView userImage,back;
    /**
     * Next page index to request from makeGetChatRequest, where 0 is the newest page.
     */
    int page = 0;
    EatableAlert _eatableAlert;
    Toolbar toolbar;
    /**
     * Only ids of messages that arrived by broadcast are recorded, so the same pushed message is
     * never added twice.
     */
    HashSet<String> receivedMessageIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent=new Intent(MessageActivity.this,EatableMessageService.class);
        startService(intent);
        super.onCreate(savedInstanceState);
        EatableStatusBarUtil.setStatusBarGradient(this);
        // Registered here and removed only in onDestroy, so pushed messages are still taken in
        // while the activity is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("eatable_new_chat"));
        setContentView(R.layout.activity_message);
        // Marks this chat as open; onPause, onDestroy and the back handlers set it false again.
        Prefs.putBoolean("Message Activity On",true);
        toolbar = (Toolbar) findViewById(R.id.toolbar10);
        setSupportActionBar(toolbar);
        _eatableAlert = new EatableAlert(this);
        Intent i = getIntent();
        userId = i.getStringExtra("userId");
        Prefs.putString("Message Activity UserId",userId);
        userName = i.getStringExtra("userName");
        userPicture = i.getStringExtra("userPicture");
        // Built before initListener because that method attaches it to the RecyclerView; this
        // activity is passed as the EatableMessageInterface for delete requests.
        _adapter = new ChatRvAdapter(this,_chats,this);
        initLayout();
        initListener();
        initData();
        // Loads page 0. onResume runs after onCreate and calls getMessages again.
        getMessages();

        // A report launch sends the "message" extra straight away through the report request, with
        // no typing by the user.
        boolean isreport = i.getBooleanExtra("report",false);
        if(isreport){
            String msg = i.getStringExtra("message");
            sendPrefilledMessage(msg);
        }

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("New Message Page")
                .putContentType("Page View")
                .putContentId("new-message-page-view"));
    }

    private void initLayout() {
        _rv = (UltimateRecyclerView) findViewById(R.id.user_message_rv);
        _edit = (EditText) findViewById(R.id.user_message_edit);
        _send = (FloatingActionButton) findViewById(R.id.user_message_send);
        // Stays disabled until the text watcher sees at least one character.
        _send.setEnabled(false);
        userNameTxt = (TextView) findViewById(R.id.message_name);
        userNickTxt = (TextView) findViewById(R.id.message_nick);
        userImage = (ImageView) findViewById(R.id.message_image);
        back = (ImageView) findViewById(R.id.message_back);
        _messageStatus = (TextView) findViewById(R.id.user_message_status);
    }

    private void initListener() {
        _send.setBackgroundTintList(getResources().getColorStateList(R.color.user_message_send_tint_list));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.putBoolean("Message Activity On",false);
                MessageActivity.this.finish();
            }
        });
        _send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        _edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_DONE){
                    // Like the send button, Done sends nothing while the box is empty.
                    if(_edit.length() > 0){
                        sendMessage();
                    }
                    return true;
                }
                else{
                    return false;
                }
            }
        });
        _edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit jumps back to position 0, the newest message.
                _rv.scrollVerticallyToPosition(0);
                if(s.length() == 0){
                    _send.setEnabled(false);
                }
                else{
                    _send.setEnabled(true);
                }
            }
        });
        // With reverse layout and stack from end, position 0 sits at the bottom, so the newest
        // message shows at the bottom and appended older pages appear above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        _rv.setLayoutManager(linearLayoutManager);
        _rv.setAdapter(_adapter);
        // Pulling down at the top of the reversed list reveals older messages, so refresh fetches
        // the next older page instead of reloading.
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d("eatable-debug","calling refresh");
                loadMorePage();
            }
        });
    }

    /**
     * The picture extra is loaded as given, with no base prefix; a failed load shows the same
     * image as the placeholder.
     */
    private void initData() {
        userNameTxt.setText(userName);
        Glide.with(this)
                .load(userPicture)
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear)
                .fitCenter()
                .dontAnimate()
                .into(userImage);
    }

    /**
     * Always restarts from page 0. A waiting alert shows while the request runs, and its button
     * cancels the request.
     */
    private void getMessages(){
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                Log.d("eatable-debug",response);
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    // The waiting alert is removed as soon as any reply arrives, before the code
                    // is checked.
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = objectMapper.readTree(response);
                    int code = rootNode.get("code").asInt();
                    if(code==0) {
                        _chats.clear();
                        // Arrays.asList gives a fixed-size list, but its items are only copied
                        // into _chats, which stays growable for later inserts.
                        List<UserMessage> messages = Arrays.asList(objectMapper.treeToValue(rootNode.get("description"), UserMessage[].class));
                        for(int i=0;i<messages.size();i++){
                            // Messages whose sender id equals the stored restaurant slug are
                            // marked as the user's own with status 0.
                            if(messages.get(i).get_senderId().equals(Prefs.getString("Latest Restaurant Slug",""))){
                                messages.get(i).set_myText(true);
                                messages.get(i).set_status(0);
                            }
                        }
                        _chats.addAll(messages);
                        // The adapter gets the list again because _chats was replaced with a new
                        // list before the request began.
                        _adapter.set_conversations(_chats);
                        if(_chats.size()>0) {
                            // page 0 is loaded, so the next older page is 1 (this runs from both
                            // onCreate and onResume, so counting up would skip page 1). An empty
                            // first page disables further loading and stops the refresh spinner.
                            page = 1;
                            _rv.hideEmptyView();
                            _adapter.notifyDataSetChanged();
                        }
                        else{
                            _rv.disableLoadmore();
                            _rv.setRefreshing(false);
                            _rv.showEmptyView();
                        }

                        // Shows the newest message at the bottom after every reload, empty or not.
                        _rv.scrollVerticallyToPosition(0);
                    }
                    else{
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError e) {
                _eatableAlert.showErrorAlert();
            }
        });
        _eatableAlert.showWaitingAlert("Loading chat", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });
        // Resetting the page and the list before the thread starts means the request asks for page
        // 0 and the reply fills an empty list.
        page=0;
        _chats = new ArrayList<UserMessage>();
        new Thread(){
            @Override
            public void run() {
                dm.makeGetChatRequest(userId,page);
            }
        }.start();
    }

    /**
     * Requests the page named by page, then appends any older messages after the ones already
     * shown. Every outcome stops the refresh spinner.
     */
    private void loadMorePage(){
        new Thread(){
            @Override
            public void run() {
                final DataManager dm = new DataManager(MessageActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        Log.d("eatable-debug","more"+response);
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            JsonNode rootNode = objectMapper.readTree(response);
                            int code = rootNode.get("code").asInt();
                            if(code==0) {
                                List<UserMessage> messages = Arrays.asList(objectMapper.treeToValue(rootNode.get("description"), UserMessage[].class));
                                // An empty page means no older messages remain, so loading more is
                                // turned off.
                                if(messages.size()>0) {
                                    for(int i=0;i<messages.size();i++){
                                        if(messages.get(i).get_senderId().equals(Prefs.getString("Latest Restaurant Slug",""))){
                                            messages.get(i).set_myText(true);
                                            messages.get(i).set_status(0);
                                        }
                                    }
                                    _chats.addAll(messages);
                                    _adapter.set_conversations(_chats);
                                    _adapter.notifyDataSetChanged();
                                    // Moves on only after a non-empty page. For example, after the
                                    // first load page is 1, the first pull fetches page 1 and sets
                                    // page to 2.
                                    page++;
                                    _rv.setRefreshing(false);
                                }
                                else{
                                    _rv.disableLoadmore();
                                    _rv.setRefreshing(false);
                                }
                            }
                            else{
                                _rv.setRefreshing(false);
                                _eatableAlert.showErrorAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            _rv.setRefreshing(false);
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError e) {
                        _rv.setRefreshing(false);
                        _eatableAlert.showErrorAlert();
                    }
                });
                dm.makeGetChatRequest(userId,page);
            }
        }.start();
    }

    /**
     * Takes the typed text, clears the box and shows "sending ...". The message is added to the
     * list only after the server confirms it, so an unsent message never appears in the chat.
     */
    private void sendMessage(){
        _edit.clearFocus();
        // Read before the box is cleared below; clearing also disables the send button through the
        // text watcher.
        final String currentMessage = _edit.getText().toString();
        _edit.setText("");
        _messageStatus.setText("sending ...");
        _messageStatus.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_edit.getWindowToken(), 0);
        final UserMessage userMessage = new UserMessage();
        userMessage.set_myText(true);
        userMessage.set_recieverId(userId);
        // Built as the user's own message, with the restaurant slug from preferences behind the
        // "rest_" prefix.
        userMessage.set_senderId("rest_"+Prefs.getString("Latest Restaurant Slug",""));
        userMessage.set_status(0);
        userMessage.set_text(currentMessage);
        new Thread(){
            @Override
            public void run() {
                final DataManager dm = new DataManager(MessageActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        // The sound plays and the status line hides on any reply, even one whose
                        // code is not 0.
                        EatableSoundUtil.getInstance().messageSent();
                        _messageStatus.setVisibility(View.GONE);
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            JsonNode rootNode = objectMapper.readTree(response);
                            int code = rootNode.get("code").asInt();
                            if(code==0) {
                                // The server's id and time complete the local message before it is
                                // shown, so a later delete can send this id.
                                String msgId = rootNode.get("description").get("id").asText();
                                Long timeStamp = rootNode.get("description").get("time").asLong();
                                userMessage.set_id(msgId);
                                userMessage.set_timeStamp(timeStamp);
                                // Index 0 is the newest slot, drawn at the bottom in the reversed
                                // layout.
                                _chats.add(0, userMessage);
                                _adapter.set_conversations(_chats);
                                _adapter.notifyDataSetChanged();
                                _rv.scrollVerticallyToPosition(0);
                            }
                            else{
                                _eatableAlert.showErrorAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError e) {
                        // Hides "sending ..." on a network error too, so the status line never
                        // stays up.
                        _messageStatus.setVisibility(View.GONE);
                        _eatableAlert.showErrorAlert();
                    }
                });
                dm.makeNewMessageRequest(userId,currentMessage);
            }
        }.start();
    }

    /**
     * Sends a prefilled report message without adding a local copy. On success the whole chat is
     * reloaded, so the message appears as the server stored it.
     */
    private void sendPrefilledMessage(String msg){
        final String finalMsg = msg;

        _edit.setText("");
        _messageStatus.setText("sending ...");
        _messageStatus.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_edit.getWindowToken(), 0);
        new Thread(){
            @Override
            public void run() {
                final DataManager dm = new DataManager(MessageActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        EatableSoundUtil.getInstance().messageSent();
                        _messageStatus.setVisibility(View.GONE);
                        final ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            JsonNode rootNode = objectMapper.readTree(response);
                            int code = rootNode.get("code").asInt();
                            if(code==0) {
                                // Reloads from page 0, which also resets page and replaces _chats.
                                getMessages();
                            }
                            else{
                                _eatableAlert.showErrorAlert();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError e) {
                        _messageStatus.setVisibility(View.GONE);
                        _eatableAlert.showErrorAlert();
                    }
                });
                dm.makeNewReportMessageRequest(userId,finalMsg);
            }
        }.start();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs only when the intent gave a user id. The flag and user id are stored again because
        // onPause cleared the flag.
        if(userId!=null){
            Prefs.putBoolean("Message Activity On",true);
            Prefs.putString("Message Activity UserId",userId);
            getMessages();
        }
    }

    @Override
    public void onPause(){
        // Cleared before super.onPause so the flag is false as soon as the chat leaves the
        // foreground.
        Prefs.putBoolean("Message Activity On",false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        Prefs.putBoolean("Message Activity On",false);
        super.onDestroy();
    }

    @Override
    public void OnDeleteMessage(final int index) {
        new MaterialDialog.Builder(this)
                .title("You want to delete the message ?")
                .positiveText("yes")
                .negativeText("cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The message is read when the user confirms. That message is removed once
                        // the server reports success, wherever newer messages have moved it.
                        final UserMessage userMessage = _chats.get(index);
                        final DataManager dm = new DataManager(MessageActivity.this, new EatableNetworkRequest() {
                            @Override
                            public void OnSuccess(String response) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    JsonNode rootNode = objectMapper.readTree(response);
                                    int code = rootNode.get("code").asInt();
                                    if(code==0) {
                                        _eatableAlert.removeAlert();
                                        // Removed by object rather than by index, so the position
                                        // it had when the dialog opened no longer matters.
                                        _chats.remove(userMessage);
                                        _adapter.set_conversations(_chats);
                                        _adapter.notifyDataSetChanged();
                                    }
                                    else{
                                        _eatableAlert.showErrorAlert();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    _eatableAlert.showErrorAlert();
                                }
                            }

                            @Override
                            public void OnError(VolleyError e) {
                                _eatableAlert.showErrorAlert();
                            }
                        });
                        // The waiting alert's button cancels this delete request.
                        _eatableAlert.showWaitingAlert("deleting message", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dm.cancel();
                            }
                        });
                        new Thread() {
                            @Override
                            public void run() {
                                // The server deletes by message id, so the message must already
                                // have an id, as loaded messages and sent messages confirmed by
                                // the server do.
                                dm.makeDeleteChatRequest(userMessage.get_id());
                            }
                        }.start();
                    }
                })
                .autoDismiss(true)
                .build()
                .show();

    }

    @Override
    public void OnDeleteThread(int index) {

    }

    @Override
    public void OnOpenConversation(int index) {

    }

    @Override
    public void onBackPressed() {
        // Clears the flag before the back press finishes the activity.
        Prefs.putBoolean("Message Activity On",false);
        super.onBackPressed();
    }

    /**
     * Parses the broadcast's "message" extra as one UserMessage and puts it at the newest
     * position, skipping ids already received.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            try {
                UserMessage userMessage = new ObjectMapper().readValue(message,UserMessage.class);
                if(_chats!=null){
                    if(receivedMessageIds.contains(userMessage.get_id())){
                        return;
                    }
                    receivedMessageIds.add(userMessage.get_id());
                    // Inserted at 0 like sent messages, so it shows at the bottom as the newest
                    // message.
                    _chats.add(0,userMessage);
                    // The sound and the list refresh happen only once an adapter exists; the
                    // message is still kept in _chats before that.
                    if(_adapter!=null){
                        EatableSoundUtil.getInstance().messageRecieved();
                        _adapter.set_conversations(_chats);
                        _adapter.notifyDataSetChanged();
                    }
                }
            } catch (IOException e) {
                // A message that fails to parse is only logged, and the list stays as it was.
                e.printStackTrace();
            }
        }
    };
}
