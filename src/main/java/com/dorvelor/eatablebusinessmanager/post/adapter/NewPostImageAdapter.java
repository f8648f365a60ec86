/*
 * Shows locally stored images for a new post as cards with edit and delete buttons, plus one
 * trailing "add photo" card while there is room. Each holder wires its three buttons straight to
 * the NewPostImageInterface caller. Edit and delete pass back the row position that
 * onBindViewHolder stores in the card tag. getAdapterItemCount and onBindViewHolder apply the same
 * 50-image cap, so the two must change together.
 */
package com.dorvelor.eatablebusinessmanager.post.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.post.NewPostImageInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewPostImageAdapter extends UltimateViewAdapter<NewPostImageAdapter.NewPostImageHolder> {

    /**
     * Receives every button press from every holder; it is handed to each holder when the holder
     * is created.
     */
    NewPostImageInterface _caller ;
    /**
     * File paths, one per image card; the index of a path here is the position passed back to the
     * caller.
     */
    List<String> _imageList = new ArrayList<>();

    public NewPostImageAdapter(NewPostImageInterface caller) {
        _caller = caller;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller must refresh the view after
     * setting a new list.
     */
    public void set_imageList(List<String> _imageList) {
        this._imageList = _imageList;
    }

    public static class NewPostImageHolder extends UltimateRecyclerviewViewHolder {

        ImageView img, _edit, _delete;
        LinearLayout _editLayout;
        RelativeLayout card, _addLayout;

        /**
         * The listeners are attached once per holder and read the tag only when clicked, so a
         * recycled holder reports the row it was last bound to.
         */
        public NewPostImageHolder(View view, final NewPostImageInterface caller) {
            super(view);
            img = (ImageView) view.findViewById(R.id.new_post_im_card_img);
            card = (RelativeLayout) view.findViewById(R.id.new_post_im_card);
            _edit = (ImageView) view.findViewById(R.id.new_post_im_card_edit);
            _delete = (ImageView) view.findViewById(R.id.new_post_im_card_delete);
            _editLayout = (LinearLayout) view.findViewById(R.id.new_post_image_edit_lay);
            _addLayout = (RelativeLayout) view.findViewById(R.id.add_layout) ;

            _edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.onEditPressed((Integer) card.getTag());
                }
            });

            _delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.onDeletePressed((Integer) card.getTag());
                }
            });

            // The add layout is visible only on the trailing card, so only that slot can fire
            // this.
            _addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.addPhoto();
                }
            });
        }
    }

    @Override
    public NewPostImageHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_post_image_card, parent, false);
        NewPostImageHolder holder = new NewPostImageHolder(view, _caller);
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        // one extra slot for the "add photo" card unless the list is empty or full
        int itemSize ;
        // For example, 3 paths give 4 rows with the add card last, 0 paths give 0 rows with no add
        // card, and 50 paths give 50 rows with no add card.
        if(_imageList.size()==0 || _imageList.size() ==50){
            itemSize = _imageList.size();
        }else{
            itemSize = _imageList.size()+1;
        }
        return itemSize;
    }

    @Override
    public void onBindViewHolder(NewPostImageHolder holder, int position) {
        // Matches the extra row counted above: only the index one past the last path, and only
        // under 50, becomes the add card, and every other index is an image.
        if(position == _imageList.size() && _imageList.size()<50) {
            holder._addLayout.setVisibility(View.VISIBLE);
            // The edit and delete buttons live in this layout, so hiding it means they cannot be
            // clicked on the add card, whose tag is never set.
            holder._editLayout.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
        }else{
            holder._addLayout.setVisibility(View.GONE);
            // The tag is refreshed on every image bind, so a holder recycled from another row
            // reports its new position.
            holder.card.setTag(position);
            // Loads by local file path; the item count keeps the index inside the list here.
            Glide.with(holder.getContext()).load(new File(_imageList.get(position))).into(holder.img);
            holder._editLayout.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long generateHeaderId(int position) {
        return position;
    }

    @Override
    public NewPostImageHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public NewPostImageHolder newHeaderHolder(View view) {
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
