/*
 * Builds day headers for a restaurant timeline list: posts are grouped under a header showing day,
 * month and year of their timestamp. The grouping key and the displayed text both come from the
 * same post timestamp, formatted in the device's default time zone and locale. The post list is
 * held by reference and can be replaced through set_feeds.
 */
package com.dorvelor.eatablebusinessmanager.main.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RestaurantTimeLineHeaderAdapter implements StickyRecyclerHeadersAdapter<RestaurantTimeLineHeaderAdapter.TimeLineHeaderHolder> {

    List<FeedPost> _feeds;


    public static class TimeLineHeaderHolder extends UltimateRecyclerviewViewHolder {

        TextView day_month, year;

        public TimeLineHeaderHolder(View itemView) {
            super(itemView);
            day_month=(TextView)itemView.findViewById(R.id.timeline_header_day_month);
            year=(TextView)itemView.findViewById(R.id.timeline_header_year);
        }
    }
    public RestaurantTimeLineHeaderAdapter(List<FeedPost> feeds){
        _feeds=feeds;
    }
    public void set_feeds(List<FeedPost> list){
        _feeds = list;
    }

    // Posts from the same calendar day share one header
    @Override
    public long getHeaderId(int position) {
        // The ddMMyyyy digits are parsed as a number, so each calendar day maps to a distinct id;
        // a leading zero in the day is simply dropped by parseLong, which keeps ids unique.
        long timestamp = _feeds.get(position).getTimeStamp();
        // A new formatter per call, rather than a shared one, since SimpleDateFormat keeps
        // internal state.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        return Long.parseLong(sdf.format(new Date(timestamp)));
    }

    @Override
    public TimeLineHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_header_layout, parent, false);
        return new TimeLineHeaderHolder(view);    }

    @Override
    public void onBindHeaderViewHolder(TimeLineHeaderHolder holder, int position) {
        // Uses the timestamp of the post at this position, which is the first post of its day's
        // group when the list is ordered by time.
        long timestamp = _feeds.get(position).getTimeStamp();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        SimpleDateFormat sdf_for_year = new SimpleDateFormat("yyyy");
        Date date=new Date(timestamp);
        holder.day_month.setText(sdf.format(date));
        holder.year.setText(sdf_for_year.format(date));
    }

    @Override
    public int getItemCount() {
        // Counts posts, not headers; the sticky-header library derives the headers from
        // getHeaderId.
        return _feeds.size();
    }
}
