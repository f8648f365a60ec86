/*
 * Binds each UserNotification to a card: sender picture, lowercased sender name, message, relative
 * time, and optional previews of the post text, post image and comment text, all read from the
 * notification's extra map. Every image path from the extras is joined onto the base string before
 * Glide loads it. Each view holder sets up its click listeners once. Those listeners read the row
 * position from the card's tag, which onBindViewHolder refreshes on every bind, so a click reports
 * the current list index to the UserNotificationInterface. No header or footer rows are built.
 */
package com.dorvelor.eatablebusinessmanager.main.notification.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserNotification;
import com.dorvelor.eatablebusinessmanager.main.notification.UserNotificationInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserNotificationAdapter extends UltimateViewAdapter<UserNotificationAdapter.UserNotificationViewHolder>{

    /**
     * Read directly by getAdapterItemCount and onBindViewHolder, so the list and the displayed
     * rows must change together.
     */
    private List<UserNotification> _notifications;
    private Context _context;
    private LayoutInflater _layoutInflater;
    /**
     * Prefix for every image path taken from the extras; setBase must run before rows are bound.
     */
    String base;
    private UserNotificationInterface _caller;

    public UserNotificationAdapter(Context context, List<UserNotification> notifications, UserNotificationInterface caller){
        this._notifications = notifications;
        this._context =context;
        this._layoutInflater = LayoutInflater.from(_context);
        this._caller = caller;
    }

    public void setBase(String base) {
        this.base = base;
    }

    /**
     * Only swaps the list reference and does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void set_notifications(List<UserNotification> notifications) {
        this._notifications = notifications;
    }

    @Override
    public void onBindViewHolder(UserNotificationViewHolder holder, int position) {
        final UserNotification notification = _notifications.get(position);
        // The holder's click listeners read this tag when clicked, so a recycled holder always
        // reports the row it currently shows.
        holder.card.setTag(position);

        String type = notification.get_type();
        // Only comment and recommend notifications carry comment text. Every branch sets
        // visibility because holders are reused, and a state left from one row would otherwise
        // show on the next.
        if(type.equals("USER_COMMENT")||type.equals("USER_RECOMMEND")){
            if(notification.get_extra().keySet().contains("POST_COMMENT_TEXT")){
                holder.commentPreviewText.setVisibility(View.VISIBLE);
                holder.commentPreviewText.setText((String) notification.get_extra().get("POST_COMMENT_TEXT"));
            }
            else{
                holder.commentPreviewText.setVisibility(View.GONE);
            }
        }
        else{
            holder.commentPreviewText.setVisibility(View.GONE);
        }
        // A missing key or an empty string both hide the preview, e.g. a POST_TEXT of "" takes the
        // else branch.
        String prevText = (String) notification.get_extra().get("POST_TEXT");
        String prevImage = (String) notification.get_extra().get("POST_IMAGE");
        if (prevText != null && prevText.length() != 0) {
            holder.previewPostText.setVisibility(View.VISIBLE);
            holder.previewPostText.setText(prevText);
        }
        else{
            // INVISIBLE rather than GONE, so the hidden preview still keeps its space in the
            // layout, unlike the comment preview above.
            holder.previewPostText.setVisibility(View.INVISIBLE);
        }

        if (prevImage != null && prevImage.length() != 0) {
            holder.previewPostImage.setVisibility(View.VISIBLE);
            Glide.with(_context)
                    .load(base+prevImage)
                    .centerCrop()
                    .placeholder(R.drawable.image_loader_clear)
                    .dontAnimate()
                    .into(holder.previewPostImage);
        }
        else{
            holder.previewPostImage.setVisibility(View.INVISIBLE);
        }

        // Loaded on every bind with no null check, so SENDER_DISPLAY_PICTURE is expected in the
        // extras.
        Glide.with(_context)
                .load(base + (String) notification.get_extra().get("SENDER_DISPLAY_PICTURE"))
                .fitCenter()
                .placeholder(R.drawable.image_loader_clear)
                .dontAnimate()
                .into(holder._display);

        // DateUtils treats the timestamp as epoch milliseconds, so a value five minutes before now
        // shows as "5 minutes ago".
        holder.timestamp.setText(DateUtils.getRelativeTimeSpanString(notification.get_timeStamp()));
        // SENDER_NAME must be present in the extras as a String, since toLowerCase is called on it
        // directly.
        holder.senderName.setText(((String) notification.get_extra().get("SENDER_NAME")).toLowerCase());
        holder.text.setText((String) notification.get_extra().get("MESSAGE"));
    }


    @Override
    public UserNotificationViewHolder onCreateViewHolder(ViewGroup parent) {
        View activityView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_notification_card_layout, parent, false);

        UserNotificationViewHolder userNotificationViewHolder = new UserNotificationViewHolder(activityView,_caller);
        return userNotificationViewHolder;
    }

    /**
     * Rows are never headers here, so no header holder is built.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        return _notifications.size();
    }

    /**
     * Every position gets the same header id, 0.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public UserNotificationAdapter.UserNotificationViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public UserNotificationAdapter.UserNotificationViewHolder newHeaderHolder(View view) {
        return null;
    }

    public static class UserNotificationViewHolder extends UltimateRecyclerviewViewHolder {

        CircleImageView _display;
        TextView text;
        TextView timestamp;
        TextView senderName;
        CardView card;
        RelativeLayout userLayout;
        LinearLayout previewPostLayout;
        TextView previewPostText;
        ImageView previewPostImage;
        TextView commentPreviewText;

        public UserNotificationViewHolder(View v,final UserNotificationInterface caller) {
            super(v);
            commentPreviewText = (TextView) v.findViewById(R.id.user_notification_comment_text);
            card = (CardView) v.findViewById(R.id.user_notification_card);
            previewPostLayout = (LinearLayout) v.findViewById(R.id.user_notification_post_preview_layout);
            previewPostText = (TextView) v.findViewById(R.id.user_notification_preview_post_title);
            previewPostImage = (ImageView) v.findViewById(R.id.user_notification_preview_post_image);
            _display = (CircleImageView) v.findViewById(R.id.user_notification_sender_image);
            text = (TextView) v.findViewById(R.id.user_notification_text);
            timestamp = (TextView) v.findViewById(R.id.user_notification_time);
            senderName = (TextView) v.findViewById(R.id.user_notification_sender_name);
            userLayout = (RelativeLayout) v.findViewById(R.id.user_notification_user_layout);
            // Set up once per holder; the index is taken from the card's tag at click time, not at
            // creation.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.OnUserNotificationClicked((Integer)card.getTag());
                }
            });
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender area reports the same index as the card, taken from the card's
                    // tag.
                    caller.OnUserClicked((Integer)card.getTag());
                }
            });
        }
    }
}
