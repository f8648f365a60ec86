/*
 * Shows the club's in-progress transactions in a swipe-to-refresh list and carries out the actions
 * that the list's rows trigger through the ClubInterface callbacks. initData fetches transaction
 * groups from the server, flattens them into _transactions and hands that list to the adapter; row
 * actions that take an index look their transaction up in that list. Each server action (table
 * edit, cancel, fetching handlers, assigning a waiter) follows one pattern: build a DataManager
 * with success and error callbacks, show a cancellable waiting alert, then start a thread that
 * sends the request. Successful edits, cancels and assignments end by reloading the list through
 * initData. Other actions log analytics events and open other screens, passing ids through intent
 * extras or Prefs.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.dorvelor.eatablebusinessmanager.club.EatableClubBillScanActivity;
import com.dorvelor.eatablebusinessmanager.club.GuestDetailsActivity;
import com.dorvelor.eatablebusinessmanager.club.TableSelectActivity;
import com.dorvelor.eatablebusinessmanager.club.adapter.InProgressTransactionAdapter;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransaction;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransactionGroupResult;
import com.dorvelor.eatablebusinessmanager.common.model.KotEntryResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.orders.PreviousOrdersActivity;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Host screen for in-progress transactions; the adapter calls back into this fragment through
 * ClubInterface and passes row indexes into _transactions.
 */
public class OnGoingTransactionsFragment extends Fragment implements ClubInterface{
    View view;
    UltimateRecyclerView _rv;
    EatableAlert _eatableAlert;
    InProgressTransactionAdapter _adapter;
    /**
     * Flattened list of the transactions from every group in the last successful load. Row
     * callbacks index into it, so it has to stay in the same order as the list the adapter was
     * given.
     */
    List<ClubTransaction> _transactions;
    /**
     * Handler id chosen in the assign-waiter dialog. It is written when the dialog opens and on
     * each spinner selection, and read only when Assign is pressed.
     */
    String servingPersonId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as Fragment.onCreateView
        // requires; the framework attaches the returned view.
        view = inflater.inflate(R.layout.fragment_on_going_transactions, container, false);
        _eatableAlert = new EatableAlert(getActivity());
        _transactions = new ArrayList<>();
        // Order matters: initLayout finds _rv, initListener needs _rv and the freshly created
        // _transactions to build the adapter, and initData uses _rv and _eatableAlert, both set
        // above.
        initLayout();
        initListener();
        initData();

