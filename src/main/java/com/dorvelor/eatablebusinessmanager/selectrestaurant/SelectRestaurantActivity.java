/*
 * Loads the restaurant list from the server and records the one the user taps. onCreate clears the
 * selection flag and builds the list view over _searchResults, which is shared with the adapter.
 * It then calls getList, which sends the request from a new thread and fills the list in the
 * callback; pulling to refresh runs getList again. A tap reaches onSelected through the adapter,
 * which stores the chosen restaurant in Prefs, sets RESULT_OK and closes the screen.
 */
package com.dorvelor.eatablebusinessmanager.selectrestaurant;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.SelectRestaurantResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectRestaurantActivity extends AppCompatActivity implements SelectRestaurantInterface {

    private UltimateRecyclerView _recyclerView;
    private SelectedRestaurantRvAdapter _adapter;
    private EatableAlert _eatableAlert;
    private TextView _done;
    /**
     * Image URL prefix from the last successful response; both the adapter and onSelected put it
     * in front of each display picture path.
     */
    private String base;
    /**
     * The same list object the adapter reads, so adding to or clearing it here changes what the
     * adapter shows once it is notified.
     */
    private List<SelectRestaurantResult> _searchResults = new ArrayList<>();
    ImageView _back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_restaurant);
        EatableStatusBarUtil.setStatusBarGradient(SelectRestaurantActivity.this);
        _eatableAlert = new EatableAlert(this);
        // The order matters: initListener and initData both use _recyclerView, which initLayout
        // looks up.
        initLayout();
        initListener();
        initData();

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Select Restaurant Page")
                .putContentType("Page View")
                .putContentId("select-restaurant-page-view"));

        // Set to false on each entry, so the flag is true only after onSelected runs during this
        // visit.
        Prefs.putBoolean("Restaurant Selected",false);

    }

    private void initLayout() {
        _back = (ImageView) findViewById(R.id.select_restaurant_back);
        _recyclerView = (UltimateRecyclerView) findViewById(R.id.select_restaurant_rv);
        _done = (TextView) findViewById(R.id.select_restaurant_done);
    }

    private void initListener() {
        _recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });

    }

    private void initData() {
        _searchResults.clear();
        _adapter = new SelectedRestaurantRvAdapter(this,_searchResults,this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.setAdapter(_adapter);
        // Paging is switched off; getList loads the whole list in one request.
        _recyclerView.disableLoadmore();
        getList();

    }


    private void getList() {

        _recyclerView.setRefreshing(true);
        // OnSuccess parses the body, while OnError only stops the spinner and shows the error
        // alert.
        final DataManager dm = new DataManager(SelectRestaurantActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _recyclerView.setRefreshing(false);
                _eatableAlert.removeAlert();
                JsonNode jsonNode;
                ObjectMapper objectMapper = new ObjectMapper();
                _recyclerView.setRefreshing(false);
                try {
                    jsonNode = objectMapper.readTree(response);

                    // Only code 0 counts as success; the picture prefix and the restaurant array
                    // sit under description as base and data.
                    if(jsonNode.get("code").asInt() ==0){
                        base = objectMapper.treeToValue(jsonNode.get("description").get("base"),String.class);
                        SelectRestaurantResult[] selectRestaurantResultArray = objectMapper.treeToValue(jsonNode.get("description").get("data"),SelectRestaurantResult[].class);
                        // Appending is enough because getList cleared the list before sending the
                        // request.
                        List<SelectRestaurantResult> list = Arrays.asList(selectRestaurantResultArray);
                        _searchResults.addAll(list);
                        // Passes the same list the adapter already holds; with setBase, the
                        // adapter has both the list and the prefix before it is notified.
                        _adapter.set_results(_searchResults);
                        _adapter.setBase(base);
                        // With zero results the empty view is shown and the adapter is not
                        // notified; any old cards were already taken off when getList cleared the
                        // list.
                        if(list.size()==0){
                            _recyclerView.showEmptyView();
                        }else{
                            _recyclerView.hideEmptyView();
                            _adapter.notifyDataSetChanged();
                        }


                    }else{
                        _eatableAlert.showErrorAlert();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _recyclerView.setRefreshing(false);
                    _eatableAlert.showErrorAlert();
                }

            }

            @Override
            public void OnError(VolleyError volleyError) {
                _recyclerView.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });




        _recyclerView.setRefreshing(true);

        // Dismissing the waiting dialog with its button cancels the request through the
        // DataManager created above.
        _eatableAlert.showWaitingAlert("loading restaurants", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                dm.cancel();
            }
        });

        // Cleared before the request starts, so the results in the callback replace the previous
        // ones instead of being appended. Cards already shown are taken off at once, so none stays
        // on screen when the request fails or returns none. Only a list that holds cards is
        // notified: a first notify with no items would inflate an empty view this list lacks.
        if (_searchResults.size() > 0) {
            _searchResults.clear();
            _adapter.notifyDataSetChanged();
        }

        // The request runs on a new thread, so getList returns at once and the results come
        // through the callback.
        new Thread() {
            @Override
            public void run() {
                dm.makeRestaurantListRequest();
            }
        }.start();

    }


    /**
     * Called by the adapter with the position stored in the tapped card's tag, which indexes
     * _searchResults directly.
     */
    @Override
    public void onSelected(int position) {

        Bundle bundle = new Bundle();
        bundle.putString("selected_restaurant",_searchResults.get(position).get_slug());
        FirebaseAnalytics.getInstance(this).logEvent("select_restaurant_event",bundle);

        Prefs.putString("Latest Restaurant Slug",_searchResults.get(position).get_slug());
        Prefs.putString("Latest Restaurant Name",_searchResults.get(position).get_name());
        Prefs.putString("Latest Restaurant Id",_searchResults.get(position).get_id());
        // Stored as a full URL: base plus the item's picture path, the same way the adapter builds
        // image URLs.
        Prefs.putString("Latest Restaurant Picture",base+_searchResults.get(position).get_displayPicture());
        Prefs.putBoolean("Restaurant Selected",true);
        Prefs.putBoolean("Is Club Member",_searchResults.get(position).is_isClubMember());
        // No Intent data goes back; the choice is kept only in the Prefs entries written above.
        setResult(RESULT_OK);
        finish();


    }
}
