/*
 * Turns a list of timeline posts into scrolling cards, using one of two layouts chosen by each
 * post's type string. getItemViewType maps the type to view type 0 or 1, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder repeats the same type test to cast
 * the holder and fill it through bindNormalHolder or bindPhotoHolder. Each holder attaches its
 * click listeners once, when it is created. At click time a listener reads the card's tag, which
 * every bind sets to the adapter position, and reports that position to the shared
 * RestaurantTimelineInterface callback. Posts are also grouped by calendar day through
 * generateHeaderId.
 */
package com.dorvelor.eatablebusinessmanager.main.home.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedComment;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.util.EatableAutoScrollBulletPager;
import com.dorvelor.eatablebusinessmanager.common.util.EatableBulletAdapter;
import com.dorvelor.eatablebusinessmanager.main.home.RestaurantTimelineInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * UltimateViewAdapter subclass whose rows are all posts: the list position passed to every method
 * indexes _feeds directly.
 */
public class RestaurantTimeLineAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Kept by reference rather than copied, so changes the owner makes to this list are seen on
     * the next lookup; every bind and count reads it, so it must not be null.
     */
    List<FeedPost> _feeds;
    /**
     * Receives every tap from both holder types and from each EatableBulletAdapter this class
     * creates, always identified by adapter position.
     */
    RestaurantTimelineInterface _caller;
    /**
     * Used for Glide loads, colour lookups and building the image pager adapters.
     */
    Context _context;
    /**
     * myTimeline is written only by the constructor, so every row bound by one adapter makes the
     * same choice about hiding its options icon.
     */
    boolean myTimeline = false, _sharable = false;

    /**
     * Stores the list, callback and flags as given; nothing is bound until the RecyclerView asks
     * for rows.
     */
    public RestaurantTimeLineAdapter(Context ctx, List<FeedPost> feeds, RestaurantTimelineInterface caller, boolean my, boolean sharable) {
        super();
        _feeds = feeds;
        _context = ctx;
        _caller = caller;
        myTimeline = my;
        _sharable = sharable;
    }

    /**
     * Only swaps the list reference; this method does not tell the RecyclerView that the data
     * changed.
     */
    public void set_feeds(List<FeedPost> feeds) {
        this._feeds = feeds;
    }

    @Override
    public int getAdapterItemCount() {
        // The row count is exactly the post count, with no extra header or footer rows added by
        // this adapter.
        return _feeds.size();
    }

    // Posts of the same calendar day share one header id
    @Override
    public long generateHeaderId(int position) {
        // Timestamp in milliseconds, turned into a Date and formatted in the device's default time
        // zone, so day boundaries follow that zone.
        long time = _feeds.get(position).getTimeStamp();
        // The pattern writes day, month and four-digit year as digits, and parsing them as a long
        // drops a leading zero: day 07 of month 03 in year Y gives the digits 0703Y, which becomes
        // the number 703Y. Equal ids mark the same day.
        return Long.parseLong(new SimpleDateFormat("ddMMyyyy").format(new Date(time)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for RESTAURANT_NORMAL and every unknown type, and
        // view type 1 comes from it for RESTAURANT_PHOTO. The two holders share field names but
        // not a type, so the layout chosen here decides which cast in onBindViewHolder must
        // succeed.
        if (viewType == 0) {
            View customV = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_normal_post_layout, parent, false);
            return new TimelineNormalPostHolder(customV, _caller);
        } else if (viewType == 1) {
            View customV = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_photo_post_layout, parent, false);
            return new TimelinePhotoHolder(customV, _caller);
        } else {
            // Any other view type falls back to the normal layout, matching the fallback in
            // getItemViewType.
            View customV = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_normal_post_layout, parent, false);
            return new TimelineNormalPostHolder(customV, _caller);
        }
    }

    /**
     * The library's header, footer and single-argument creation hooks return null here; rows are
     * built only through the view-type overload above.
     */
    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public UltimateRecyclerviewViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // get_type() must not be null, because equals is called on its result.
        FeedPost feed = _feeds.get(position);

        // Only the exact strings RESTAURANT_NORMAL and RESTAURANT_PHOTO are tested. Types such as
        // NORMAL, STATUS or PROFILE_PICTURE fall through to 0 and are drawn with the normal
        // layout.
        if (feed.get_type().equals("RESTAURANT_NORMAL")) {
            return 0;
        } else if (feed.get_type().equals("RESTAURANT_PHOTO")) {
            return 1;
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, int position) {
        FeedPost feed = _feeds.get(position);

        // This test must stay in step with getItemViewType. The holder was created for that view
        // type, so if the two tests disagree the cast below throws ClassCastException.
        if (feed.get_type().equals("RESTAURANT_NORMAL")) {
            bindNormalHolder((TimelineNormalPostHolder) holder, feed, position);
        } else if (feed.get_type().equals("RESTAURANT_PHOTO")) {
            bindPhotoHolder((TimelinePhotoHolder) holder, feed, position);
        } else {
            bindNormalHolder((TimelineNormalPostHolder) holder, feed, position);
        }
    }


    /**
     * Because holders are recycled, each optional view is set to VISIBLE or GONE on every path, so
     * nothing left over from the post previously shown in this holder remains on screen.
     */
    private void bindNormalHolder(final TimelineNormalPostHolder holder, FeedPost post, int pos) {
        // feed and post are the same list entry, since onBindViewHolder fetched post with the same
        // position.
        FeedPost feed = _feeds.get(pos);
        // Draws the avatar without the circular crop, over the gray background set on the next
        // line.
        holder._display.setDisableCircularTransformation(true);
        holder.dpBgLayout.setBackgroundColor(_context.getResources().getColor(R.color.eatableGray));
        holder._name.setTag(feed.get_userId());
        holder._tag2.setTag(pos);
        // The clear placeholder covers both loading and failure. dontAnimate makes a recycled row
        // swap its picture without a fade.
        Glide.with(_context).load(feed.get_userDisplayPicture())
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear)

                .fitCenter()
                .dontAnimate()
                .into(holder._display);


        // The poster's name is shown in lower case, so get_userName() must not return null.
        holder._name.setText(feed.get_userName().toLowerCase());
        // The nick is shown only when non-empty, lower-cased and prefixed with "@": a nick of
        // "Chef" shows as "@chef".
        if (feed.get_userNick() != null && feed.get_userNick().length() > 0) {
            holder._nick.setText("@" + feed.get_userNick().toLowerCase());

            holder._nick.setVisibility(View.VISIBLE);

        } else
            holder._nick.setVisibility(View.GONE);

        // A null or empty tag list hides the whole "with" phrase. One tag shows one name, two tags
        // show "A and B", and three or more show the first name followed by the remaining count.
        if (feed.get_taggedUsers() != null && feed.get_taggedUsers().size() != 0) {
            if (feed.get_taggedUsers().size() == 1) {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                // Only the single-tag case stores the tagged user's id as the view tag of _tag1.
                holder._tag1.setTag(feed.get_taggedUsers().get(0).get_userId());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.GONE);
                holder._tag2.setVisibility(View.GONE);
            } else if (feed.get_taggedUsers().size() == 2) {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.VISIBLE);
                holder._tag2.setText(feed.get_taggedUsers().get(1).get_userName().toLowerCase());
                holder._tag2.setVisibility(View.VISIBLE);
            } else {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.VISIBLE);
                // Subtraction runs before string concatenation, so four tagged users give "3
                // more".
                holder._tag2.setText(feed.get_taggedUsers().size() - 1 + " more");
                holder._tag2.setVisibility(View.VISIBLE);
            }

        } else {
            // All four tag views are hidden together so no part of a previous post's phrase
            // survives.
            holder._withTxt.setVisibility(View.GONE);
            holder._tag1.setVisibility(View.GONE);
            holder._tag_and.setVisibility(View.GONE);
            holder._tag2.setVisibility(View.GONE);
        }

        // Only the time of day is shown, in the default locale: a post at 14:05 shows "2:05 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        Date date = new Date(feed.getTimeStamp());
        holder._time.setText(sdf.format(date));

        // The label is made visible first and hidden again only for unmatched types.
        // RESTAURANT_NORMAL, the main type routed here, matches none of the four strings, so its
        // label ends up hidden. The leading space in each text is there because the label follows
        // the name.
        holder._type.setVisibility(View.VISIBLE);
        if ("NORMAL".equals(feed.get_type())) {
            holder._type.setText(" shared a post");
        } else if ("STATUS".equals(feed.get_type())) {
            holder._type.setText(" updated a status");

        } else if ("PROFILE_PICTURE".equals(feed.get_type())) {
            holder._type.setText(" updated a new dp");

        } else if ("RESTAURANT_STATUS".equals(feed.get_type())) {
            holder._type.setText(" posted an update");

        } else
            holder._type.setVisibility(View.GONE);

        // Every holder listener casts this tag back to Integer at click time, so it must be
        // rewritten on each bind; otherwise a recycled card would report the position of its
        // earlier post.
        holder.card.setTag(pos);
        // Null text hides the view, while an empty string still leaves it visible.
        if (post.get_feedText() != null) {
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(post.get_feedText());
        } else
            holder.postText.setVisibility(View.GONE);

        // Visibility depends on get_feedImage(), but the pager is filled from get_feedImages().
        // That list must therefore be non-null whenever the single image is set.
        if (post.get_feedImage() != null) {
            holder.bullet.setVisibility(View.VISIBLE);
            // A new pager adapter is made on every bind and given pos, so taps on a photo can be
            // reported against this post.
            holder.bullet.setAdapter(new EatableBulletAdapter(_context, post.get_feedImages(), _caller, pos));
            // With one image or none, the indicator is hidden and auto-scroll is not started. With
            // two or more, the dots show and scrolling starts with a duration factor of 2 and an
            // interval of 3000.
            if (post.get_feedImages().size() <= 1)
                holder.bullet.setIndicatorVisibility(false);
            else {
                holder.bullet.setIndicatorVisibility(true);
                holder.bullet.getViewPager().setScrollDurationFactor(2);
                holder.bullet.getViewPager().setInterval(3000);
                holder.bullet.getViewPager().startAutoScroll();
            }
        } else
            holder.bullet.setVisibility(View.GONE);

        // All three location views are hidden first; the branches below then show at most one of
        // the two location layouts and, for eateries, the recommendation line.
        holder.bottomLocationLayout.setVisibility(View.GONE);
        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);

        if (post.get_postLocation() != null) {

            // get_locationType() must not be null. GOOGLE_PLACE shows only a text line with the
            // place name, and any other type shows the eatery block with its picture, name and
            // address.
            if (post.get_postLocation().get_locationType().equals("GOOGLE_PLACE")) {
                holder.bottomLocationText.setText(post.get_postLocation().get_name());
                holder.bottomLocationLayout.setVisibility(View.VISIBLE);
            } else {
                // Unlike the avatar load, this one cross-fades the eatery picture in.
                Glide.with(_context).load(post.get_postLocation().get_displayPicture())
                        .placeholder(R.drawable.image_loader_clear)
                        .error(R.drawable.image_loader_clear)
                        .fitCenter()
                        .crossFade()
                        .into(holder.locationEateryImg);

                holder.locationEateryName.setText(post.get_postLocation().get_name());
                holder.locationEateryAddr.setText(post.get_postLocation().get_gAddress());

                holder.locationEateryLayout.setVisibility(View.VISIBLE);

                // The count may be null, which leaves the line hidden. A count of 1 gives the
                // singular text, 5 gives "5 recommendations", and 0 or less stays hidden from the
                // reset above.
                if (post.get_postLocation().get_recommendCount() != null) {
                    if (post.get_postLocation().get_recommendCount() == 1) {
                        holder.locationEateryRecommendTxt.setText("1 recommendation");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    } else if (post.get_postLocation().get_recommendCount() > 1) {
                        holder.locationEateryRecommendTxt.setText(post.get_postLocation().get_recommendCount() + " recommendations");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // get_rating() must not be null. The average is shown to one decimal in the default
        // locale, so 3.456 shows as "3.5", and some locales print a comma instead of the dot.
        holder.bottomRatingText.setText(String.format("%.1f", post.get_rating().get_averageRating()));
        if (post.get_rating().get_totalRatings() <= 1)
            holder.rateCount.setText("" + post.get_rating().get_totalRatings());
        else
            holder.rateCount.setText("" + post.get_rating().get_totalRatings());

        // The latest comment is shown in its own card, so this link counts the others. One comment
        // or none hides it, 2 gives "View 1 more comment", and 5 gives "View 4 more comments".
        if (post.get_commentCount() <= 1)
            holder.bottomCommentText.setVisibility(View.GONE);
        else if (post.get_commentCount() == 2) {
            holder.bottomCommentText.setText("View " + (post.get_commentCount() - 1) + " more comment");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        } else {
            holder.bottomCommentText.setText("View " + (post.get_commentCount() - 1) + " more comments");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        }

        // A nick of "sam" with the text "great" gives "@sam    great". Unlike the header nick, the
        // comment nick is not lower-cased, and it is shown even when it is an empty string.
        if (post.get_latestComment() != null) {
            FeedComment comment = post.get_latestComment();
            holder.commentCard.setVisibility(View.VISIBLE);
            holder.commentName.setText(comment.get_userName().toLowerCase());

            String nick = "";

            if (comment.get_userNick() != null)
                nick = "@" + comment.get_userNick() + "    ";

            holder.commentText.setText(nick + comment.get_text());
            // Relative to the current clock, so the text reads like "5 minutes ago" and only
            // updates when the row is bound again.
            holder.commentTime.setText(DateUtils.getRelativeTimeSpanString(comment.get_timeStamp()));
        } else
            holder.commentCard.setVisibility(View.GONE);

        // Only hidden here and never shown again; since myTimeline cannot change after
        // construction, every row of one adapter agrees.
        if (!myTimeline) {
            holder.options.setVisibility(View.GONE);
        }

        // The title bar appears only for a non-empty title.
        if (post.get_feedTitle() != null && post.get_feedTitle().length() > 0) {
            holder.titleText.setText(post.get_feedTitle());
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else
            holder.titleLayout.setVisibility(View.GONE);

    }

    /**
     * Follows the same steps as bindNormalHolder, but fills a TimelinePhotoHolder. It differs in
     * how the action label is chosen and in the pager's scroll duration factor.
     */
    private void bindPhotoHolder(final TimelinePhotoHolder holder, FeedPost post, int pos) {
        FeedPost feed = _feeds.get(pos);
        holder._display.setDisableCircularTransformation(true);
        holder.dpBgLayout.setBackgroundColor(_context.getResources().getColor(R.color.eatableGray));
        holder._name.setTag(feed.get_userId());
        holder._tag2.setTag(pos);
        Glide.with(_context).load(feed.get_userDisplayPicture())
                .placeholder(R.drawable.image_loader_clear)
                .error(R.drawable.image_loader_clear)

                .fitCenter()
                .dontAnimate()
                .into(holder._display);


        holder._name.setText(feed.get_userName().toLowerCase());
        if (feed.get_userNick() != null && feed.get_userNick().length() > 0) {
            holder._nick.setText("@" + feed.get_userNick().toLowerCase());
            holder._nick.setVisibility(View.VISIBLE);

        } else
            holder._nick.setVisibility(View.GONE);

        if (feed.get_taggedUsers() != null && feed.get_taggedUsers().size() != 0) {
            if (feed.get_taggedUsers().size() == 1) {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setTag(feed.get_taggedUsers().get(0).get_userId());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.GONE);
                holder._tag2.setVisibility(View.GONE);
            } else if (feed.get_taggedUsers().size() == 2) {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.VISIBLE);
                holder._tag2.setText(feed.get_taggedUsers().get(1).get_userName().toLowerCase());
                holder._tag2.setVisibility(View.VISIBLE);
            } else {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(feed.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setVisibility(View.VISIBLE);
                holder._tag_and.setVisibility(View.VISIBLE);
                holder._tag2.setText(feed.get_taggedUsers().size() - 1 + " more");
                holder._tag2.setVisibility(View.VISIBLE);
            }

        } else {
            holder._withTxt.setVisibility(View.GONE);
            holder._tag1.setVisibility(View.GONE);
            holder._tag_and.setVisibility(View.GONE);
            holder._tag2.setVisibility(View.GONE);
        }


        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        Date date = new Date(feed.getTimeStamp());
        holder._time.setText(sdf.format(date));

        // Unlike the normal binder, this label is never hidden. It reads get_feedImages()
        // directly, so that list must be non-null here even when get_feedImage() is null.
        if (feed.get_type().equals("PROFILE_PICTURE")) {
            holder._type.setText(" updated a new dp");
        } else {
            // Three images give " posted 3 photos"; one image or an empty list gives " posted a
            // photo".
            if (feed.get_feedImages().size() > 1)
                holder._type.setText(" posted " + feed.get_feedImages().size() + " photos");
            else
                holder._type.setText(" posted a photo");
        }
        holder.card.setTag(pos);
        if (post.get_feedText() != null) {
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(post.get_feedText());
        } else
            holder.postText.setVisibility(View.GONE);

        // Same image rule as the normal binder: visibility depends on the single image, while the
        // pager's content comes from the list.
        if (post.get_feedImage() != null) {
            holder.bullet.setVisibility(View.VISIBLE);
            holder.bullet.setAdapter(new EatableBulletAdapter(_context, post.get_feedImages(), _caller, pos));
            if (post.get_feedImages().size() <= 1)
                holder.bullet.setIndicatorVisibility(false);
            else {
                holder.bullet.setIndicatorVisibility(true);
                holder.bullet.getViewPager().setInterval(3000);
                // A duration factor of 0.5, compared with 2 for normal posts, with the same
                // interval of 3000.
                holder.bullet.getViewPager().setScrollDurationFactor(0.5);
                holder.bullet.getViewPager().startAutoScroll();
            }
        } else
            holder.bullet.setVisibility(View.GONE);

        // Hidden first for the same recycling reason as in bindNormalHolder, before the location
        // type picks which layout to show.
        holder.bottomLocationLayout.setVisibility(View.GONE);
        holder.locationEateryLayout.setVisibility(View.GONE);
        holder.locationEateryRecommendTxt.setVisibility(View.GONE);

        if (post.get_postLocation() != null) {

            if (post.get_postLocation().get_locationType().equals("GOOGLE_PLACE")) {
                holder.bottomLocationText.setText(post.get_postLocation().get_name());
                holder.bottomLocationLayout.setVisibility(View.VISIBLE);
            } else {
                Glide.with(_context).load(post.get_postLocation().get_displayPicture())
                        .placeholder(R.drawable.image_loader_clear)
                        .error(R.drawable.image_loader_clear)
                        .fitCenter()
                        .crossFade()
                        .into(holder.locationEateryImg);

                holder.locationEateryName.setText(post.get_postLocation().get_name());
                holder.locationEateryAddr.setText(post.get_postLocation().get_gAddress());

                holder.locationEateryLayout.setVisibility(View.VISIBLE);

                // Null, zero or negative counts leave the recommendation line hidden; 1 and above
                // pick the singular or plural text.
                if (post.get_postLocation().get_recommendCount() != null) {
                    if (post.get_postLocation().get_recommendCount() == 1) {
                        holder.locationEateryRecommendTxt.setText("1 recommendation");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    } else if (post.get_postLocation().get_recommendCount() > 1) {
                        holder.locationEateryRecommendTxt.setText(post.get_postLocation().get_recommendCount() + " recommendations");
                        holder.locationEateryRecommendTxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Requires a non-null rating, formatted to one decimal in the default locale.
        holder.bottomRatingText.setText(String.format("%.1f", post.get_rating().get_averageRating()));
        if (post.get_rating().get_totalRatings() <= 1)
            holder.rateCount.setText("" + post.get_rating().get_totalRatings());
        else
            holder.rateCount.setText("" + post.get_rating().get_totalRatings());

        // The shown latest comment is excluded from this count: 3 comments give "View 2 more
        // comments".
        if (post.get_commentCount() <= 1)
            holder.bottomCommentText.setVisibility(View.GONE);
        else if (post.get_commentCount() == 2) {
            holder.bottomCommentText.setText("View " + (post.get_commentCount() - 1) + " more comment");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        } else {
            holder.bottomCommentText.setText("View " + (post.get_commentCount() - 1) + " more comments");
            holder.bottomCommentText.setVisibility(View.VISIBLE);
        }

        // The nick prefix is separated from the comment text by four spaces, and the card is
        // hidden when there is no latest comment.
        if (post.get_latestComment() != null) {
            FeedComment comment = post.get_latestComment();
            holder.commentCard.setVisibility(View.VISIBLE);
            holder.commentName.setText(comment.get_userName().toLowerCase());

            String nick = "";

            if (comment.get_userNick() != null)
                nick = "@" + comment.get_userNick() + "    ";

            holder.commentText.setText(nick + comment.get_text());
            holder.commentTime.setText(DateUtils.getRelativeTimeSpanString(comment.get_timeStamp()));
        } else
            holder.commentCard.setVisibility(View.GONE);

        // Depends only on the flag fixed at construction, as in the normal binder.
        if (!myTimeline) {
            holder.options.setVisibility(View.GONE);
        }


        // A null or empty title hides the title bar.
        if (post.get_feedTitle() != null && post.get_feedTitle().length() > 0) {
            holder.titleText.setText(post.get_feedTitle());
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else
            holder.titleLayout.setVisibility(View.GONE);

    }

    /**
     * Looks up every view of the normal post layout once and attaches its listeners. The listeners
     * hold no position of their own; they read the card's tag each time they fire, so one holder
     * reused across many posts always reports its current post.
     */
    public static class TimelineNormalPostHolder extends UltimateRecyclerviewViewHolder {
        CardView card;
        TextView _name, _nick, _tag1, _tag2, _withTxt, _time, _type, postText, _tag_and, shareTxt
                ,titleText
                ,bottomLocationText, bottomRatingText, rateCount, bottomCommentText, locationEateryName, locationEateryAddr, locationEateryRecommendTxt, commentText, commentName, commentTime;
        CircleImageView _display;
        ImageView options
                , shareImg, locationEateryImg;
        LinearLayout shareLayout
                , rateLayout1
                , rateLayout2
                , bottomLocationLayout, commentLayout, locationEateryLayout;
        RelativeLayout dpBgLayout, titleLayout;
        EatableAutoScrollBulletPager bullet;
        CardView typeCard, commentCard;

        /**
         * Every id looked up here must exist in the inflated layout; a missing view returns null
         * and the following setOnClickListener call on it would throw.
         */
        public TimelineNormalPostHolder(View v, final RestaurantTimelineInterface caller) {
            super(v);

            this.card = (CardView) v.findViewById(R.id.timeline_post_card);
            this.postText = (TextView) v.findViewById(R.id.user_post_text);

            this.titleLayout = (RelativeLayout) v.findViewById(R.id.user_post_header_layout);
            this.titleText = (TextView) v.findViewById(R.id.user_post_header_text);

            this.bottomLocationLayout = (LinearLayout) v.findViewById(R.id.user_post_bottom_location_layout);
            this.bottomLocationText = (TextView) v.findViewById(R.id.user_post_location_txt);

            this.rateCount = (TextView) v.findViewById(R.id.user_post_rating);
            this.bottomRatingText = (TextView) v.findViewById(R.id.user_post_average_rating);

            this.commentLayout = (LinearLayout) v.findViewById(R.id.user_post_comment_layout);
            this.bottomCommentText = (TextView) v.findViewById(R.id.user_post_comments);


            this.commentCard = (CardView) v.findViewById(R.id.comment_card);
            this.commentName = (TextView) v.findViewById(R.id.comment_user_name);
            this.commentTime = (TextView) v.findViewById(R.id.comment_time);
            this.commentText = (TextView) v.findViewById(R.id.comment_text);

            this.locationEateryLayout = (LinearLayout) v.findViewById(R.id.user_post_bottom_eatery_layout);
            this.locationEateryName = (TextView) v.findViewById(R.id.user_post_bottom_eatery_name);
            this.locationEateryAddr = (TextView) v.findViewById(R.id.user_post_bottom_eatery_address);
            this.locationEateryImg = (ImageView) v.findViewById(R.id.user_post_bottom_eatery_img);
            this.locationEateryRecommendTxt = (TextView) v.findViewById(R.id.user_post_bottom_eatery_recommend);


            this._display = (CircleImageView) v.findViewById(R.id.user_feed_header_image);
            this._name = (TextView) v.findViewById(R.id.user_feed_header_name);
            this._nick = (TextView) v.findViewById(R.id.user_feed_header_nick);
            this._withTxt = (TextView) v.findViewById(R.id.user_feed_header_with);
            this._tag1 = (TextView) v.findViewById(R.id.user_feed_header_tag_1);
            this._tag_and = (TextView) v.findViewById(R.id.user_feed_header_tag_and);
            this._tag2 = (TextView) v.findViewById(R.id.user_feed_header_tag_2);
            this._time = (TextView) v.findViewById(R.id.user_feed_header_time);
            this._type = (TextView) v.findViewById(R.id.user_feed_header_post_type);
            this.typeCard = (CardView) v.findViewById(R.id.time_card);
            this.options = (ImageView) v.findViewById(R.id.timeline_post_option);
            this.shareTxt = (TextView) v.findViewById(R.id.share_txt);
            this.shareLayout = (LinearLayout) v.findViewById(R.id.share_layout);
            shareImg = (ImageView) v.findViewById(R.id.share_image);

            // The share icon and the share row both report the current position to sharePost.
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });


            this.rateLayout1 = (LinearLayout) v.findViewById(R.id.user_post_rate_details_layout_1);
            this.rateLayout2 = (LinearLayout) v.findViewById(R.id.user_post_rate_details_layout_2);


            this.dpBgLayout = (RelativeLayout) v.findViewById(R.id.user_feed_dp_bg_layout);
            this.bullet = (EatableAutoScrollBulletPager) v.findViewById(R.id.user_photo_post_pager);

            // Both rating rows, and the average-rating text further down, open showMyRating for
            // this post.
            rateLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });

            rateLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });
            // The options icon reuses the long-press callback, so a tap on it and a long press on
            // the card lead to the same handler.
            this.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.OnLongPress((Integer) card.getTag());
                }
            });

            // The string passed here is fixed for this holder type and does not depend on the type
            // of the post that is bound.
            typeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.TimeCardClicked("NORMAL");
                }
            });


            // A tap on the card body opens the post at the position stored in its tag.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });
            // Returning true consumes the long press, so lifting the finger does not also open
            // the post.
            card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    caller.OnLongPress(((Integer) card.getTag()).intValue());
                    return true;
                }
            });
            // Tapping the average rating number does the same as tapping either rating row.
            bottomRatingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });


            this.shareImg = (ImageView) v.findViewById(R.id.share_image);


            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });
        }
    }

    /**
     * Holds the same fields and looks up the same ids as TimelineNormalPostHolder, but over the
     * photo layout. It is a separate class so the cast in onBindViewHolder can tell the two
     * layouts apart.
     */
    public static class TimelinePhotoHolder extends UltimateRecyclerviewViewHolder {
        CardView card;
        TextView _name, _nick, _tag1, _tag2, _withTxt, _time, _type, postText, _tag_and, shareTxt
                ,titleText
                ,bottomLocationText, bottomRatingText, rateCount, bottomCommentText, locationEateryName, locationEateryAddr, locationEateryRecommendTxt, commentText, commentName, commentTime;
        CircleImageView _display;
        ImageView options
                , shareImg, locationEateryImg;
        LinearLayout shareLayout
                , rateLayout1
                , rateLayout2
                , bottomLocationLayout, commentLayout, locationEateryLayout;
        RelativeLayout dpBgLayout, titleLayout;
        EatableAutoScrollBulletPager bullet;
        CardView typeCard, commentCard;

        /**
         * The same ids as in the normal holder must be present in the photo layout, or the
         * listener calls on the missing views would throw.
         */
        public TimelinePhotoHolder(View v, final RestaurantTimelineInterface caller) {
            super(v);

            this.card = (CardView) v.findViewById(R.id.timeline_post_card);
            this.postText = (TextView) v.findViewById(R.id.user_post_text);

            this.titleLayout = (RelativeLayout) v.findViewById(R.id.user_post_header_layout);
            this.titleText = (TextView) v.findViewById(R.id.user_post_header_text);


            this.bottomLocationLayout = (LinearLayout) v.findViewById(R.id.user_post_bottom_location_layout);
            this.bottomLocationText = (TextView) v.findViewById(R.id.user_post_location_txt);

            this.rateCount = (TextView) v.findViewById(R.id.user_post_rating);
            this.bottomRatingText = (TextView) v.findViewById(R.id.user_post_average_rating);

            this.commentLayout = (LinearLayout) v.findViewById(R.id.user_post_comment_layout);
            this.bottomCommentText = (TextView) v.findViewById(R.id.user_post_comments);


            this.commentCard = (CardView) v.findViewById(R.id.comment_card);
            this.commentName = (TextView) v.findViewById(R.id.comment_user_name);
            this.commentTime = (TextView) v.findViewById(R.id.comment_time);
            this.commentText = (TextView) v.findViewById(R.id.comment_text);

            this.locationEateryLayout = (LinearLayout) v.findViewById(R.id.user_post_bottom_eatery_layout);
            this.locationEateryName = (TextView) v.findViewById(R.id.user_post_bottom_eatery_name);
            this.locationEateryAddr = (TextView) v.findViewById(R.id.user_post_bottom_eatery_address);
            this.locationEateryImg = (ImageView) v.findViewById(R.id.user_post_bottom_eatery_img);
            this.locationEateryRecommendTxt = (TextView) v.findViewById(R.id.user_post_bottom_eatery_recommend);


            this._display = (CircleImageView) v.findViewById(R.id.user_feed_header_image);
            this._name = (TextView) v.findViewById(R.id.user_feed_header_name);
            this._nick = (TextView) v.findViewById(R.id.user_feed_header_nick);
            this._withTxt = (TextView) v.findViewById(R.id.user_feed_header_with);
            this._tag1 = (TextView) v.findViewById(R.id.user_feed_header_tag_1);
            this._tag_and = (TextView) v.findViewById(R.id.user_feed_header_tag_and);
            this._tag2 = (TextView) v.findViewById(R.id.user_feed_header_tag_2);
            this._time = (TextView) v.findViewById(R.id.user_feed_header_time);
            this._type = (TextView) v.findViewById(R.id.user_feed_header_post_type);
            this.typeCard = (CardView) v.findViewById(R.id.time_card);
            this.options = (ImageView) v.findViewById(R.id.timeline_post_option);
            this.shareTxt = (TextView) v.findViewById(R.id.share_txt);
            this.shareLayout = (LinearLayout) v.findViewById(R.id.share_layout);
            shareImg = (ImageView) v.findViewById(R.id.share_image);

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });

            this.rateLayout1 = (LinearLayout) v.findViewById(R.id.user_post_rate_details_layout_1);
            this.rateLayout2 = (LinearLayout) v.findViewById(R.id.user_post_rate_details_layout_2);

            rateLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });

            rateLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });


            this.dpBgLayout = (RelativeLayout) v.findViewById(R.id.user_feed_dp_bg_layout);
            this.bullet = (EatableAutoScrollBulletPager) v.findViewById(R.id.user_photo_post_pager);
            // As in the normal holder, the options icon goes to the long-press handler with the
            // card's current position.
            this.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.OnLongPress((Integer) card.getTag());

                }
            });


            // This holder always passes RESTAURANT_PHOTO, where the normal holder passes NORMAL.
            typeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.TimeCardClicked("RESTAURANT_PHOTO");
                }
            });

            shareImg = (ImageView) v.findViewById(R.id.share_image);

            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.sharePost((Integer) card.getTag());
                }
            });

            // Opens the post whose position was written into the card's tag by bindPhotoHolder.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.gotoPost((Integer) card.getTag());
                }
            });
            // Returning true consumes the long press, so the card's click does not follow it.
            card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    caller.OnLongPress(((Integer) card.getTag()).intValue());
                    return true;
                }
            });
            // Tapping the average rating text opens the same rating view as the two rating rows.
            bottomRatingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caller.showMyRating((Integer) card.getTag());
                }
            });
        }
    }
}
