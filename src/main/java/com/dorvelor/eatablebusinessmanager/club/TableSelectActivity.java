/*
 * Shows a guest found by a code passed in from the previous screen and assigns that guest to a
 * table. onCreate binds the views and listeners, fills the table and area spinners, and starts a
 * background request for the guest's details. When that reply has code 0, initData fills the
 * screen and the handler spinner from the parsed response fields. The assign button validates the
 * birth date, table and person count, then sends them with the chosen handler id. The screen
 * closes with RESULT_OK only after a successful assignment; back and cancel close it with
 * RESULT_CANCELED.
 */
package com.dorvelor.eatablebusinessmanager.club;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserSearchResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.easyprefs.library.Prefs;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TableSelectActivity extends AppCompatActivity {

    ImageView _back;
    /**
     * The table field's text is what is sent as the table number, upper-cased; initData hides it
     * and fills in "N/A" when the outlet does not use table numbers.
     */
    EditText _tableNoEdit, _dobEdit, _numberOfPersonEdit;
    CircleImageView _userImage;
    Button _assignButton;
    TextView _userName;
    /**
     * Stays null until a code 0 details reply is parsed; assignTable reads its id when building
     * the request.
     */
    UserSearchResult userSearchResult;
    /**
     * Visit count taken from the details reply and shown as "Visit Count : n".
     */
    int numVisit;
    TextView userNumVisitText, birthdayText;
    LinearLayout containerLayout;
    Spinner spinner;

    /* --------------  Date picker Purposes ---------- */

    private String _dob;
    /**
     * "-1" marks a birth date part the picker has not set yet; assignTable refuses to continue
     * while any part is still "-1" and a birth date is required.
     */
    private String _dobDay = "-1", _dobMonth= "-1", _dobYear= "-1";
    /**
     * Stays true unless initData finds a complete stored birth date; the flag is also sent with
     * the assign request.
     */
    boolean dobInputReq = true;

    /* ---------------------------------------------- */

    Calendar myCalendar = Calendar.getInstance();
    EatableAlert _eatableAlert;
    /* QR code from previous activity */
    String code;
    /**
     * handlerIds and handlerNames are filled from the same reply and read by the same index, so
     * spinner position n selects handlerIds.get(n).
     */
    List<String> handlerIds = new ArrayList<>();
    List<String> handlerNames = new ArrayList<>();
    List<String> tableNumbers = new ArrayList<>();
    List<String> outletNames = new ArrayList<>();
    /**
     * Id of the serving person sent with the assignment; it defaults to the first handler and
     * follows the handler spinner.
     */
    String servingPersonId;

    /**
     * Last experience rating word and feedback, both null when the reply says there is no last
     * experience.
     */
    String _expIndex;
    String _expFeedback;
    TextView previousExpHeaderTxt;
    ImageView previousExpIndex;
    TextView previousExpTxt;
    LinearLayout previousExpLayout;
    TextView previousExpFeedbackTxt;

    TextView selectTable;

    /**
     * Defaults apply only until the details reply overwrites them.
     */
    Boolean _isTableNumberApplicable = true;
    Boolean _hasExp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_select);
        this._eatableAlert = new EatableAlert(this);
        // The code extra is passed unchanged to the details request.
        this.code = getIntent().getStringExtra("code");
        initLayout();
        initListener();
        // getUserDetails returns at once after starting its thread, so the table spinners are set
        // up while the request runs.
        getUserDetails();
        getTableNumber();
        // Logs the screen visit with the stored user id, or "UNKNOWN" when none is stored.
        Answers.getInstance().logCustom(
                new CustomEvent("Select Table")
                        .putCustomAttribute("userId", Prefs.getString("User Id", "UNKNOWN"))
        );
    }

    Spinner tableNameList;
    Spinner outletNameList;

    public void initLayout() {
        _back = findViewById(R.id.select_table_back);
        _userImage = findViewById(R.id.select_table_user_image);
        _userName = findViewById(R.id.select_table_user_name);
        _tableNoEdit = findViewById(R.id.edit_table_no);
        _dobEdit = findViewById(R.id.edit_dob);
        _numberOfPersonEdit = findViewById(R.id.edit_no_person);
        _assignButton = findViewById(R.id.continue_bill_btn);
        userNumVisitText = findViewById(R.id.select_table_num_visit);
        birthdayText = findViewById(R.id.select_table_birth_day);
        containerLayout = findViewById(R.id.container_view);

        // Kept invisible until the details reply with code 0 makes it visible.
        containerLayout.setVisibility(View.INVISIBLE);

        spinner = findViewById(R.id.select_table_spinner);

        tableNameList = findViewById(R.id.tableNameList);
        outletNameList = findViewById(R.id.outletNameList);

        previousExpHeaderTxt = findViewById(R.id.previous_exp_header_txt);
        previousExpIndex = findViewById(R.id.user_exp_index_img);
        previousExpTxt = findViewById(R.id.user_exp_index_txt);
        previousExpLayout = findViewById(R.id.user_recipe_post_about_layout);
        previousExpFeedbackTxt = findViewById(R.id.user_exp_feed_back_txt);

        selectTable = findViewById(R.id.selectTable);
    }

    public void initListener() {
        // The table field and the select-table label open the same bottom dialog.
        _tableNoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryNames();
            }
        });

        selectTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryNames();
            }
        });

        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing by the back icon reports a cancel, the same as the system back button.
                TableSelectActivity.this.setResult(Activity.RESULT_CANCELED);
                TableSelectActivity.this.finish();
            }
        });

        _dobEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                  // The picker starts on myCalendar's date, which is the moment this activity was
                  // created, since myCalendar is not changed anywhere here.
                  new DatePickerDialog(TableSelectActivity.this, R.style.DatePickerDialogTheme, date,
                            myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        _assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignTable();
            }
        });
    }

    /******   DATE PICKER ******/

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            monthOfYear++; // picker months are zero-based
            // Parts are stored without zero padding, so 5 March 1990 becomes "5", "3" and "1990".
            _dobDay = "" + dayOfMonth;
            _dobMonth = "" + monthOfYear;
            _dobYear = "" + year;

            // Shows the birthday note when the picked day and month match today; on 5 March, MONTH
            // is 2, and a picked month index of 2 becomes 3, so 2+1 == 3 matches.
            if (myCalendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth  && myCalendar.get(Calendar.MONTH)+1 == monthOfYear) {
                birthdayText.setVisibility(TextView.VISIBLE);
            } else {
                birthdayText.setVisibility(TextView.GONE);
            }

            updateLabel();
        }

    };

    private void updateLabel(){
        // Builds the label day/month/year, for example "5/3/1990".
        _dob = _dobDay + "/" + _dobMonth + "/" + _dobYear;
        _dobEdit.setText(_dob);
    }

    /* GETTING USER DETAILS */

    private void getUserDetails() {
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // Dismisses the waiting alert before any other alert can be shown.
                _eatableAlert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    JsonNode rootNode = mapper.readTree(response);
                    // Code 0 fills the screen, -2 means the guest already has a transaction open,
                    // and any other code closes the screen without a message.
                    if (rootNode.get("code").asInt() == 0) {
                        containerLayout.setVisibility(View.VISIBLE);
                        userSearchResult = mapper.treeToValue(rootNode.get("description").get("user"), UserSearchResult.class);
                        /* Additional data */
                        numVisit = rootNode.get("description").get("numVisit").asInt();

                        // addAll appends without clearing, so each successful reply adds to the
                        // lists rather than replacing them.
                        handlerNames.addAll(Arrays.asList(mapper.treeToValue(rootNode.get("description").get("handlerNames"), String[].class)));
                        Log.d("eatable-debug", "bitch ======== " + handlerNames.toString());

                        handlerIds.addAll(Arrays.asList(mapper.treeToValue(rootNode.get("description").get("handlerIds"), String[].class)));

                        tableNumbers.addAll(Arrays.asList(mapper.treeToValue(rootNode.get("description").get("tables").get("tableNumber"), String[].class)));
                        Log.d("eatable-debug","bitch please, table number ======== " + tableNumbers.toString());

                        _isTableNumberApplicable = rootNode.get("description").get("tableNumberApplicable").asBoolean();

                        _hasExp = rootNode.get("description").get("hasLastExp").asBoolean();
                        // The rating and feedback fields are read only when hasLastExp is true.
                        if(_hasExp) {
                            _expIndex = rootNode.get("description").get("lastExpIndex").asText();
                            _expFeedback = rootNode.get("description").get("lastExpFeedback").asText();
                        } else {
                            _expIndex = null;
                            _expFeedback = null;
                        }

                        // Called last because initData reads every field set above.
                        initData();

                    } else if(rootNode.get("code").asInt() == -2) {
                        _eatableAlert.showAlert("Attention", "Transaction is already in progress for this user, please check with the user",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        finish();
                                    }
                                }
                        );

                    } else {
                        _eatableAlert.removeAlert();
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });

        // The waiting alert goes up before the thread starts, so its cancel button can stop the
        // request and close the screen as cancelled.
        _eatableAlert.showWaitingAlert("Please wait", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
                TableSelectActivity.this.setResult(Activity.RESULT_CANCELED);
                TableSelectActivity.this.finish();
            }
        });

        Thread thread = new Thread() {
            @Override
            public void run() {
                // The request runs on its own thread; the results arrive through the callbacks
                // defined above.
                dm.makeGetUserDetailsFromQRRequest(code);
            }
        };
        thread.start();
    }

    private void initData() {

        // With table numbers not applicable, the field is hidden and holds "N/A", so assignTable's
        // empty check passes and "N/A" is sent as the table.
        if(!_isTableNumberApplicable){
            _tableNoEdit.setVisibility(View.GONE);
            _tableNoEdit.setText("N/A");
        }

        Glide.with(this)
                .load(userSearchResult.get_displayPicture())
                .asBitmap()
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear) // will be displayed if the image cannot be loaded
                .fitCenter()
                .into(_userImage);
        _userName.setText(userSearchResult.get_name());
        // The stored birth date counts as missing when any part is -1, or the month or day is 0,
        // as with month 0, day 12, year 1990; the field then shows and a date must be picked.
        if(userSearchResult.get_month() == -1 || userSearchResult.get_year() == -1 || userSearchResult.get_day() == -1 || userSearchResult.get_month() == 0 || userSearchResult.get_day() == 0) {
            _dobEdit.setVisibility(View.VISIBLE);
        } else {
            _dobEdit.setVisibility(View.GONE);
            dobInputReq = false;
        }
        // The visit count comes from the reply, not from the user object.
        userNumVisitText.setText("Visit Count : "+ numVisit);

        // The calendar's month is zero-based and the stored month one-based, as in onDateSet.
        if (myCalendar.get(Calendar.DAY_OF_MONTH) == userSearchResult.get_day()  && myCalendar.get(Calendar.MONTH)+1 == userSearchResult.get_month()) {
            birthdayText.setVisibility(TextView.VISIBLE);
        } else {
            birthdayText.setVisibility(TextView.GONE);
        }

        // The adapter lists handlerNames in reply order, which keeps positions aligned with
        // handlerIds.
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, handlerNames);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // With an empty handlerIds list, get(0) throws IndexOutOfBoundsException.
        servingPersonId = handlerIds.get(0);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                servingPersonId = handlerIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Selects the first handler, matching the default set just above.
        spinner.setSelection(0);

        // Without a last experience, the header, rating row and feedback line are all hidden.
        if(!_hasExp) {
            previousExpHeaderTxt.setVisibility(View.GONE);
            previousExpLayout.setVisibility(View.GONE);
            previousExpFeedbackTxt.setVisibility(View.GONE);
        } else {
            previousExpHeaderTxt.setVisibility(View.VISIBLE);
            // Only these six rating words set an icon and label; any other value leaves the
            // layout's defaults in place.
            if(_expIndex.equals("BEST")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_best_active);
                previousExpTxt.setText("BEST");
            } else if(_expIndex.equals("AMAZING")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_amazing_active);
                previousExpTxt.setText("AMAZING");
            } else if(_expIndex.equals("GOOD")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_good_active);
                previousExpTxt.setText("GOOD");
            } else if(_expIndex.equals("SOSO")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_soso_active);
                previousExpTxt.setText("SOSO");
            } else if(_expIndex.equals("BAD")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_bad_active);
                previousExpTxt.setText("BAD");
            } else if(_expIndex.equals("TERRIBLE")) {
                previousExpIndex.setImageResource(R.drawable.ic_exp_terrible_active);
                previousExpTxt.setText("TERRIBLE");
            }

            // Feedback shows only when it is non-null and non-empty, prefixed with "Feedback : ".
            if(_expFeedback == null || _expFeedback.length() == 0) {
                previousExpFeedbackTxt.setVisibility(View.GONE);
            } else {
                previousExpFeedbackTxt.setVisibility(View.VISIBLE);
                previousExpFeedbackTxt.setText("Feedback : " + _expFeedback);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button always reports a cancel, even while a request is running.
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    private void assignTable() {
        // The birth date is checked only while it is required; a complete stored date skips this
        // check.
        if (dobInputReq) {
            if(_dobDay.equals("-1") || _dobMonth.equals("-1") || _dobYear.equals("-1")) {
                _eatableAlert.showAlert("Please input the date of birth of the user !");
                return;
            }
        }

        // An empty table field stops the assignment; "N/A" counts as filled.
        if (_tableNoEdit.getText().toString().length() == 0) {
            _eatableAlert.showAlert("Please assign a table number!");
            return;
        }

        // The person count is asked only while its field shows: a listed table in the table
        // spinner hides it, and then -1 (unknown) is sent, as for a guest.
        if (_numberOfPersonEdit.getVisibility() == View.VISIBLE && _numberOfPersonEdit.getText().toString().length() == 0) {
            _eatableAlert.showAlert("Please tell us the number of person in the table");
            return;
        }

        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // The analytics event is logged for every server reply, whatever code it carries.
                _eatableAlert.removeAlert();

                ObjectMapper mapper = new ObjectMapper();
                Bundle bundle = new Bundle();
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(TableSelectActivity.this);
                mFirebaseAnalytics.logEvent("assign_table_done", bundle);

                try {
                    JsonNode rootNode = mapper.readTree(response);
                    // Code 0 closes the screen with RESULT_OK. Code -2 means the table is taken,
                    // and the screen stays open so the number can be changed.
                    if (rootNode.get("code").asInt() == 0) {
                        TableSelectActivity.this.setResult(RESULT_OK);
                        TableSelectActivity.this.finish();
                    } else if(rootNode.get("code").asInt() == -2) {
                        bundle.putString("assign_table_fail_reason", "table already in use");
                        FirebaseAnalytics.getInstance(TableSelectActivity.this).logEvent("assign_table_failed", bundle);
                        _eatableAlert.showAlert("Attention", "Selected table is already being used, please correct the table number",
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                        });
                    } else {
                        // Any other code shows the generic error and leaves the form as it is.
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                Bundle bundle = new Bundle();
                // The failure reason logged is the request error's localized message.
                bundle.putString("assign_table_fail_reason", error.getLocalizedMessage());
                FirebaseAnalytics.getInstance(TableSelectActivity.this).logEvent("assign_table_failed", bundle);
                _eatableAlert.showErrorAlert();
            }
        });

        // Cancelling the waiting alert stops the request and closes the screen as cancelled.
        _eatableAlert.showWaitingAlert("Assigning", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dm.cancel();
                TableSelectActivity.this.setResult(Activity.RESULT_CANCELED);
                TableSelectActivity.this.finish();
            }
        });

        Thread thread = new Thread() {
            @Override
            public void run() {
                // The date parts are sent even when no date is required, and then hold "-1". The
                // table is upper-cased, so "a5" becomes "A5". The person count is parsed only
                // while its field shows; "4" becomes 4, and otherwise -1 is sent.
                dm.makeInitClubTransactionRequest(
                        userSearchResult.get_id(),
                        dobInputReq,
                        _dobDay,
                        _dobMonth,
                        _dobYear,
                        _tableNoEdit.getText().toString().toUpperCase(),
                        servingPersonId,
                        _numberOfPersonEdit.getVisibility() == View.VISIBLE ? Integer.parseInt(_numberOfPersonEdit.getText().toString()) : -1);
            }

        };
        thread.start();
    }

    /**
     * Inflates the category dialog layout, shows it, then sets the window gravity so the dialog
     * sits at the bottom of the screen.
     */
    public void showCategoryNames() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float scaledDensity = displayMetrics.scaledDensity;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_category_name_dialog, null);
        dialogBuilder.setView(dialogView);

        ListView listView = dialogView.findViewById(R.id.listView);

        final AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Holds the selected table label, "0" until the table spinner first reports a selection.
     */
    String tableNumber = "0";

    private void getTableNumber() {
        // Fixed table labels with "Other" last; choosing "Other" is what asks for an area and a
        // person count.
        String[] spinnerArray = {"A1", "A2", "A3", "A4", "A5",
                "A6", "A7", "A8", "A9", "A10", "A11", "A12", "A13", "A14", "A15","Other"};

        String[] outletArray = {"Area1", "Area2", "Area3", "Area4", "Area5",
                "Area6", "Area7", "Area8", "Area9", "Area10"};

        ArrayAdapter dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, spinnerArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tableNameList.setAdapter(dataAdapter);

        ArrayAdapter outletAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, outletArray);
        outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outletNameList.setAdapter(outletAdapter);

        // A listed table hides the area spinner and the person count field, which makes
        // assignTable skip the count and send -1. "Other" shows both, so a count is then required.
        // The spinner also reports its first selection, A1, which starts both hidden.
        tableNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                tableNumber = tableNameList.getSelectedItem().toString();

                if(tableNumber.equals("Other")) {
                    outletNameList.setVisibility(View.VISIBLE);
                    _numberOfPersonEdit.setVisibility(View.VISIBLE);
                }
                else {
                    outletNameList.setVisibility(View.GONE);
                    _numberOfPersonEdit.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

}
