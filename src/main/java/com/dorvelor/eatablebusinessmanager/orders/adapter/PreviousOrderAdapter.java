/*
 * Shows the user's earlier kitchen order tickets (KOTs) as one flat RecyclerView list of dish
 * rows. set_kots flattens every KOT's orders into a single row list, and records for each row
 * which KOT it came from and which rows start a KOT, so the first row of each KOT can show that
 * KOT's header. getItemViewType and onBindViewHolder both read the row's KOT status: ORDER_PLACED
 * rows use OrderPlacedViewHolder, and every other status uses OtherOrderStatusViewHolder with
 * relabelled start/end time rows. Both bind methods fill the same dish details: diet icon, name,
 * price, quantity, note, and a combo/add-on summary that a posted task caps at two lines behind a
 * "See more" link. set_kots must run before the list asks for its count or binds a row, because
 * the derived collections are null until then.
 */
package com.dorvelor.eatablebusinessmanager.orders.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.DishMeatStatus;
import com.dorvelor.eatablebusinessmanager.common.model.KotEntryResult;
import com.dorvelor.eatablebusinessmanager.common.model.KotStatus;
import com.dorvelor.eatablebusinessmanager.common.model.OrderMenuEntryResult;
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

public class PreviousOrderAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * KOTs as passed to set_kots; the values stored in _menuEntryKotIndexMap are indexes into this
     * list.
     */
    List<KotEntryResult> _kots;
    /**
     * One entry per displayed row, in KOT order and then order-within-KOT order; its size is the
     * adapter's item count.
     */
    List<OrderMenuEntryResult> _menuEntryResults;
    /**
     * Adapter positions that hold the first row of a KOT; only these rows show the KOT header.
     */
    Set<Integer> _headerIndices;
    /**
     * Maps each adapter position to the index of its KOT in _kots; set_kots fills an entry for
     * every position below the row count.
     */
    Map<Integer,Integer> _menuEntryKotIndexMap;
    /**
     * Used only to load the diet-indicator drawables during binding.
     */
    Context _context;

    /**
     * Rebuilds all three derived collections from nothing on each call, so rows from a previous
     * list never linger; _kots keeps the caller's list object itself.
     */
    public void set_kots(List<KotEntryResult> kots) {
        this._kots = kots;
        _headerIndices = new HashSet<>();
        _menuEntryResults = new ArrayList<OrderMenuEntryResult>();
        _menuEntryKotIndexMap = new HashMap<>();
        int index = 0;
        // Walks KOTs in order with a running row index. Example: KOT 0 with 2 orders and KOT 1
        // with 3 orders give rows 0 to 4, header positions {0, 2}, and the map 0→0, 1→0, 2→1, 3→1,
        // 4→1.
        for(int i = 0; i < kots.size(); i++) {
            // Added before the inner loop so it marks the KOT's first row. A KOT with no orders
            // does not advance the index, so its header position equals the next KOT's first row
            // (or one past the last row), and the set keeps a single copy.
            _headerIndices.add(index);
            for(int j = 0; j < kots.get(i).get_orders().size(); j++) {
                _menuEntryResults.add(kots.get(i).get_orders().get(j));
                // Every flattened row gets its KOT index here, which the bind methods and
                // getItemViewType rely on for any valid position.
                _menuEntryKotIndexMap.put(index,i);
                ++index;
            }
        }
    }

    /**
     * Constant-time set lookup, called once per bind to decide whether the header block is shown.
     */
    private boolean shouldShowHeader(int index) {
        return _headerIndices.contains(index);
    }

    /**
     * Keeps the context for drawable lookups only; row data arrives later through set_kots.
     */
    public PreviousOrderAdapter(Context context) {
        this._context = context;
    }

    /**
     * Returns -1 for every position; the per-KOT headers in this list are part of each row's own
     * layout (_headerLay), not library header views.
     */
    @Override
    public long generateHeaderId(int i) {
        return -1;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Chooses the layout and holder from the view type produced by getItemViewType.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // -1 is the type getItemViewType gives rows whose KOT is ORDER_PLACED; they get the first
        // row layout and the placed-order holder.
        if(viewType ==-1){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_kot_menu_entry_item, viewGroup, false);
            OrderPlacedViewHolder vh = new OrderPlacedViewHolder(v);
            return vh;
        }else if (viewType ==0){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_kot_menu_entry_item_2, viewGroup, false);
            OtherOrderStatusViewHolder vh = new OtherOrderStatusViewHolder(v);
            return vh;
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_kot_menu_entry_item, viewGroup, false);
        OtherOrderStatusViewHolder vh = new OtherOrderStatusViewHolder(v);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;

    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }


    /**
     * Counts dish rows, not KOTs: with the 2-order and 3-order KOTs above this returns 5.
     */
    @Override
    public int getAdapterItemCount() {
        return _menuEntryResults.size();
    }

    /**
     * Uses the same status test as getItemViewType, so the cast matches the holder created for
     * this position's view type; changing one test without the other would make the cast fail with
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder viewHolder, int position) {
        if(_kots.get(_menuEntryKotIndexMap.get(position)).get_status().equals(KotStatus.ORDER_PLACED)){
            bindPlacedOrder((OrderPlacedViewHolder) viewHolder, _menuEntryResults.get(position), position);
        }else {
            bindOtherOrder((OtherOrderStatusViewHolder) viewHolder, _menuEntryResults.get(position), position);
        }

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Looks up the row's KOT through _menuEntryKotIndexMap and compares its status: -1 for
     * ORDER_PLACED, 0 for everything else, including both cancelled states and SENT_TO_KITCHEN.
     */
    @Override
    public int getItemViewType(int position) {
        if(_kots.get(_menuEntryKotIndexMap.get(position)).get_status().equals(KotStatus.ORDER_PLACED)){
            return -1;
        }
        return 0;
    }

    /**
     * Fills a placed-order row. The header block is set only on the KOT's first row, and the
     * status branch chooses the label, the times and which time rows and buttons show. Rows are
     * recycled, so each branch sets visibility explicitly for every view it touches.
     */
    private void bindPlacedOrder(final OrderPlacedViewHolder orderPlacedViewHolder, OrderMenuEntryResult entryResult, int position) {
        // Both strings start empty and grow only in the combo/add-on block below; if both stay
        // empty, the summary text is left as an earlier bind set it.
        String comboText="";
        String addonText="";
        // Same lookup as onBindViewHolder; position must lie within the rows set_kots built, or
        // the map returns null and unboxing throws.
        KotEntryResult kot = _kots.get(_menuEntryKotIndexMap.get(position));
        // The tag is set on every bind, header shown or not, so after recycling it always holds
        // the id of this row's current KOT.
        orderPlacedViewHolder._headerLay.setTag(kot.get_id());
        // Null is checked before trim because trim on null would throw; a note that is only
        // whitespace counts as empty and hides the field.
        if(entryResult.get_comment() != null && entryResult.get_comment().trim().length() > 0) {
            orderPlacedViewHolder._specialInstructions.setText(entryResult.get_comment());
            orderPlacedViewHolder._specialInstructions.setVisibility(View.VISIBLE);
        }
        else
            orderPlacedViewHolder._specialInstructions.setVisibility(View.GONE);
        // Only the first row of each KOT shows number, status and times; the later rows of the
        // same KOT show just the dish.
        if(shouldShowHeader(position)) {
            orderPlacedViewHolder._headerLay.setVisibility(View.VISIBLE);
            orderPlacedViewHolder._orderNumber.setText(String.valueOf(kot.get_kotNumber()));
            // Pattern "hh:mm a" gives a 12-hour clock with an AM/PM marker in the device's default
            // locale and time zone, so a local time of 21:05 renders as "09:05 PM".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            // Awaiting confirmation: the only branch here that shows the cancel and edit controls,
            // and only the placed-at time row.
            if(kot.get_status().equals(KotStatus.ORDER_PLACED)){
                orderPlacedViewHolder._orderStatus.setText("Awaiting Confirmation");
                orderPlacedViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#f8a54d"));
                // The timestamps are handed to Date(long), so they are read as milliseconds since
                // the epoch.
                orderPlacedViewHolder._orderTime.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                orderPlacedViewHolder._cancelOrder.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._editOrder.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._canceledAtLayout.setVisibility(View.GONE);
                orderPlacedViewHolder._confirmedAtLayout.setVisibility(View.GONE);
                orderPlacedViewHolder._placedAtLayout.setVisibility(View.VISIBLE);
            }else if(kot.get_status().equals(KotStatus.CANCELLED)){
                orderPlacedViewHolder._orderStatus.setText("Cancelled by Restaurant");
                orderPlacedViewHolder._orderTime.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                orderPlacedViewHolder._canceledAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#FF0000"));
                orderPlacedViewHolder._placedAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._confirmedAtLayout.setVisibility(View.GONE);
                orderPlacedViewHolder._canceledDate.setText(simpleDateFormat.format(new Date(kot.get_cancelledTimeStamp())));
                orderPlacedViewHolder._cancelOrder.setVisibility(View.GONE);
                orderPlacedViewHolder._editOrder.setVisibility(View.GONE);
            }else if(kot.get_status().equals(KotStatus.CANCELLED_BY_USER)){
                orderPlacedViewHolder._orderStatus.setText("Cancelled by You");
                orderPlacedViewHolder._orderTime.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                orderPlacedViewHolder._canceledAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#FF0000"));
                orderPlacedViewHolder._placedAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._confirmedAtLayout.setVisibility(View.GONE);
                orderPlacedViewHolder._canceledDate.setText(simpleDateFormat.format(new Date(kot.get_cancelledTimeStamp())));
                orderPlacedViewHolder._cancelOrder.setVisibility(View.GONE);
                orderPlacedViewHolder._editOrder.setVisibility(View.GONE);
            }else if(kot.get_status().equals(KotStatus.SENT_TO_KITCHEN)){
                orderPlacedViewHolder._orderStatus.setText("Confirmed");
                orderPlacedViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#49965b"));
                orderPlacedViewHolder._orderTime.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                orderPlacedViewHolder._confirmedAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._canceledAtLayout.setVisibility(View.GONE);
                orderPlacedViewHolder._placedAtLayout.setVisibility(View.VISIBLE);
                orderPlacedViewHolder._confirmedDate.setText(simpleDateFormat.format(new Date(kot.get_confirmedTimeStamp())));
                orderPlacedViewHolder._cancelOrder.setVisibility(View.GONE);
                orderPlacedViewHolder._editOrder.setVisibility(View.GONE);
            }
        }else {
            // Later rows of a KOT hide the header so that a recycled first-row view does not keep
            // showing another KOT's header.
            orderPlacedViewHolder._headerLay.setVisibility(View.GONE);

        }
        // Exactly one of the four diet icons is visible for each known status, and NA hides all
        // four. A meat status matching none of the five branches sets nothing here, so name, price
        // and icons keep their values from the row's last bind.
        if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG)) {
            // VEG sets both image and background drawables on each bind, and NON_VEG sets only the
            // image; the egg and vegan icons use whatever their layout gives them.
            orderPlacedViewHolder._itemVegIndicator.setImageDrawable(AppCompatResources.getDrawable(_context, R.drawable.ic_veg));
            orderPlacedViewHolder._itemVegIndicator.setBackground(AppCompatResources.getDrawable(_context, R.drawable.ic_rectangle_green));
            orderPlacedViewHolder._itemVegIndicator.setVisibility(View.VISIBLE);
            orderPlacedViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemEggIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            // Price text is four spaces, the rupee sign and the price's string form;
            // String.valueOf on an already-built String returns the same text.
            orderPlacedViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NON_VEG)) {
            orderPlacedViewHolder._itemNonvegIndicator.setImageDrawable(AppCompatResources.getDrawable(_context, R.drawable.ic_non_veg));
            orderPlacedViewHolder._itemVegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemEggIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemNonvegIndicator.setVisibility(View.VISIBLE);
            orderPlacedViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            orderPlacedViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG_CONTAINS_EGG)) {
            orderPlacedViewHolder._itemVegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemEggIndicator.setVisibility(View.VISIBLE);
            orderPlacedViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            orderPlacedViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEGAN)) {
            orderPlacedViewHolder._itemVegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemVeganIndicator.setVisibility(View.VISIBLE);
            orderPlacedViewHolder._itemEggIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            orderPlacedViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NA)){
            orderPlacedViewHolder._itemVegIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemEggIndicator.setVisibility(View.GONE);
            orderPlacedViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            // With no icon shown, the name gets eight leading spaces instead of the two used
            // alongside an icon.
            orderPlacedViewHolder._item_name.setText("        "+entryResult.get_menuEntryResult().get_dish().get_name());
            orderPlacedViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }
        // Quantity shows as "x" followed by the number, for example "x3".
        orderPlacedViewHolder._itemQty.setText("x"+String.valueOf(entryResult.get_quantity()));
        // Builds the summary text only when at least one of the combo or add-on lists is
        // non-empty; the three inner branches cover add-ons only, combos only, and both.
        if((entryResult.get_selectedCombos().size() != 0 || entryResult.get_selectedAddons().size() !=0)){
            if(entryResult.get_selectedCombos().size() == 0 && entryResult.get_selectedAddons().size() != 0){
                // Each add-on becomes "name  xqty" (two spaces before the x), joined by ", " with
                // no separator after the last. Example: Cheese qty 2 and Mayo qty 1 give "Cheese
                // x2, Mayo  x1".
                for (int i = 0; i < entryResult.get_selectedAddons().size(); i++) {
                    if (i == entryResult.get_selectedAddons().size() - 1) {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
            }else if(entryResult.get_selectedCombos().size() != 0 && entryResult.get_selectedAddons().size() == 0){
                // Combos contribute names only, with no quantities, joined the same way.
                for (int i = 0; i < entryResult.get_selectedCombos().size(); i++) {
                    if (i == entryResult.get_selectedCombos().size() - 1) {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            }else if(entryResult.get_selectedCombos().size() != 0 && entryResult.get_selectedAddons().size() != 0){
                // When both lists are present the add-on text is built first, but the final
                // summary below still puts the combos ahead of the add-ons.
                for (int i = 0; i < entryResult.get_selectedAddons().size(); i++) {
                    if (i == entryResult.get_selectedAddons().size() - 1) {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
                for (int i = 0; i < entryResult.get_selectedCombos().size(); i++) {
                    if (i == entryResult.get_selectedCombos().size() - 1) {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            }


        }
        // Wraps the summary in parentheses. With combos "Fries, Coke" and add-ons "Cheese  x2" it
        // becomes "(Fries, Coke, Cheese  x2)"; in the single-kind branches the other string is
        // empty, so only one list appears inside.
        if(comboText.length() == 0 && addonText.length() == 0){

        }else if(comboText.length() == 0 && addonText.length() != 0){
            orderPlacedViewHolder._comboAddonTxt.setText("("+comboText+addonText+")");
        }else if(comboText.length() != 0 && addonText.length() == 0){
            orderPlacedViewHolder._comboAddonTxt.setText("("+comboText+addonText+")");
        }else if(comboText.length() != 0 && addonText.length() != 0){
            orderPlacedViewHolder._comboAddonTxt.setText("("+comboText+", "+addonText+")");
        }
        // Visibility follows the entry's has-combos/has-addons flags, not the lists read above, so
        // a set flag with empty lists shows the view with whatever text it already held.
        if (entryResult.is_hasCombos() || entryResult.is_hasAddons()) {
            orderPlacedViewHolder._comboAddonTxt.setVisibility(View.VISIBLE);
        } else {
            orderPlacedViewHolder._comboAddonTxt.setVisibility(View.GONE);
        }
        // Collapse to two lines once the text has been laid out
        orderPlacedViewHolder._comboAddonTxt.post(new Runnable() {
            // Reads the holder's fields when it runs, not when it is posted, so it measures
            // whatever the TextView holds at that moment.
            @Override
            public void run() {
                try {
                    // getLayout() returns null until the TextView has been laid out. If it is
                    // still null when this runs, getLineCount throws, and the catch hides the
                    // see-more link, which a recycled row may still show.
                    Layout layout = orderPlacedViewHolder._comboAddonTxt.getLayout();
                    int lines = layout.getLineCount();
                    // Three or more laid-out lines cap the text at two and show the link; two or
                    // fewer hide the link. Only the holder's see-more listener lifts the cap
                    // again.
                    if(lines > 2){
                        orderPlacedViewHolder._comboAddonTxt.setMaxLines(2);
                        orderPlacedViewHolder._seeMore.setVisibility(View.VISIBLE);
                    }else{
                        orderPlacedViewHolder._seeMore.setVisibility(View.GONE);
                    }
                }catch(Exception e){
                    orderPlacedViewHolder._seeMore.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Fills a row for any status other than ORDER_PLACED. The dish details follow the same rules
     * as bindPlacedOrder; the header instead relabels one reusable start/end pair of label and
     * date views per status, and toggles the repeat-order link.
     */
    private void bindOtherOrder(final OtherOrderStatusViewHolder otherOrderStatusViewHolder, OrderMenuEntryResult entryResult, int position) {
        String comboText="",addonText = "";
        KotEntryResult kot = _kots.get(_menuEntryKotIndexMap.get(position));
        otherOrderStatusViewHolder._headerLay.setTag(kot.get_id());
        // Unlike the placed-order path, the note is not trimmed here, so a note made only of
        // spaces still shows.
        if(entryResult.get_comment() != null && entryResult.get_comment().length() > 0) {
            otherOrderStatusViewHolder._specialInstructions.setText(entryResult.get_comment());
            otherOrderStatusViewHolder._specialInstructions.setVisibility(View.VISIBLE);
        }
        else
            otherOrderStatusViewHolder._specialInstructions.setVisibility(View.GONE);
        // As in the placed-order path, only the KOT's first row shows its number, status and
        // times.
        if(shouldShowHeader(position)) {
            otherOrderStatusViewHolder._headerLay.setVisibility(View.VISIBLE);
            otherOrderStatusViewHolder._orderNumber.setText(String.valueOf(kot.get_kotNumber()));
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            // Both cancelled states use "Placed At" for the start row and "Cancelled At" for the
            // end row, and hide the repeat link with GONE so it takes no space.
            if(kot.get_status().equals(KotStatus.CANCELLED)){
                otherOrderStatusViewHolder._orderStatus.setText("Cancelled by Restaurant");
                otherOrderStatusViewHolder._repeat_orders.setVisibility(View.GONE);
                otherOrderStatusViewHolder._startAtTxt.setText("Placed At : ");
                otherOrderStatusViewHolder._startAtDate.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                otherOrderStatusViewHolder._endAtTxt.setText("Cancelled At : ");
                otherOrderStatusViewHolder._endAtDate.setText(simpleDateFormat.format(new Date(kot.get_cancelledTimeStamp())));
                otherOrderStatusViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#FF0000"));
            }else if(kot.get_status().equals(KotStatus.CANCELLED_BY_USER)){
                otherOrderStatusViewHolder._orderStatus.setText("Cancelled by You");
                otherOrderStatusViewHolder._repeat_orders.setVisibility(View.GONE);
                otherOrderStatusViewHolder._startAtTxt.setText("Placed At : ");
                otherOrderStatusViewHolder._startAtDate.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                otherOrderStatusViewHolder._endAtTxt.setText("Cancelled At : ");
                otherOrderStatusViewHolder._endAtDate.setText(simpleDateFormat.format(new Date(kot.get_cancelledTimeStamp())));
                otherOrderStatusViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#FF0000"));
            }else if(kot.get_status().equals(KotStatus.SENT_TO_KITCHEN)){
                otherOrderStatusViewHolder._orderStatus.setText("Confirmed");
                otherOrderStatusViewHolder._repeat_orders.setVisibility(View.INVISIBLE);
                otherOrderStatusViewHolder._startAtTxt.setText("Placed At : ");
                otherOrderStatusViewHolder._startAtDate.setText(simpleDateFormat.format(new Date(kot.get_placedTimeStamp())));
                otherOrderStatusViewHolder._endAtTxt.setText("Confirmed At : ");
                otherOrderStatusViewHolder._endAtDate.setText(simpleDateFormat.format(new Date(kot.get_confirmedTimeStamp())));
                otherOrderStatusViewHolder._orderStatus.setBackgroundColor(Color.parseColor("#49965b"));
            }else {
                otherOrderStatusViewHolder._repeat_orders.setVisibility(View.GONE);
            }
        }else {
            // Later rows of a KOT hide the header so a recycled view does not show another KOT's
            // details.
            otherOrderStatusViewHolder._headerLay.setVisibility(View.GONE);

        }
        // Same diet-indicator rules as in bindPlacedOrder, applied to this holder's views.
        if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG)) {
            otherOrderStatusViewHolder._itemVegIndicator.setImageDrawable(AppCompatResources.getDrawable(_context, R.drawable.ic_veg));
            otherOrderStatusViewHolder._itemVegIndicator.setBackground(AppCompatResources.getDrawable(_context, R.drawable.ic_rectangle_green));
            otherOrderStatusViewHolder._itemVegIndicator.setVisibility(View.VISIBLE);
            otherOrderStatusViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemEggIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            otherOrderStatusViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NON_VEG)) {
            otherOrderStatusViewHolder._itemNonvegIndicator.setImageDrawable(AppCompatResources.getDrawable(_context, R.drawable.ic_non_veg));
            otherOrderStatusViewHolder._itemVegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemEggIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemNonvegIndicator.setVisibility(View.VISIBLE);
            otherOrderStatusViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            otherOrderStatusViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEG_CONTAINS_EGG)) {
            otherOrderStatusViewHolder._itemVegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemEggIndicator.setVisibility(View.VISIBLE);
            otherOrderStatusViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            otherOrderStatusViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.VEGAN)) {
            otherOrderStatusViewHolder._itemVegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemVeganIndicator.setVisibility(View.VISIBLE);
            otherOrderStatusViewHolder._itemEggIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._item_name.setText("  "+entryResult.get_menuEntryResult().get_dish().get_name());
            otherOrderStatusViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }else if(entryResult.get_menuEntryResult().get_dish().get_meatStatus().equals(DishMeatStatus.NA)){
            otherOrderStatusViewHolder._itemVegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemVeganIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemEggIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._itemNonvegIndicator.setVisibility(View.GONE);
            otherOrderStatusViewHolder._item_name.setText("        "+entryResult.get_menuEntryResult().get_dish().get_name());
            otherOrderStatusViewHolder._item_price.setText(String.valueOf("    "+"\u20B9"+entryResult.get_price()));
        }
        // Quantity shows as "x" followed by the number, the same as in the placed-order rows.
        otherOrderStatusViewHolder._itemQty.setText("x"+String.valueOf(entryResult.get_quantity()));
        // Same combo and add-on string building as in bindPlacedOrder, producing identical summary
        // text for the same entry.
        if((entryResult.get_selectedCombos().size() != 0 || entryResult.get_selectedAddons().size() !=0)){
            if(entryResult.get_selectedCombos().size() == 0 && entryResult.get_selectedAddons().size() != 0){
                for (int i = 0; i < entryResult.get_selectedAddons().size(); i++) {
                    if (i == entryResult.get_selectedAddons().size() - 1) {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
            }else if(entryResult.get_selectedCombos().size() != 0 && entryResult.get_selectedAddons().size() == 0){
                for (int i = 0; i < entryResult.get_selectedCombos().size(); i++) {
                    if (i == entryResult.get_selectedCombos().size() - 1) {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            }else if(entryResult.get_selectedCombos().size() != 0 && entryResult.get_selectedAddons().size() != 0){
                for (int i = 0; i < entryResult.get_selectedAddons().size(); i++) {
                    if (i == entryResult.get_selectedAddons().size() - 1) {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity();
                    } else {
                        addonText = addonText + entryResult.get_selectedAddons().get(i).get_menuEntryResult().get_dish().get_name() + "  x" + entryResult.get_selectedAddons().get(i).get_quantity() + ", ";
                    }
                }
                for (int i = 0; i < entryResult.get_selectedCombos().size(); i++) {
                    if (i == entryResult.get_selectedCombos().size() - 1) {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name();
                    } else {
                        comboText = comboText + entryResult.get_selectedCombos().get(i).get_menuEntryResult().get_dish().get_name() + ", ";
                    }
                }
            }


        }
        // Visibility is set before the text here, the reverse of the placed-order path; the result
        // is the same because both steps finish before the row is drawn.
        if (entryResult.is_hasCombos() || entryResult.is_hasAddons()) {
            otherOrderStatusViewHolder._comboAddonTxt.setVisibility(View.VISIBLE);
        } else {
            otherOrderStatusViewHolder._comboAddonTxt.setVisibility(View.GONE);
        }
        // Same parenthesised wrapping as in the placed-order path, combos first.
        if(comboText.length() == 0 && addonText.length() == 0){

        }else if(comboText.length() == 0 && addonText.length() != 0){
            otherOrderStatusViewHolder._comboAddonTxt.setText("("+comboText+addonText+")");
        }else if(comboText.length() != 0 && addonText.length() == 0){
            otherOrderStatusViewHolder._comboAddonTxt.setText("("+comboText+addonText+")");
        }else if(comboText.length() != 0 && addonText.length() != 0){
            otherOrderStatusViewHolder._comboAddonTxt.setText("("+comboText+", "+addonText+")");
        }
        // Collapse to two lines once the text has been laid out
        otherOrderStatusViewHolder._comboAddonTxt.post(new Runnable() {
            // Runs after the current message queue work, reading the holder's views at that time.
            @Override
            public void run() {
                try {
                    // getLayout() is null until the TextView has been laid out. In that case
                    // getLineCount throws, and the catch hides the see-more link, which a
                    // recycled row may still show.
                    Layout layout = otherOrderStatusViewHolder._comboAddonTxt.getLayout();
                    int lines = layout.getLineCount();
                    // More than two lines caps the text at two and shows "See more"; otherwise the
                    // link is hidden.
                    if(lines > 2){
                        otherOrderStatusViewHolder._comboAddonTxt.setMaxLines(2);
                        otherOrderStatusViewHolder._seeMore.setVisibility(View.VISIBLE);
                    }else{
                        otherOrderStatusViewHolder._seeMore.setVisibility(View.GONE);
                    }
                }catch(Exception e){
                    otherOrderStatusViewHolder._seeMore.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Holds the views of the placed-order row layout, looked up once per holder so that binds do
     * not search the view tree. Its fields are package-private so the adapter's bind methods set
     * them directly, and the constructor wires the see-more expand and collapse toggle.
     */
    public static class OrderPlacedViewHolder extends UltimateRecyclerviewViewHolder {
        LinearLayout _layoutStatus,_headerLay;
        TextView _cancelOrder,_editOrder,_itemQty,_item_price,_orderStatus,_item_name,_orderTime,_specialInstructions,_orderNumber,_comboAddonTxt,_seeMore;
        ImageView _itemVegIndicator,_itemNonvegIndicator,_itemEggIndicator,_itemVeganIndicator;
        LinearLayout _canceledAtLayout,_confirmedAtLayout,_placedAtLayout;
        TextView _canceledDate,_confirmedDate;
        public OrderPlacedViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in the inflated layout with the cast type; a missing id yields
            // null, and the first bind that touches that field throws.
            _layoutStatus = (LinearLayout) itemView.findViewById(R.id.layoutStatus);
            _headerLay = (LinearLayout) itemView.findViewById(R.id.kot_status_header_layout_out);
            _cancelOrder = (TextView) itemView.findViewById(R.id.cancelOrder);
            _editOrder = (TextView) itemView.findViewById(R.id.editOrder);
            _item_price = (TextView) itemView.findViewById(R.id.item_price);
            _orderStatus = (TextView) itemView.findViewById(R.id.orderStatus);
            _item_name =(TextView) itemView.findViewById(R.id.item_name);
            _orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            _orderNumber = (TextView) itemView.findViewById(R.id.orderNumber);
            _canceledAtLayout = (LinearLayout) itemView.findViewById(R.id.canceledAtLayout);
            _confirmedAtLayout = (LinearLayout) itemView.findViewById(R.id.confirmedAtLayout);
            _placedAtLayout = (LinearLayout) itemView.findViewById(R.id.placedAtLayout);
            _canceledDate = (TextView) itemView.findViewById(R.id.canceledDate);
            _confirmedDate = (TextView) itemView.findViewById(R.id.confirmedDate);
            _itemQty =(TextView)itemView.findViewById(R.id.itemQty);
            _itemNonvegIndicator = (ImageView) itemView.findViewById(R.id.itemNonVegIndicator);
            _itemVegIndicator = (ImageView) itemView.findViewById(R.id.itemVegIndicator);
            _itemEggIndicator = (ImageView) itemView.findViewById(R.id.itemEggIndicator);
            _itemVeganIndicator = (ImageView) itemView.findViewById(R.id.itemVeganIndicator);
            _comboAddonTxt = (TextView) itemView.findViewById(R.id.combo_addon_Txt);
            _specialInstructions = (TextView) itemView.findViewById(R.id.specialInstructions);
            _seeMore = (TextView) itemView.findViewById(R.id.seeMore);

            _cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            _editOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Expanding sets the line cap to Integer.MAX_VALUE, which in effect removes it, and
            // hides the link until a tap on the text collapses it again.
            _seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _comboAddonTxt.setMaxLines(Integer.MAX_VALUE);
                    _seeMore.setVisibility(View.GONE);
                }
            });
            // Tapping the text while its line cap is above two and it runs past two lines sets the
            // cap back to two and shows "See more" again; otherwise the tap does nothing.
            _comboAddonTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_comboAddonTxt.getMaxLines() > 2 && _comboAddonTxt.getLineCount() > 2){
                        _comboAddonTxt.setMaxLines(2);
                        _seeMore.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }
    /**
     * Holds the views of the layout for all non-placed statuses. It has start/end label and date
     * fields in place of the three fixed time rows, plus the repeat-order link; the see-more
     * toggle works the same way as in the placed-order holder.
     */
    public static class OtherOrderStatusViewHolder extends UltimateRecyclerviewViewHolder {
        LinearLayout _layoutStatus,_headerLay;
        TextView _cancelOrder,_editOrder,_item_price,_orderStatus,_item_name,_orderTime,_specialInstructions,_orderNumber,_comboAddonTxt,_seeMore;
        ImageView _itemVegIndicator,_itemNonvegIndicator,_itemEggIndicator,_itemVeganIndicator;
        LinearLayout _startAtLayout,_endAtLayout;
        TextView _startAtTxt,_startAtDate,_endAtTxt,_endAtDate;
        TextView _itemQty;
        TextView _repeat_orders;
        public OtherOrderStatusViewHolder(View itemView) {
            super(itemView);
            _layoutStatus = (LinearLayout) itemView.findViewById(R.id.layoutStatus);
            _headerLay = (LinearLayout) itemView.findViewById(R.id.kot_status_header_layout_out);
            _cancelOrder = (TextView) itemView.findViewById(R.id.cancelOrder);
            _editOrder = (TextView) itemView.findViewById(R.id.editOrder);
            _item_price = (TextView) itemView.findViewById(R.id.item_price);
            _orderStatus = (TextView) itemView.findViewById(R.id.orderStatus);
            _item_name =(TextView) itemView.findViewById(R.id.item_name);
            _orderTime = (TextView) itemView.findViewById(R.id.orderTime);
            _orderNumber = (TextView) itemView.findViewById(R.id.orderNumber);
            _startAtLayout = (LinearLayout) itemView.findViewById(R.id.startAtLayout);
            _endAtLayout = (LinearLayout) itemView.findViewById(R.id.endAtLayout);
            _startAtTxt = (TextView) itemView.findViewById(R.id.startAtTxt);
            _startAtDate = (TextView) itemView.findViewById(R.id.startAtDate);
            _endAtTxt = (TextView) itemView.findViewById(R.id.endAtTxt);
            _endAtDate = (TextView) itemView.findViewById(R.id.endAtDate);
            _itemQty =(TextView)itemView.findViewById(R.id.itemQty);
            _itemNonvegIndicator = (ImageView) itemView.findViewById(R.id.itemNonVegIndicator);
            _itemVegIndicator = (ImageView) itemView.findViewById(R.id.itemVegIndicator);
            _itemEggIndicator = (ImageView) itemView.findViewById(R.id.itemEggIndicator);
            _itemVeganIndicator = (ImageView) itemView.findViewById(R.id.itemVeganIndicator);
            // This view must exist in the layout, since a listener is attached to it just below; a
            // null lookup would throw in the constructor.
            _repeat_orders = (TextView) itemView.findViewById(R.id.repeat_orders);
            _comboAddonTxt = (TextView) itemView.findViewById(R.id.combo_addon_Txt);
            _specialInstructions = (TextView) itemView.findViewById(R.id.specialInstructions);
            _seeMore = (TextView) itemView.findViewById(R.id.seeMore);
            _repeat_orders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Expands the summary to all its lines and hides the link; tapping the text afterwards
            // collapses it back to two lines if it is longer than that.
            _seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _comboAddonTxt.setMaxLines(Integer.MAX_VALUE);
                    _seeMore.setVisibility(View.GONE);
                }
            });

            // Re-applies the two-line cap only when the current cap is above two and the text runs
            // past two lines, and shows the link again.
            _comboAddonTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(_comboAddonTxt.getMaxLines() > 2 && _comboAddonTxt.getLineCount() > 2){
                        _comboAddonTxt.setMaxLines(2);
                        _seeMore.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
