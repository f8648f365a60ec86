/*
 * Binds each UserSearchResult to a card. The card shows a Glide-loaded picture, the lowercased
 * name, an optional @nick, an optional status and follower counts capped at 999+. The adapter
 * keeps the caller's list by reference, so changes made to that list appear after
 * notifyDataSetChanged. On each bind the user's id is stored as the card's tag, and the holder's
 * message button reads it back to tell the EatableSearchUserInterface which user was tapped. The
 * header and footer hooks return null or 0, so no header or footer holders are built here.
 */
package com.dorvelor.eatablebusinessmanager.follower.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserSearchResult;
import com.dorvelor.eatablebusinessmanager.follower.EatableSearchUserInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchUserRvAdapter extends UltimateViewAdapter<SearchUserRvAdapter.SearchUserRvViewHolder> {

    Context _context;
    EatableSearchUserInterface _caller;
    List<UserSearchResult> _results;

    /**
     * Only the reference is stored, so later changes to the passed list are rendered on the next
     * notify.
     */
    public void set_results(List<UserSearchResult> _results) {
        this._results = _results;
    }

    public SearchUserRvAdapter(Context context, List<UserSearchResult> results , EatableSearchUserInterface caller) {
        this._context = context;
        this._results = results;
        this._caller = caller;
    }

    @Override
    public SearchUserRvViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_result_card, parent, false);
        return new SearchUserRvViewHolder(v, _caller);
    }

    @Override
    public void onBindViewHolder(SearchUserRvViewHolder holder, int position) {
        // The position indexes _results directly, and getAdapterItemCount limits positions to its
        // size.
        UserSearchResult searchResult = _results.get(position);
        // Holders are recycled, so the tag is reset on every bind. The click listener set in the
        // holder reads whatever id the card holds at tap time, not the id from when the holder was
        // created.
        holder.cardView.setTag(searchResult.get_id());
        holder.userImage.bringToFront();

        // The placeholder is shown until the picture loads. dontAnimate skips the fade, so a
        // recycled row swaps images without a transition.
        Glide.with(_context)
                .load(searchResult.get_displayPicture())
                .placeholder(R.drawable.image_loader).fitCenter()
                .dontAnimate()
                .into(holder.userImage);

        holder.userName.setText(searchResult.get_name().toLowerCase());
        // Both branches set visibility, because a recycled holder may still show a nick or status
        // from a previous row.
        if(searchResult.is_hasNick()){
            String nick = "@" + searchResult.get_nick();
            holder.userNick.setText(nick);
            holder.userNick.setVisibility(View.VISIBLE);
        }else {
            holder.userNick.setVisibility(View.GONE);
        }


        // The status is shown only when it is non-null and has at least one character. Otherwise
        // the view is removed from the layout with GONE.
        if(searchResult.get_status() != null && searchResult.get_status().length() > 0){
            holder._statusText.setText(searchResult.get_status());
            holder._statusText.setSelected(true);
            holder._statusText.setVisibility(View.VISIBLE);
        }else {
            holder._statusText.setVisibility(View.GONE);
        }

        StringBuffer followInfoBuffer = new StringBuffer();

        // Counts above 999 are shown as "999+". Example: 1500 followers and 12 following render as
        // "999+ follower | 12 following".
        followInfoBuffer.append(searchResult.get_numFollower() > 999 ? "999+" : searchResult.get_numFollower())
                .append(" follower | ")
                .append(searchResult.get_numFollowing() > 999 ? "999+" : searchResult.get_numFollowing())
                .append(" following");

        holder._followInfoTxt.setText(followInfoBuffer.toString());
    }

    @Override
    public int getAdapterItemCount() {
        return _results.size();
    }

    /**
     * Every position returns the same header id, 0.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public SearchUserRvViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public SearchUserRvViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class SearchUserRvViewHolder extends UltimateRecyclerviewViewHolder {
        CircleImageView userImage;
        TextView userName,_statusText,_followInfoTxt,_dobTxt;
        TextView userNick;
        ImageView messageBtn;
        CardView cardView;

        /**
         * The caller is captured once per holder, and every bind of this holder reports taps to
         * that same callback.
         */
        public SearchUserRvViewHolder(View v, final EatableSearchUserInterface caller) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.user_search_result_card_view);
            userName = (TextView) v.findViewById(R.id.user_search_result_name);
            userImage = (CircleImageView) v.findViewById(R.id.user_search_result_image);
            userNick = (TextView) v.findViewById(R.id.user_search_result_nick);
            messageBtn = (ImageView) v.findViewById(R.id.user_search_result_message);
            _statusText = (TextView) v.findViewById(R.id.user_search_result_status);
            _followInfoTxt = (TextView) v.findViewById(R.id.user_search_result_follow_info);
            _dobTxt = (TextView) v.findViewById(R.id.user_search_result_dob);

            messageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.OnMessageUserClicked((String) cardView.getTag());
                }
            });

        }
    }
}
