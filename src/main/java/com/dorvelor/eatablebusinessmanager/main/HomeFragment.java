/*
 * Hosts the home screen's tabbed pager and keeps its tabs and pages in step.
 * EatableHomeViewPagerAdapter builds the pages from the stored user role and club membership.
 * While the view exists, a local broadcast receiver listens for "eatable_new_instruction" messages
 * and tells the adapter to reload the transaction pages or the orders. The hosting activity can
 * call refreshAll or setlectDateRange to reload data or pick a billing period. Each view creation
 * also asks Google Play whether an immediate app update is available.
 */
package com.dorvelor.eatablebusinessmanager.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.main.home.adapter.EatableHomeViewPagerAdapter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.pixplicity.easyprefs.library.Prefs;
import com.obleren.daterangepicker.DatePickerDialog;
import com.obleren.daterangepicker.DateRangePickedListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment{

    private TabLayout _eatableHomeTabLayout;
    public ViewPager _eatableHomeViewPager;
    private View _eatableHomeView;
    private EatableHomeViewPagerAdapter _adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _eatableHomeView = inflater.inflate(R.layout.fragment_home, container, false);
        // The second argument is true only when the stored "User Role" equals
        // ROLE_RESTAURANT_WAITER. An absent role reads as an empty string and so counts as false,
        // and an absent club membership flag reads as false.
        _adapter = new EatableHomeViewPagerAdapter(getChildFragmentManager(), Prefs.getString("User Role", "").equals("ROLE_RESTAURANT_WAITER"), Prefs.getBoolean("Is Club Member", false), this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mInstructionReceiver, new IntentFilter("eatable_new_instruction"));
        initLayout();
        initListeners();

        checkForUpdate();
        return _eatableHomeView;
    }

    @Override
    public void onDestroyView() {
        // registered in onCreateView, so a recreated view registers it again
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mInstructionReceiver);
        super.onDestroyView();
    }

    private void initLayout(){
        this._eatableHomeTabLayout = (TabLayout) _eatableHomeView.findViewById(R.id.eatable_home_tab_layout);
        this._eatableHomeViewPager = (ViewPager) _eatableHomeView.findViewById(R.id.eatable_home_view_pager);
    }

    private void initListeners(){
        // The tab layout is not linked to the pager through setupWithViewPager, so the two
        // listeners below carry selection each way: a swiped page selects its tab and a tapped tab
        // moves the pager.
        _eatableHomeViewPager.setAdapter(_adapter);
        _eatableHomeViewPager.setCurrentItem(0);
        _eatableHomeTabLayout.getTabAt(0).select();
        _eatableHomeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                _eatableHomeTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        _eatableHomeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                _eatableHomeViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Refreshes the calls, in-progress and post-progress pages through the adapter; the orders are
     * only reloaded by the REFRESH_LATEST_ORDER broadcast.
     */
    public void refreshAll() {
        _adapter.refreshCalls();
        _adapter.refreshInprogress();
        _adapter.refreshPostProgress();
    }

    /**
     * Opens a range picker in the child fragment manager. The chosen range reaches the billing
     * page as start and end epoch milliseconds, plus a label of both days formatted dd-MM-yyyy and
     * joined by one space.
     */
    public void setlectDateRange() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        DatePickerDialog dpd = DatePickerDialog.newInstance();
        dpd.setOnDateRangePickedListener(new DateRangePickedListener() {
            @Override
            public void OnDateRangePicked(Calendar startDate, Calendar endDate) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                // getTime().getTime() turns each Calendar into epoch milliseconds of its stored
                // instant, time of day included.
                _adapter.updateTimeInBilling(startDate.getTime().getTime(), endDate.getTime().getTime(), format.format(startDate.getTime()) + " " + format.format(endDate.getTime()));
            }
        });

        dpd.show(childFragmentManager, "Date Picker");
    }

    // Refreshes the tabs when a JSON instruction with a matching "type" is broadcast
    private BroadcastReceiver mInstructionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "message" extra holds a JSON object. If parsing throws, data stays the empty
            // map, so neither type check below matches and the broadcast is ignored.
            String dataObjectString = intent.getStringExtra("message");
            Map<String, String> data = new HashMap<String, String>();
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                data = objectMapper.readValue(dataObjectString, HashMap.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A transaction instruction reloads all three transaction pages without changing the
            // current page.
            if(data.containsKey("type") && "REFRESH_LATEST_TRANSACTION".equals(data.get("type"))) {
                // The pager field is only assigned in initLayout, so this check skips the refresh
                // while it is unbound.
                if(_eatableHomeViewPager != null) {
                    _adapter.refreshPostProgress();
                    _adapter.refreshInprogress();
                    _adapter.refreshCalls();
                }
            }

            // An order instruction switches the pager and tab to the first page before asking the
            // adapter to reload orders.
            if(data.containsKey("type") && "REFRESH_LATEST_ORDER".equals(data.get("type"))) {
                if(_eatableHomeViewPager != null) {
                    _eatableHomeViewPager.setCurrentItem(0);
                    _eatableHomeTabLayout.getTabAt(0).select();
                    _adapter.refreshOrder();
                }
            }
        }
    };

    /**
     * Asks Play for update info asynchronously. It starts the full-screen update flow only when an
     * update is available and the immediate type is allowed, and the host activity gets its result
     * under request code 28. Only a success listener is attached, so a failed lookup does nothing.
     */
    private void checkForUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getActivity());

        final Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

// Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, getActivity(),28);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed launch of the update flow is only logged, and the user stays on
                        // the installed build.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
