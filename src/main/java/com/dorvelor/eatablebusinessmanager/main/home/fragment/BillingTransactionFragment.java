/*
 * Shows a paged, sticky-headed list of transactions for a chosen time range, along with counts of
 * first-time and repeat transactions. initData loads page 0 for the current startTime/endTime and
 * replaces the shared _transactions list. loadMorePage appends later pages and moves page forward.
 * Both adapters and the header decoration read the list this fragment hands them. Row actions
 * arrive through ClubInterface: cancel (reason chosen in a dialog), re-initiate, and open the
 * placed orders. A date filter is chosen through the parent HomeFragment and comes back through
 * updateTimeRange, which reloads. Each request runs on a new Thread, and a JSON "code" of 0 means
 * success.
 */
package com.dorvelor.eatablebusinessmanager.main.home.fragment;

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
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.club.ClubInterface;
import com.dorvelor.eatablebusinessmanager.club.EatableClubAddTransactionActivity;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransaction;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.main.HomeFragment;
import com.dorvelor.eatablebusinessmanager.main.adapter.TransactionAdapter;
import com.dorvelor.eatablebusinessmanager.main.adapter.TransactionHeaderAdapter;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.orders.PreviousOrdersActivity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingTransactionFragment extends Fragment implements ClubInterface{

    /**
     * The rows shown. It is shared with the list adapter and the header adapter, and row positions
     * from callbacks index into it.
     */
    List<ClubTransaction> _transactions;
    private UltimateRecyclerView _rv;
    private TransactionAdapter _adapter;
    View _view;
    EatableAlert _eatableAlert;
    private TransactionHeaderAdapter _headerAdapter;
    private StickyRecyclerHeadersDecoration _timeLineHeaderDecoration;
    private HomeFragment parent;
    /**
     * Zero-based page index. initData resets it to 0 and loadMorePage moves it on when the next
     * page arrives with rows.
     */
    int page = 0;
    boolean loading = true;
    /**
     * The time range sent with every page request. It defaults to the whole range, from 0 to
     * Long.MAX_VALUE.
     */
    Long startTime = 0L;
    Long endTime = Long.MAX_VALUE;
    /**
     * Counts taken from the first page's reply and handed to the list adapter.
     */
    Long newTrCount = 0L;
    Long repeatTrCount = 0L;
    /**
     * The label for the current range, handed to the adapter on each reload.
     */
    String selectedText = "Lifetime";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        _view = inflater.inflate(R.layout.fragment_billing_transaction, container, false);
        _eatableAlert = new EatableAlert(getActivity());
        _transactions = new ArrayList<>();
        initLayout();
        initListener();
        initData();
        //Log analytics content view
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Post Transaction Page")
                .putContentType("Page View")
                .putContentId("post-transaction-page-view"));
        return _view;
    }

    public void initLayout()
    {
        _rv = (UltimateRecyclerView) _view.findViewById(R.id.billing_transaction_rv);
    }

    public void initListener()
    {
        // Both adapters and the decoration start on the same list instance, so headers are
        // computed from the rows being drawn.
        _adapter = new TransactionAdapter(getActivity(), _transactions, this);
        _headerAdapter = new TransactionHeaderAdapter(_transactions);
        _timeLineHeaderDecoration = new StickyRecyclerHeadersDecoration(_headerAdapter);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        _rv.setLayoutManager(layoutManager);
        _rv.setAdapter(_adapter);
        _rv.addItemDecoration(_timeLineHeaderDecoration);
        if(_transactions.size()>0)
            _adapter.notifyDataSetChanged();

        // Scrolling near the end asks for the next page. This stops once disableLoadmore runs
        // after an empty page.
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                loadMorePage();
            }
        });
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();    //This will get the whole sequence of API calls into motion again. :)
            }
        });
        _rv.enableDefaultSwipeRefresh(true);
    }

    public void initData()
    {
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    _eatableAlert.removeAlert();
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    if(returnCode == 0)
                    {
                        // The transactions and both counts all come from the "description" object
                        // of the same reply.
                        List<ClubTransaction> tempList = Arrays.asList(mapper.treeToValue(rootNode.get("description").get("transactions"), ClubTransaction[].class));
                        newTrCount = mapper.treeToValue(rootNode.get("description").get("firstTransactionCount"), Long.class);
                        repeatTrCount = mapper.treeToValue(rootNode.get("description").get("repeatTransactionCount"), Long.class);
                        // A new list, so the adapters keep the shown rows until they are handed
                        // this one.
                        _transactions = new ArrayList<>();
                        _transactions.addAll(tempList);
                        _adapter.setNewTrCount(newTrCount);
                        _adapter.setSelectedDateText(selectedText);
                        _adapter.setRepeatTrCount(repeatTrCount);
                        _adapter.set_transactions(_transactions);
                        // The header adapter must get the new list too. invalidateHeaders then
                        // drops the cached headers that were worked out from the old rows.
                        _headerAdapter.set_transactions(_transactions);
                        _timeLineHeaderDecoration.invalidateHeaders();
                        _adapter.notifyDataSetChanged();
                        // An empty first page turns off load-more, so scrolling does not ask for
                        // page 1. The next initData turns it back on.
                        if(tempList.size()<=0)
                        {
                            _rv.disableLoadmore();
                            _rv.setRefreshing(false);
                        }
                    }
                    else
                    {
                        // A non-zero code shows an error and leaves the previous rows in place.
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });
        // Cancelling the waiting alert cancels this request. Otherwise the alert is removed when a
        // reply is parsed.
        _eatableAlert.showWaitingAlert("loading transactions", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        // An earlier empty page may have switched load-more off. A reload switches it back on,
        // because the new range or data may have more pages.
        if(!_rv.isLoadMoreEnabled()) _rv.reenableLoadmore();
        // This reset happens before the thread starts, and the thread reads page when it runs.
        page = 0;
        new Thread()
        {
            public void run()
            {
                dm.makeGetPostProgressTransactionsRequest(page, startTime, endTime);
            }
        }.start();
    }

    private void loadMorePage()
    {
        // The next page: after initData, page is 0, so the first load-more asks for page 1, then 2,
        // and so on. page moves on only when that page arrives with rows, so a failed load asks
        // for it again.
        final int requested = page + 1;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                // An answer to a page that a reload or an earlier load-more has moved past is
                // dropped, so no page is added twice or after a reload's first page.
                if(requested != page + 1) return;
                // No waiting alert is shown for load-more. This removes any alert still open.
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    if(returnCode == 0)
                    {
                        List<ClubTransaction> tempList = Arrays.asList(mapper.treeToValue(rootNode.get("description").get("transactions"), ClubTransaction[].class));
                        if(tempList.size()>0)
                        {
                            // Rows are appended to the list the adapters already hold, so earlier
                            // pages stay. For example, 20 rows plus a page of 20 gives 40.
                            _transactions.addAll(tempList);
                            _adapter.set_transactions(_transactions);
                            _adapter.notifyDataSetChanged();
                            _timeLineHeaderDecoration.invalidateHeaders();
                            page = requested;
                        }
                        else {
                            // An empty page means the end, so no further load-more requests are
                            // made until initData.
                            _rv.disableLoadmore();
                        }
                    }
                    else
                    {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                // A failed load leaves page where it was, so the next scroll asks for the same
                // page again.
                _eatableAlert.showErrorAlert();
            }
        });

        new Thread()
        {
            public void run()
            {
                // The thread sends the captured requested value, not page, so a later change to
                // page does not alter this request.
                dm.makeGetPostProgressTransactionsRequest(requested, startTime , endTime);
            }
        }.start();
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void initBillingClicked(int position) {

    }

    @Override
    public void cancelClicked(final int position) {
        String[] options = {"Wrong Amount Entered", "Other"};
        _eatableAlert.showSingleSelectAlert("Please tell us the reason", options,new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                String cancelReason;
                // Option 0 maps to the wrong-amount reason. Any other index maps to the
                // other-initiated reason.
                if(i == 0)
                {
                    cancelReason = "RESTAURANT_DENIED_WRONG_AMOUNT";
                }
                else cancelReason = "RESTAURANT_DENIED_OTHER_INITIATED";

                // The row is looked up when the reason is picked, using the list as it is at that
                // moment.
                requestToCancelTransaction(_transactions.get(position).get_id(), cancelReason);
                return true;
            }
        });
    }

    @Override
    public void reInitiateClicked(final int position) {

        // Asks the server to re-open the transaction at this position, then acts on the reply
        // code.
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                _eatableAlert.removeAlert();
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    if (returnCode == 0) {
                        // On success, "description" holds the new transaction id. The
                        // add-transaction screen is opened through the activity with request code
                        // 26, so the result returns to the activity.
                        String transactionId = mapper.treeToValue(rootNode.get("description"), String.class);
                        Intent addTransactionIntent = new Intent(getActivity(), EatableClubAddTransactionActivity.class);
                        addTransactionIntent.putExtra("transactionId", transactionId);
                        getActivity().startActivityForResult(addTransactionIntent, 26);
                    }
                    else if(returnCode == -2)
                    {
                            _eatableAlert.showAlert("Attention", "Transaction is already in progress for this user, please check with the user", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            });
                    }
                    else if(returnCode == -3)
                    {
                        _eatableAlert.showAlert("Attention", "Selected table is already being used, please correct the table number", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        });
                    }
                    else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }

            }

            @Override
            public void OnError(VolleyError volleyError) {
                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });
        _eatableAlert.showWaitingAlert("Re Initiating ..", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });
        new Thread()
        {
            public void run()
            {
                // The id is read inside the thread, when it runs.
                dm.makeReInitTransactionRequest(_transactions.get(position).get_id());
            }
        }.start();
    }

    @Override
    public void newGuestAddCode() {

    }

    @Override
    public void newGuestQR() {

    }

    @Override
    public void lifeTimeFilter() {

        // These are the same values as the field defaults, so this restores the unfiltered view
        // and reloads it.
        startTime = 0L;
        endTime = Long.MAX_VALUE;
        selectedText = "Lifetime";
        initData();
    }

    @Override
    public void addGuestDetails() {

    }

    @Override
    public void attendCall(int position) {

    }

    @Override
    public void editTableNumber(int position) {

    }

    @Override
    public void selectDateFilter() {
        // This needs setParent to have been called first. The chosen range comes back through
        // updateTimeRange.
        parent.setlectDateRange();
    }

    @Override
    public void goToPlacedOrder(int position)
    {
        String transactionId = _transactions.get(position).get_id();
        // The orders screen reads the KOTs from Prefs "kotEnterResults", as the in-progress list
        // hands them.
        try {
            Prefs.putString("kotEnterResults", new ObjectMapper().writeValueAsString(_transactions.get(position).get_kots()));
        } catch (JsonProcessingException e) {
            // If serialising fails, the Prefs value is left as it was and the orders screen still
            // opens.
            e.printStackTrace();
        }
        Intent prevOrdersIntent = new Intent(getActivity(), PreviousOrdersActivity.class);
        prevOrdersIntent.putExtra("transactionId", transactionId);
        prevOrdersIntent.putExtra("viewPast", true);
        // Request code 27 goes to the activity. The orders screen reads neither extra.
        getActivity().startActivityForResult(prevOrdersIntent, 27);
    }

    /**
     * Stores the range and its label, then reloads from page 0 through initData.
     */
    public void updateTimeRange(Long startTime, Long endTime, String selectedText) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.selectedText = selectedText;
        initData();
    }

    //This method sends request to cancel the transaction.
    private void requestToCancelTransaction(String transactionId, String cancelReason)
    {
        final String tId = transactionId;
        final String cReason = cancelReason;
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String s) {
                _eatableAlert.removeAlert();
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode rootNode = mapper.readTree(s);
                    int returnCode = rootNode.get("code").asInt();
                    if(returnCode == 0) {
                        // A successful cancel refreshes the home adapter, which reloads this list
                        // too. The cast requires the host activity to be EatableMainActivity.
                        ((EatableMainActivity) getActivity())._adapter.refreshHome();

                        //Log analytics for successful cancellation of the transaction in postProgress.
                        Answers.getInstance().logCustom(new CustomEvent("Cancelled PostProgress Transaction")
                                .putCustomAttribute("slug", Prefs.getString("Latest Restaurant Slug", "UNKNOWN")));
                    }
                    else{
                        // Any non-zero code shows the generic error, and the list is not
                        // refreshed.
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError volleyError) {
                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        _eatableAlert.showWaitingAlert("Cancelling", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        new Thread()
        {
            public void run()
            {
                dm.makeCancelTransactionRequest(tId, cReason);
            }
        }.start();
    }

    /**
     * The HomeFragment used by selectDateFilter. It must be set before a date filter is requested.
     */
    public void setParent(HomeFragment parent) {
        this.parent = parent;
    }

}
