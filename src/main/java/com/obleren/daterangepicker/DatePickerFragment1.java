/*
 * Shows a date picker that opens on today's date and passes each date the user sets to its parent
 * fragment as the start of a range. The parent must implement FromDatePickedListener, or the cast
 * throws; hosted directly in an activity, getParentFragment returns null and the call fails.
 */
package com.obleren.daterangepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment1 extends Fragment implements DatePicker.OnDateChangedListener
{
    /**
     * Package-private, so only a parent class in this package can implement it.
     */
    interface FromDatePickedListener {
        void OnFromDatePicked(int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth)
    {
        FromDatePickedListener datePickedParent = (FromDatePickedListener) getParentFragment();
        datePickedParent.OnFromDatePicked(year, monthOfYear, dayOfMonth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_date_picker, container, false);
        DatePicker simpleDatePicker= (DatePicker) rootView.findViewById(R.id.datePicker); // initiate a date picker
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, like DatePicker's monthOfYear, so March is passed as 2
        // with no conversion.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        simpleDatePicker.init(year, month, day, this);

        return rootView;
    }
}
