/*
 * Shows the list of message threads, reloads it on pull-to-refresh, and acts on taps and long
 * presses from its cards. onCreateView builds the adapter around the fragment's own _result list,
 * wires up the recycler view and starts the first load. getConversations fetches the list on a new
 * thread, and its callback refills _result in place; the adapter shares that list. Opening a
 * thread starts MessageActivity with the entry's user data. Deleting a thread asks for
 * confirmation, sends the delete, and on success reloads the list without sounds.
 */
package com.dorvelor.eatablebusinessmanager.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserConversationListEntry;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.message.EatableMessageInterface;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.dorvelor.eatablebusinessmanager.message.adapter.UserConversationRvAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserMessageFragment extends Fragment implements EatableMessageInterface {

    /**
     * Set in onCreateView; checkMessage and onResume test it for null to tell whether the view has
     * been built yet.
     */
    View _userMessageView;
    UserConversationRvAdapter _adapter;
    UltimateRecyclerView _rv;
    EatableAlert _eatableAlert;

    /**
     * The one list the adapter displays. It is cleared and refilled rather than replaced, so the
     * adapter's reference stays current.
     */
    List<UserConversationListEntry> _result = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _userMessageView = inflater.inflate(R.layout.fragment_user_message, container, false);
        _adapter = new UserConversationRvAdapter(getActivity(), _result, this);
        _eatableAlert = new EatableAlert(getActivity());
        // initLayout must run first: initListeners uses the _rv it finds and attaches the adapter
        // created above.
        initLayout();
        initListeners();
        initData();

        // Logs a page view through Answers each time the view is created.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("User Message Page")
                .putContentType("Page View")
                .putContentId("user-message-page-view"));
        return _userMessageView;
    }

    private void initLayout() {
        _rv = (UltimateRecyclerView) _userMessageView.findViewById(R.id.user_conversations_rv);
    }

    private void initListeners() {

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(llm);
        // Tells the recycler that its own size does not depend on the adapter's contents.
        _rv.setHasFixedSize(true);

        _rv.setAdapter(_adapter);
        // A pull-to-refresh reloads with sounds, the same way the first load does.
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getConversations(true);
            }
        });

    }

    private void initData() {

        getConversations(true);

    }

    /**
     * The list is replaced when an answer arrives, so it keeps its entries if the request fails.
     * Pull-to-refresh and the first load pass true, which plays the pull sound now and the
     * refreshed sound on success; reloads after a delete and checkMessage stay silent.
     */
    private void getConversations(final boolean sound) {
        // The spinner starts before the thread does. Every callback path below turns it off,
        // including a nonzero code, because OnSuccess stops it before parsing.
        _rv.setRefreshing(true);

        if (sound) {
            EatableSoundUtil.getInstance().swipePull();
        }

        // Each call makes a new thread from which the request is sent.
        Thread thread = new Thread() {
            @Override
            public void run() {

                DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        if (sound) {
                            EatableSoundUtil.getInstance().swipeRefreshed();
                        }
                        _eatableAlert.removeAlert();
                        _rv.setRefreshing(false);

                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JsonNode root = mapper.readTree(response);
                            // A code of 0 means success, and "description" then holds the array of
                            // entries. Any other code shows the error alert and leaves the list as
                            // it was.
                            int code = root.get("code").asInt();
                            if (code == 0) {
                                JsonNode conversations = root.get("description");
                                // Jackson maps the array node straight into entries. Arrays.asList
                                // wraps them as a fixed-size list, which is then copied into
                                // _result.
                                List<UserConversationListEntry> entries = Arrays.asList(mapper.treeToValue(conversations, UserConversationListEntry[].class));
                                // Must be read before the clear below, which would otherwise make
                                // it always false.
                                boolean hadCards = !_result.isEmpty();
                                UserMessageFragment.this._result.clear();
                                UserMessageFragment.this._result.addAll(entries);

                                // Passes the same list the adapter already holds; the notify calls
                                // below do the redraw.
                                _adapter.set_conversations(_result);
                                // With zero entries the empty view is shown and cards shown before
                                // go. A list that never had cards is not notified: a first notify
                                // with no items would inflate an empty view this list lacks.
                                if (_result.size() > 0) {
                                    _rv.hideEmptyView();
                                    _adapter.notifyDataSetChanged();
                                } else {
                                    _rv.showEmptyView();
                                    if (hadCards) {
                                        _adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                _eatableAlert.showErrorAlert();
                            }

                        } catch (IOException e) {
                            // Parsing failed: the error alert shows and _result keeps its entries.
                            _rv.setRefreshing(false);
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }


                    }

                    @Override
                    public void OnError(VolleyError e) {
                        // On a network error the spinner stops and the list keeps its entries.
                        _rv.setRefreshing(false);
                        _eatableAlert.showErrorAlert();
                    }
                });
                dm.makeGetConversationListRequest();

            }
        };
        thread.start();

    }


    @Override
    public void OnDeleteThread(final int index) {

        // Asks before deleting. The index is the card's bound position and is looked up in _result
        // only when yes is pressed.
        new MaterialDialog.Builder(getActivity())
                .title("You want to delete the message ?")
                .positiveText("yes")
                .negativeText("cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        final UserConversationListEntry entry = _result.get(index);
                        // On success the list reloads without sounds, and the waiting alert is
                        // left to the reload, whose success handler calls removeAlert. A nonzero
                        // code, a parse failure or a network error shows the error alert instead.
                        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
                            @Override
                            public void OnSuccess(String response) {
                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    JsonNode root = mapper.readTree(response);
                                    int code = root.get("code").asInt();
                                    if (code == 0) {
                                        getConversations(false);
                                    } else {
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


                        // Cancelling the waiting dialog calls cancel on the DataManager built
                        // above, which is why dm is final and is created before the dialog.
                        _eatableAlert.showWaitingAlert("deleting conversation", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dm.cancel();
                            }
                        });

                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                // The delete is keyed by the other user's id, not by the list
                                // position.
                                dm.makeDeleteConversationRequest(entry.get_userId());
                            }
                        };

                        thread.start();


                    }
                })
                .autoDismiss(true)
                .build()
                .show();

    }

    /**
     * This screen lists threads, not single messages, so a per-message delete does nothing here.
     */
    @Override
    public void OnDeleteMessage(int index) {

    }

    @Override
    public void OnOpenConversation(int index) {
        // The index comes from the tapped card's tag and is looked up in the same _result list
        // that the adapter shows.
        UserConversationListEntry entry = _result.get(index);
        String userId = entry.get_userId();
        String userImage = entry.get_userImage();
        String userName = entry.get_userName();
        Intent intent = new Intent(getActivity(), MessageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        // The entry's image value is sent under the key "userPicture".
        intent.putExtra("userPicture", userImage);
        this.getActivity().startActivity(intent);
    }


    /**
     * A reload without sounds for outside callers. It is skipped until onCreateView has set the
     * view, because getConversations needs _rv.
     */
    public void checkMessage() {
        if (_userMessageView != null) {
            getConversations(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (_userMessageView != null) {

        }
    }
}
