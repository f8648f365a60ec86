/*
 * Lets staff enter a bill for one club transaction, preview how many of the guest's points may be
 * redeemed, and submit it after a confirmation dialog. onCreate finds the views, attaches
 * listeners, then fetches the guest, point percentages, point balance and visit count on a
 * background thread behind a cancellable waiting alert. As the bill, confirm and redeem fields
 * change, they recompute the redeem cap and payable amount through the shared fields billAmount,
 * maxReedemPoint and userPoint. The submit button revalidates, recomputes and asks for
 * confirmation, and only that dialog's callback sends the add request.
 */
package com.dorvelor.eatablebusinessmanager.club;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserSearchResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableNumberUtils;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

/**
 * Bill entry screen for the club transaction named by the "transactionId" extra. Back always
 * returns RESULT_CANCELED, and a confirmed submit returns RESULT_OK once the server accepts it.
 */
public class EatableClubAddTransactionActivity extends AppCompatActivity {

    ImageView _back;
    EditText billEdit;
    EditText confirmBillEdit;
    EditText billNoEdit;
    TextView userName;
    CircleImageView userImage;
    TextView redeemPointTxt;
    EditText redeemPointEdit;
    Button addBillBtn;
    /**
     * Read from the launching intent; it identifies the transaction in both the details request
     * and the add request.
     */
    String transactionId;
    TextView userVisitCount;
    LinearLayout userPayLayout;
    TextView userPayTxt;
    TextView _dobTxt;
    TextView _statusText;
    TextView _followInfoTxt;

    private EatableAlert _eatableAlert;

    UserSearchResult userSearchResult;
    int pointEarnPercentage;
    /**
     * Percentage of the bill that may be paid with points; the details response sets it and
     * initTransaction uses it to derive maxReedemPoint.
     */
    int pointRedeemPercentage;
    /**
     * The guest's point balance from the details response; together with maxReedemPoint it caps
     * the redeem amount.
     */
    int userPoint;
    /**
     * Stays -1 until initTransaction first runs with valid bill details, so until then the minimum
     * in the redeem checks is -1 and any redeem, even an empty field read as 0, shows "Invalid
     * redeem amount".
     */
    int maxReedemPoint = -1;

    /**
     * Whole-rupee bill parsed by initTransaction; the redeem watcher and addTransaction both read
     * the last value stored here.
     */
    int billAmount;

