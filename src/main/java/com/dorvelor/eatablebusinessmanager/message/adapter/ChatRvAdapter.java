/*
 * Shows one chat thread as cards, using a sent or a received card layout for each message.
 * getItemViewType turns each message's own-text flag into type 0 or 1, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder then casts the holder by the same flag, fills in
 * the text and formatted time, and stores the position as the card's tag. A long press on either
 * kind of card passes that stored position to the caller's OnDeleteMessage.
 */
package com.dorvelor.eatablebusinessmanager.message.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserMessage;
import com.dorvelor.eatablebusinessmanager.message.EatableMessageInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatRvAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Read for the count, the view type and each bind; only the constructor or set_conversations
     * replaces it.
     */
    List<UserMessage> _chats;
    Context _context;
    EatableMessageInterface _caller;


    public ChatRvAdapter(Context context, List<UserMessage> chats, EatableMessageInterface caller) {
        _chats = chats;
        _context = context;
        _caller = caller;

    }

    /**
     * Only swaps the list reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void set_conversations(List<UserMessage> chats) {
        this._chats = chats;
    }

    @Override
    public int getAdapterItemCount() {
        return _chats.size();
    }

    /**
     * No header or footer holders are built here, so the header and footer factories return null.
     */
    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a message the user sent and 1 one received; any other value falls back to the
        // sent layout.
        switch (viewType) {
            case 0:
                View sentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.user_sent_msg_card, parent, false);
                return new UserSentChatHolder(sentView,_caller);

            case 1:
                View recievedView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.user_recieved_msg_card, parent, false);
                return new UserRecievedChatHolder(recievedView,_caller);

            default:
                View messageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.user_sent_msg_card, parent, false);
                return new UserSentChatHolder(messageView,_caller);
        }


    }

    /**
     * Looks up the received card layout's ids, so it must be built from that layout.
     */
    public static class UserRecievedChatHolder extends UltimateRecyclerviewViewHolder {
        CardView _card;
        TextView _text;
        TextView _time;

        public UserRecievedChatHolder(View view, final EatableMessageInterface caller) {
            super(view);
            _card = (CardView) view.findViewById(R.id.user_recieved_msg_card);
            _text = (TextView) view.findViewById(R.id.user_recieved_msg_text);
            _time = (TextView) view.findViewById(R.id.user_recieved_msg_time);

            // The tag read here is the position written by onBindViewHolder. Returning false
            // leaves the long press unconsumed.
            _card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    caller.OnDeleteMessage((int)_card.getTag());
                    return false;
                }
            });
        }
    }

    /**
     * Same shape as the received holder, but bound to the sent card layout's ids.
     */
    public static class UserSentChatHolder extends UltimateRecyclerviewViewHolder {

        CardView _card;
        TextView _text;
        TextView _time;

        public UserSentChatHolder(View view, final EatableMessageInterface caller) {
            super(view);
            _card = (CardView) view.findViewById(R.id.user_sent_msg_card);
            _text = (TextView) view.findViewById(R.id.user_sent_msg_text);
            _time = (TextView) view.findViewById(R.id.user_sent_msg_time);

            _card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    caller.OnDeleteMessage((int)_card.getTag());
                    return false;
                }
            });

        }
    }

    /**
     * Holders for list items come from the viewType overload above; this one-argument factory
     * returns null.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Must test the same flag as onBindViewHolder. A message typed 0 gets a UserSentChatHolder,
     * and the cast in the bind depends on the two tests agreeing.
     */
    @Override
    public int getItemViewType(int position) {
        if (_chats.get(position).is_myText()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        final UserMessage entry = _chats.get(position);

        if(entry.is_myText()) {
            UserSentChatHolder hold = (UserSentChatHolder) holder;
            // The long-press listener is set once per holder, so storing the position here lets it
            // report whichever message a recycled card now shows.
            hold._card.setTag(position);
            hold._text.setText(entry.get_text());
            // The pattern gives the hour without a leading zero, two-digit minutes, an AM/PM
            // marker, a short month name and the day of month. It uses the default locale and time
            // zone, and the timestamp is read as milliseconds since the epoch.
            SimpleDateFormat stf = new SimpleDateFormat("h:mm a, MMM d");
            Date date = new Date(entry.get_timeStamp());
            hold._time.setText(stf.format(date));
        } else {

            UserRecievedChatHolder hold = (UserRecievedChatHolder) holder;
            hold._card.setTag(position);
            hold._text.setText(entry.get_text());
            SimpleDateFormat stf = new SimpleDateFormat("h:mm a, MMM d");
            Date date = new Date(entry.get_timeStamp());
            hold._time.setText(stf.format(date));
        }

        // Asks for a new measure pass, since a recycled card may have held text of a different
        // length.
        holder.itemView.requestLayout();

    }

    /**
     * Each position is its own id; no header views are created in this adapter.
     */
    @Override
    public long generateHeaderId(int position) {
        return position;
    }
}
