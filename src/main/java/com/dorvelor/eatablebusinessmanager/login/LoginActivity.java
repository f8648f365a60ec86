/*
 * Runs the sign-in screen. On first launch it opens the tutorial for a result. It then takes an
 * email and password and sends them through DataManager on a background thread while a cancellable
 * waiting dialog is shown. It ends with RESULT_OK once the server's JSON reply has code 0. The "Is
 * First Time" preference links onCreate and onActivityResult: it starts true, so the tutorial runs
 * until it returns RESULT_OK, which clears the flag and rebuilds the form. Backing out of the
 * screen or the tutorial finishes with RESULT_CANCELED, and most login outcomes are logged to
 * analytics.
 */
package com.dorvelor.eatablebusinessmanager.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.EatableRestaurantUserAuthResponse;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAuthUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.dorvelor.eatablebusinessmanager.tutorial.TutorialActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

public class LoginActivity extends AppCompatActivity{

    private Button _loginButton;
    private EditText _loginEmail;
    private EditText _loginPassword;
    private EatableAlert _eatableAlert;
    private String _password;
    private String _email;
    private TextView _recoverPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EatableStatusBarUtil.setStatusBarGradient(this);
        // The form is built before the tutorial check, so the tutorial opens over a ready login
        // screen and this activity stays underneath to receive its result.
        proceedToLogin();
        checkIfFirstTime();

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Login Page")
                .putContentType("Page View")
                .putContentId("login-page-view"));
    }

    /**
     * Reads the flag with a default of true, so a device that never stored it counts as first
     * time; only onActivityResult sets it to false. onCreate ignores the returned boolean.
     */
    private boolean checkIfFirstTime() {
        Boolean isFirstTime = Prefs.getBoolean("Is First Time", true);
        if(isFirstTime)
        {
            showTutorial();
            return true;
        }

        return false;
    }

    public void showTutorial() {
        Intent i = new Intent(this, TutorialActivity.class);
        // Request code 1 is what onActivityResult matches to recognise the tutorial's result.
        startActivityForResult(i, 1);
    }

    /**
     * Sets the layout and rebuilds the views, the alert helper and the click listener; it runs
     * again after the tutorial, replacing every reference held in the fields.
     */
    public void proceedToLogin() {
        setContentView(R.layout.activity_login);
        _eatableAlert = new EatableAlert(this);
        initLayout();
        initListener();
    }

    private void initLayout() {
        _loginButton = findViewById(R.id.login_button);
        _loginEmail = findViewById(R.id.login_email);
        _loginPassword = findViewById(R.id.login_password);
    }

    private void initListener() {
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatableLogin();
            }
        });
    }

    /**
     * Reads both fields at click time and hashes the password. It then wires the reply handling
     * into a new DataManager and shows the waiting dialog. Only after that does it start the
     * request on a new thread, so the dialog's button already holds dm when a reply can arrive.
     */
    private void eatableLogin() {
        _password = _loginPassword.getText().toString();
        _email = _loginEmail.getText().toString();
        // The password is sent as its MD5 hash
        _password = EatableAuthUtil.encryptMD5(_password);
        if(_password == null) {
            _eatableAlert.showErrorAlert();
        }
        final DataManager dm = new DataManager(this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String result) {
                ObjectMapper om = new ObjectMapper();
                try {
                    JsonNode jsonNode = om.readTree(result);
                    Bundle params = new Bundle();
                    if (jsonNode.get("code").asInt() == 0) {
                        FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("successful_login_event", params);
                        _eatableAlert.removeAlert();
                        // The "description" node is mapped onto EatableRestaurantUserAuthResponse
                        // and handed to processAuthResponse before finish, so whatever that call
                        // stores is in place when the caller sees RESULT_OK.
                        EatableRestaurantUserAuthResponse restaurantUserAuthResponse = om.treeToValue(jsonNode.get("description"), EatableRestaurantUserAuthResponse.class);
                        EatableAuthUtil.processAuthResponse(restaurantUserAuthResponse);
                        Answers.getInstance().logLogin(new LoginEvent()
                                .putMethod("Eatable")
                                .putSuccess(true));

                        setResult(RESULT_OK);
                        finish();
                    } else if(jsonNode.get("code").asInt() == -2) {
                        params.putString("failed_login_reason", "email/password wrong");
                        FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("unsuccessful_login_event", params);
                        _eatableAlert.showAlert("Either email or password in wrong");
                        Answers.getInstance().logLogin(new LoginEvent()
                                .putMethod("Eatable")
                                .putSuccess(false)
                                .putCustomAttribute("errorCode", -2));

                    } else if(jsonNode.get("code").asInt() == -3) {
                        params.putString("failed_login_reason", "email unregistered");
                        FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("unsuccessful_login_event", params);
                        _eatableAlert.showAlert("Account not activated please check your email to activate");
                    }
                    else {
                        params.putString("failed_login_reason", "email/password not match");
                        FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("unsuccessful_login_event", params);
                        _eatableAlert.showAlert("email or password dont match");
                    }
                } catch (IOException e)

                {
                    // readTree and treeToValue throw IOException on unparseable JSON; the user
                    // then sees the generic error alert and no analytics event is logged for this
                    // attempt.
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(VolleyError error) {
                Bundle params = new Bundle();
                // The Volley error's localized message becomes the failure reason parameter of the
                // analytics event.
                params.putString("failed_login_reason", error.getLocalizedMessage());
                FirebaseAnalytics.getInstance(LoginActivity.this).logEvent("unsuccessful_login_event", params);
                _eatableAlert.showErrorAlert();
                Answers.getInstance().logLogin(new LoginEvent()
                        .putMethod("Eatable")
                        .putSuccess(false));
            }
        });
        _eatableAlert.showWaitingAlert("logging you in...", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Pressing the waiting dialog's button cancels the request held by dm.
                dm.cancel();
            }
        });

        // The request runs off the UI thread; it reads _email and _password, which eatableLogin
        // has already set before starting the thread.
        new Thread() {
            @Override
            public void run() {
                dm.makeLoginRestaurantRequest(_email, _password);
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the tutorial, is handled. OK records that the tutorial was seen and
        // rebuilds the form. CANCELED finishes this screen as cancelled. Any other result code
        // reopens the tutorial.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Prefs.putBoolean("Is First Time", false);
                proceedToLogin();
            }
            else if(resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }
            else {
                showTutorial();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends login with RESULT_CANCELED before finishing, so the caller can tell that no
        // sign-in happened.
        setResult(RESULT_CANCELED);
        finish();
    }
}
