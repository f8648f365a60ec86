/*
 * Shows a paged list of transaction calls in a swipe-refresh recycler view and lets the user
 * attend a call. initData fetches page 0 and replaces the list, the load-more listener calls
 * loadMorePage to append the next page, and attendCall sends an attend request and then reloads
 * through initData on success. Each starts a DataManager request on a new thread and handles the
 * JSON answer in an EatableNetworkRequest callback. A code of 0 there marks success, while any
 * other code or a parse failure shows an error alert. The fields _transactions, page, _rv and
 * _adapter are shared by these paths, so onCreateView must run first because it creates them.
 */
package com.dorvelor.eatablebusinessmanager.main.home.fragment;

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
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.club.ClubInterface;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransactionCall;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.main.adapter.TransactionCallAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransactionCallsFragment extends Fragment implements ClubInterface {

    UltimateRecyclerView _rv;
    View view;
    EatableAlert _eatableAlert;
    /**
     * Backing list handed to the adapter; each successful reload swaps in a new list, and
     * loadMorePage appends to whichever list is current at that time.
     */
    List<ClubTransactionCall> _transactions;
    TransactionCallAdapter _adapter;
    /**
     * Index of the last page appended: 0 after a reload, and raised by loadMorePage only when a
     * requested page arrives with calls.
     */
    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transaction_calls,container,false);
        // The alert and the empty list must exist before initListener builds the adapter on
        // _transactions, and initData needs _rv from initLayout, so these steps run in this order.
        _eatableAlert = new EatableAlert(getActivity());
        _transactions = new ArrayList<>();
        initLayout();
        initListener();
        initData();
        return view;
    }

    public void initLayout(){
        _rv = (UltimateRecyclerView)view.findViewById(R.id.transaction_call_rv);
    }

    public void initListener(){
        // The adapter gets this fragment as its ClubInterface, so item actions come back to the
        // methods below; among them only attendCall does anything.
        _adapter = new TransactionCallAdapter(getActivity(),_transactions,this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(llm);

        _rv.setAdapter(_adapter);

        // Scrolling to the end of the list fetches the next page through loadMorePage.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadMorePage();
            }
        });

        // A swipe reloads from page 0, dropping any pages appended before.
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        _rv.enableDefaultSwipeRefresh(true);
    }

    public void initData(){
        final DataManager dm = new DataManager(getActivity(),
                new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String json) {
                        // The swipe spinner is stopped first so it ends even when parsing fails
                        // below.
                        _rv.setRefreshing(false);
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            _eatableAlert.removeAlert();
                            JsonNode tree = mapper.readTree(json);
                            if(tree.get("code").asInt()==0){

                                // A fresh list is built rather than clearing the old one; the
                                // adapter is pointed at it below, and later appends from
                                // loadMorePage go to this new list.
                                _transactions = new ArrayList<>();
                                List<ClubTransactionCall> calls = Arrays.asList(mapper.treeToValue(tree.get("description"), ClubTransactionCall[].class));
                                _transactions.addAll(calls);
                                _adapter.set_transactions(_transactions);
                                _adapter.notifyDataSetChanged();

                                // An empty first page means there are no more pages, so load-more
                                // stays off until the next initData turns it back on. For example,
                                // a description of [] empties the list and disables load-more.
                                if(calls.size()<=0){
                                    _rv.disableLoadmore();
                                    _rv.setRefreshing(false);
                                }

                            }else {
                                // A non-zero code leaves the shown list as it was and only shows
                                // the error alert.
                                _eatableAlert.showErrorAlert();
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        _rv.setRefreshing(false);
                        _eatableAlert.showErrorAlert();
                    }
                });

        // The waiting dialog's button cancels this DataManager's request, and OnSuccess removes
        // the dialog.
        _eatableAlert.showWaitingAlert("Loading calls", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        // An earlier empty page may have turned load-more off; a reload turns it back on so
        // scrolling can fetch page 1 again.
        if(!_rv.isLoadMoreEnabled()){
            _rv.reenableLoadmore();
        }

        // page is reset before the thread starts, so this request always asks for page 0.
        // _transactions keeps the shown calls until OnSuccess replaces it.
        page = 0;

        Thread t = new Thread(){
            @Override
            public void run() {
                dm.makeGetTransactionCallsRequest(page);
            }
        };
        t.start();
    }

    /**
     * Appends the page after page to the list; the answer is checked against page so stale answers
     * are dropped.
     */
    private void loadMorePage(){
        // The next page is asked for, so after page 0 has loaded this asks for page 1. page moves
        // on only when that page arrives with calls, so a failed load asks for it again.
        final int requested = page + 1;
        final DataManager dm = new DataManager(getActivity(),
                new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String json) {
                        // An answer to a page that a reload or an earlier load-more has moved past
                        // is dropped, so no page is added twice or after a reload's first page.
                        if(requested != page + 1) return;
                        _eatableAlert.removeAlert();
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JsonNode tree = mapper.readTree(json);
                            if(tree.get("code").asInt()==0){

                                List<ClubTransactionCall> calls = Arrays.asList(mapper.treeToValue(tree.get("description"), ClubTransactionCall[].class));

                                // Example: page is 2, so requested is 3; if 10 calls arrive they
                                // are appended and page becomes 3. If zero calls arrive, load-more
                                // is turned off and page stays at 2.
                                if(calls.size()>0){
                                    _transactions.addAll(calls);
                                    _adapter.set_transactions(_transactions);
                                    _adapter.notifyDataSetChanged();
                                    page = requested;
                                }else {
                                    _rv.disableLoadmore();
                                }
                            }else {
                                // A non-zero code adds nothing and leaves page unchanged.
                                _eatableAlert.showErrorAlert();
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        _eatableAlert.showErrorAlert();
                    }
                });

        Thread t = new Thread(){
            @Override
            public void run() {
                // requested is sent rather than page, so the request matches the value that
                // OnSuccess checks even if page changes meanwhile.
                dm.makeGetTransactionCallsRequest(requested);
            }
        };
        t.start();
    }

    /**
     * Of the ClubInterface callbacks, only attendCall acts in this fragment; this and the other
     * empty ones do nothing here.
     */
    @Override
    public void refreshList() {

    }

    @Override
    public void reInitiateClicked(int index) {

    }

    @Override
    public void goToPlacedOrder(int index) {

    }

    @Override
    public void cancelClicked(int index) {

    }

    @Override
    public void editTableNumber(int index) {

    }

    @Override
    public void addGuestDetails() {

    }

    @Override
    public void initBillingClicked(int index) {

    }

    /**
     * Sends an attend request for the call at index in the current list. On success it reloads the
     * whole list from page 0 and logs an Answers event with the stored user id, or UNKNOWN when
     * none is stored.
     */
    @Override
    public void attendCall(final int index) {
        final DataManager dm = new DataManager(getActivity(),
                new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String json) {
                        _eatableAlert.removeAlert();
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JsonNode tree = mapper.readTree(json);
                            if(tree.get("code").asInt()==0){

                                // The list is refetched rather than edited locally, so the shown
                                // state comes from the server.
                                initData();

                                Answers.getInstance().logCustom(new CustomEvent("Attended Call")
                                        .putCustomAttribute("userId", Prefs.getString("User Id", "UNKNOWN")));

                            }else {
                                _eatableAlert.showErrorAlert();
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            _eatableAlert.showErrorAlert();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        _eatableAlert.showErrorAlert();
                    }
                });

        Thread t = new Thread(){
            @Override
            public void run() {
                dm.makeAttendTransactionCallsRequest(_transactions.get(index).get_id());
            }
        };
        t.start();
    }

    @Override
    public void lifeTimeFilter() {

    }

    @Override
    public void selectDateFilter() {

    }

    @Override
    public void newGuestQR() {

    }

    @Override
    public void newGuestAddCode() {

    }

    /**
     * view is set only in onCreateView, so a call before the view exists does nothing instead of
     * touching a null _rv.
     */
    public void refresh(){
        if(view!=null){
            initData();
        }
    }
}
