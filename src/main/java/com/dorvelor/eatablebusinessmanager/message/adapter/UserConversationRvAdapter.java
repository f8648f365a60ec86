/*
 * Lists conversation threads, one card per entry, with the other user's picture, name, last
 * message and how long ago it was sent. Each bind writes the entry's position into the card's tag.
 * A tap passes that position to the caller's OnOpenConversation and a long press passes it to
 * OnDeleteThread, so the caller must index a list in the same order as this adapter's.
 */
package com.dorvelor.eatablebusinessmanager.message.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.UserConversationListEntry;
import com.dorvelor.eatablebusinessmanager.message.EatableMessageInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserConversationRvAdapter extends UltimateViewAdapter<UserConversationRvAdapter.UserConversationHolder> {

    /**
     * Kept by reference; the fragment passes in its own result list, so its in-place edits appear
     * here once the adapter is notified.
     */
    List<UserConversationListEntry> _conversations;
    Context _context;
    EatableMessageInterface _caller;

    public UserConversationRvAdapter(Context context, List<UserConversationListEntry> conversations, EatableMessageInterface caller) {
        _conversations = conversations;
        _context = context;
        _caller = caller;

    }

    /**
     * Swaps only the reference; the caller has to notify the adapter afterwards.
     */
    public void set_conversations(List<UserConversationListEntry> conversations) {
        this._conversations = conversations;
    }

    @Override
    public int getAdapterItemCount() {
        return _conversations.size();
    }

    /**
     * No header or footer holders are built; these factories return null.
     */
    @Override
    public UserConversationHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public UserConversationHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The listeners are set once per holder and read the tag when they fire, so they follow
     * whichever entry the recycled card is bound to at that moment.
     */
    public static class UserConversationHolder extends UltimateRecyclerviewViewHolder {

        CardView _card;
        CircleImageView _display;
        TextView _name;
        TextView _text;
        TextView _time;

        public UserConversationHolder(View view,final EatableMessageInterface caller) {
            super(view);
            _card = (CardView) view.findViewById(R.id.user_conversation_card);
            _display = (CircleImageView) view.findViewById(R.id.user_conversation_userImage);
            _name = (TextView) view.findViewById(R.id.user_conversation_name);
            _text = (TextView) view.findViewById(R.id.user_conversation_text);
            _time = (TextView) view.findViewById(R.id.user_conversation_time);

            // Returning true consumes the long press, so lifting the finger does not also fire
            // the click listener below.
            _card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    caller.OnDeleteThread((int)_card.getTag());
                    return true;
                }
            });


            _card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.OnOpenConversation((int)_card.getTag());
                }
            });

        }
    }

    @Override
    public UserConversationHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_conversation_card, parent, false);
        return new UserConversationHolder(view,_caller);
    }

    @Override
    public void onBindViewHolder(UserConversationHolder holder, final int position) {
        final UserConversationListEntry entry = _conversations.get(position);
        holder._card.setTag(position);
        holder._name.setText(entry.get_userName());
        holder._text.setText(entry.get_lastMessage());

        // The placeholder and the error share one drawable, so a failed load shows the same image
        // as one still in progress. dontAnimate sets the picture without a transition.
        Glide.with(_context).load(entry.get_userImage())
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear)
                .fitCenter()
                .dontAnimate()
                .into(holder._display);

        // The timestamp is read as milliseconds since the epoch and shown relative to now; an
        // entry five minutes old, for example, reads "5 minutes ago".
        holder._time.setText(DateUtils.getRelativeTimeSpanString(entry.get_timeStamp()));
    }

    /**
     * Each position is its own id; no header views exist in this adapter.
     */
    @Override
    public long generateHeaderId(int position) {
        return position;
    }
}
