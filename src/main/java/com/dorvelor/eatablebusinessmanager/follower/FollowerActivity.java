/*
 * Lists followers that match the text in a search box and pages through the server's results. The
 * initial load, pull-to-refresh and every edit of the search text call loadFollowers, which
 * restarts at page 0 and replaces the result list. Scrolling to the end calls loadMoreFollowers,
 * which requests the next page and appends it. Both build a DataManager whose callback parses a
 * JSON reply with "code" and "description" fields, and both start the request on a new thread. The
 * adapter renders the same list these callbacks change in place, so each change is followed by a
 * notify. A row's message button opens MessageActivity for that user.
 */
package com.dorvelor.eatablebusinessmanager.follower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserSearchResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.follower.adapter.SearchUserRvAdapter;
import com.dorvelor.eatablebusinessmanager.message.MessageActivity;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowerActivity extends AppCompatActivity implements EatableSearchUserInterface {
    private UltimateRecyclerView _recyclerView;
    /**
     * This is the same list instance passed to the adapter in initData. Loads clear and refill it
     * rather than replacing it, so the adapter and OnMessageUserClicked always see the current
     * rows.
     */
    private List<UserSearchResult> _userSearchResults = new ArrayList<>();
    private SearchUserRvAdapter _searchUserRvAdapter;
    /**
     * Every request uses this box's text. Refresh and load-more read its current contents, and
     * each edit starts a new search.
     */
    private EditText _eatableSearchView;
    private EatableAlert _eatableAlert;
    private ImageView _back;

    /**
     * Page index sent with every followers request. loadFollowers resets it to 0 and
     * loadMoreFollowers adds 1 before its request (and takes it back if the request fails).
     */
    int page = 0;
    private Toolbar _toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_follower);

        _eatableAlert = new EatableAlert(this);
        EatableStatusBarUtil.setStatusBarGradient(this);

        _toolbar = (Toolbar) findViewById(R.id.post_toolbar);

        Answers.getInstance().logContentView(
                new ContentViewEvent().
                        putContentName("Follower Page").
                        putContentType("Page View").
                        putContentId("follower-page-view"));

        // initLayout must run first, because the listeners and the adapter setup use the views it
        // looks up. initData's first request needs the adapter already attached.
        initLayout();
        initListener();
        initData();
    }

    private void initLayout() {
        _back = (ImageView) findViewById(R.id.follower_back);
        _recyclerView = (UltimateRecyclerView) findViewById(R.id.search_user_rv);
        _eatableSearchView = (EditText) findViewById(R.id.search_view);

        _eatableSearchView.clearFocus();
    }

    private void initListener() {
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller that started this screen for a result receives RESULT_CANCELED when the
                // user goes back.
                FollowerActivity.this.setResult(Activity.RESULT_CANCELED);
                FollowerActivity.this.finish();
            }
        });

        _recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FollowerActivity.this.loadFollowers(_eatableSearchView.getText().toString());
            }
        });

        _recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                FollowerActivity.this.loadMoreFollowers(_eatableSearchView.getText().toString());

            }
        });
        _eatableSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The search key only hides the keyboard, because the text watcher has already
                // started a search on each edit. Returning true consumes only this action, and any
                // other action returns false so it gets default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(_eatableSearchView.getWindowToken(), 0);
                    handled = true;
                }
                return handled;

            }
        });
        _eatableSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change fires a new page-0 load, including deleting back to an empty box.
                // An empty query asks for the same thing as the initial load.
                String queryText = s.toString();

                FollowerActivity.this.loadFollowers(queryText);
            }
        });
    }

    private void initData() {
        // The list is cleared before the adapter is built around it, so the first bind starts with
        // no rows.
        _userSearchResults.clear();
        _searchUserRvAdapter = new SearchUserRvAdapter(this,_userSearchResults,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        _recyclerView.setLayoutManager(linearLayoutManager);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setAdapter(_searchUserRvAdapter);

        // The initial load uses an empty query, which matches the empty search box.
        loadFollowers("");
    }

    /**
     * Starts a new result set: resets the page to 0, shows the refresh spinner, and replaces the
     * shared list with the response when it arrives (a request per keystroke, so clearing before
     * the request let the answers for "a" and "ab" both be appended).
     */
    private void loadFollowers(final String query) {
        page = 0;
        // The page is copied into a final local so the request thread can capture it.
        final int requestPage = page;
        EatableSoundUtil.getInstance().swipePull();
        _recyclerView.setRefreshing(true);
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                _recyclerView.setRefreshing(false);
                EatableSoundUtil.getInstance().swipeRefreshed();
                ObjectMapper m = new ObjectMapper();
                try {
                    JsonNode rootNode = m.readTree(result);
                    int code = rootNode.get("code").asInt();
                    // Only code 0 is a success. Any other code shows the error alert and leaves
                    // the current rows untouched.
                    if (code == 0) {
                        JsonNode descriptionNode = rootNode.get("description");
                        // "description" is read as an array of UserSearchResult. Arrays.asList
                        // returns a fixed-size view, and addAll below copies its elements into the
                        // shared list.
                        List<UserSearchResult> userSearchResults = Arrays.asList(m.treeToValue(descriptionNode,UserSearchResult[].class));
                        boolean hadResults = !_userSearchResults.isEmpty();
                        //clearing results for new data
                        _userSearchResults.clear();
                        _userSearchResults.addAll(userSearchResults);

                        // This passes the same list the adapter already holds, so the list's
                        // reference does not change.
                        _searchUserRvAdapter.set_results(_userSearchResults);
                        // A list that never had results is not notified of an empty answer: a
                        // first notify with no items would inflate an empty view this list lacks.
                        if(hadResults || userSearchResults.size() > 0){
                            _searchUserRvAdapter.notifyDataSetChanged();
                        }

                        // An empty page turns load-more off and shows the empty view; a new search
                        // with results turns it on again.
                        if(userSearchResults.size() == 0){
                            _recyclerView.disableLoadmore();
                            _recyclerView.showEmptyView();
                        }else{
                            _recyclerView.hideEmptyView();
                            _recyclerView.reenableLoadmore();
                        }
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }

            }

            @Override
            public void OnError(VolleyError error) {
                // A network failure stops the spinner and keeps whatever rows were already shown.
                _recyclerView.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        //executing followers request for the given query
        Thread requestThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The page set above, not whatever page holds when the thread runs.
                    dm.makeFollowersRequest(query,requestPage);
                } catch (Exception e) {

                }
            }
        };
        requestThread.start();
    }

    /**
     * Fetches the page after the current one for the query and appends it. Example: after a new
     * search page is 0, the first load-more requests 1 and the second requests 2. If the request
     * for 2 fails, page drops back to 1, so the next load-more asks for 2 again.
     */
    private void loadMoreFollowers(final String query) {
        page = page + 1;
        final int requestPage = page;
        EatableSoundUtil.getInstance().swipePull();
        _recyclerView.setRefreshing(true);
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                // A page for text no longer in the box is dropped: the new search's list replaces
                // the old one and must not get the old query's next page appended.
                if (!query.equals(_eatableSearchView.getText().toString())) {
                    return;
                }
                _recyclerView.setRefreshing(false);
                EatableSoundUtil.getInstance().swipeRefreshed();
                ObjectMapper m = new ObjectMapper();
                try {
                    JsonNode rootNode = m.readTree(result);
                    int code = rootNode.get("code").asInt();
                    if (code == 0) {
                        JsonNode descriptionNode = rootNode.get("description");
                        List<UserSearchResult> userSearchResults = Arrays.asList(m.treeToValue(descriptionNode,UserSearchResult[].class));
                        // New rows go after the existing ones, so earlier pages stay in place.
                        _userSearchResults.addAll(userSearchResults);

                        _searchUserRvAdapter.set_results(_userSearchResults);
                        _searchUserRvAdapter.notifyDataSetChanged();

                        // An empty page means no further pages, so load-more stays off until a new
                        // search with results re-enables it in loadFollowers.
                        if(userSearchResults.size() == 0){
                            _recyclerView.disableLoadmore();
                            _recyclerView.showEmptyView();
                        }else{
                            _recyclerView.hideEmptyView();
                        }
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }

            }

            @Override
            public void OnError(VolleyError error) {
                // The page did not arrive, so the next load-more asks for it again.
                page = page - 1;
                _recyclerView.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        //executing followers request for the given query
        Thread requestThread = new Thread() {
            @Override
            public void run() {
                try {
                    dm.makeFollowersRequest(query,requestPage);
                } catch (Exception e) {

                }
            }
        };
        requestThread.start();
    }

    /**
     * Finds the tapped user in the current list by id so that the name and picture can travel with
     * the id. If no row matches, both extras are sent as null and only the id is set.
     */
    @Override
    public void OnMessageUserClicked(String userId) {
        String userImage = null;
        String userName = null;
        for(UserSearchResult searchResult : _userSearchResults){
            if(searchResult.get_id().equals(userId)){
               userImage  = searchResult.get_displayPicture();
               userName = searchResult.get_name();
                // The loop stops at the first matching id, so if ids repeat, the first matching
                // row supplies the name and picture.
                break;
            }
        }
        Intent messageActivityIntent = new Intent(this, MessageActivity.class);
        messageActivityIntent.putExtra("userId", userId);
        messageActivityIntent.putExtra("userName", userName);
        messageActivityIntent.putExtra("userPicture", userImage);
        this.startActivity(messageActivityIntent);
    }
}
