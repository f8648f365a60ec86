/*
 * Turns a list of KOTs, each holding menu entries, into a flat list of cards with one row per menu
 * entry, for orders that are awaiting acceptance. set_orders flattens the KOTs and records, for
 * every flat position, which KOT it came from and which positions start a KOT. onBindViewHolder
 * uses these tables to fill each dish line and, on a KOT's first row only, a header with order
 * number, time and accept/reject buttons. A row's item section is shown only when its KOT id is in
 * the shared open set. Header clicks hand the KOT id, stored as the header's tag during binding,
 * to the AcceptOrdersInterface caller.
 */
package com.dorvelor.eatablebusinessmanager.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.DishMeatStatus;
import com.dorvelor.eatablebusinessmanager.common.model.PlacedKotEntryResult;
import com.dorvelor.eatablebusinessmanager.common.model.PlacedOrderMenuEntryResult;
import com.dorvelor.eatablebusinessmanager.main.home.AcceptOrdersInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AcceptOrdersRvAdapter extends UltimateViewAdapter<AcceptOrdersRvAdapter.AcceptOrderViewHolder> {

    /**
     * Source KOTs, indexed by the KOT indices stored in _menuEntryKotIndexMap.
     */
    List<PlacedKotEntryResult> _orders;
    Context _context;
    /**
     * Ids of KOTs whose item sections are expanded. Being static, it is shared by every adapter
     * instance and keeps its contents when a new adapter is created.
     */
    static Set<String> _openKotId = new HashSet<>();
    /**
     * Flat positions that begin a KOT; built by set_orders and null before it runs.
     */
    Set<Integer> _headerIndices;
    /**
     * Menu entries of all KOTs in KOT order. Its size is the row count, so it starts empty and no
     * row is bound before set_orders fills the other tables.
     */
    List<PlacedOrderMenuEntryResult> _menuEntryResults = new ArrayList<>();
    /**
     * Flat position to index in _orders; KOTs with 2 and 3 entries give 0→0, 1→0, 2→1, 3→1, 4→1.
     */
    Map<Integer,Integer> _menuEntryKotIndexMap;
    AcceptOrdersInterface _caller;
    /**
     * Stores the list only; the row tables are built by set_orders, so the row count stays 0 until
     * that is called.
     */
    public AcceptOrdersRvAdapter(Context context,List<PlacedKotEntryResult> orders, AcceptOrdersInterface caller)  {
        _context = context;
        _orders = orders;
        _caller = caller;
   }

    /**
     * Rebuilds all three tables from scratch, with menuEntryIndex running across KOTs; KOTs A (2
     * entries) and B (3 entries) give header positions {0, 2} and 5 rows. A KOT with no entries
     * records the position of the next KOT's first row, which the set already holds, so it gets no
     * row or header of its own; if it is last, its position equals the row count and is never
     * bound.
     */
    public void set_orders(List<PlacedKotEntryResult> _orders) {
        this._orders = _orders;
        _headerIndices = new HashSet<>();
        _menuEntryResults = new ArrayList<>();
        _menuEntryKotIndexMap = new HashMap<>();
        int menuEntryIndex = 0;
        for (int kotIndex = 0 ; kotIndex < this._orders.size(); kotIndex++) {
            // Recorded before the inner loop, so it is the position of this KOT's first entry.
            _headerIndices.add(menuEntryIndex);
            for (PlacedOrderMenuEntryResult result : this._orders.get(kotIndex).get_orders()) {
                _menuEntryResults.add(result);
                _menuEntryKotIndexMap.put(menuEntryIndex, kotIndex);
                menuEntryIndex++;
            }
        }
    }

    /**
     * Replaces the shared static set with the caller's set object, so later changes to that set
     * show up in rows bound afterwards.
     */
    public void set_openKotId(Set<String> _openKotId) {
        this._openKotId = _openKotId;
    }

    @Override
    public int getAdapterItemCount() {
        // One row per menu entry; KOT headers are drawn inside rows, not as extra items.
        return _menuEntryResults.size();
    }

    @Override
    public AcceptOrderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate (R.layout.accept_order_card_layout,parent,false);
        // The caller is handed to the holder so its click listeners are wired once per holder, not
        // on every bind.
        return new AcceptOrderViewHolder(view,_caller);
    }

    /**
     * No separate header items exist, so no header id is given and no header holder is created.
     */
    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * True when the position is the first entry of its KOT.
     */
    private boolean shouldShowHeader(int position) {
        return _headerIndices.contains(position);
    }

    @Override
    public void onBindViewHolder(final AcceptOrderViewHolder holder, int position) {
        // Looks up the owning KOT through the map built by set_orders.
        final PlacedKotEntryResult kot = _orders.get(_menuEntryKotIndexMap.get(position));
        // Tagged on every row, not only header rows, so the holder's listeners always read the id
        // of the KOT last bound to it.
        holder._headerLay.setTag(kot.get_id());
        holder._userName.setText(kot.get_userName());
        // Holders are recycled, so a row that once showed a header must hide it in the else
        // branch.
        if (shouldShowHeader(position)) {
            holder._headerLay.setVisibility(View.VISIBLE);
            holder._orderNumber.setText(String.valueOf(kot.get_kotNumber()));
            // "hh:mm a" gives 12-hour time with an AM/PM marker; the timestamp is passed to Date
            // as epoch milliseconds, so 14:05 local time shows as "02:05 PM".
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
            // Every KOT here gets the same fixed status text and color, and only the placed-at
            // line; the confirmed and canceled lines are hidden.
            holder._orderStatus.setText("Awaiting Confirmation");
            holder._orderStatus.setBackgroundColor(Color.parseColor("#f8a54d"));
            holder._orderTime.setText(format.format(
                    new Date(kot.get_placedTimeStamp())));
            holder._acceptOrder.setVisibility(View.VISIBLE);
            holder._rejectOrder.setVisibility(View.VISIBLE);
            holder._canceledAtLayout.setVisibility(View.GONE);
            holder._confirmedAtLayout.setVisibility(View.GONE);
            holder._placedAtLayout.setVisibility(View.VISIBLE);
        } else {
            holder._headerLay.setVisibility(View.GONE);
        }
        // The same position indexes both the flat entry list and the KOT map.
        PlacedOrderMenuEntryResult menuEntry = _menuEntryResults.get(position);
        // A comment of only whitespace counts as empty and hides the instructions view.
        if (menuEntry.get_comment() != null && menuEntry.get_comment().trim().length() > 0) {
            holder._specialInstructions.setText(menuEntry.get_comment());
            holder._specialInstructions.setVisibility(View.VISIBLE);
        } else
            holder._specialInstructions.setVisibility(View.GONE);
        // Visibility follows the entry's has-combos and has-addons flags, while the text below is
        // built from the selected lists.
        if (menuEntry.is_hasCombos() || menuEntry.is_hasAddons()){
            holder._comboAddonTxt.setVisibility(View.VISIBLE);
        } else {
            holder._comboAddonTxt.setVisibility(View.GONE);
        }
        // Builds two comma-separated strings: combos as bare dish names, add-ons as name, two
        // spaces and "x" with quantity. The three branches cover add-ons only, combos only and
        // both, and the both branch runs the same two loops.
        String comboText="";
        String addonText ="";
        if (menuEntry.get_selectedCombos().size() != 0 || menuEntry.get_selectedAddons().size() != 0) {
            if (menuEntry.get_selectedCombos().size() == 0 && menuEntry.get_selectedAddons().size() != 0) {
                // The last item gets no trailing ", ", so add-ons Cheese×2 and Dip×1 give "Cheese
                // x2, Dip  x1".
                for (int i = 0; i < menuEntry.get_selectedAddons().size(); i++) {
                    if (i == menuEntry.get_selectedAddons().size() - 1) {
                        addonText = addonText + menuEntry.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name()
                                + "  x" + menuEntry.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + menuEntry.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name()
                                + "  x"+menuEntry.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
            } else if (menuEntry.get_selectedCombos().size() != 0 && menuEntry.get_selectedAddons().size() == 0) {
                for (int i = 0; i < menuEntry.get_selectedCombos().size(); i++) {
                    if (i == menuEntry.get_selectedCombos().size() - 1) {
                        comboText = comboText + menuEntry.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + menuEntry.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            } else if (menuEntry.get_selectedCombos().size() != 0 && menuEntry.get_selectedAddons().size() != 0) {
                for (int i = 0; i < menuEntry.get_selectedAddons().size(); i++) {
                    if (i == menuEntry.get_selectedAddons().size() - 1) {
                        addonText = addonText + menuEntry.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name()
                                + "  x" + menuEntry.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + menuEntry.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name()
                                + "  x"+menuEntry.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
                for (int i = 0; i < menuEntry.get_selectedCombos().size(); i++) {
                    if (i == menuEntry.get_selectedCombos().size() - 1) {
                        comboText = comboText + menuEntry.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + menuEntry.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            }
        }

        // Wraps the result in parentheses, combos first; combos Fries and Coke with add-on
        // Cheese×2 show "(Fries, Coke, Cheese  x2)". In the single-list cases the other string is
        // empty, so plain concatenation is enough.
        if (comboText.length() != 0 || addonText.length() != 0) {
            if (comboText.length() == 0 && addonText.length() != 0) {
                holder._comboAddonTxt.setText("(" + comboText + addonText + ")");
            } else if (comboText.length() != 0 && addonText.length() == 0) {
                holder._comboAddonTxt.setText("(" + comboText + addonText + ")");
            } else if (comboText.length() != 0 && addonText.length() != 0) {
                holder._comboAddonTxt.setText("(" + comboText + ", " + addonText + ")");
            }
        }


        // The line count is only known after the TextView has been laid out, so the check is
        // posted. getLayout() is null before layout, and that exception only hides "see more",
        // which a recycled row may still show. Text longer than 2 lines is cut to 2 and shows
        // "see more".
        holder._comboAddonTxt.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (holder._comboAddonTxt.getLayout().getLineCount() > 2) {
                        holder._comboAddonTxt.setMaxLines(2);
                        holder._seeMore.setVisibility(View.VISIBLE);
                    }else{
                        holder._seeMore.setVisibility(View.GONE);
                    }
                } catch (Exception ie) {
                    holder._seeMore.setVisibility(View.GONE);
                }
            }
        });



            // Exactly one of the four indicator images is shown per dish status and the others are
            // hidden, since holders are reused. After an icon the name gets two leading spaces,
            // and the price is the integer selling price after a rupee sign.
            if (menuEntry.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG)) {
                holder._itemVegIndicator.setImageDrawable(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_veg));
                holder._itemVegIndicator.setBackground(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_rectangle_green));
                holder._itemVegIndicator.setVisibility(View.VISIBLE);
                holder._itemVeganIndicator.setVisibility(View.GONE);
                holder._itemEggIndicator.setVisibility(View.GONE);
                holder._itemNonvegIndicator.setVisibility(View.GONE);
                holder._item_name.setText("  "+menuEntry.get_menuEntryResult().get_dish().get_name());
                holder._item_price.setText(String.valueOf("    \u20B9"+menuEntry.get_menuEntryResult().get_sellingPriceInt()));
            }else if (menuEntry.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NON_VEG)) {
                holder._itemVegIndicator.setVisibility(View.GONE);
                holder._itemVeganIndicator.setVisibility(View.GONE);
                holder._itemEggIndicator.setVisibility(View.GONE);
                holder._itemNonvegIndicator.setVisibility(View.VISIBLE);
                holder._itemNonvegIndicator.setImageDrawable(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_non_veg));
                holder._itemNonvegIndicator.setBackground(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_rectangle_red));
                holder._item_name.setText("  "+menuEntry.get_menuEntryResult().get_dish().get_name());
                holder._item_price.setText(String.valueOf("    \u20B9"+menuEntry.get_menuEntryResult().get_sellingPriceInt()));
            }
            else if (menuEntry.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG_CONTAINS_EGG)) {
                holder._itemVegIndicator.setVisibility(View.GONE);
                holder._itemVeganIndicator.setVisibility(View.GONE);
                holder._itemEggIndicator.setVisibility(View.VISIBLE);
                holder._itemNonvegIndicator.setVisibility(View.GONE);
                holder._itemEggIndicator.setImageDrawable(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_eggetarian));
                holder._itemEggIndicator.setBackground(
                        AppCompatResources.getDrawable(_context,R.drawable.ic_rectangle_yellow));

                holder._item_name.setText("  "+menuEntry.get_menuEntryResult().get_dish().get_name());
                holder._item_price.setText(String.valueOf("    \u20B9"+menuEntry.get_menuEntryResult().get_sellingPriceInt()));
            }
            else if (menuEntry.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEGAN)) {
                holder._itemVegIndicator.setVisibility(View.GONE);
                holder._itemVeganIndicator.setVisibility(View.VISIBLE);
                // Unlike the other three, the vegan indicator is set only as a mipmap background,
                // with no foreground drawable.
                holder._itemVeganIndicator.setBackground(
                        AppCompatResources.getDrawable(_context,R.mipmap.ic_vegan));
                holder._itemEggIndicator.setVisibility(View.GONE);
                holder._itemNonvegIndicator.setVisibility(View.GONE);
                holder._item_name.setText("  "+menuEntry.get_menuEntryResult().get_dish().get_name());
                holder._item_price.setText(String.valueOf("    \u20B9"+menuEntry.get_menuEntryResult().get_sellingPriceInt()));
            }
            else if (menuEntry.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NA)) {
                holder._itemVegIndicator.setVisibility(View.GONE);
                holder._itemVeganIndicator.setVisibility(View.GONE);
                holder._itemEggIndicator.setVisibility(View.GONE);
                holder._itemNonvegIndicator.setVisibility(View.GONE);
                holder._item_name.setText("        "+menuEntry.get_menuEntryResult().get_dish().get_name());
                holder._item_price.setText(String.valueOf("    \u20B9"+menuEntry.get_menuEntryResult().get_sellingPriceInt()));
            }
        // Quantity is prefixed with "x", so 3 shows as "x3".
        holder._itemQty.setText("x"+String.valueOf(menuEntry.get_quantity()));
        // The table number is taken from the entry, not from the KOT.
        holder._tableNumber.setText(menuEntry.get_tableNumber());
        // An empty open set collapses the items of every KOT; otherwise only KOTs whose id is in
        // the set show them. The header row stays visible either way.
        if(_openKotId.isEmpty()){
            holder._itemMainLayout.setVisibility(View.GONE);
        }else if(_openKotId.contains(kot.get_id())) {
            holder._itemMainLayout.setVisibility(View.VISIBLE);
        } else{
            holder._itemMainLayout.setVisibility(View.GONE);
        }

        Log.d("eatable-debug","kot status = " +kot.get_status());


    }

    /**
     * Empty because no separate header items are created.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Footer and header holders are not used, so both factories return null.
     */
    @Override
    public AcceptOrderViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public AcceptOrderViewHolder newHeaderHolder(View view) {
        return null;
    }

    /**
     * Holds the card's views, looked up once at creation. Its listeners act on the KOT id in the
     * header's tag, so they depend on onBindViewHolder having set it for this holder.
     */
    public static class AcceptOrderViewHolder extends UltimateRecyclerviewViewHolder {
        LinearLayout _layoutStatus;
        LinearLayout _headerLay;
        TextView _acceptOrder;
        TextView _rejectOrder;
        TextView _item_price;
        TextView _orderStatus;
        TextView _item_name;
        TextView _orderTime;
        TextView _orderNumber;
        LinearLayout _canceledAtLayout;
        LinearLayout _confirmedAtLayout;
        LinearLayout _placedAtLayout;
        TextView _canceledDate;
        TextView _confirmedDate;
        TextView _itemQty;
        ImageView _itemNonvegIndicator;
        ImageView _itemVegIndicator;
        ImageView _itemEggIndicator;
        ImageView _itemVeganIndicator;
        TextView _tableNumber;
        TextView _specialInstructions;
        TextView _userName;
        FrameLayout _layoutItemDescription;
        TextView _comboAddonTxt,_seeMore;
        LinearLayout _itemMainLayout;
        ConstraintLayout _kotStatusHeaderLayout;
        LinearLayout _itemLayout;


        public AcceptOrderViewHolder(View view, final AcceptOrdersInterface caller) {
            super(view);
            _layoutStatus = view.findViewById(R.id.layoutStatus);
            _headerLay = view.findViewById(R.id.kot_status_header_layout_out);
            _acceptOrder = view.findViewById(R.id.acceptOrder);
            _rejectOrder = view.findViewById(R.id.rejectOrder);
            _item_price = view.findViewById(R.id.item_price);
            _orderStatus = view.findViewById(R.id.orderStatus);
            _item_name = view.findViewById(R.id.item_name);
            _orderTime = view.findViewById(R.id.orderTime);
            _orderNumber = view.findViewById(R.id.orderNumber);
            _canceledAtLayout = view.findViewById(R.id.canceledAtLayout);
            _confirmedAtLayout = view.findViewById(R.id.confirmedAtLayout);
            _placedAtLayout = view.findViewById(R.id.placedAtLayout);
            _canceledDate = view.findViewById(R.id.canceledDate);
            _confirmedDate = view.findViewById(R.id.confirmedDate);
            _itemQty = view.findViewById(R.id.itemQty);
            _itemNonvegIndicator = view.findViewById(R.id.itemNonVegIndicator);
            _itemVegIndicator = view.findViewById(R.id.itemVegIndicator);
            _itemEggIndicator = view.findViewById(R.id.itemEggIndicator);
            _itemVeganIndicator = view.findViewById(R.id.itemVeganIndicator);
            _tableNumber = view.findViewById(R.id.tableNumber);
            _specialInstructions = view.findViewById(R.id.specialInstructions);
            _userName = view.findViewById(R.id.userName);
            _layoutItemDescription = view.findViewById(R.id.layoutItemDescription);
            _comboAddonTxt = view.findViewById(R.id.combo_addon_Txt);
            _seeMore = view.findViewById(R.id.seeMore);
            _itemMainLayout = view.findViewById(R.id.itemMainLayout);
            _kotStatusHeaderLayout = view.findViewById(R.id.kot_status_header_layout);
            _itemLayout = view.findViewById(R.id.itemLayout);

            // Accept and reject only pass the current KOT id to the caller; the adapter changes no
            // data itself.
            _acceptOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    caller.acceptOrder((String)_headerLay.getTag());
                }
            });

            _rejectOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    caller.rejectOrder((String)_headerLay.getTag());
                }
            });

            // Lifts the line limit so the whole combo/add-on text shows, and hides "see more".
            _seeMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    _comboAddonTxt.setMaxLines(Integer.MAX_VALUE);
                    _seeMore.setVisibility(View.GONE);
                }
            });

            _comboAddonTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Collapses only when the text was expanded and really spans more than two
                    // lines; a 4-line text with no limit returns to 2 lines and "see more"
                    // reappears, while clicking already-collapsed text does nothing.
                    if(_comboAddonTxt.getMaxLines()>2 && _comboAddonTxt.getLineCount()>2){
                        _comboAddonTxt.setMaxLines(2);
                        _seeMore.setVisibility(View.VISIBLE);
                    }
                }
            });

            _kotStatusHeaderLayout.setOnClickListener(new View.OnClickListener() {  // opens and close the kot header

                @Override
                public void onClick(View view) {
                    caller.hideShowKot((String)_headerLay.getTag());
                }
            });

        }
    }
}
