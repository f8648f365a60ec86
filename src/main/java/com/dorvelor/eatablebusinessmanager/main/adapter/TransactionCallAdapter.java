/*
 * Shows table calls as a flat list of identical cards, one per element of the backing list, with
 * no extra rows. Each bind writes the table number, a bill or assistance heading, the start time
 * and a comma-joined summary of the requested sub types. It also stores the row position as a tag
 * on the heading text. The attend button reads that tag when clicked and passes it to the
 * ClubInterface caller, so the index matches the list given to the constructor or to
 * set_transactions.
 */
package com.dorvelor.eatablebusinessmanager.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.club.ClubInterface;
import com.dorvelor.eatablebusinessmanager.common.model.ClubTransactionCall;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionCallAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    List<ClubTransactionCall> _transactions;
    Context _context;
    ClubInterface _caller;

    public TransactionCallAdapter(Context context, List<ClubTransactionCall> transactions, ClubInterface caller) {
        _transactions = transactions;
        _context = context;
        _caller = caller;
    }

    /**
     * Replaces the list, and the next count and bind use it. No redraw is requested here.
     */
    public void set_transactions(List<ClubTransactionCall> _transactions) {
        this._transactions = _transactions;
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
        // There is no panel row, so row positions equal list indexes.
        return _transactions.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Calls that start on the same day get equal numeric ids, built from the start time's day,
        // month and year.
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
        // Uses a single layout for every row, whatever the view type.
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transaction_call_card, parent, false);
        return new TransactionCallHolder(view,_caller);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

            ClubTransactionCall transactionCall = _transactions.get(position);
            bindTransactionCallHolder((TransactionCallHolder)holder, transactionCall,position);
    }

    private void bindTransactionCallHolder(TransactionCallHolder holder, ClubTransactionCall transactionCall, int position) {
        // Keeps the row position on the heading view so the holder's attend listener can report
        // it.
        holder.callTxt.setTag(position);
        holder.tableNo.setText("Table : "+transactionCall.get_tableNumber());

        // The type must be non-null. Any type other than BILL, including unknown ones, is shown as
        // an assistance call.
        if (transactionCall.get_type().equals("BILL"))
            holder.callTxt.setText("Call for Bill");
        else
            holder.callTxt.setText("Call for Assistance");

        // Shows only the hour and minute on a twelve-hour clock with AM/PM, so the card does not
        // show the call's date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        holder.callTime.setText(simpleDateFormat.format(new Date(transactionCall.get_initTimeStamp())));

        // A null or empty sub-type list hides the summary line, so a reused card does not keep an
        // earlier summary.
        if (transactionCall.get_subTypes() != null && transactionCall.get_subTypes().size() != 0) {
            holder.callSubTxt.setVisibility(View.VISIBLE);

            // Comma-separated labels of the requested sub types; unknown types give an empty label
            String subString = "";
            for (int i = 0; i < transactionCall.get_subTypes().size(); i++) {
                String label = "";
                // For example, ASSISTANCE_WATER then BILL_CARD gives "Water, Card", while an
                // unknown type between them gives "Water, , Card".
                if(transactionCall.get_subTypes().get(i).equals("ASSISTANCE_WATER")) {
                    label += "Water";
                } else if (transactionCall.get_subTypes().get(i).equals("ASSISTANCE_MENU")) {
                    label +="Menu";
                } else if (transactionCall.get_subTypes().get(i).equals("ASSISTANCE_CUTLERY")) {
                    label += "Cutlery";
                } else if (transactionCall.get_subTypes().get(i).equals("ASSISTANCE_TISSUES")) {
                    label += "Tissues";
                } else if (transactionCall.get_subTypes().get(i).equals("ASSISTANCE_OTHER")) {
                    label += "Other";
                } else if (transactionCall.get_subTypes().get(i).equals("BILL_CASH")) {
                    label += "Cash";
                } else if (transactionCall.get_subTypes().get(i).equals("BILL_CARD")) {
                    label += "Card";
                } else if (transactionCall.get_subTypes().get(i).equals("BILL_WALLET")) {
                    label += "Wallet";
                } else if (transactionCall.get_subTypes().get(i).equals("BILL_OTHER")) {
                    label += "Other";
                }

                // The first label is added bare and each later one after ", ", so there is no
                // trailing separator.
                if (i == 0)
                    subString += label;
                else
                    subString += ", " + label;
            }

            holder.callSubTxt.setText(subString);
        } else {
            holder.callSubTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, which onCreateViewHolder ignores.
        return 0;
    }

    /**
     * Holder for a call card. Views are looked up once, and the attend listener reads the tag at
     * click time, so it follows the row this reused card was last bound to.
     */
    public static class TransactionCallHolder extends UltimateRecyclerviewViewHolder {
        TextView tableNo, callTxt, callTime,callSubTxt;
        TextView callAttend;

        public TransactionCallHolder(View itemView, final ClubInterface caller) {
            super(itemView);
            callTxt = (TextView)itemView.findViewById(R.id.transaction_call_text);
            callAttend = (TextView)itemView.findViewById(R.id.transaction_call_attend);
            callTime = (TextView)itemView.findViewById(R.id.transaction_call_time);
            tableNo = (TextView)itemView.findViewById(R.id.transaction_call_table);
            callSubTxt = (TextView)itemView.findViewById(R.id.transaction_call_sub_text);

            callAttend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the position stored by bindTransactionCallHolder and hands it to
                    // attendCall.
                    caller.attendCall((Integer)callTxt.getTag());
                }
            });
        }
    }
}
