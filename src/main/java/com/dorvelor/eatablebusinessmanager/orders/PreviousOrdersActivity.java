/*
 * Reads a JSON array of KotEntryResult saved in preferences under "kotEnterResults" and lists it
 * in a vertical recycler view, in reverse of the stored order. If there are no entries, it shows
 * an alert instead. onCreate loads the list first, then calls initLayout, initData and
 * initListener in that order. initData needs the recycler view that initLayout finds, and
 * initListener needs the back image. Both the back image and the toolbar's up navigation close the
 * screen.
 */
package com.dorvelor.eatablebusinessmanager.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.KotEntryResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAlert;
import com.dorvelor.eatablebusinessmanager.orders.adapter.PreviousOrderAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PreviousOrdersActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolBar;
    private UltimateRecyclerView placedOrderRv;
    private ImageView _icBack;

    /**
     * Starts empty, so initData sees size 0 when the key is absent or parsing fails. On success it
     * is replaced by the fixed-size list view from Arrays.asList.
     */
    List<KotEntryResult> kotEntryResults = new ArrayList<>();
    PreviousOrderAdapter previousOrderAdapter;
    EatableAlert _eatableAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_order);
        previousOrderAdapter = new PreviousOrderAdapter(this);
        _eatableAlert = new EatableAlert(PreviousOrdersActivity.this);
        if (Prefs.contains("kotEnterResults")) {
            ObjectMapper mapper = new ObjectMapper();
           try{
               // The list from Arrays.asList cannot grow or shrink, but Collections.reverse only
               // swaps elements with set, so the later reversal still works on it.
               kotEntryResults = Arrays.asList(mapper.readValue(Prefs.getString("kotEnterResults", "[]"), KotEntryResult[].class));
           }catch(IOException e)
           {
               // On a parse failure the list stays the empty ArrayList, so the user gets the
               // "Nothing to show." alert rather than a partial list.
               e.printStackTrace();
           }

        }
        initLayout();
        initData();
        initListener();
    }

    private void initLayout() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        placedOrderRv = (UltimateRecyclerView) findViewById(R.id.placed_order_rv);
        _icBack = (ImageView) findViewById(R.id.ic_Back);
        setSupportActionBar(toolBar);
        // A null title keeps the toolbar from showing any title text.
        getSupportActionBar().setTitle(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        placedOrderRv.setLayoutManager(linearLayoutManager);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow down the same path as the system back button.
        onBackPressed();
        return true;
    }


    private void initData() {
        if (kotEntryResults.size() > 0) {
            // Reverses in place and runs once per onCreate, so a stored array [A, B, C] is shown
            // as C, B, A.
            Collections.reverse(kotEntryResults);
            previousOrderAdapter.set_kots(kotEntryResults);
            // The adapter is attached only when there is data, so in the empty case the recycler
            // view never gets one.
            placedOrderRv.setAdapter(previousOrderAdapter);
            previousOrderAdapter.notifyDataSetChanged();
        } else {
            // The first callback finishes the activity, so confirming the alert leaves the empty
            // screen. The second callback does nothing.
            _eatableAlert.showActionAlert("Nothing to show.", "OK", null, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            }, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Nothing to do
                }
            });
        }
    }

    private void initListener() {
        _icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
