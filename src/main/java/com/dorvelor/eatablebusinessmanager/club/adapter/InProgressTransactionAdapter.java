/*
 * Turns a list of visits into rows of a RecyclerView: an action row on top, then one card per
 * visit, then whatever rows the UltimateViewAdapter base adds. getItemViewType, onCreateViewHolder
 * and onBindViewHolder all share one position mapping. Position 0 is the action row, positions 1
 * to the list size are cards bound to list index position minus one, and any later position is
 * handled by the base class. Binding writes each card's list index into its item view's tag, and
 * the holders' click listeners read that tag when they call the ClubInterface caller.
 */
package com.dorvelor.eatablebusinessmanager.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.club.ClubInterface;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransaction;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the in-progress visits. Row 0 is the action row (scan, enter code, add guest,
 * refresh); every other row is one card for the visit at the same index of _transactions minus
 * one. Card clicks are reported to _caller with that list index.
 */
public class InProgressTransactionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * These two values are compared only in onCreateViewHolder and getItemViewType; any other view
     * type falls through to the base adapter's holder.
     */
    private static final int VIEW_CARD = 0;
    private static final int VIEW_ACTIONS = 1;

    /**
     * The adapter keeps this reference and not a copy, so the caller's own changes to the list
     * show after a notify. It must not be null, because getAdapterItemCount calls size() on it.
     */
    List<ClubTransaction> _transactions;
    Context _context;
    /**
     * Receives every button click from both holder types: the action row's four actions and each
     * card's four actions.
     */
    ClubInterface _caller;

    public InProgressTransactionAdapter(Context context, List<ClubTransaction> transactions, ClubInterface caller) {
        _transactions = transactions;
        _context = context;
        _caller = caller;
    }

    /**
     * Replaces the list reference only. The new rows appear after the caller notifies the adapter.
     */
    public void set_transactions(List<ClubTransaction> _transactions) {
        this._transactions = _transactions;
    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        // The list's load-more row.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // One more than the list size because of the action row, so an empty list still shows it.
        return _transactions.size() + 1;
    }

    /**
     * Every position gets the same id, -1, and onCreateHeaderViewHolder supplies no holder.
     */
    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Traced with two visits: position 0 gets VIEW_ACTIONS and the header layout, positions 1 and
     * 2 get VIEW_CARD and the card layout, and a load-more row at position 3 gets the base type
     * and the base holder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_CARD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.in_progress_transaction_card, parent, false);
            return new InProgressHolder(view, _caller);
        }
        if (viewType == VIEW_ACTIONS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.in_progress_transaction_header, parent, false);
            return new InProgressActionsHolder(view, _caller);
        }
        // The load-more row that UltimateRecyclerView adds after the last card.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return VIEW_ACTIONS;
        // The check is against the list size, not size plus one, because position 0 is already
        // taken by the action row. With three visits, positions 1 to 3 are cards and position 4
        // goes to the base class.
        if (position <= _transactions.size())
            return VIEW_CARD;
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Only cards are bound: the action row has nothing to show and the load-more row is the
        // library's.
        if (getItemViewType(position) == VIEW_CARD) {
            // Shift back by one so the row index becomes a list index past the action row.
            position -= 1;
            // For row 1 this reads element 0, and that same index becomes the tag the click
            // listeners report.
            bindInProgressHolder((InProgressHolder) holder, _transactions.get(position), position);
        }
    }

    /**
     * Every field is set on each bind, including the empty cases, because a recycled holder would
     * otherwise keep the text or picture of the visit it showed before.
     */
    private void bindInProgressHolder(InProgressHolder holder, ClubTransaction transaction, int position) {
        // The click listeners read this tag, so it must be the list index and not the row position.
        holder.itemView.setTag(position);

        // A visit with a diner account shows the diner's name and display picture. Glide caches
        // the picture on disk and shows the clear placeholder until it arrives.
        if (transaction.get_user() != null) {
            holder.userName.setText(transaction.get_user().get_name());
            Glide.with(_context)
                    .load(transaction.get_user().get_displayPicture())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loader_clear)
                    .fitCenter()
                    .into(holder.userImage);
        } else {
            // A walk-in guest entered by hand has no diner account.
            holder.userName.setText("Guest");
            holder.userImage.setImageResource(R.drawable.image_loader_clear);
        }

        holder.status.setText(transaction.get_transactionStatus());
        // A visit with no table number yet shows "Table : -".
        holder.table.setText("Table : " + (transaction.get_tableNumber() == null ? "-" : transaction.get_tableNumber()));
        holder.persons.setText("Guests : " + transaction.get_numberOfPerson());
        holder.host.setText("Host : " + (transaction.get_servedBy() == null ? "Not assigned" : transaction.get_servedBy()));
        holder.visitNo.setText("Visit Number : " + transaction.get_visitNumber());

        // The timestamp is read as epoch milliseconds. It is shown as a 12-hour time with an AM/PM
        // marker, then day-month-year, in the device's default locale and time zone.
        if (transaction.get_initTimeStamp() != null) {
            holder.time.setText(new SimpleDateFormat("hh:mm a dd-MM-yyyy").format(new Date(transaction.get_initTimeStamp())));
        } else {
            // The text is cleared rather than left alone so a recycled card drops the previous
            // visit's time.
            holder.time.setText("");
        }

        // Each optional line is added only when its data exists, and appendLine puts a newline
        // between lines. For example, a self-service visit with group PIN 42 and nothing else
        // shows "Self service" and "Group PIN : 42" on two lines.
        StringBuilder details = new StringBuilder();
        if (transaction.get_initiatorName() != null)
            details.append("Started by ").append(transaction.get_initiatorName());
        // Boolean.TRUE.equals treats a null flag as false, so no unboxing is needed and no
        // exception can come from a missing value.
        if (Boolean.TRUE.equals(transaction.get_isSelfService()))
            appendLine(details, "Self service");
        if (transaction.get_groupPin() != null)
            appendLine(details, "Group PIN : " + transaction.get_groupPin());
        if (Boolean.TRUE.equals(transaction.get_hasSelectedExclusiveOffer()) && transaction.get_selectedExclusiveOffer() != null)
            appendLine(details, "Offer : " + transaction.get_selectedExclusiveOffer());
        // This flag is unboxed only after the null check. A null value adds no line, while false
        // adds the negative line.
        if (transaction.get_isHavingGoodTime() != null)
            appendLine(details, transaction.get_isHavingGoodTime() ? "Having a good time" : "Not having a good time");
        // Feedback is shown only when it was received and its text exists, with " (addressed)"
        // appended when that flag is true.
        if (Boolean.TRUE.equals(transaction.get_inStoreExpReceived()) && transaction.get_inStoreExpFeedback() != null)
            appendLine(details, "Feedback : " + transaction.get_inStoreExpFeedback()
                    + (Boolean.TRUE.equals(transaction.get_inStoreExpAddressed()) ? " (addressed)" : ""));
        if (Boolean.TRUE.equals(transaction.get_hasPreviousExp()) && transaction.get_previousExpFeedback() != null)
            appendLine(details, "Last visit : " + transaction.get_previousExpFeedback());
        holder.details.setText(details.toString());
        // The view is hidden when no line was added and shown again on a later bind that has
        // lines.
        holder.details.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);

        // A null order list counts as zero, so the label reads "Orders (0)".
        int orders = transaction.get_kots() == null ? 0 : transaction.get_kots().size();
        holder.orders.setText("Orders (" + orders + ")");
    }

    /**
     * A newline is added before a line only when text already exists, never before the first one:
     * appending "A" and then "B" gives "A\nB".
     */
    private static void appendLine(StringBuilder text, String line) {
        if (text.length() > 0)
            text.append("\n");
        text.append(line);
    }

    /**
     * Holds no state of its own. Its buttons only forward their clicks to the caller.
     */
    public static class InProgressActionsHolder extends UltimateRecyclerviewViewHolder {

        /**
         * None of these listeners need a position, so the action row is never bound and never
         * tagged.
         */
        public InProgressActionsHolder(View itemView, final ClubInterface caller) {
            super(itemView);
            itemView.findViewById(R.id.in_progress_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.newGuestQR();
                }
            });
            itemView.findViewById(R.id.in_progress_enter_code).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.newGuestAddCode();
                }
            });
            itemView.findViewById(R.id.in_progress_add_guest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.addGuestDetails();
                }
            });
            itemView.findViewById(R.id.in_progress_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.refreshList();
                }
            });
        }
    }

    /**
     * Listeners are attached once per holder and read the item view's tag at click time, so a
     * recycled holder reports whichever visit it currently shows.
     */
    public static class InProgressHolder extends UltimateRecyclerviewViewHolder {
        CircleImageView userImage;
        TextView userName, status, table, persons, host, visitNo, time, details;
        TextView bill, cancel, edit, orders;

        /**
         * The views are looked up once here and reused on every bind of this holder.
         */
        public InProgressHolder(final View v, final ClubInterface caller) {
            super(v);
            userImage = (CircleImageView) v.findViewById(R.id.in_progress_user_image);
            userName = (TextView) v.findViewById(R.id.in_progress_user_name);
            status = (TextView) v.findViewById(R.id.in_progress_status);
            table = (TextView) v.findViewById(R.id.in_progress_table_no);
            persons = (TextView) v.findViewById(R.id.in_progress_persons);
            host = (TextView) v.findViewById(R.id.in_progress_host);
            visitNo = (TextView) v.findViewById(R.id.in_progress_visit_number);
            time = (TextView) v.findViewById(R.id.in_progress_time);
            details = (TextView) v.findViewById(R.id.in_progress_details);
            bill = (TextView) v.findViewById(R.id.in_progress_bill);
            cancel = (TextView) v.findViewById(R.id.in_progress_cancel);
            edit = (TextView) v.findViewById(R.id.in_progress_edit_table);
            orders = (TextView) v.findViewById(R.id.in_progress_orders);

            bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the Integer list index written by bindInProgressHolder, so the
                    // card in row 3 reports index 2.
                    caller.initBillingClicked((Integer) v.getTag());
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.cancelClicked((Integer) v.getTag());
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.editTableNumber((Integer) v.getTag());
                }
            });
            orders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.goToPlacedOrder((Integer) v.getTag());
                }
            });
        }
    }
}
