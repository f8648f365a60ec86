package com.dorvelor.eatablebusinessmanager.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransaction;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Supplies sticky date headers that group transactions by the calendar day of their init
 * timestamp.
 */
public class TransactionHeaderAdapter implements StickyRecyclerHeadersAdapter<TransactionHeaderAdapter.TimeLineHeaderHolder> {

    List<ClubTransaction> _transactions;

    public TransactionHeaderAdapter(List<ClubTransaction> _transactions){
        this._transactions = _transactions;
    }

    public void set_transactions(List<ClubTransaction> _transactions) {
        this._transactions = _transactions;
    }

    @Override
    public long getHeaderId(int position) {
        // Equal ids for the same day in the default time zone make adjacent same-day rows share
        // one header. For example, days 1–9 lose the leading zero and give a 7-digit id.
        // Row 0 is the filter row, which has no header; cards start at row 1.
        if (position == 0)
            return -1;
        long date = _transactions.get(position - 1).get_initTimeStamp();
        return Long.parseLong(new SimpleDateFormat("ddMMyyyy").format(new Date(date)));
    }

    @Override
    public TimeLineHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timeline_header_layout, parent, false);
        return new TimeLineHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(TimeLineHeaderHolder viewholder, int position) {

        // Header text comes from the transaction at this position, split into a "dd MMM" line and
        // a year line.
        long date = _transactions.get(position - 1).get_initTimeStamp();
        SimpleDateFormat d = new SimpleDateFormat("dd MMM");
        SimpleDateFormat y = new SimpleDateFormat("yyyy");

        Date date1 = new Date(date);

        viewholder.day_month.setText(d.format(date1));
        viewholder.year.setText(y.format(date1));
    }

    @Override
    public int getItemCount() {
        // The list size plus the filter row, as in TransactionAdapter: row positions are list
        // indexes plus one.
        return _transactions.size() + 1;
    }

    public static class TimeLineHeaderHolder extends UltimateRecyclerviewViewHolder{

        TextView day_month,year;

        public TimeLineHeaderHolder(View view){
            super(view);

            day_month = (TextView)view.findViewById(R.id.timeline_header_day_month);
            year = (TextView)view.findViewById(R.id.timeline_header_year);
        }
    }

}
