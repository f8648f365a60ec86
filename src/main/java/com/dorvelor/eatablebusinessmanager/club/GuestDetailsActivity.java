/*
 * Collects a guest's name, phone number and optional party size and sends them as a new guest
 * request, closing the screen when the server answers with code 0. The submit button validates the
 * form and issues the request from a background thread, and the response callback decides whether
 * to finish or show an error alert. The back icon finishes without sending anything.
 */
package com.dorvelor.eatablebusinessmanager.club;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

public class GuestDetailsActivity extends AppCompatActivity {

    ImageView _guestDetailsBack;
    EditText _editName;
    EditText _editNumber;
    EditText _noOfPerson;
    Button _submit;
    EatableAlert _alert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_details);
        _alert = new EatableAlert(this);

        initLayout();
        initListeners();
    }

    private void initLayout()
    {
        _guestDetailsBack = (ImageView) findViewById(R.id.guest_details_back);
        _editName = (EditText) findViewById(R.id.edit_guest_name);
        _editNumber = (EditText) findViewById(R.id.edit_phone_number);
        _noOfPerson = (EditText) findViewById(R.id.edit_number_person);
        _submit = (Button) findViewById(R.id.submit_details);

    }

    private void initListeners()
    {
        _guestDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDetails();
            }
        });
    }

    /**
     * Validates name, then phone, alerting on the first failure only; the party size is not
     * checked here.
     */
    private Boolean canSubmitDetails()
    {
        if(_editName.getText().toString().length()==0) {
            _alert.showAlert("Please enter guest name");
            return false;
        }

        // Only the character count is tested, so any ten characters pass.
        if(_editNumber.getText().toString().length()!=10) {
            _alert.showAlert("Phone number should be 10 digit");
            return false;
        }

        return true;
    }

    private void submitDetails()
    {
        if(!canSubmitDetails())
            return;

        // -1 is sent when the party size is left blank.
        int numPerson = -1;
        if(_noOfPerson.getText().length()>0) {
            numPerson = Integer.parseInt(_noOfPerson.getText().toString());
        }

        // Copied to a final local because the anonymous thread captures it.
        final int finalNoOfPerson = numPerson;

        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // removeAlert runs first for every response, before the code is read.
                _alert.removeAlert();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    Bundle params = new Bundle();
                    // This event is logged for any response that arrives, including non-zero
                    // codes, because it comes before parsing.
                    FirebaseAnalytics.getInstance(GuestDetailsActivity.this).logEvent("submit_guest_details_event", params);

                    JsonNode root = mapper.readTree(response);
                    int res = root.get("code").asInt();

                    // Only code 0 closes the screen; any other code keeps the form open with an
                    // error alert.
                    if(res==0) {
                        finish();
                    }
                    else {
                        _alert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed is reported the same way as a non-zero
                    // code.
                    _alert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                Bundle params = new Bundle();
                // Network failures log a separate error event before showing the same error alert.
                FirebaseAnalytics.getInstance(GuestDetailsActivity.this).logEvent("error_submit_guest_details_event", params);
                _alert.showErrorAlert();
            }
        });

        new Thread() {

            @Override
            public void run() {
                // The entered number is sent with a "+91" prefix, giving 13 characters for a valid
                // 10-character entry; the field texts are read inside the thread at send time.
                dm.makeNewGuestDetailsRequest(_editName.getText().toString(), "+91"+_editNumber.getText().toString(), finalNoOfPerson);
            }

        }.start();
    }
}