        // Log content view to Answers
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("InProgress Transaction Page")
                .putContentType("Page View")
                .putContentId("in-progress-transaction-page-view"));

        return view;
    }

    public void initLayout(){
        _rv = (UltimateRecyclerView) view.findViewById(R.id.on_going_transaction_rv);
    }

    public void initListener(){
        // The adapter receives this fragment as its ClubInterface, so row buttons reach the
        // callbacks below along with the row index.
        _adapter = new InProgressTransactionAdapter(getActivity(), _transactions, OnGoingTransactionsFragment.this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        _rv.setLayoutManager(llm);
        _rv.setAdapter(_adapter);
        _rv.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {

            }
        });

        // A pull-to-refresh gesture reloads the whole list from the server through initData.
        _rv.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        _rv.enableDefaultSwipeRefresh(true);
    }

    /**
     * Reloads every in-progress transaction. It is called on creation, on pull-to-refresh, from
     * refreshList, and after a successful table edit or cancel. Either callback clears the spinner
     * set here, and the list is replaced only when the server answers with code 0.
     */
    public void initData(){
        _rv.setRefreshing(true);
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _rv.setRefreshing(false);
                ObjectMapper mapper = new ObjectMapper();
                try{
                    _eatableAlert.removeAlert();
                    JsonNode node = mapper.readTree(response);
                    // A code of 0 marks success. Any other code leaves the current rows in place
                    // and shows the error alert.
                    if(node.get("code").asInt() == 0) {
                        _transactions = new ArrayList<>();
                        // The description node holds an array of groups, and each group's
                        // transactions are appended in group order. For example, groups holding 3
                        // and 2 transactions give a list of 5, where index 3 is the second group's
                        // first transaction.
                        List<ClubTransactionGroupResult> transactionGroups = Arrays.asList(mapper.treeToValue(node.get("description"), ClubTransactionGroupResult[].class));
                        for(ClubTransactionGroupResult tgr: transactionGroups){
                            _transactions.addAll(tgr.get_transactions());
                        }

                        // _transactions was replaced rather than cleared, so the adapter is given
                        // the new list object. Both now refer to the same list that row indexes
                        // are looked up in.
                        _adapter.set_transactions(_transactions);
                        _adapter.notifyDataSetChanged();

                        // With no groups at all, load-more is turned off; initData turns it back
                        // on before the next request.
                        if(transactionGroups.size() <= 0){
                            _rv.disableLoadmore();
                            _rv.setRefreshing(false);
                        }
                    }else{
                        _eatableAlert.showErrorAlert();
                    }
                }catch (IOException e) {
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

        // The alert is shown before the request starts. Its button cancels the DataManager, and a
        // successful response removes it.
        _eatableAlert.showWaitingAlert("Loading transactions", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        // Undoes the disableLoadmore from an earlier empty result, so each reload begins with
        // load-more enabled.
        if(!_rv.isLoadMoreEnabled())
            _rv.reenableLoadmore();

        // _transactions keeps the shown rows until OnSuccess replaces it.
        page = 0;

        // The request call runs on its own thread rather than the caller's. Its outcome arrives
        // only through the OnSuccess and OnError callbacks above.
        Thread dmThread = new Thread(){
            public  void run(){
                dm.makeGetInProgressTransactionsRequest();
            }
        };
        dmThread.start();
    }

    @Override
    public void lifeTimeFilter() {

    }

    @Override
    public void selectDateFilter() {

    }

    /**
     * Logs the QR-scan choice; addScan then logs the table-assignment event and opens the scanner.
     */
    @Override
    public void newGuestQR() {
        // Track event
        Bundle qrScanTracker = new Bundle();
        qrScanTracker.putString("scan_qr_code_form", "from scan qr option");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("scan_qr_code_event", qrScanTracker);

        addScan();
    }

    @Override
    public void newGuestAddCode() {
        // Track event
        Bundle qrCodeTracker = new Bundle();
        qrCodeTracker.putString("add_user_code_form", "from user code option");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("add_user_code_event", qrCodeTracker);

        // Asks for the guest's code. An empty entry does nothing, while any non-empty text is
        // passed unchanged to TableSelectActivity as the code extra.
        _eatableAlert.showEatableQRAlphaCodeInputAlert(new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                if(input.toString().length() > 0){

                    // Track event
                    Bundle assignTableTracker = new Bundle();
                    assignTableTracker.putString("assign_table_from", "from user code");
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("assign_table_event", assignTableTracker);

                    Intent intent = new Intent(getActivity(), TableSelectActivity.class);
                    intent.putExtra("code", input.toString());
                    // The activity starts it, not the fragment, so the result reaches the host
                    // activity's onActivityResult with this request code.
                    getActivity().startActivityForResult(intent, 25);
                }
            }
        });
    }

    /**
     * Logs an event with no parameters and opens the guest details screen. The fragment's own
     * startActivity is used, and no result is expected.
     */
    @Override
    public void addGuestDetails() {
        // Track event
        Bundle guestDetailsTracker = new Bundle();
        FirebaseAnalytics.getInstance(getActivity()).logEvent("enter_guest_details_event", guestDetailsTracker);

        Intent intent = new Intent(getActivity(), GuestDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike the swipe gesture, this path logs a refresh event before reloading; assignWaiter also
     * reloads through here.
     */
    @Override
    public void refreshList() {
        // Track event
        Bundle refreshTracker = new Bundle();
        FirebaseAnalytics.getInstance(getActivity()).logEvent("refresh_event", refreshTracker);

        initData();
    }

    @Override
    public void initBillingClicked(int index) {
        // The index is the adapter's row position and is looked up in the flattened list from the
        // last load. The transaction id travels to the billing screen as the transactionId extra,
        // and the result goes to the host activity.
        String id = _transactions.get(index).get_id();

        Intent i = new Intent(getActivity(), EatableClubAddTransactionActivity.class);
        i.putExtra("transactionId", id);
        getActivity().startActivityForResult(i, 26);
    }

    @Override
    public void reInitiateClicked(int index) {

    }

    int page = 0;

    @Override
    public void attendCall(int index) {

    }

    /**
     * Asks for a reason, maps it to the server's reason code, and sends the cancel request for the
     * transaction at index.
     */
    @Override
    public void cancelClicked(final int index) {
        final String[] reasons = {"Left the place", "Other"};
        _eatableAlert.showSingleSelectAlert("Please tell us the reason", reasons, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                String reason = "";
                // Position 0 (Left the place) maps to RESTAURANT_DENIED_LEFT. Every other
                // position, which here is only Other, maps to RESTAURANT_DENIED_OTHER_IN_PROGRESS.
                if(position == 0){
                    reason = "RESTAURANT_DENIED_LEFT";
                }else{
                    reason = "RESTAURANT_DENIED_OTHER_IN_PROGRESS";
                }

                // The id is read when the reason is picked, from whatever _transactions holds at
                // that moment. Returning true accepts the selection.
                requestToCancelTransaction(_transactions.get(index).get_id(), reason);
                return true;
            }
        });
    }

    @Override
    public void editTableNumber(int index) {
        // The id is captured before any dialog opens, so a list reload while a dialog is up does
        // not change which transaction gets edited.
        final String transactionId = _transactions.get(index).get_id();
        final MaterialDialog.InputCallback sendTable = new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                // Empty input is ignored. Other text is upper-cased before sending, so t12 is sent
                // as T12.
                if(input.toString().length() > 0)
                    tableEditRequest(transactionId, input.toString().toUpperCase());
            }
        };

        // A waiter who is not a captain gets only the table-number input. Everyone else, including
        // captains and users with no stored role, gets a menu offering both table edit and host
        // assignment.
        if(Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER") && !Prefs.getBoolean("Is Captain", false)){
            _eatableAlert.showEditTableAlert(sendTable);
        }else{
            // Each option dismisses this menu dialog before opening the next dialog, so only one
            // of them is on screen at a time.
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .autoDismiss(true)
                    .cancelable(true)
                    .backgroundColor(getResources().getColor(R.color.eatableAddFabBG))
                    .customView(R.layout.edit_transaction_dialog, true).show();

            View view = dialog.getCustomView();
            TextView editTableNumber = (TextView) view.findViewById(R.id.edit_table_no_txt);
            TextView assignHost = (TextView) view.findViewById(R.id.assign_host_txt);

            editTableNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // This overload picks the table from a list, then sends it as the waiter's
                    // input dialog does.
                    _eatableAlert.showEditTableAlert(getActivity(), transactionId, sendTable);
                }
            });

            // Host assignment first fetches the list of handlers from the server, then shows the
            // picker.
            assignHost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Pick the waiter
                    showAssignWaiterAlert(transactionId);
                }
            });
        }
    }

    /**
     * Hands the transaction's KOT list to PreviousOrdersActivity by storing it as JSON in Prefs
     * under kotEnterResults rather than in the intent. If serialisation fails, the activity still
     * opens and the stored value stays as it was.
     */
    @Override
    public void goToPlacedOrder(int index) {
        ObjectMapper mapper = new ObjectMapper();
        List<KotEntryResult> kots = _transactions.get(index).get_kots();

        try {
            Prefs.putString("kotEnterResults", mapper.writeValueAsString(kots));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        Intent i = new Intent(getActivity(), PreviousOrdersActivity.class);
        startActivity(i);
    }

    /**
     * Sends a new table number for one transaction. Code 0 reloads the list; -4 and -5 show that
     * the table is already in use or not valid for this restaurant; other codes and unparseable
     * replies show the generic error.
     */
    public void tableEditRequest(String trId, String table){
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try{
                    // Track event
                    Bundle editTableSuccessTracker = new Bundle();

                    JsonNode node = mapper.readTree(response);
                    // The same Bundle serves every branch; only the failure branches add a reason
                    // before logging.
                    if(node.get("code").asInt() == 0){
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("edit_table_no_done", editTableSuccessTracker);
                        initData();
                    }else if(node.get("code").asInt() == -4){
                        editTableSuccessTracker.putString("edit_table_failed_reason", "table already using");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("edit_table_no_done", editTableSuccessTracker);
                        _eatableAlert.showAlert("Attention", "Selected table is already being used, please correct the table number", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        });
                    }else if(node.get("code").asInt() == -5){
                        editTableSuccessTracker.putString("edit_table_failed_reason", "table no invalid");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("edit_table_no_done", editTableSuccessTracker);
                        _eatableAlert.showAlert("Attention", "Table number is not applicable for this restaurant", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        });
                    }else{
                        editTableSuccessTracker.putString("edit_table_failed_reason", "table no error");
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("edit_table_no_failed", editTableSuccessTracker);
                        _eatableAlert.showErrorAlert();
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();

                }
            }

            // A network failure logs the error message as the reason and shows the generic error;
            // the list is not reloaded.
            @Override
            public void OnError(VolleyError error) {
                // Track event
                Bundle editTableFailedTracker = new Bundle();
                editTableFailedTracker.putString("edit_table_failed_reason", error.getLocalizedMessage());
                FirebaseAnalytics.getInstance(getActivity()).logEvent("edit_table_no_failed", editTableFailedTracker);

                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        // The request starts only after this alert is up, and pressing the alert's button stops
        // the DataManager.
        _eatableAlert.showWaitingAlert("Please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        Thread dmTread = new Thread(){
            public void run(){
                dm.makeUpdateTableNumberRequest(trId, table);
            }
        };

        dmTread.start();
    }

    /**
     * Logs the assignment as coming from a QR code and opens the bill scanner. Its result is
     * delivered to the host activity.
     */
    public void addScan(){
        // Track event
        Bundle scanTableTracker = new Bundle();
        scanTableTracker.putString("assign_table_from", "from qr code");
        FirebaseAnalytics.getInstance(getActivity()).logEvent("assign_table_event", scanTableTracker);

        Intent intent = new Intent(getActivity(), EatableClubBillScanActivity.class);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * Sends the cancel with the chosen reason code. On code 0 it reloads this list and asks the
     * main activity's adapter to refresh the home screen.
     */
    private void requestToCancelTransaction(String trId, final String reason){

        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {

                // Track event
                Bundle reasonTracker = new Bundle();
                // The done event is logged for any reply that arrives, before its code is checked.
                reasonTracker.putString("cancel_transac_reason", reason);
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cancel_transaction_event_done", reasonTracker);

                _rv.setRefreshing(false);
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try{
                    JsonNode node = mapper.readTree(response);
                    if(node.get("code").asInt() == 0){
                        // The cast below requires the host activity to be EatableMainActivity; any
                        // other host would throw ClassCastException here.
                        initData();

                        // Refresh the home screen
                        ((EatableMainActivity)getActivity())._adapter.refreshHome();

                        // Log to Answers
                        Answers.getInstance().logCustom(new CustomEvent("Cancelled InProgress Transaction")
                                .putCustomAttribute("slug", Prefs.getString("Latest Restaurant Slug", "UNKNOWN")));
                    }else{
                        _eatableAlert.showErrorAlert();
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();

                }
            }

            @Override
            public void OnError(VolleyError error) {

                // Track event
                Bundle cancelFailedTracker = new Bundle();
                FirebaseAnalytics.getInstance(getActivity()).logEvent("cancel_transaction_event_failed", cancelFailedTracker);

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

        Thread dmTread = new Thread(){
            public void run(){
                dm.makeCancelTransactionRequest(trId, reason);
            }
        };
        dmTread.start();
    }

    /**
     * Fetches handler ids and names, then shows a spinner of names whose selection picks the id
     * that assignWaiter sends. Nothing is assigned until Assign is pressed.
     */
    private void showAssignWaiterAlert(final String trId){
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                _rv.setRefreshing(false);
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try{
                    JsonNode node = mapper.readTree(response);
                    if(node.get("code").asInt() == 0){
                        // Ids and names arrive as two parallel arrays. The spinner shows names and
                        // its position indexes ids, so entry i of each has to belong to the same
                        // handler. With names [A, B] and ids [a1, b2], choosing position 1 stores
                        // b2.
                        final List<String> handlerIds = Arrays.asList(mapper.treeToValue(node.get("description").get("handlerIds"), String[].class));
                        List<String> handlerNames = Arrays.asList(mapper.treeToValue(node.get("description").get("handlerNames"), String[].class));

                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .autoDismiss(true)
                                .cancelable(true)
                                .positiveText("Assign")
                                .backgroundColor(getResources().getColor(R.color.eatableAddFabBG))
                                .customView(R.layout.assign_waiter_dialog, true)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // servingPersonId is read at click time, so this sends the
                                        // last selection made in the spinner.
                                        assignWaiter(trId, servingPersonId);
                                    }
                                })
                                .show();

                        View view = dialog.getCustomView();
                        Spinner assignWaiterSpinner = (Spinner) view.findViewById(R.id.assign_waiter_spinner);

                        // Names are shown as given, in the order the server returned them.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, handlerNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        assignWaiterSpinner.setAdapter(adapter);

                        // Pre-set to the first handler so that Assign without touching the spinner
                        // still sends an id. With no handler there is none to pre-set, and Assign
                        // sends no id.
                        servingPersonId = handlerIds.size() > 0 ? handlerIds.get(0) : null;
                        assignWaiterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                servingPersonId = handlerIds.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Shows the first name as selected, matching the id preset above.
                        assignWaiterSpinner.setSelection(0);
                    }else{
                        _eatableAlert.showErrorAlert();
                    }
                }catch (IOException e) {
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

        _eatableAlert.showWaitingAlert("Please wait...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        Thread dmTread = new Thread(){
            public void run(){
                dm.makeGetHandlerIdsRequest();
            }
        };
        dmTread.start();
    }

    /**
     * Assigns the chosen handler to the transaction. A reply with code 0 reloads the list through
     * refreshList; other codes and failures show the generic error.
     */
    private void assignWaiter(String trId, String serverId){
        final DataManager dm = new DataManager(getActivity(), new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // Track event
                Bundle successfulHostTracker = new Bundle();
                // Logged for any reply, before the response code is checked, so a rejected
                // assignment also counts here.
                FirebaseAnalytics.getInstance(getActivity()).logEvent("successful_assign_host_event", successfulHostTracker);

                _rv.setRefreshing(false);
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try{
                    JsonNode node = mapper.readTree(response);
                    if(node.get("code").asInt() == 0){
                        refreshList();
                    }else{
                        _eatableAlert.showErrorAlert();
                    }
                }catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();

                }
            }

            @Override
            public void OnError(VolleyError error) {
                // Track event
                Bundle unsuccessfulHostTracker = new Bundle();
                FirebaseAnalytics.getInstance(getActivity()).logEvent("unsuccessful_assign_host_event", unsuccessfulHostTracker);

                _rv.setRefreshing(false);
                _eatableAlert.showErrorAlert();
            }
        });

        _eatableAlert.showWaitingAlert("Please wait...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
            }
        });

        Thread dmTread = new Thread(){
            public void run(){
                dm.makeAssignWaiterRequest(trId, serverId);
            }
        };
        dmTread.start();
    }
}
