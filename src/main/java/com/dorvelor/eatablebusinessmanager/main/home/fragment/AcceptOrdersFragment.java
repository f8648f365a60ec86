/*
 * Shows the placed orders (KOTs) that are waiting to be accepted, and lets the user accept, reject
 * or expand each one. onCreateView builds the adapter over the shared _orders list and attaches it
 * to the list view, then loads the orders. Later loads come from swipe-refresh and from successful
 * accept or reject calls. The adapter calls back through AcceptOrdersInterface for accept, reject
 * and expand. Each network call builds a DataManager with success and error callbacks, then starts
 * the request on a new Thread. A reply counts as a success only when its JSON "code" is 0.
 */
package com.dorvelor.eatablebusinessmanager.main.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.PlacedKotEntryResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.main.adapter.AcceptOrdersRvAdapter;
import com.dorvelor.eatablebusinessmanager.main.home.AcceptOrdersInterface;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AcceptOrdersFragment extends Fragment implements AcceptOrdersInterface{

    /**
     * The rows being shown. The adapter gets this list when it is built, and each successful fetch
     * replaces the field wholesale.
     */
    List<PlacedKotEntryResult> _orders = new ArrayList<>();
    private UltimateRecyclerView _rv;
    private AcceptOrdersRvAdapter _adapter;
    /**
     * Ids of the KOTs that are currently expanded. hideShowKot adds and removes ids here, and the
     * adapter reads the same Set instance.
     */
    Set<String> openKotId = new HashSet<>();
    private EatableAlert _eatableAlert;
    View _view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        _view = inflater.inflate(R.layout.fragment_accept_orders, container, false);
        // The order of these calls matters. The adapter must exist before initListener attaches
        // it. initLayout must find _rv before initListener and initData use it.
        _eatableAlert = new EatableAlert(getActivity());
        _adapter = new AcceptOrdersRvAdapter(getActivity(), _orders, this);
        initLayout();
        initListener();
        initData();
        //Log analytics content view
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Accept Orders Page")
                .putContentType("Page View")
                .putContentId("accept-orders-page-view"));
        return _view;
    }

    private void initLayout()
    {
        _rv = (UltimateRecyclerView) _view.findViewById(R.id.orders_transaction_rv);
    }

    private void initListener()
    {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(layoutManager);
        _rv.setAdapter(_adapter);
        // Fields outlive a view that is rebuilt on the same fragment instance. Rows from an
        // earlier fetch are therefore shown at once, without waiting for the network.
        if(_orders.size() > 0)
            _adapter.notifyDataSetChanged();

        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        _rv.enableDefaultSwipeRefresh(true);
    }

    public void initData() {
        getCurrentOrders();
    }

    private void getCurrentOrders()
    {
        // The spinner is turned on for both the first load and a pull-to-refresh. Both callbacks
        // turn it off again.
        _rv.setRefreshing(true);
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    // On a non-zero code the spinner and any alert are cleared. The old rows stay,
                    // and no error is shown.
                    if(returnCode == 0)
                    {
                        // Arrays.asList wraps the parsed array in a fixed-size list. The adapter
                        // is handed that same instance.
                        _orders = Arrays.asList(mapper.treeToValue(rootNode.get("description"), PlacedKotEntryResult[].class));
                        _adapter.set_orders(_orders);
                        _adapter.notifyDataSetChanged();
                        // The empty view follows the fetched count. For example, 0 orders shows it
                        // and 3 orders hides it.
                        if(_orders.size() > 0)
                            _rv.hideEmptyView();
                        else _rv.showEmptyView();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("eatable-debug", "error 1");
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                _rv.setRefreshing(false);
                Log.d("eatable-debug", "error 2");
                _eatableAlert.showErrorAlert();
            }
        });
        // The field is swapped for an empty list before the request starts. The adapter keeps
        // drawing the previous list until a successful reply hands it the parsed one.
        _orders = new ArrayList<>();

        //start the request call
        new Thread()
        {
            public void run()
            {
                dm.makeGetCurrentOrdersRequest();
            }
        }.start();
    }

    @Override
    public void acceptOrder(String kotId) {
        final String kId = kotId;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    // Any non-zero code only removes the waiting alert. Nothing is reloaded and no
                    // error is shown.
                    if(returnCode == 0)
                    {
                        // A confirmed accept reloads the whole list from the server through
                        // initData, rather than editing the rows locally.
                        initData();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                _eatableAlert.showErrorAlert();
            }
        });

        // The waiting alert is shown before the thread starts. Its button calls dm.cancel for this
        // request.
        _eatableAlert.showWaitingAlert("Confirming...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        new Thread()
        {
            public void run()
            {
                dm.makeSendToKitchenRequest(kId);
            }
        }.start();
    }

    @Override
    public void rejectOrder(String kotId) {
        final String kId = kotId;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    if(returnCode == 0)
                    {
                        // As with accepting, a confirmed reject reloads the list instead of
                        // removing the row locally.
                        initData();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                _eatableAlert.showErrorAlert();
            }
        });

        _eatableAlert.showWaitingAlert("Rejecting...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        new Thread()
        {
            public void run()
            {
                dm.makeCancelOrderRequest(kId);
            }
        }.start();
    }

    @Override
    public void hideShowKot(String kotId) {
        // Toggles the id. Tapping "K1" once adds it, and tapping it again removes it.
        if(openKotId.contains(kotId)) openKotId.remove(kotId);
        else openKotId.add(kotId);

        _adapter.set_openKotId(openKotId);
        // The adapter is handed the same set on every toggle, then redraws every row.
        _adapter.notifyDataSetChanged();
    }
}
