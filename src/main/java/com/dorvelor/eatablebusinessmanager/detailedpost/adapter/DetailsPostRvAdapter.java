/*
 * Displays one feed post and the comments under it as a single RecyclerView list. Position 0 is
 * always the post and positions 1 to n are the comments, so comment i sits at position i+1.
 * getItemViewType turns the post's type string into a view-type code, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back and hands it to a
 * type-specific bind method. Every post bind method starts with bindBaseHolder for the shared card
 * fields. The holders' click and long-press listeners read a position tag that binding stores on a
 * view, then report it through the caller interface.
 */
package com.dorvelor.eatablebusinessmanager.detailedpost.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedComment;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.model.RestaurantAutoCompleteResult;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAutoScrollBulletPager;
import com.dorvelor.eatablebusinessmanager.common.util.EatableBulletAdapter;
import com.dorvelor.eatablebusinessmanager.detailedpost.PostInterface;
import com.dorvelor.eatablebusinessmanager.main.home.FeedInterface;
import com.github.captain_miao.optroundcardview.OptRoundCardView;
import com.google.android.flexbox.FlexboxLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import fisk.chipcloud.ChipCloud;
import fisk.chipcloud.ChipCloudConfig;

import java.util.List;

public class DetailsPostRvAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Used for resources and Glide loads while binding, and for building chip clouds; view
     * inflation uses the parent's context instead.
     */
    private Context _context;
    /**
     * The single post shown at position 0; getItemViewType and onBindViewHolder both read its type
     * string, so they must see the same object between calls.
     */
    private FeedPost _post;
    /**
     * Comments shown from position 1 on; must be non-null because getAdapterItemCount calls size()
     * on it.
     */
    private List<FeedComment> _comments;
    /**
     * Passed to every holder and to the image pager adapter; holder constructors take a
     * FeedInterface, so this PostInterface reference is assignable to that type as well.
     */
    private PostInterface _caller;
    /**
     * Shared by every ChipCloud built in bindExperienceHolder, so all experience tags use the same
     * look.
     */
    ChipCloudConfig _config;

    public DetailsPostRvAdapter(Context context, FeedPost post,List<FeedComment> comments,PostInterface caller){
        this._context=context;
        this._post=post;
        this._comments=comments;
        this._caller=caller;

        // Checked and unchecked chips get the same colours, so selecting a tag in multi-select
        // mode does not change how it looks.
        _config=new ChipCloudConfig()
                .selectMode(ChipCloud.SelectMode.multi)
                .checkedChipColor(Color.parseColor("#4f0c47"))
                .checkedTextColor(Color.parseColor("#ffffff"))
                .uncheckedChipColor(Color.parseColor("#4f0c47"))
                .uncheckedTextColor(Color.parseColor("#ffffff"))
                .useInsetPadding(true);
    }

    /**
     * Only swaps the list reference and calls no notify method, so the caller must refresh the
     * adapter before the new comments appear.
     */
    public void set_comments(List<FeedComment> _comments) {
        this._comments = _comments;
    }

    /**
     * Like set_comments, this replaces the post without refreshing; the view type of position 0
     * can change, so the caller must notify the adapter afterwards.
     */
    public void set_post(FeedPost _post) {
        this._post = _post;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){
            case 0:
                View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);
                return new DetailsPostRvAdapter.FeedNormalPostHolder(normalView,_caller);

            case 1:
                View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);
                return new DetailsPostRvAdapter.FeedPhotoHolder(photoView,_caller);

            case 2:
                View checkinView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);
                return new DetailsPostRvAdapter.FeedCheckinHolder(checkinView,_caller);

            case 3:
                View journalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);
                return new DetailsPostRvAdapter.FeedJournalHolder(journalView,_caller);

            case 5:
                View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_comment_layout, parent, false);
                return new FeedCommentHolder(commentView,_caller);

            case 7:
                View experianceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_experience_post, parent, false);
                return new FeedExperienceHolder(experianceView,_caller);

            // Any code not listed falls back to a normal post holder, which matches
            // getItemViewType returning 0 for unknown post types.
            default:
                View defaultView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);
                return  new DetailsPostRvAdapter.FeedNormalPostHolder(defaultView,_caller);

        }

    }

    /**
     * Looks up every shared post-card view once when the holder is created and attaches its click
     * listeners. Every listener reads card's tag when the click happens, not when the listener is
     * made, so a recycled holder reports whatever position was bound last. The tag is cast to
     * Integer, so bindBaseHolder must have run before a click.
     */
    public static class BaseFeedPostHolder extends UltimateRecyclerviewViewHolder {
        OptRoundCardView card;
        TextView postText;
        RelativeLayout titleLayout;
        TextView titleText;
        EatableAutoScrollBulletPager bullet;
        TextView bottomRatingText;
        TextView rateCount;
        LinearLayout bottomLocationLayout;
        TextView bottomLocationText;
        TextView bottomCommentText;
        CardView commentCard;
        TextView commentName;
        TextView commentTime;
        TextView commentText;
        LinearLayout locationEateryLayout;
        ImageView locationEateryImg;
        TextView locationEateryName;
        TextView locationEateryAddr;
        TextView locationEateryRecommendTxt;
        ImageView shareImg;
        LinearLayout rateLayout1,rateLayout2,commentLayout;
        TextView shareTxt;
        LinearLayout shareLayout;


        /**
         * Also serves as the base for experience holders, which add their own lookups after this
         * constructor returns.
         */
        public BaseFeedPostHolder(View view, final FeedInterface caller) {
            super(view);
            card=(OptRoundCardView)view.findViewById(R.id.user_post_card);
            postText=(TextView)view.findViewById(R.id.user_post_text);
            titleLayout=(RelativeLayout)view.findViewById(R.id.user_post_header_layout);
            titleText=(TextView)view.findViewById(R.id.user_post_header_text);
            bullet=(EatableAutoScrollBulletPager)view.findViewById(R.id.user_photo_post_pager);
            bottomRatingText=(TextView)view.findViewById(R.id.user_post_average_rating);
            rateCount=(TextView)view.findViewById(R.id.user_post_rating);
            bottomLocationLayout=(LinearLayout)view.findViewById(R.id.user_post_bottom_location_layout);
            bottomLocationText=(TextView)view.findViewById(R.id.user_post_location_txt);
            bottomCommentText=(TextView)view.findViewById(R.id.user_post_comments);
            commentCard=(CardView)view.findViewById(R.id.comment_card);
            commentName=(TextView)view.findViewById(R.id.comment_user_name);
            commentTime=(TextView)view.findViewById(R.id.comment_time);
            commentText=(TextView)view.findViewById(R.id.comment_text);
            locationEateryLayout=(LinearLayout)view.findViewById(R.id.user_post_bottom_eatery_layout);
            locationEateryImg=(ImageView)view.findViewById(R.id.user_post_bottom_eatery_img);
            locationEateryName=(TextView)view.findViewById(R.id.user_post_bottom_eatery_name);
            locationEateryAddr=(TextView)view.findViewById(R.id.user_post_bottom_eatery_address);
            locationEateryRecommendTxt=(TextView)view.findViewById(R.id.user_post_bottom_eatery_recommend);
            shareImg=(ImageView) view.findViewById(R.id.share_image);
            rateLayout1=(LinearLayout)view.findViewById(R.id.user_post_rate_details_layout_1);
            rateLayout2=(LinearLayout)view.findViewById(R.id.user_post_rate_details_layout_2);
            commentLayout=(LinearLayout)view.findViewById(R.id.user_post_comment_layout);
            shareTxt=(TextView)view.findViewById(R.id.share_txt);
            shareLayout=(LinearLayout)view.findViewById(R.id.share_layout);

            //Placing on-click listeners on elements of this list
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.gotoPost((Integer)card.getTag());

                }
            });

            // The share icon and the share row both call sharePost with the same tagged position.
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer)card.getTag());
                }
            });

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer)card.getTag());
                }
            });

            postText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.gotoPost((Integer)card.getTag());
                }
            });

            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.gotoPost((Integer)card.getTag());
                }
            });

        }
    }

    /**
     * Adds nothing to the base holder; the separate class exists so the cast in onBindViewHolder
     * matches the view type chosen for NORMAL posts and for the fallback case.
     */
    public static class FeedNormalPostHolder extends BaseFeedPostHolder {

        public FeedNormalPostHolder(View view, final FeedInterface caller) {
            super(view,caller);

        }
    }

    /**
     * Separate type for PHOTO posts only, so the cast in onBindViewHolder matches view type 1.
     */
    public static class FeedPhotoHolder extends BaseFeedPostHolder {

        public FeedPhotoHolder(View view, final FeedInterface caller) {
            super(view,caller);

        }
    }

    /**
     * Separate type for CHECKIN posts only, so the cast in onBindViewHolder matches view type 2.
     */
    public static class FeedCheckinHolder extends BaseFeedPostHolder {
        public FeedCheckinHolder(View view, final FeedInterface caller) {
            super(view,caller);

        }
    }

    /**
     * Separate type for JOURNAL posts only, so the cast in onBindViewHolder matches view type 3.
     */
    public static class FeedJournalHolder extends BaseFeedPostHolder {

        public FeedJournalHolder(View view, final FeedInterface caller) {
            super(view,caller);

        }
    }

    /**
     * Adds three location layouts, only one of which bindExperienceHolder shows at a time (a plain
     * place, an app restaurant with amenity icons, or another place with a picture). It also adds
     * the experience rating and tag views and the approve and discard rows.
     */
    public static class FeedExperienceHolder extends BaseFeedPostHolder {

        LinearLayout _nonEatableLocatioLayout,_eatableLocationLayout,_eatablePlaceLayout;
        TextView _nonEatableRestaurantName,_nonEatableRestaurantAddress;
        ImageView restaurantImage;
        TextView restaurantName;
        TextView restaurantCuisine;
        TextView restaurantEstablishment;
        TextView restaurantAddress;
        TextView restaurantSpeciality;
        ImageView _verified;
        ImageView  _veg;
        ImageView _card;
        ImageView _parking;
        ImageView _wifi;
        ImageView _alcohol;
        TextView _status;
        ImageView _eatablePlaceImage;
        TextView _eatablePlaceName,_eatablePlaceAddress;
        LinearLayout _approveLayout,_discardLayout;
        ImageView _expIndexImg;
        TextView _expIndexTxt;
        FlexboxLayout _expTagView;

        public FeedExperienceHolder(View view, final FeedInterface caller) {
            super(view,caller);

            _nonEatableLocatioLayout=(LinearLayout)view.findViewById(R.id.user_experience_non_eatable_location_layout);
            _nonEatableRestaurantName=(TextView)view.findViewById(R.id.non_eatable_restaurant_search_result_name);
            _nonEatableRestaurantAddress=(TextView)view.findViewById(R.id.non_eatable_restaurant_search_result_address);

            _eatableLocationLayout=(LinearLayout)view.findViewById(R.id.user_experience_eatable_restaurant_layout);
            restaurantName=(TextView) view.findViewById(R.id.restaurant_search_result_name);
            restaurantImage=(ImageView)view.findViewById(R.id.restaurant_search_result_img);
            restaurantCuisine=(TextView)view.findViewById(R.id.restaurant_search_result_cuisine);
            restaurantEstablishment=(TextView)view.findViewById(R.id.restaurant_search_result_establishment);
            restaurantAddress=(TextView)view.findViewById(R.id.restaurant_search_result_address);
            restaurantSpeciality=(TextView)view.findViewById(R.id.restaurant_search_result_speciality);
            _verified=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_verified);
            _veg=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_veg);
            _card=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_card);
            _parking=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_parking);
            _wifi=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_wifi);
            _alcohol=(ImageView)view.findViewById(R.id.restaurant_search_result_ic_alcohol);
            _status=(TextView)view.findViewById(R.id.restaurant_search_result_status);

            _eatablePlaceLayout=(LinearLayout)view.findViewById(R.id.user_experience_eatable_place_layout);
            _eatablePlaceImage=(ImageView)view.findViewById(R.id.place_search_result_img);
            _eatablePlaceName=(TextView)view.findViewById(R.id.place_search_result_name);
            _eatablePlaceAddress=(TextView)view.findViewById(R.id.place_search_result_address);

            _expIndexImg=(ImageView)view.findViewById(R.id.user_exp_index_img);
            _expIndexTxt=(TextView)view.findViewById(R.id.user_exp_index_txt);

            _expTagView=(FlexboxLayout)view.findViewById(R.id.user_post_experience_flex_view);
            _approveLayout=(LinearLayout)view.findViewById(R.id.experience_approve_layout);
            _discardLayout=(LinearLayout)view.findViewById(R.id.experience_discard_layout);


            // Approve and discard report the card's tagged position; bindExperienceHolder hides
            // both rows, so on this screen they are not tappable unless something else shows them
            // again.
            _approveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    caller.onApproved((Integer)card.getTag());

                }
            });


            _discardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    caller.onDiscarded((Integer)card.getTag());

                }
            });

        }
    }


    /**
     * Comment rows do not inherit from the post holder because they use the separate comment
     * layout.
     */
    public static class FeedCommentHolder extends UltimateRecyclerviewViewHolder {
        CardView commentCard;
        TextView commentName;
        TextView commentTime;
        TextView commentText;
        CircleImageView commentUserDp;

        public FeedCommentHolder(View view, final PostInterface caller){
            super(view);
            commentCard=(CardView)view.findViewById(R.id.comment_card);
            commentName=(TextView)view.findViewById(R.id.comment_user_name);
            commentTime=(TextView)view.findViewById(R.id.comment_time);
            commentText=(TextView)view.findViewById(R.id.comment_text);
            commentUserDp=(CircleImageView)view.findViewById(R.id.comment_user_dp);

            // Long-pressing the card, text, name or picture all report the same comment index. The
            // card tag holds the adapter position, so subtracting 1 gives the index into
            // _comments; for example position 3 reports index 2. Returning false leaves the long
            // click unconsumed.
            commentCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    caller.commentLongPressed((Integer)commentCard.getTag()-1);

                    return false;
                }
            });

            commentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    caller.commentLongPressed((Integer)commentCard.getTag()-1);

                    return false;
                }
            });

            commentName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    caller.commentLongPressed((Integer)commentCard.getTag()-1);

                    return false;
                }
            });

            commentUserDp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    caller.commentLongPressed((Integer)commentCard.getTag()-1);

                    return false;
                }
            });

        }
    }

    @Override
    public int getAdapterItemCount() {
        // The extra 1 is the post row, so an empty comment list still gives one row; three
        // comments give four rows.
        return _comments.size()+1;
    }

    @Override
    public long generateHeaderId(int position) {
        // Each position gets its own header id, equal to the position itself.
        return position;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Returns no holder; rows in this adapter are built by the overload that takes a view
        // type.
        return null;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

        // Any position above 0 is a comment, matching the type code 5 that getItemViewType returns
        // for it.
        if(position>0){
            bindCommentHolder((FeedCommentHolder)holder,position);
        }
        else{
            // Same string checks and order as getItemViewType, so each cast below matches the
            // holder created for that type; a type outside the five names binds as a normal post.
            FeedPost post=_post;
            if(post.get_type().equals("NORMAL")){
                bindNormalHolder((FeedNormalPostHolder) holder,post,position);
            }
            else if(post.get_type().equals("PHOTO")){
                bindPhotoHolder((FeedPhotoHolder) holder,post,position);
            }
            else if(post.get_type().equals("CHECKIN")){
                bindCheckinHolder((FeedCheckinHolder) holder,post,position);
            }
            else if(post.get_type().equals("JOURNAL")){
                bindJournalHolder((FeedJournalHolder) holder,post,position);
            }
            else if(post.get_type().equals("EXPERIENCE")){
                bindExperienceHolder((FeedExperienceHolder) holder,post,position);
            }
            else{
                bindNormalHolder((FeedNormalPostHolder) holder,post,position);
            }
        }


    }

    /**
     * Fills the fields every post card shares and resets every optional section on each call,
     * because a recycled holder may still show what an earlier bind left. drawable is the icon
     * drawn in front of the title. The card tag is set first so that the click listeners report
     * this position.
     */
    private void bindBaseHolder(BaseFeedPostHolder holder,FeedPost post,int pos,int drawable){
        holder.card.setTag(pos);
        // The post row never shows the inline comment section, since comments get their own rows
        // below it.
        holder.commentLayout.setVisibility(View.GONE);

        if(post.get_feedText()!=null){
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(post.get_feedText());
        }
        else{
            holder.postText.setVisibility(View.GONE);
        }

        // A null or empty title hides the whole title row, icon included.
        if(post.get_feedTitle()==null||post.get_feedTitle().length()<=0){
            holder.titleLayout.setVisibility(View.GONE);
        }
        else{
            holder.titleLayout.setVisibility(View.VISIBLE);
            // The title gets four leading spaces, and the image span then replaces the first three
            // with the icon. For a title "Lunch" the text becomes icon, one space, then "Lunch".
            SpannableString str = new SpannableString("    "+post.get_feedTitle());
            Drawable myDrawable = _context.getResources().getDrawable(drawable);
            // ImageSpan draws the drawable using its bounds, so without setting them to the
            // intrinsic size the icon would have no area to draw in.
            myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
            str.setSpan(span, 0, 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleText.setText(str);
        }

        // The pager is shown or hidden from get_feedImage() being null, while its pages come from
        // the get_feedImages() list.
        if(post.get_feedImage()==null)
            holder.bullet.setVisibility(View.GONE);
        else {
            holder.bullet.setVisibility(View.VISIBLE);
            holder.bullet.setAdapter(new EatableBulletAdapter(_context,post.get_feedImages(),_caller,pos));
            // With zero or one image the dot indicator is hidden and auto-scroll is not started.
            // With two or more, the pager advances every 3000 ms and each slide is stretched by a
            // factor of 3.0.
            if(post.get_feedImages().size()<=1)
                holder.bullet.setIndicatorVisibility(false);
            else{
                holder.bullet.setIndicatorVisibility(true);
                holder.bullet.getViewPager().setScrollDurationFactor(3.0);
                holder.bullet.getViewPager().setInterval(3000L);
                holder.bullet.getViewPager().startAutoScroll();
            }
        }

        //Setting bottom location overlay
        holder.bottomLocationLayout.setVisibility(View.GONE);
        // The location overlays and the recommendation line are hidden first so that only the
        // branch chosen below shows one of them.
        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);
        if(post.get_postLocation()!=null){

            // A GOOGLE_PLACE location gets just a name bar; any other location type gets the
            // eatery card with its picture, name and address.
            if(post.get_postLocation().get_locationType().equals("GOOGLE_PLACE")){
                holder.bottomLocationText.setText(post.get_postLocation().get_name());

                holder.bottomLocationLayout.setVisibility(View.VISIBLE);

            }
            else {
                Glide.with(_context)
                        .load(post.get_postLocation().get_displayPicture())
                        .placeholder(R.drawable.image_loader_clear)
                        .error(R.drawable.image_loader_clear)
                        .fitCenter()
                        .crossFade()
                        .into(holder.locationEateryImg);

                holder.locationEateryName.setText(post.get_postLocation().get_name());
                holder.locationEateryAddr.setText(post.get_postLocation().get_gAddress());
                holder.locationEateryLayout.setVisibility(View.VISIBLE);

                // A null count leaves the line hidden, as does a count of 0 or less. A count of 1
                // reads "1 recommendation" and 4 reads "4 recommendations".
                if(post.get_postLocation().get_recommendCount()!=null){
                    if (post.get_postLocation().get_recommendCount() == 1) {
                        holder.locationEateryRecommendTxt.setText("1 recommendation");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    } else if (post.get_postLocation().get_recommendCount() > 1) {
                        holder.locationEateryRecommendTxt.setText(post.get_postLocation().get_recommendCount()+" recommendations");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        //Setting bottom ratings
        holder.bottomRatingText.setText(String.format("%.1f", (post.get_rating().get_averageRating())));
        // The total is written as a bare number, so 12 shows as "12".
        if (post.get_rating().get_totalRatings() <= 1) {
            holder.rateCount.setText(post.get_rating().get_totalRatings() + "");

        } else {
            holder.rateCount.setText(post.get_rating().get_totalRatings() + "");
        }
        holder.commentCard.setVisibility(View.GONE);


    }

    /**
     * Normal posts differ from other types only in the title icon.
     */
    private void bindNormalHolder(FeedNormalPostHolder holder,FeedPost post,int pos){
        bindBaseHolder(holder,post,pos, R.drawable.ic_feed_post);
    }

    /**
     * Photo posts use the base binding with the photos icon in front of the title.
     */
    private void bindPhotoHolder(FeedPhotoHolder holder,FeedPost post,int pos){
        bindBaseHolder(holder,post,pos, R.drawable.ic_photos);
    }

    /**
     * Runs the base binding first, then shows the title row and overwrites it with the post's
     * location text and the check-in icon. The row is shown even when the post has no title, which
     * bindBaseHolder would otherwise have hidden.
     */
    private void bindCheckinHolder(FeedCheckinHolder holder,FeedPost post,int pos){

        bindBaseHolder(holder,post,pos, R.drawable.ic_feed_checkin);
        holder.titleLayout.setVisibility(View.VISIBLE);
        SpannableString str = new SpannableString("    "+post.get_feedLocationText());
        Drawable myDrawable = _context.getResources().getDrawable(R.drawable.ic_feed_checkin);
        myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(myDrawable, ImageSpan.ALIGN_BASELINE);
        // As in bindBaseHolder, the span covers three of the four leading spaces, leaving one
        // space between the icon and the text.
        str.setSpan(span, 0, 3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.titleText.setText(str);


    }

    private void bindJournalHolder(FeedJournalHolder holder,FeedPost post,int pos){

        // Journal posts differ from normal ones only in the title icon.
        bindBaseHolder(holder,post,pos, R.drawable.ic_journal_color);

    }

    /**
     * Runs the base binding, then hides the shared location overlays, because experience cards
     * show the location in their own sections instead. The location must be non-null, since its
     * type is read without a null check. get_userExperienceIndex must be non-null for the same
     * reason.
     */
    private void bindExperienceHolder(FeedExperienceHolder holder,FeedPost post,int pos){


        bindBaseHolder(holder,post,pos, R.drawable.ic_post_timeline);

        //Setting bottom layout
        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);
        holder.bottomLocationLayout.setVisibility(View.GONE);

        //Setting Restaurant Details
        RestaurantAutoCompleteResult result=post.get_postLocation();
        // Exactly one of the three location layouts is made visible in each branch; any type other
        // than GOOGLE_PLACE or EATABLE_RESTAURANT uses the generic place layout.
        if(result.get_locationType().equals("GOOGLE_PLACE")){
            holder._nonEatableLocatioLayout.setVisibility(View.VISIBLE);
            holder._eatableLocationLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.GONE);

            holder._nonEatableRestaurantName.setText(result.get_name());

            holder._nonEatableRestaurantAddress.setText(result.get_gAddress());

        }else if(result.get_locationType().equals("EATABLE_RESTAURANT")){
            holder._nonEatableLocatioLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.GONE);
            holder._eatableLocationLayout.setVisibility(View.VISIBLE);

            Glide.with(_context)
                    .load(result.get_displayPicture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loader_clear)
                    .fitCenter()
                    .into(holder.restaurantImage);

            holder.restaurantName.setText(result.get_name());
            // Cuisine and establishment type must be non-null because toLowerCase is called on
            // them; empty strings are not written to their views.
            String cuisine=result.get_cuisine().toLowerCase();
            String establishment=result.get_establishmentType().toLowerCase();
            if(cuisine.length()!=0){
                holder.restaurantCuisine.setText(cuisine);
            }

            if(establishment.length()!=0){
                holder.restaurantEstablishment.setText(establishment);
            }

            holder.restaurantAddress.setText(result.get_gAddress());

            // The speciality line is always hidden on this card.
            holder.restaurantSpeciality.setVisibility(View.GONE);


            if(result.is_verified()){
                holder._verified.setVisibility(View.VISIBLE);
            }
            else
                holder._verified.setVisibility(View.GONE);

            if(result.is_onlyVeg()){
                holder._veg.setVisibility(View.VISIBLE);
            }
            else
                holder._veg.setVisibility(View.GONE);

            // Each amenity icon always stays visible, switching between an orange image when the
            // feature is present and a gray one when it is not.
            if (result.is_cardPayment()) {
                holder._card.setImageResource(R.drawable.ic_card_orange);

            } else {
                holder._card.setImageResource(R.drawable.ic_card_gray);

            }

            if (result.is_hasWifi()) {
                holder._wifi.setImageResource(R.drawable.ic_wifi_orange);

            } else {
                holder._wifi.setImageResource(R.drawable.ic_wifi_gray);

            }

            if (result.is_serveAlcohol()) {
                holder._alcohol.setImageResource(R.drawable.ic_bar_orange);

            } else {
                holder._alcohol.setImageResource(R.drawable.ic_bar_gray);

            }

            if (result.is_hasParking()) {
                holder._parking.setImageResource(R.drawable.ic_parking_orange);

            } else {
                holder._parking.setImageResource(R.drawable.ic_parking_gray);

            }

            // A null or empty status hides the label. Selecting the view is what starts marquee
            // scrolling when its layout uses marquee ellipsizing.
            if(result.get_status()!=null&&result.get_status().length()>0){
                holder._status.setText(result.get_status());
                holder._status.setVisibility(View.VISIBLE);
                holder._status.setSelected(true);
            }
            else{
                holder._status.setVisibility(View.GONE) ;
            }



        }else{
            holder._nonEatableLocatioLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.VISIBLE);
            holder._eatableLocationLayout.setVisibility(View.GONE);

            Glide.with(_context)
                    .load(result.get_displayPicture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loader_clear)
                    .fitCenter()
                    .into(holder._eatablePlaceImage);

            holder._eatablePlaceName.setText(result.get_name());
            holder._eatablePlaceAddress.setText(result.get_gAddress());

        }

        //Setting User Experience
        String experience=post.get_userExperienceIndex();
        // Maps the experience string to a matching icon and label, and the label text is the same
        // word as the key, so "GOOD" shows the good icon with "GOOD".
        if(experience.equals("BEST")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_best_active);
            holder._expIndexTxt.setText("BEST");
        }
        else if(experience.equals("AMAZING")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_amazing_active);
            holder._expIndexTxt.setText("AMAZING");
        }
        else if(experience.equals("GOOD")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_good_active);
            holder._expIndexTxt.setText("GOOD");
        }
        else if(experience.equals("SOSO")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_soso_active);
            holder._expIndexTxt.setText("SOSO");
        }
        else if(experience.equals("BAD")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_bad_active);
            holder._expIndexTxt.setText("BAD");
        }
        if(experience.equals("TERRIBLE")){
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_terrible_active);
            holder._expIndexTxt.setText("TERRIBLE");
        }


        //Setting USer Experience Tags
        if(post.get_expTags()==null||post.get_expTags().size()==0)
            holder._expTagView.setVisibility(View.GONE);
        else{
            holder._expTagView.setVisibility(View.VISIBLE);

            // Old chips are removed before a new ChipCloud adds its chips to the same layout, so a
            // recycled holder does not pile up tags from earlier posts.
            holder._expTagView.removeAllViews();
            ChipCloud chipCloud = new ChipCloud(_context, holder._expTagView, _config);

            chipCloud.addChips(post.get_expTags());

        }

        // The approve and discard actions are hidden on this detail screen.
        holder._approveLayout.setVisibility(View.GONE);
        holder._discardLayout.setVisibility(View.GONE);
    }

    /**
     * pos is the adapter position, so the comment is at pos-1; pos itself goes into the card tag,
     * and the long-press listeners subtract 1 again to get the same index.
     */
    private void bindCommentHolder(FeedCommentHolder holder,int pos){

        FeedComment comment=_comments.get(pos-1);
        holder.commentCard.setTag(pos);
        holder.commentCard.setVisibility(View.VISIBLE);

        // The user name is shown in lowercase and must be non-null.
        holder.commentName.setText(comment.get_userName().toLowerCase());

        // A nickname is put before the comment as "@" plus the nick plus four spaces, so nick
        // "sam" with text "hi" shows "@sam    hi"; without a nickname only the text is shown.
        String nick="";
        if(comment.get_userNick()!=null){
            nick="@"+comment.get_userNick()+"    ";
        }

        holder.commentText.setText(nick+comment.get_text());

        // The timestamp is read as epoch milliseconds and shown relative to the current time, for
        // example "5 minutes ago".
        holder.commentTime.setText(DateUtils.getRelativeTimeSpanString(comment.get_timeStamp()));

        Glide.with(_context)
                .load(comment.get_userDisplayPicture())
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear)
                .dontAnimate()
                .into(holder.commentUserDp);

        // Restaurant comments turn off the circular crop so their picture keeps its full shape,
        // and every other comment turns it back on; both cases are set because the holder may be
        // recycled.
        if(comment.get_isRestaurant()){
            holder.commentUserDp.setDisableCircularTransformation(true);
        }
        else
            holder.commentUserDp.setDisableCircularTransformation(false);

    }

    @Override
    public int getItemViewType(int position) {

        if (position>0)return 5;

        FeedPost post=_post;
      if(post.get_type().equals("NORMAL")){
          return 0;
      }
      else if(post.get_type().equals("PHOTO")){
          return 1;
      }
      else if(post.get_type().equals("CHECKIN")){
          return 2;
      }
      else if(post.get_type().equals("JOURNAL")){
          return 3;
      }
      else if(post.get_type().equals("EXPERIENCE")){
          return 7;
      }
      else
          return 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns no header holder; the list has no separate header row, since the post itself
        // sits at position 0.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }
}
