/*
 * Binds restaurant results to cards that show a picture, a name, the area and city, and a checkbox
 * mirroring each result's selected flag. The adapter reads the list object it is given directly,
 * so the contents follow whatever the owner adds or clears. setBase supplies the URL prefix for
 * pictures. Each card stores its position as a tag, and the holder's click listener hands that
 * position to the SelectRestaurantInterface caller.
 */
package com.dorvelor.eatablebusinessmanager.selectrestaurant;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.SelectRestaurantResult;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class SelectedRestaurantRvAdapter extends UltimateViewAdapter<SelectedRestaurantRvAdapter.RestaurantRvViewHolder> {


    Context _context;
    SelectRestaurantInterface _caller ;

    /**
     * Replaces the reference only and notifies nothing, so the caller must refresh afterwards.
     */
    public void set_results(List<SelectRestaurantResult> _results) {
        this._results = _results;
    }

    List<SelectRestaurantResult> _results;
    /**
     * Must be set before rows are bound, because onBindViewHolder joins it to each picture path.
     */
    String base;

    public SelectedRestaurantRvAdapter(Context _context, List<SelectRestaurantResult> _results,SelectRestaurantInterface caller) {
        this._context = _context;
        this._results = _results;
        this._caller =caller;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public static class RestaurantRvViewHolder extends UltimateRecyclerviewViewHolder {

        TextView restaurantName, restaurantAddress;
        ImageView restaurantImage;
        CardView cardView;
        CheckBox checkBox ;

        public RestaurantRvViewHolder(View itemView, final SelectRestaurantInterface caller) {
            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.restaurant_search_result_card_view);
            this.restaurantName = (TextView) itemView.findViewById(R.id.restaurant_search_result_name);
            this.restaurantImage = (ImageView) itemView.findViewById(R.id.restaurant_search_result_img);
            this.restaurantAddress = (TextView) itemView.findViewById(R.id.restaurant_search_result_address);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.select_restaurant_check);

            // The tag is read only when clicked, so a recycled card reports the row it is
            // currently bound to.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.onSelected((Integer) cardView.getTag());
                }
            });
        }
    }

    @Override
    public RestaurantRvViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.select_restaurant_card, parent, false);

        RestaurantRvViewHolder restaurantRvViewHolder = new RestaurantRvViewHolder(view,_caller);

        return restaurantRvViewHolder;

    }

    @Override
    public void onBindViewHolder(RestaurantRvViewHolder holder, int position) {

        SelectRestaurantResult result = _results.get(position);
        // Read back as the row index by the card's click listener.
        holder.cardView.setTag(position);


        // The URL is base plus picture path; for example, base "img/" and path "a.jpg" load
        // "img/a.jpg". DiskCacheStrategy.ALL keeps the image on disk, and the placeholder shows
        // until the load finishes.
        Glide.with(_context).load(base+result.get_displayPicture()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_loader_clear).fitCenter().into(holder.restaurantImage);
        holder.restaurantName.setText(result.get_name());
        // Area and city are joined with a comma, so area "X" and city "Y" show "X, Y".
        holder.restaurantAddress.setText(result.get_area()+", "+result.get_city());
        // Set on every bind, so a recycled card never keeps the previous row's check state.
        holder.checkBox.setChecked(result.is_selected());

    }

    @Override
    public int getAdapterItemCount() {
        // One row per result, with no extra header, footer or add card.
        return _results.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row gets the same header id, 0.
        return 0;
    }

    @Override
    public RestaurantRvViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RestaurantRvViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }
}