    /**
     * Visit count from the details response, shown by initData.
     */
    int numVisit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eatable_club_add_transaction);

        // getStringExtra gives null when the extra is absent, and the value is passed on as is to
        // both requests.
        transactionId = getIntent().getStringExtra("transactionId");
        _eatableAlert = new EatableAlert(this);

        EatableStatusBarUtil.setStatusBarGradient(this);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Add Bill Page")
                .putContentType("Page View")
                .putContentId("add-bill-page-view"));

        // initLayout has to run first because initListener attaches listeners to the views it
        // finds, and initBilling comes last so its response fills views that already exist.
        initLayout();
        initListener();
        initBilling();

    }

    /**
     * Fetches the guest and point rules for transactionId; a code 0 response stores them in the
     * fields and calls initData, any other code shows an alert, and a network error shows the
     * error alert.
     */
    private void initBilling()
    {
        // The DataManager is built before the waiting alert so that the alert's button can cancel
        // this request.
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode root = mapper.readTree(response);
                    int res = root.get("code").asInt();

                    if (res == 0) {
                        _eatableAlert.removeAlert();
                        // Every value sits under "description": the user object is mapped into
                        // UserSearchResult and the rest are read as ints.
                        userSearchResult  = mapper.treeToValue(root.get("description").get("user"), UserSearchResult.class);
                        pointEarnPercentage = root.get("description").get("pointEarnPercentage").asInt();
                        pointRedeemPercentage = root.get("description").get("pointRedeemPercentage").asInt();
                        userPoint = root.get("description").get("userPoint").asInt();
                        numVisit = root.get("description").get("numVisit").asInt();
                        // initData runs only after userSearchResult and numVisit are set, since it
                        // reads both.
                        initData();
                    }
                    else {
                        _eatableAlert.showAlert("Something went wrong !!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });


        // Shown before the thread starts, so the response's removeAlert comes after it; the button
        // cancels the pending request.
        _eatableAlert.showWaitingAlert("Initialising please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        // The request is issued from a new thread rather than from the thread running onCreate.
        new Thread() {

            @Override
            public void run() {
                dm.makeGetBillingTransactionDetailsRequest(transactionId);
            }

        }.start();
    }

    private void initLayout()
    {
        _back = (ImageView) findViewById(R.id.add_bill_back);
        billEdit = (EditText) findViewById(R.id.edit_bill_amount);
        confirmBillEdit = (EditText) findViewById(R.id.edit_confirm_bill_amount);
        billNoEdit = (EditText) findViewById(R.id.edit_bill_no);
        userName = (TextView) findViewById(R.id.select_table_user_name);
        userImage = (CircleImageView) findViewById(R.id.select_table_user_image);
        redeemPointTxt = (TextView) findViewById(R.id.redeem_point_txt);
        redeemPointEdit = (EditText) findViewById(R.id.redeem_amount_edit);
        addBillBtn = (Button) findViewById(R.id.add_bill_btn);
        userVisitCount = (TextView) findViewById(R.id.select_table_num_visit);
        userPayLayout = (LinearLayout) findViewById(R.id.user_pay_layout);
        userPayTxt = (TextView) findViewById(R.id.user_pay_txt);
    }

    private void initListener()
    {
        // Closing with RESULT_CANCELED tells the caller no bill was added; onBackPressed does the
        // same.
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        addBillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amounts may have been typed before the bill number, when initTransaction
                // could not compute them yet, so they are computed again here.
                if(checkBillDetails()) {
                    initTransaction();
                    addTransaction();
                }
            }
        });

        // Both amount watchers share one rule: the add button appears and the preview is
        // recomputed only when the two fields hold identical non-empty text. The comparison is on
        // raw strings, so "100" and "0100" count as a mismatch and hide the button.
        billEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(billEdit.getText().toString().equals(confirmBillEdit.getText().toString())&&billEdit.getText().toString().length()>0) {
                    addBillBtn.setVisibility(View.VISIBLE);
                    initTransaction();
                }
                else {
                    addBillBtn.setVisibility(View.GONE);
                }
            }
        });

        // Mirror of the bill watcher, so the check reruns whichever of the two fields changes
        // last.
        confirmBillEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(billEdit.getText().toString().equals(confirmBillEdit.getText().toString())&&billEdit.getText().toString().length()>0) {
                    addBillBtn.setVisibility(View.VISIBLE);
                    initTransaction();
                }
                else {
                    addBillBtn.setVisibility(View.GONE);
                }
            }
        });

        // Re-evaluates the payable amount on each edit of the redeem field, against the cap last
        // stored by initTransaction.
        redeemPointEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int currentRedeem = 0;

                // An empty field counts as redeeming 0 points.
                if(editable.toString().length()>0) {
                    currentRedeem = Integer.parseInt(editable.toString());
                }

                // The allowed redeem is the smaller of the policy cap and the balance; for example
                // a cap of 100 and a balance of 60 allow at most 60.
                int minimumRedeem = maxReedemPoint<userPoint ? maxReedemPoint : userPoint;

                // Continuing that example with a bill of 1000: redeeming 70 shows the invalid
                // message, while redeeming 50 shows a payable of 950.
                if(currentRedeem>minimumRedeem) {
                    userPayTxt.setText("Invalid redeem amount");
                }
                else if(billAmount<currentRedeem) {
                    userPayTxt.setText("Invalid redeem amount");
                }
                else {
                    userPayTxt.setText("Rs : "+(billAmount-currentRedeem));
                }
            }
        });
    }


    /**
     * Checks run in a fixed order, bill number, then amount, then the match, and only the first
     * failure is alerted before false is returned. Only emptiness and equality are tested here;
     * the amount is parsed as an int later in initTransaction.
     */
    private boolean checkBillDetails()
    {

        if(billNoEdit.getText().toString().length()==0) {
            _eatableAlert.showAlert("Please add a valid bill id !");
            return false;
        }
        if(billEdit.getText().toString().length()==0) {
            _eatableAlert.showAlert("Please add a valid bill amount !");
            return false;
        }

        if(!billEdit.getText().toString().equals(confirmBillEdit.getText().toString())) {
            _eatableAlert.showAlert("Bill amount mismatch, please try again !");
            return false;
        }

        return true;
    }

    /**
     * Recomputes the redeem cap from the bill and redraws the point summary and the payable
     * amount; the amount watchers call it, and the submit button calls it again.
     */
    private void initTransaction()
    {
        // When details are incomplete it returns right after the alert, leaving billAmount and
        // maxReedemPoint at their previous values.
        if(!checkBillDetails())
            return;

        billAmount = Integer.parseInt(billEdit.getText().toString());

        // Integer arithmetic truncates: a bill of 999 at 10 percent gives 9990 / 100 = 99 points.
        maxReedemPoint = (billAmount*pointRedeemPercentage)/100;

        // The summary reads "User has N point. Maximum Redeem possible in this transaction is M",
        // with the numbers N and M styled.
        SpannableStringBuilder sbInfo = new SpannableStringBuilder();

        Spannable dataS = new SpannableString("User has ");
        sbInfo.append(dataS);

        String userPointString = userPoint+"";

        Spannable userPointSpan = new SpannableString(userPointString);
        // Each number gets a colour, bold weight and 1.5x size across its full length.
        userPointSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.eatableBluishViolet)),
                0, userPointString.length(), 0);
        userPointSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, userPointString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userPointSpan.setSpan(new RelativeSizeSpan(1.5f), 0, userPointString.length(), 0);
        sbInfo.append(userPointSpan);

        dataS = new SpannableString(" point. Maximum Redeem possible in this transaction is ");
        sbInfo.append(dataS);

        String maxRedeemString = maxReedemPoint+"";

        Spannable maxRedeemSpan = new SpannableString(maxRedeemString);
        maxRedeemSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.eatableBluishViolet)),
                0, maxRedeemString.length(), 0);
        maxRedeemSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, maxRedeemString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxRedeemSpan.setSpan(new RelativeSizeSpan(1.5f), 0, maxRedeemString.length(), 0);
        sbInfo.append(maxRedeemSpan);

        redeemPointTxt.setText(sbInfo, TextView.BufferType.SPANNABLE);

        // The redeem field may already hold a value, so the payable amount is rechecked here with
        // the same rules as the redeem watcher, now against the new bill and cap.
        int currentRedeem = 0;

        if(redeemPointEdit.getText().toString().length()>0) {
            currentRedeem = Integer.parseInt(redeemPointEdit.getText().toString());
        }

        int minimumRedeem = maxReedemPoint<userPoint ? maxReedemPoint : userPoint;

        if(currentRedeem>minimumRedeem) {
            userPayTxt.setText("Invalid redeem amount");
        }
        else if(billAmount<currentRedeem) {
            userPayTxt.setText("Invalid redeem amount");
        }
        else {
            userPayTxt.setText("\u20B9"+(billAmount-currentRedeem));
        }

    }

    /**
     * Fills the guest header from the details response; Glide shows a placeholder until the
     * picture loads.
     */
    private void initData()
    {
        Glide.with(this)
                .load(userSearchResult.get_displayPicture())
                .asBitmap()
                .placeholder(R.drawable.image_loader)
                .fitCenter()
                .dontAnimate()
                .into(userImage);

        userName.setText(userSearchResult.get_name().toLowerCase());
        userVisitCount.setText("Visit Count : "+numVisit);
    }

    /**
     * Asks for confirmation of the bill, then, in the dialog callback, rechecks the redeem and
     * sends the add request behind a cancellable waiting alert.
     */
    private void addTransaction()
    {
        String description = "Rupees "+EatableNumberUtils.convert(billAmount)+" only";

        // The callback runs when the dialog's button is pressed; nothing is sent before then.
        _eatableAlert.showAlert("Please confirm your bill amount", "\u20B9" + billAmount +" ( "+ description + " )", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                // check if someone violates the limit
                int currentRedeem = 0;

                // The redeem field is read again here, so an edit made after the last preview is
                // still checked.
                if (redeemPointEdit.getText().toString().length() > 0) {
                    currentRedeem = Integer.parseInt(redeemPointEdit.getText().toString());
                }

                // The balance is checked before the policy cap, so when both are exceeded the
                // balance message is shown; either failure returns without sending.
                if (currentRedeem > userPoint) {
                    _eatableAlert.showAlert("User have only "+userPoint+" points. Change redeem amount and try again !");
                    return;
                }
                else if (currentRedeem > maxReedemPoint) {
                    _eatableAlert.showAlert("User can only redeem upto "+maxReedemPoint+" according to restaurant policy !");
                    return;
                }

                // Only code 0 logs the analytics event and finishes with RESULT_OK. A non-zero
                // code or a network error shows an alert and leaves the screen open. A parse
                // failure also leaves the screen open.
                final DataManager dm = new DataManager(EatableClubAddTransactionActivity.this, new EatableNetworkRequest() {
                    @Override
                    public void OnSuccess(String response) {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JsonNode root = mapper.readTree(response);
                            int res = root.get("code").asInt();
                            if(res==0) { // it's a good code
                                _eatableAlert.removeAlert();
                                Answers.getInstance().logCustom(new CustomEvent("Added Transaction")
                                                            .putCustomAttribute("slug", Prefs.getString("Latest Restaurant Slug", "UNKNOWN")));
                                setResult(RESULT_OK);
                                finish();
                            }
                            else { // some message error
                                _eatableAlert.showAlert("Something went wrong !!");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnError(VolleyError error) {
                        _eatableAlert.showErrorAlert();
                    }
                });

                _eatableAlert.showWaitingAlert("Adding Bill, please wait", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dm.cancel();
                    }
                });

                // A final copy is needed because the anonymous thread below captures it.
                final int finalRedeemPoint = currentRedeem;

                new Thread() {

                    @Override
                    public void run() {
                        // The bill number text is read inside the thread at send time.
                        dm.makeAddClubTransactionRequest(transactionId, billAmount, finalRedeemPoint, billNoEdit.getText().toString());
                    }

                }.start();

            }
        });
    }

    /**
     * Behaves like the back icon: RESULT_CANCELED, then finish.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
