/*
 * Shows a list of club transactions in a RecyclerView. The first row is a count-and-filter panel
 * and every later row is a transaction card. The row count is the list size plus one, and
 * getItemViewType marks row 0 as type 1 and every other row as type 0. onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder shifts card positions down by one before reading
 * the list. Each card stores its list index as a tag, and the holders' click listeners pass that
 * index to the ClubInterface caller; the setters only assign fields and do not redraw the list.
 */
package com.dorvelor.eatablebusinessmanager.main.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class TransactionAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Backing list for the cards. Card row N shows element N-1, so any index the caller receives
     * from a card click refers to this list.
     */
    List<ClubTransaction> _transactions;
    Context _context;
    /**
     * Receives the panel's two filter clicks and the cards' cancel, re-initiate and placed-order
     * clicks.
     */
    ClubInterface _caller;

    public TransactionAdapter(Context context, List<ClubTransaction> transactions, ClubInterface caller) {
        _transactions = transactions;
        _context = context;
        _caller = caller;
    }

    /**
     * Text for the panel's selected-date field; it stays null until setSelectedDateText is called.
     */
    String selectedDateText;
    /**
     * Counts shown in the panel, both 0 until set. The binder turns each one into text by string
     * concatenation.
     */
    Long newTrCount = 0L,repeatTrCount = 0L;

    public void setSelectedDateText(String selectedDateText) {
        this.selectedDateText = selectedDateText;
    }

    /**
     * Swaps the backing list, and the row count and every bind read the new list from then on.
     * Nothing here tells the RecyclerView to redraw.
     */
    public void set_transactions(List<ClubTransaction> _transactions) {
        this._transactions = _transactions;
    }

    public void setNewTrCount(Long newTrCount) {
        this.newTrCount = newTrCount;
    }

    public void setRepeatTrCount(Long repeatTrCount) {
        this.repeatTrCount = repeatTrCount;
    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        // One extra row for the count-and-filter panel at position 0, so an empty list still gives
        // one row.
        return _transactions.size() + 1;
    }

    @Override
    public long generateHeaderId(int position) {
        // Builds a numeric id from the day, month and year of the start time in the default time
        // zone, so equal days give equal ids. A day below 10 loses its leading zero once parsed as
        // a number.
        long date = _transactions.get(position).get_initTimeStamp();
        return Long.parseLong(new SimpleDateFormat("ddMMyyyy").format(new Date(date)));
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

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, which getItemViewType gives every row past the first, gets a transaction card.
        // Any other type falls through to the panel layout.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.club_transaction_with_restaurant_card, parent, false);
            return new TransactionWithRestaurantsHolder(view,_caller);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_count_and_filter_layout,parent,false);
        return new TransactionFilterHolder(view,_caller);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Position 0 is the count/filter row; transactions start at position 1
        if(position == 0)
            bindTransactionFilterHolder((TransactionFilterHolder)holder);
        else {
            // Converts the row position to a list index, so row 1 reads element 0.
            position -= 1;
            ClubTransaction transaction = _transactions.get(position);
            bindTransactionWithRestaurantsHolder((TransactionWithRestaurantsHolder)holder, transaction,position);
        }
    }

    private void bindTransactionWithRestaurantsHolder(final TransactionWithRestaurantsHolder holder, ClubTransaction transaction,int position) {
        // Stores the list index on the card. The holder's click listeners are created once per
        // holder, so this tag tells them which transaction the reused card shows now.
        holder.cardView.setTag(position);
        // Both action bars start hidden on every bind because holders are reused. Only the status
        // branch below that needs a bar turns it back on, so a card does not keep a bar from an
        // earlier transaction.
        holder._successfulAction.setVisibility(View.GONE);
        holder._initAction.setVisibility(View.GONE);

        // Loads the user's picture with Glide, caching it on disk and showing a placeholder until
        // it arrives.
        Glide.with(_context)
                .load(transaction.get_user().get_displayPicture())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_loader_clear)
                .fitCenter()
                .into(holder._userImage);
        holder._userName.setText(transaction.get_user().get_name());
        // Money amounts get the rupee sign, while point values are shown as bare numbers.
        holder.totalBillTxt.setText("\u20B9" + transaction.get_totalBillAmount());
        holder.totalRedeemTxt.setText(""+transaction.get_redeemPointAmount());
        holder.totalPaidTxt.setText("\u20B9" + transaction.get_userPaidAmount());
        holder.totalEarnTxt.setText("" +transaction.get_earnPointAmount());
        holder.tableNo.setText("" +transaction.get_tableNumber());
        holder.servedByTxt.setText(transaction.get_servedBy());

        // Uses a twelve-hour clock with an AM/PM marker, so a time of 14:05 prints as "02:05 PM"
        // before the day-month-year part. The time comes from the sort timestamp, not the start
        // timestamp.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a dd-MM-yyyy");
        holder.timeTxt.setText(""+simpleDateFormat.format(new Date(transaction.get_sortByTimeStamp())));

        // Set back to visible on every bind, because the cancelled branch hides it and the holder
        // may be reused.
        holder.visitNoTxt.setVisibility(View.VISIBLE);

        // The status must be non-null, since equals is called on it. INITIATED and COMPLETED both
        // show the bill id and visit number, and any other status is shown as cancelled.
        if(transaction.get_transactionStatus().equals("INITIATED")) {
            holder.billNoTxt.setText(transaction.get_billId());

            // Only an initiated transaction shows the init action bar.
            holder._initAction.setVisibility(View.VISIBLE);

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a");
            // Shows the hour and minute of the expiry timestamp as the auto-confirm time.
            holder.transactionStatus.setText("Auto Confirm by "+simpleDateFormat1.format(new Date(transaction.get_expiresOnTimeStamp())));
            holder.transactionStatus.setTextColor(_context.getResources().getColor(android.R.color.holo_green_dark));
            holder.visitNoTxt.setText("Visit Number : " + transaction.get_visitNumber());
        } else if (transaction.get_transactionStatus().equals("COMPLETED")) {
            holder.billNoTxt.setText(transaction.get_billId());
            holder.transactionStatus.setText("Successful");
            holder.transactionStatus.setTextColor(_context.getResources().getColor(android.R.color.holo_green_dark));
            holder.visitNoTxt.setText("Visit Number : " + transaction.get_visitNumber());
        } else {
            // Cancelled cards hide the visit number and show "N/A" for the bill.
            holder.visitNoTxt.setVisibility(View.GONE);
            holder.billNoTxt.setText("N/A");
            // TIMEOUT gets its own text. Every other status that is neither initiated nor
            // completed shows "Cancelled" and turns on the successful-action bar.
            if(transaction.get_transactionStatus().equals("TIMEOUT")) {
                holder.transactionStatus.setText("Cancelled due to Timeout");
                holder.transactionStatus.setTextColor(_context.getResources().getColor(R.color.eatableDarkBlue));
            } else {
                holder.transactionStatus.setText("Cancelled");
                holder.transactionStatus.setTextColor(_context.getResources().getColor(R.color.eatableDarkBlue));
                holder._successfulAction.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindTransactionFilterHolder(TransactionFilterHolder holder){
        // The panel shows whatever the setters hold at bind time.
        holder.repeatTrCount.setText(""+repeatTrCount);
        holder.newTrCount.setText(""+newTrCount);
        holder.selectedDateTxt.setText(selectedDateText);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the panel row and 0 marks cards; onCreateViewHolder relies on these values.
        if(position == 0)
            return 1;
        else
            return 0;
    }

    /**
     * Holder for the panel row. Its two filter labels act as buttons that call lifeTimeFilter and
     * selectDateFilter on the caller with no arguments.
     */
    public static class TransactionFilterHolder extends UltimateRecyclerviewViewHolder {
        TextView newTrCount, repeatTrCount;
        TextView lifeRadio,dateRadio;
        TextView selectedDateTxt;
        CardView cardView;

        public TransactionFilterHolder(View itemView, final ClubInterface caller) {
            super(itemView);
            newTrCount = (TextView) itemView.findViewById(R.id.new_transactions_count);
            repeatTrCount = (TextView) itemView.findViewById(R.id.repeat_transactions_count);
            lifeRadio = (TextView)itemView.findViewById(R.id.life_time_radio);
            dateRadio = (TextView) itemView.findViewById(R.id.select_date_radio);
            selectedDateTxt = (TextView)itemView.findViewById(R.id.selected_date_filter);

            lifeRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.lifeTimeFilter();
                }
            });

            dateRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.selectDateFilter();
                }
            });
        }
    }

    /**
     * Holder for a transaction card. Views are looked up once here, and the listeners read the
     * index from cardView's tag at click time instead of capturing a position.
     */
    public static class TransactionWithRestaurantsHolder extends UltimateRecyclerviewViewHolder {
        TextView totalBillTxt, totalRedeemTxt, totalPaidTxt, totalEarnTxt, tableNo, servedByTxt, transactionStatus, billNoTxt, visitNoTxt, timeTxt, _reInitiate;
        LinearLayout _initAction, _successfulAction;
        TextView _initCancel, placedOrder;
        RelativeLayout cardView;
        CardView cardView1;
        CircleImageView _userImage;
        TextView _userName;


        public TransactionWithRestaurantsHolder(View v, final ClubInterface caller) {
            super(v);
            cardView1 = (CardView) v.findViewById(R.id.restaurant_search_result_card_view);
            totalBillTxt = (TextView) v.findViewById(R.id.club_transaction_total_bill);
            totalRedeemTxt = (TextView) v.findViewById(R.id.club_transaction_redeem_point);
            totalPaidTxt = (TextView) v.findViewById(R.id.club_transaction_user_paid);
            totalEarnTxt = (TextView) v.findViewById(R.id.club_transaction_user_earned);
            tableNo = (TextView) v.findViewById(R.id.club_transaction_table_no);
            transactionStatus = (TextView) v.findViewById(R.id.club_transaction_status);
            _reInitiate = (TextView)v.findViewById(R.id.club_transaction_re_initiate);
            _initAction = (LinearLayout) v.findViewById(R.id.club_transaction_init_action);
            _successfulAction = (LinearLayout) v.findViewById(R.id.club_transaction_successful_action);
            _initCancel = (TextView) v.findViewById(R.id.club_transaction_cancel);
            cardView = (RelativeLayout) v.findViewById(R.id.club_transaction_card);
            _userImage = (CircleImageView) v.findViewById(R.id.select_table_user_image);
            _userName = (TextView) v.findViewById(R.id.select_table_user_name);
            servedByTxt = (TextView) v.findViewById(R.id.club_transaction_served_by);
            billNoTxt = (TextView) v.findViewById(R.id.club_transaction_bill_no);
            visitNoTxt = (TextView) v.findViewById(R.id.visit_number_txt);
            timeTxt = (TextView) v.findViewById(R.id.transaction_timestamp);
            placedOrder = (TextView) v.findViewById(R.id.placedOrder);

            // Each listener unboxes cardView's tag and passes it to the caller;
            // bindTransactionWithRestaurantsHolder sets that tag to the list index.
            _initCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.cancelClicked((Integer)cardView.getTag());
                }
            });

            // The same index goes to reInitiateClicked.
            _reInitiate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.reInitiateClicked((Integer)cardView.getTag());
                }
            });

            // And to goToPlacedOrder.
            placedOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.goToPlacedOrder((Integer)cardView.getTag());
                }
            });

        }
    }
}
