package com.obleren.daterangepicker;

import java.util.Calendar;

/**
 * Told the picked range: startDate at the start of its day, endDate at the last millisecond of
 * its day, startDate never after endDate.
 */
public interface DateRangePickedListener {

    void OnDateRangePicked(Calendar startDate, Calendar endDate);
}
