/*
 * Shows two child date pickers in a tabbed pager and acts as their listener. The From page's pick
 * is stored in _fromDay and moves the pager to the To page. The To page's pick sorts the two days,
 * widens them to whole days and reports them before the dialog closes.
 */
package com.obleren.daterangepicker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Calendar;

/**
 * Dialog with a "From" and a "To" page. Picking the From day turns to the To page; picking the To
 * day reports the range and closes the dialog. A From day never touched is today.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerFragment1.FromDatePickedListener,
        DatePickerFragment2.ToDatePickedListener {

    private DateRangePickedListener _listener;
    private ViewPager _pager;
    /**
     * Starts as the current moment, so a range picked only on the To page runs from today.
     */
    private Calendar _fromDay = Calendar.getInstance();

    public static DatePickerDialog newInstance() {
        return new DatePickerDialog();
    }

    public void setOnDateRangePickedListener(DateRangePickedListener listener) {
        _listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.date_range_picker_dialog, container, false);
        _pager = (ViewPager) rootView.findViewById(R.id.date_range_pager);
        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.date_range_tabs);

        // Child fragments, so that each page's getParentFragment() is this dialog.
        _pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the From page and position 1 is the To page, matching the titles
                // below.
                if (position == 0)
                    return new DatePickerFragment1();
                return new DatePickerFragment2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "From" : "To";
            }
        });
        tabs.setupWithViewPager(_pager);
        return rootView;
    }

    @Override
    public void OnFromDatePicked(int year, int monthOfYear, int dayOfMonth) {
        // A fresh instance keeps the current time of day, and Calendar.set changes only the date;
        // startOfDay clears the time later.
        _fromDay = Calendar.getInstance();
        _fromDay.set(year, monthOfYear, dayOfMonth);
        // Moving to the To page is the only step here that advances the flow.
        _pager.setCurrentItem(1);
    }

    @Override
    public void OnToDatePicked(int year, int monthOfYear, int dayOfMonth) {
        Calendar toDay = Calendar.getInstance();
        toDay.set(year, monthOfYear, dayOfMonth);

        Calendar first = _fromDay;
        Calendar last = toDay;
        // Only whole days are compared, so the same day picked twice is never swapped. With From
        // 10 March and To 3 March, the range is 3 March 00:00 to 10 March 23:59:59.999.
        if (startOfDay(_fromDay).after(startOfDay(toDay))) {
            first = toDay;
            last = _fromDay;
        }
        _listener.OnDateRangePicked(startOfDay(first), endOfDay(last));
        dismiss();
    }

    /**
     * 00:00:00.000 of the given day.
     */
    private static Calendar startOfDay(Calendar day) {
        // The Calendar is cloned, so the caller's _fromDay or toDay is not changed.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * 23:59:59.999 of the given day.
     */
    private static Calendar endOfDay(Calendar day) {
        // The Calendar is cloned, so the day passed in keeps its own time.
        Calendar end = (Calendar) day.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end;
    }
}
