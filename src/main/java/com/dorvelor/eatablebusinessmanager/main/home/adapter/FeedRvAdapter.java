/*
 * Fills a RecyclerView with FeedPost items, turning each post's type string into one of five view
 * types and binding the matching holder. getItemViewType and onBindViewHolder test the same type
 * strings, so the holder made in onCreateViewHolder is the one onBindViewHolder casts to. NORMAL,
 * PHOTO, CHECKIN and JOURNAL share one layout and bindBaseHolder, while EXPERIENCE uses its own
 * layout and adds location, experience-index and approve/discard views. Each bind stores the row
 * position in the card's tag, and the click listeners set once in the holder constructors read
 * that tag to report the row to the FeedInterface caller.
 */
package com.dorvelor.eatablebusinessmanager.main.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.dorvelor.eatablebusinessmanager.main.home.FeedInterface;
import com.github.captain_miao.optroundcardview.OptRoundCardView;
import com.google.android.flexbox.FlexboxLayout;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class FeedRvAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    int previousCount = 0;
    /**
     * Context used to load the title icon drawables and to start Glide image loads while binding.
     */
    Context _context;
    /**
     * Backing list of posts; its size is the item count, and positions index straight into it.
     */
    List<FeedPost> _results;
    /**
     * Receives every row action (open, share, approve, discard) as a position, and is handed to
     * each holder and bullet adapter.
     */
    FeedInterface _caller;
    /**
     * Read only when binding experience rows, where it picks discard (true) or approve (false);
     * rows already on screen keep their old controls until they are bound again.
     */
    boolean isPublished = false;

    public FeedRvAdapter(Context context, List<FeedPost> results, FeedInterface caller) {
        _context = context;
        _results = results;
        _caller = caller;
    }

    /**
     * Changes the flag for later binds only; nothing here asks the list to redraw.
     */
    public void setPublished(boolean published) {
        isPublished = published;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh for the new posts to appear.
     */
    public void set_results(List<FeedPost> _results) {
        this._results = _results;
    }

    /**
     * Builds a holder for the codes from getItemViewType: 0 to 3 inflate the same layout but get
     * distinct holder classes so onBindViewHolder's casts match, 4 inflates the experience layout,
     * and any other code falls back to a normal post holder.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes in these cases must stay in step with getItemViewType, or onBindViewHolder
        // will cast a holder to the wrong class.
        switch (viewType) {
            case 0:

                View normalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_normal_photo_checkin_journal_post,
                                parent, false);

                return new FeedNormalPostHolder(normalView, _caller);

            case 1:

                View photoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_normal_photo_checkin_journal_post,
                                parent, false);

                return new FeedPhotoHolder(photoView, _caller);

            case 2:

                View checkinView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_normal_photo_checkin_journal_post,
                                parent, false);

                return new FeedCheckinHolder(checkinView, _caller);

            case 3:

                View journalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_normal_photo_checkin_journal_post,
                                parent, false);

                return new FeedJournalHolder(journalView, _caller);

            case 4:

                View experienceView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_experience_post, parent, false);

                return new FeedExperienceHolder(experienceView, _caller);
            // getItemViewType never returns a code outside 0 to 4, so this branch is only a
            // fallback.
            default:
                View normalView2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.my_feed_normal_photo_checkin_journal_post, parent, false);

                return new FeedNormalPostHolder(normalView2, _caller);
        }
    }

    /**
     * Maps the post type string to a view-type code: NORMAL 0, PHOTO 1, CHECKIN 2, JOURNAL 3,
     * EXPERIENCE 4; an unrecognised string such as "VIDEO" gets 0 and so a normal holder.
     */
    @Override
    public int getItemViewType(int position) {
        FeedPost result = _results.get(position);
        if (result.get_type().equals("NORMAL")) {
            return 0;
        } else if (result.get_type().equals("PHOTO")) {
            return 1;
        } else if (result.get_type().equals("CHECKIN")) {
            return 2;
        } else if (result.get_type().equals("JOURNAL")) {
            return 3;
        } else if (result.get_type().equals("EXPERIENCE")) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Chooses the bind method from the same type strings as getItemViewType, so each cast holds
     * only while the two methods agree on every string.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        FeedPost result = _results.get(position);
        if (result.get_type().equals("NORMAL")) {
            // Normal Post

            bindNormalHolder((FeedNormalPostHolder) holder, result, position);


        } else if (result.get_type().equals("PHOTO")) {
            // Photo Post

            bindPhotoHolder((FeedPhotoHolder) holder, result, position);


        } else if (result.get_type().equals("CHECKIN")) {
            // Checkin Post

            bindCheckinHolder((FeedCheckinHolder) holder, result, position);


        } else if (result.get_type().equals("JOURNAL")) {
            // Journal Post

            bindJournalHolder((FeedJournalHolder) holder, result, position);


        } else if (result.get_type().equals("EXPERIENCE")) {
            // Experience Post


            bindExperienceHolder((FeedExperienceHolder) holder, result, position);


        } else {

            // Unrecognised types were given view type 0 and so hold a FeedNormalPostHolder, which
            // makes this cast match.
            bindNormalHolder((FeedNormalPostHolder) holder, result, position);
        }
    }

    /**
     * Binds the views common to every post type; drawableId is the icon drawn before the title.
     * Every optional view is explicitly shown or hidden on every bind, because holders are
     * recycled and would otherwise keep the previous post's state.
     */
    private void bindBaseHolder(BaseFeedPostHolder holder, FeedPost result, int position, int drawableId) {

        // The position saved here is what every click listener built in the holder constructors
        // reports to the caller.
        holder.card.setTag(position);

        if (result.get_feedText() != null) {
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(result.get_feedText());
        } else {
            holder.postText.setVisibility(View.GONE);
        }

        // Prefixes the title with four spaces and replaces the first three with the icon, so one
        // space remains between icon and text; for the title "Lunch" the string is "    Lunch" and
        // characters 0 to 2 become the image.
        if (result.get_feedTitle() != null && result.get_feedTitle().length() > 0) {
            holder.titleLayout.setVisibility(View.VISIBLE);

            SpannableString ss = new SpannableString("    " + result.get_feedTitle());
            Drawable d = _context.getResources().getDrawable(drawableId);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(ss);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }

        // Only posts with more than one image get the page indicator and auto-scrolling; a single
        // image needs neither.
        if (result.get_feedImage() != null) {
            holder.bullet.setVisibility(View.VISIBLE);
            holder.bullet.setAdapter(new EatableBulletAdapter(_context, result.get_feedImages(), _caller, position));
            if (result.get_feedImages().size() <= 1) {
                holder.bullet.setIndicatorVisibility(false);
            } else {
                holder.bullet.setIndicatorVisibility(true);

                holder.bullet.getViewPager().setScrollDurationFactor(3);
                holder.bullet.getViewPager().setInterval(3000);
                holder.bullet.getViewPager().startAutoScroll();
            }
        } else {
            holder.bullet.setVisibility(View.GONE);
        }

        // Both location panels start hidden and the recommendation line too, so a recycled row
        // never shows a stale location; the branches below turn back on only what this post has.
        holder.bottomLocationLayout.setVisibility(View.GONE);

        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);

        if (result.get_postLocation() != null) {
            // A GOOGLE_PLACE location is shown as a plain name in the bottom strip; any other
            // location type gets the eatery panel with picture, name and address.
            if (result.get_postLocation().get_locationType().equals("GOOGLE_PLACE")) {

                holder.bottomLocationText.setText(result.get_postLocation().get_name());
                holder.bottomLocationLayout.setVisibility(View.VISIBLE);
            } else {
                Glide.with(_context)
                        .load(result.get_postLocation().get_displayPicture())
                        .placeholder(R.drawable.image_loader_clear)
                        .error(R.drawable.image_loader_clear)
                        .fitCenter()
                        .crossFade()
                        .into(holder.locationEateryImg);

                holder.locationEateryName.setText(result.get_postLocation().get_name());
                holder.locationEateryAddr.setText(result.get_postLocation().get_gAddress());

                holder.locationEateryLayout.setVisibility(View.VISIBLE);

                // A count of 1 gives "1 recommendation" and 4 gives "4 recommendations"; zero,
                // negative or missing counts leave the line hidden from the reset above.
                if (result.get_postLocation().get_recommendCount() != null) {
                    if (result.get_postLocation().get_recommendCount() == 1) {
                        holder.locationEateryRecommendTxt.setText("1 recommendation");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    } else if (result.get_postLocation().get_recommendCount() > 1) {
                        holder.locationEateryRecommendTxt.setText(result.get_postLocation().get_recommendCount() + " recommendations");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Shows the average with one decimal under the default locale, so 3.67 displays as "3.7".
        holder.bottomRatingText.setText(String.format("%.1f", result.get_rating().get_averageRating()));

        if (result.get_rating().get_totalRatings() <= 1) {
            holder.rateCount.setText(result.get_rating().get_totalRatings() + "");
        } else {
            holder.rateCount.setText(result.get_rating().get_totalRatings() + "");
        }

        // The newest comment is shown in its own card; the user name is lower-cased, and a nick,
        // when present, is prefixed as "@nick" plus four spaces, so nick "sam" with text "hi"
        // gives "@sam    hi".
        if (result.get_latestComment() != null) {
            FeedComment latestComment = result.get_latestComment();
            holder.commentCard.setVisibility(View.VISIBLE);
            holder.commentName.setText(latestComment.get_userName().toLowerCase());
            String displayComment = "";
            if (latestComment.get_userNick() != null) {
                displayComment += "@" + latestComment.get_userNick() + "    ";
            }
            int nickLength = displayComment.length();
            displayComment += latestComment.get_text();

            holder.commentText.setText(displayComment);
        } else {
            holder.commentCard.setVisibility(View.GONE);
        }

        // The count includes the comment already shown, so it is reduced by one: 1 or fewer hides
        // the link, 2 gives "View 1 more comment", 5 gives "View 4 more comments".
        if (result.get_commentCount() <= 1) {
            holder.bottomCommentText.setVisibility(View.GONE);
        } else if (result.get_commentCount() == 2) {
            holder.bottomCommentText.setText("View " + (result.get_commentCount() - 1) + " more comment");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        } else {
            holder.bottomCommentText.setText("View " + (result.get_commentCount() - 1) + " more comments");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Normal posts need nothing beyond the shared views and only choose their title icon.
     */
    private void bindNormalHolder(FeedNormalPostHolder holder, FeedPost result, int position) {
        bindBaseHolder(holder, result, position, R.drawable.ic_feed_post);
    }

    private void bindPhotoHolder(FeedPhotoHolder holder, FeedPost result, int position) {
        bindBaseHolder(holder, result, position, R.drawable.ic_photos);
    }

    /**
     * Runs the shared bind first and then overwrites the title, so check-in rows always show the
     * title bar with the location text even when the post has no title; reversing the order would
     * let bindBaseHolder hide or replace it.
     */
    private void bindCheckinHolder(FeedCheckinHolder holder, FeedPost result, int position) {
        bindBaseHolder(holder, result, position, R.drawable.ic_feed_checkin);

        holder.titleLayout.setVisibility(View.VISIBLE);

        // Same four-space prefix as the shared title, with the check-in icon over the first three
        // characters.
        SpannableString ss = new SpannableString("    " + result.get_feedLocationText());
        Drawable d = _context.getResources().getDrawable(R.drawable.ic_feed_checkin);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.titleText.setText(ss);
    }

    private void bindJournalHolder(FeedJournalHolder holder, FeedPost result, int position) {
        bindBaseHolder(holder, result, position, R.drawable.ic_journal_color);
    }

    /**
     * Runs the shared bind and then hides the three location views it may have shown, because the
     * experience layout presents the location in its own panels below.
     */
    private void bindExperienceHolder(FeedExperienceHolder holder, FeedPost result, int position) {
        bindBaseHolder(holder, result, position, R.drawable.ic_post_timeline);

        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);
        holder.bottomLocationLayout.setVisibility(View.GONE);

        // Set on every bind, so the post text of an experience row is limited to three lines
        // ending in an ellipsis.
        holder.postText.setMaxLines(3);
        holder.postText.setEllipsize(TextUtils.TruncateAt.END);

        //Experience Location
        RestaurantAutoCompleteResult location = result.get_postLocation();
        // Exactly one of three location panels is made visible: GOOGLE_PLACE gets the plain name
        // and address panel, EATABLE_RESTAURANT the full restaurant card, and every other type the
        // place panel with picture.
        if (location.get_locationType().equals("GOOGLE_PLACE")) {
            holder._nonEatableLocatioLayout.setVisibility(View.VISIBLE);
            holder._eatableLocationLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.GONE);
            holder._nonEatableRestaurantName.setText(location.get_name());
            holder._nonEatableRestaurantAddress.setText(location.get_gAddress());
        } else if (location.get_locationType().equals("EATABLE_RESTAURANT")) {
            holder._nonEatableLocatioLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.GONE);
            holder._eatableLocationLayout.setVisibility(View.VISIBLE);
            Glide.with(_context)
                    .load(location.get_displayPicture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loader_clear)
                    .fitCenter()
                    .into(holder.restaurantImage);

            holder.restaurantName.setText(location.get_name());

            // Cuisine and establishment type are lower-cased before display; empty strings clear
            // the views so a recycled row drops the last row's text.
            String cuisine = location.get_cuisine().toLowerCase();
            String estType = location.get_establishmentType().toLowerCase();

            if (cuisine.length() != 0) {
                holder.restaurantCuisine.setText(cuisine);
            } else {
                holder.restaurantCuisine.setText("");
            }
            if (estType.length() != 0) {
                holder.restaurantEstablishment.setText(estType);
            } else {
                holder.restaurantEstablishment.setText("");
            }
            holder.restaurantAddress.setText(location.get_gAddress());
            holder.restaurantSpeciality.setVisibility(View.GONE);

            // The verified and vegetarian badges are shown or hidden, while the card, wifi,
            // alcohol and parking icons stay visible and switch between an orange image when the
            // feature is present and a gray one when it is not.
            if (location.is_verified())
                holder._verified.setVisibility(View.VISIBLE);
            else
                holder._verified.setVisibility(View.GONE);

            if (location.is_onlyVeg())
                holder._veg.setVisibility(View.VISIBLE);
            else
                holder._veg.setVisibility(View.GONE);

            if (location.is_cardPayment())
                holder._card.setImageResource(R.drawable.ic_card_orange);
            else
                holder._card.setImageResource(R.drawable.ic_card_gray);

            if (location.is_hasWifi())
                holder._wifi.setImageResource(R.drawable.ic_wifi_orange);
            else
                holder._wifi.setImageResource(R.drawable.ic_wifi_gray);

            if (location.is_serveAlcohol())
                holder._alcohol.setImageResource(R.drawable.ic_bar_orange);
            else
                holder._alcohol.setImageResource(R.drawable.ic_bar_gray);

            if (location.is_hasParking())
                holder._parking.setImageResource(R.drawable.ic_parking_orange);
            else
                holder._parking.setImageResource(R.drawable.ic_parking_gray);

            // A non-empty status is shown and marked selected; an empty or missing status hides
            // the view.
            if (location.get_status() != null && location.get_status().length() > 0) {
                holder._status.setText(location.get_status());
                holder._status.setVisibility(View.VISIBLE);
                holder._status.setSelected(true);
            } else {
                holder._status.setVisibility(View.GONE);
            }

        } else {
            holder._nonEatableLocatioLayout.setVisibility(View.GONE);
            holder._eatablePlaceLayout.setVisibility(View.VISIBLE);
            holder._eatableLocationLayout.setVisibility(View.GONE);
            Glide.with(_context)
                    .load(location.get_displayPicture())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_loader_clear)
                    .fitCenter()
                    .into(holder._eatablePlaceImage);
            holder._eatablePlaceName.setText(location.get_name());
            holder._eatablePlaceAddress.setText(location.get_gAddress());
        }

        // Picks the icon and label for the six known experience values; any other value leaves the
        // image and text from the holder's previous bind.
        String experience = result.get_userExperienceIndex();
        if (experience.equals("BEST")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_best_active);
            holder._expIndexTxt.setText("BEST");
        } else if (experience.equals("AMAZING")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_amazing_active);
            holder._expIndexTxt.setText("AMAZING");
        } else if (experience.equals("GOOD")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_good_active);
            holder._expIndexTxt.setText("GOOD");
        } else if (experience.equals("SOSO")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_soso_active);
            holder._expIndexTxt.setText("SOSO");
        } else if (experience.equals("BAD")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_bad_active);
            holder._expIndexTxt.setText("BAD");
        } else if (experience.equals("TERRIBLE")) {
            holder._expIndexImg.setImageResource(R.drawable.ic_exp_terrible_active);
            holder._expIndexTxt.setText("TERRIBLE");
        }


        holder._expTagView.setVisibility(View.GONE);

        // Published lists offer only discard and unpublished lists only approve; the two click
        // handlers in FeedExperienceHolder send the row position to onDiscarded or onApproved.
        if (isPublished) {
            holder._approveLayout.setVisibility(View.GONE);
            holder._discardLayout.setVisibility(View.VISIBLE);
        } else {
            holder._approveLayout.setVisibility(View.VISIBLE);
            holder._discardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Counts only posts from the backing list.
     */
    @Override
    public int getAdapterItemCount() {
        return _results.size();
    }

    /**
     * Every position gets its own header id, equal to the position.
     */
    @Override
    public long generateHeaderId(int position) {
        return position;
    }

    /**
     * No header rows are built or bound; every row comes from onCreateViewHolder(ViewGroup, int).
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Returns null; rows are created by the view-type overload above.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * Returns null, as this adapter builds no footer or header holders.
     */
    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }

    /**
     * Holds the views shared by every post layout and wires their clicks once per holder.
     * Listeners read the position from the card's tag at click time rather than capturing it, so a
     * holder recycled for another row reports the row it currently shows.
     */
    public static class BaseFeedPostHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Outer card of the row; its tag holds the bound position and it opens the post when
         * tapped.
         */
        OptRoundCardView card;
        TextView postText;
        RelativeLayout titleLayout;
        TextView titleText;
        /**
         * Image pager filled by an EatableBulletAdapter for each post that has images.
         */
        EatableAutoScrollBulletPager bullet;
        TextView bottomRatingText;
        TextView rateCount;
        CardView commentCard;
        TextView commentName;
        TextView commentTime;
        TextView commentText;
        TextView bottomCommentText;
        LinearLayout bottomLocationLayout;
        TextView bottomLocationText;
        LinearLayout locationEateryLayout;
        LinearLayout rateLayout1;
        LinearLayout rateLayout2;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        ImageView locationEateryImg;
        TextView locationEateryName;
        TextView locationEateryAddr;
        TextView locationEateryRecommendTxt;
        ImageView shareImg;
        TextView shareTxt;

        /**
         * Looks up every shared view in the inflated layout; both post layouts must contain all
         * these ids, since the lookups and the listener calls below assume each view exists.
         */
        public BaseFeedPostHolder(View itemView, final FeedInterface caller) {
            super(itemView);
            card = (OptRoundCardView) itemView.findViewById(R.id.user_post_card);
            postText = (TextView) itemView.findViewById(R.id.user_post_text);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.user_post_header_layout);
            titleText = (TextView) itemView.findViewById(R.id.user_post_header_text);
            bullet = (EatableAutoScrollBulletPager) itemView.findViewById(R.id.user_photo_post_pager);
            bottomRatingText = (TextView) itemView.findViewById(R.id.user_post_average_rating);
            rateCount = (TextView) itemView.findViewById(R.id.user_post_rating);
            bottomLocationLayout = (LinearLayout) itemView.findViewById(R.id.user_post_bottom_location_layout);
            bottomLocationText = (TextView) itemView.findViewById(R.id.user_post_location_txt);
            bottomCommentText = (TextView) itemView.findViewById(R.id.user_post_comments);
            commentCard = (CardView) itemView.findViewById(R.id.comment_card);
            commentName = (TextView) itemView.findViewById(R.id.comment_user_name);
            commentTime = (TextView) itemView.findViewById(R.id.comment_time);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            locationEateryLayout = (LinearLayout) itemView.findViewById(R.id.user_post_bottom_eatery_layout);
            locationEateryImg = (ImageView) itemView.findViewById(R.id.user_post_bottom_eatery_img);
            locationEateryName = (TextView) itemView.findViewById(R.id.user_post_bottom_eatery_name);
            locationEateryAddr = (TextView) itemView.findViewById(R.id.user_post_bottom_eatery_address);
            locationEateryRecommendTxt = (TextView) itemView.findViewById(R.id.user_post_bottom_eatery_recommend);
            shareImg = (ImageView) itemView.findViewById(R.id.share_image);

            rateLayout1 = (LinearLayout) itemView.findViewById(R.id.user_post_rate_details_layout_1);
            rateLayout2 = (LinearLayout) itemView.findViewById(R.id.user_post_rate_details_layout_2);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.user_post_comment_layout);
            shareTxt = (TextView) itemView.findViewById(R.id.share_txt);

            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);


            // Tapping the card, the post text or the title opens the post at the tagged position
            // through gotoPost.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });

            // The share row asks the caller to share the post at the tagged position.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.sharePost((Integer) card.getTag());
                }
            });

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.sharePost((Integer) card.getTag());
                }
            });

            postText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });

            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });

        }
    }

    //Normal, Photo, Checkin, Journal Post Holder
    public static class FeedNormalPostHolder extends BaseFeedPostHolder {

        /**
         * Adds no views of its own; the separate holder class exists so onBindViewHolder can tell
         * the view types apart by cast.
         */
        public FeedNormalPostHolder(View itemView, FeedInterface caller) {
            super(itemView, caller);
        }

    }

    public static class FeedPhotoHolder extends BaseFeedPostHolder {

        /**
         * Same shared views as a normal post; the class only marks the photo view type.
         */
        public FeedPhotoHolder(View itemView, FeedInterface caller) {
            super(itemView, caller);
        }

    }

    public static class FeedCheckinHolder extends BaseFeedPostHolder {

        /**
         * Same shared views; bindCheckinHolder fills the title from the post's location text.
         */
        public FeedCheckinHolder(View itemView, FeedInterface caller) {
            super(itemView, caller);
        }

    }

    public static class FeedJournalHolder extends BaseFeedPostHolder {

        /**
         * Same shared views; the class only marks the journal view type.
         */
        public FeedJournalHolder(View itemView, FeedInterface caller) {
            super(itemView, caller);
        }

    }

    //Experience Post Holder

    public static class FeedExperienceHolder extends BaseFeedPostHolder {
        /**
         * Panel for a GOOGLE_PLACE location, showing just name and address.
         */
        LinearLayout _nonEatableLocatioLayout;
        TextView _nonEatableRestaurantName;
        TextView _nonEatableRestaurantAddress;

        /**
         * Restaurant card for an EATABLE_RESTAURANT location, with picture, cuisine, establishment
         * type, address, badges, feature icons and status.
         */
        LinearLayout _eatableLocationLayout;
        TextView restaurantName;
        ImageView restaurantImage;
        TextView restaurantCuisine;
        TextView restaurantEstablishment;
        TextView restaurantAddress;
        TextView restaurantSpeciality;
        ImageView _verified;
        ImageView _veg;
        ImageView _card;
        ImageView _parking;
        ImageView _wifi;
        ImageView _alcohol;
        TextView _status;

        /**
         * Place panel with picture, name and address, used for any location type other than the
         * two above.
         */
        LinearLayout _eatablePlaceLayout;
        ImageView _eatablePlaceImage;
        TextView _eatablePlaceName;
        TextView _eatablePlaceAddress;

        /**
         * Image and label for the experience index value, such as BEST or TERRIBLE.
         */
        ImageView _expIndexImg;
        TextView _expIndexTxt;
        FlexboxLayout _expTagView;

        /**
         * Only one of these two is shown, chosen by the adapter's isPublished flag.
         */
        LinearLayout _approveLayout;
        LinearLayout _discardLayout;

        /**
         * Calls the base constructor first so the shared views and listeners exist, then looks up
         * the experience-only views from the experience layout.
         */
        public FeedExperienceHolder(View itemView, final FeedInterface caller) {
            super(itemView, caller);

            _nonEatableLocatioLayout = (LinearLayout) itemView.findViewById(R.id.user_experience_non_eatable_location_layout);
            _nonEatableRestaurantName = (TextView) itemView.findViewById(R.id.non_eatable_restaurant_search_result_name);
            _nonEatableRestaurantAddress = (TextView) itemView.findViewById(R.id.non_eatable_restaurant_search_result_address);

            _eatableLocationLayout = (LinearLayout) itemView.findViewById(R.id.user_experience_eatable_restaurant_layout);
            restaurantName = (TextView) itemView.findViewById(R.id.restaurant_search_result_name);
            restaurantImage = (ImageView) itemView.findViewById(R.id.restaurant_search_result_img);
            restaurantCuisine = (TextView) itemView.findViewById(R.id.restaurant_search_result_cuisine);
            restaurantEstablishment = (TextView) itemView.findViewById(R.id.restaurant_search_result_establishment);
            restaurantAddress = (TextView) itemView.findViewById(R.id.restaurant_search_result_address);
            restaurantSpeciality = (TextView) itemView.findViewById(R.id.restaurant_search_result_speciality);
            _verified = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_verified);
            _veg = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_veg);
            _card = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_card);
            _parking = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_parking);
            _wifi = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_wifi);
            _alcohol = (ImageView) itemView.findViewById(R.id.restaurant_search_result_ic_alcohol);
            _status = (TextView) itemView.findViewById(R.id.restaurant_search_result_status);

            _eatablePlaceLayout = (LinearLayout) itemView.findViewById(R.id.user_experience_eatable_place_layout);
            _eatablePlaceImage = (ImageView) itemView.findViewById(R.id.place_search_result_img);
            _eatablePlaceName = (TextView) itemView.findViewById(R.id.place_search_result_name);
            _eatablePlaceAddress = (TextView) itemView.findViewById(R.id.place_search_result_address);

            _expIndexImg = (ImageView) itemView.findViewById(R.id.user_exp_index_img);
            _expIndexTxt = (TextView) itemView.findViewById(R.id.user_exp_index_txt);

            _expTagView = (FlexboxLayout) itemView.findViewById(R.id.user_post_experience_flex_view);

            _approveLayout = (LinearLayout) itemView.findViewById(R.id.experience_approve_layout);
            _discardLayout = (LinearLayout) itemView.findViewById(R.id.experience_discard_layout);

            // Approve and discard report the position from the base card's tag, which
            // bindBaseHolder refreshes on every bind.
            _approveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.onApproved((Integer) card.getTag());
                }
            });

            _discardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    caller.onDiscarded((Integer) card.getTag());
                }
            });
        }
    }

}
