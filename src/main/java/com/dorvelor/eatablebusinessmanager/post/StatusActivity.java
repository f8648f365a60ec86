/*
 * Shows the current status text and lets the user replace it. On create it logs a page view and
 * fetches the current status on a background thread. When the response's "code" is 0, it fills the
 * text field with "description". The post button sends the field's text; if that response has code
 * 0, it logs an event, plays a sound and finishes with RESULT_OK. Each request shows a waiting
 * alert before its thread starts, and the alert's button cancels that request's DataManager. The
 * callbacks then remove the alert or replace it with an error alert. Back, home and the back image
 * all finish with RESULT_CANCELED.
 */
package com.dorvelor.eatablebusinessmanager.post;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.common.util.EatableSoundUtil;
import com.dorvelor.eatablebusinessmanager.common.util.EatableStatusBarUtil;
import com.dorvelor.eatablebusinessmanager.network.DataManager;
import com.dorvelor.eatablebusinessmanager.network.EatableNetworkRequest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

public class StatusActivity extends AppCompatActivity {

    private Button _postIt;
    private ImageView _back;
    private EditText _postTitle;
    private Toolbar _toolbar;

    /**
     * Shared by both requests, so a waiting alert shown by either one is cleared or replaced
     * through this same instance.
     */
    private EatableAlert _eatableAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        _eatableAlert = new EatableAlert(StatusActivity.this);
        EatableStatusBarUtil.setStatusBarGradient(this);
        _toolbar = (Toolbar) findViewById(R.id.post_toolbar);
        setSupportActionBar(_toolbar);
        // Shows the home arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("New Status Page")
                .putContentType("Page View")
                .putContentId("new-status-page-view"));
        getSupportActionBar().setTitle("share your status");

        // initLayout must run before prepareForStatus, because the success callback writes into
        // _postTitle.
        initLayout();
        initListener();
        prepareForStatus();
    }

    private void prepareForStatus() {
        // Final so the waiting alert's cancel button and the background thread use the same
        // instance.
        final DataManager dm = new DataManager(StatusActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode jNode = objectMapper.readTree(response);
                    // Only code 0 counts as success. Any other code shows the error alert and
                    // leaves the field as it was.
                    if (jNode.get("code").asInt() == 0) {
                        _postTitle.setText(jNode.get("description").asText());
                        // The waiting alert is removed only on success; the error paths swap it
                        // for the error alert.
                        _eatableAlert.removeAlert();
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    // A response that is not valid JSON is handled the same way as a refusal from
                    // the server.
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(com.android.volley.VolleyError error) {
                _eatableAlert.showErrorAlert();
            }
        });

        // Shown before the thread starts, so the alert is already up when the request is made. Its
        // button cancels the pending request.
        _eatableAlert.showWaitingAlert("Getting current status ..", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });
        new Thread() {
            @Override
            public void run() {
                dm.makeGetStatusRequest();
            }
        }.start();

    }


    private void initLayout() {
        _back = (ImageView) findViewById(R.id.new_post_back);
        _postIt = (Button) findViewById(R.id.new_post_btn);
        _postTitle = (EditText) findViewById(R.id.new_post_title);
    }

    private void initListener() {
        _postTitle.clearFocus();
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED tells the caller that no status was saved.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        _postIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eatableAddPost();
            }
        });
    }

    private void eatableAddPost() {
        // Only empty text is refused; whitespace-only text such as " " has length 1 and is sent.
        if (_postTitle.getText().toString().length() == 0) {
            _eatableAlert.showAlert("Please write something");
            return;
        }
        // Logged before the request is made, so it counts attempts, including ones that later
        // fail.
        Answers.getInstance().logCustom(new CustomEvent("New Post").putCustomAttribute("type", "RESTAURANT_STATUS"));

        final DataManager dm = new DataManager(StatusActivity.this, new EatableNetworkRequest() {
            @Override
            public void OnSuccess(String response) {
                // An empty Bundle, so the analytics event carries no parameters.
                Bundle params = new Bundle();
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    JsonNode jNode = objectMapper.readTree(response);
                    if (jNode.get("code").asInt() == 0) {
                        // The event and the sound mark a saved status only, not a refused one.
                        FirebaseAnalytics.getInstance(StatusActivity.this).logEvent("share_post_event_done", params);
                        EatableSoundUtil.getInstance().posted();
                        _eatableAlert.removeAlert();
                        // The result is set before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        _eatableAlert.showErrorAlert();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    _eatableAlert.showErrorAlert();
                }
            }

            @Override
            public void OnError(com.android.volley.VolleyError error) {
                Bundle params = new Bundle();
                // The failure event is logged only for network errors, not for a nonzero code or
                // an unparsable response.
                FirebaseAnalytics.getInstance(StatusActivity.this).logEvent("share_post_event_failed", params);
                _eatableAlert.showErrorAlert();
            }
        });

        _eatableAlert.showWaitingAlert("Updating your status ..", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dm.cancel();
            }
        });

        new Thread() {
            @Override
            public void run() {
                // The text is read again when the thread runs, not captured at the empty check.
                dm.makeUpdateStatusRequest(_postTitle.getText().toString());
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Matches the back image, so every exit that saves nothing reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Only the home arrow is handled here; any other item goes to the superclass.
        if (item != null && itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
