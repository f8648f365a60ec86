/*
 * Binds the author header shown above each post in a sticky-header feed list. Each post gets its
 * own header, filled from the FeedPost at that position: avatar, name, nick, tagged users,
 * relative time, a phrase for the post type and up to four medal badges. The post list is shared
 * by reference and can be swapped through set_feeds; getItemCount and binding read whichever list
 * is current. Every bind sets visibility on each optional view it touches, so a recycled holder
 * does not keep the state left by an earlier post.
 */
package com.dorvelor.eatablebusinessmanager.main.home.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.github.captain_miao.optroundcardview.OptRoundCardView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FeedHeaderAdapter implements StickyRecyclerHeadersAdapter<FeedHeaderAdapter.MyFeedHeaderViewHolder> {
    private Context _context;
    private List<FeedPost> _feeds;

    public  FeedHeaderAdapter(Context context, List<FeedPost> feeds){

        _context = context;
        _feeds = feeds;
    }
  /**
   * Replaces the reference only; no notification is sent here, so the list view learns of the
   * change only through its own adapter.
   */
  public void set_feeds(List<FeedPost> list){
      _feeds = list;
  }
    /**
     * Returning the position gives every post a distinct header id, so no two posts share a
     * header.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public MyFeedHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_feed_post_header, parent, false);
        return new MyFeedHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(MyFeedHeaderViewHolder holder, int position){

        FeedPost post = _feeds.get(position);

        // The author id and the position are stored as view tags, where click handling elsewhere
        // can read which user or post was tapped.
        holder._name.setTag(post.get_userId());
        holder._tag2.setTag(position);

        Glide.with(_context).load(post.get_userDisplayPicture()).fitCenter().dontAnimate().into(holder._display);
        // Restaurant authors get a square picture on a gray background; other users get the
        // circular crop on a transparent one.
        if(post.get_isRestaurant()) {
            holder._display.setDisableCircularTransformation(true);
            holder.dpBgLayout.setBackgroundColor(_context.getResources().getColor(R.color.eatableGray));
        } else{
            holder._display.setDisableCircularTransformation(false);
            holder.dpBgLayout.setBackgroundColor(_context.getResources().getColor(android.R.color.transparent));
        }


        // Assumes the post has a non-null user name; the lowercase copy is what is shown.
        holder._name.setText(post.get_userName().toLowerCase());

        if(post.get_userNick()!=null &&post.get_userNick().length()>0) {
            holder._nick.setText("@" + post.get_userNick().toLowerCase());
            holder._nick.setVisibility(View.VISIBLE);
        } else {
            holder._nick.setVisibility(View.GONE);
        }
        // With one tag the header reads "with a"; with two, "with a and b"; with more, the first
        // name and a count, so five tagged users show the first name and "4 more".
        if(post.get_taggedUsers()!=null && post.get_taggedUsers().size()!=0){
            holder._tag1.setVisibility(View.VISIBLE);
            // Both tag views are made visible first, and the one-user branch then hides the second
            // again along with the "and" text.
            holder._tag2.setVisibility(View.VISIBLE);
            if(post.get_taggedUsers().size()==1) {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(post.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag1.setTag(post.get_taggedUsers().get(0).get_userId());
                holder._tag_and.setVisibility(View.GONE);
                holder._tag2.setVisibility(View.GONE);
            } else if (post.get_taggedUsers().size()==2){
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(post.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag_and.setVisibility(View.VISIBLE);
                holder._tag2.setText(post.get_taggedUsers().get(1).get_userName().toLowerCase());}
            else {
                holder._withTxt.setVisibility(View.VISIBLE);
                holder._tag1.setText(post.get_taggedUsers().get(0).get_userName().toLowerCase());
                holder._tag_and.setVisibility(View.VISIBLE);
                // The count excludes the first user, whose name is already shown in the first tag
                // view.
                holder._tag2.setText(post.get_taggedUsers().size()-1 +" more");
            }
        } else {
            holder._withTxt.setVisibility(View.GONE);
            holder._tag1.setVisibility(View.GONE);
            holder._tag_and.setVisibility(View.GONE);
            holder._tag2.setVisibility(View.GONE);
        }

            // Renders the timestamp relative to the current time, as in "5 minutes ago".
            holder._time.setText(DateUtils.getRelativeTimeSpanString(post.getTimeStamp()));

        holder._type.setVisibility(View.VISIBLE);
        // Each known type string picks a phrase appended after the name; a type that matches none
        // hides the phrase view.
        if("NORMAL".equals(post.get_type())){
            holder._type.setText(" shared a post");
        } else if("CHECKIN".equals(post.get_type())){
            holder._type.setText(" checked in at");

        } else if("JOURNAL".equals(post.get_type())){
            holder._type.setText(" posted a journal");

        } else if("PHOTO".equals(post.get_type())){
            // A photo post with three images reads " posted 3 photos"; one image, or none, gives
            // the singular phrase.
            if(post.get_feedImages().size()>1) {
                holder._type.setText(" posted " + post.get_feedImages().size() + " photos");
            } else {
                holder._type.setText(" posted a photo");
            }
        } else if("DISCOVERY".equals(post.get_type())){
            holder._type.setText(" made a discovery");

        } else if("RECIPE".equals(post.get_type())){
            holder._type.setText(" posted a recipe");
        }
        else if("STATUS".equals(post.get_type())){
            holder._type.setText(" updated a status");
        }
        else if("PROFILE_PICTURE".equals(post.get_type())){
            holder._type.setText(" updated a new dp");
        }
        else if("RESTAURANT_NORMAL".equals(post.get_type())){
            holder._type.setText(" shared a post");
        }
        else if("RESTAURANT_PHOTO".equals(post.get_type())){
            holder._type.setText(" posted a photo");
        }
        else if("RESTAURANT_PROMO".equals(post.get_type())){
            holder._type.setText(" posted a promo");
        }
        else if("EXPERIENCE".equals(post.get_type())){
            holder._type.setText(" shared an experience");
        }
        else if("RESTAURANT_STATUS".equals(post.get_type())){
            holder._type.setText(" posted an update");
        }
        else {
            holder._type.setVisibility(View.GONE);
        }
        // Each medal level from 1 to 3 selects its own drawable; 0 and every value outside 1 to 3
        // hide the medal.
        switch (post.get_foodieLevel()){
            case 0:
                holder._foodieMedal.setVisibility(View.GONE);
                break;
            case 1:
                holder._foodieMedal.setVisibility(View.VISIBLE);
                holder._foodieMedal.setImageResource(R.drawable.ic_medal_foodie_1);
                break;
            case 2:
                holder._foodieMedal.setVisibility(View.VISIBLE);
                holder._foodieMedal.setImageResource(R.drawable.ic_medal_foodie_2);
                break;
            case 3:
                holder._foodieMedal.setVisibility(View.VISIBLE);
                holder._foodieMedal.setImageResource(R.drawable.ic_medal_foodie_3);
                break;
            default:
                holder._foodieMedal.setVisibility(View.GONE);
                break;
        }
        // Same level-to-drawable rule as the foodie medal, using the discovery drawables.
        switch (post.get_discoveryLevel()){
            case 0:
                holder._discoveryMedal.setVisibility(View.GONE);
                break;
            case 1:
                holder._discoveryMedal.setVisibility(View.VISIBLE);
                holder._discoveryMedal.setImageResource(R.drawable.ic_medal_discovery_1);
                break;
            case 2:
                holder._discoveryMedal.setVisibility(View.VISIBLE);
                holder._discoveryMedal.setImageResource(R.drawable.ic_medal_discovery_2);
                break;
            case 3:
                holder._discoveryMedal.setVisibility(View.VISIBLE);
                holder._discoveryMedal.setImageResource(R.drawable.ic_medal_discovery_3);
                break;
            default:
                holder._discoveryMedal.setVisibility(View.GONE);
                break;
        }
        // Same rule again, for the blogger drawables.
        switch (post.get_bloggerLevel()){
            case 0:
                holder._bloggerMedal.setVisibility(View.GONE);
                break;
            case 1:
                holder._bloggerMedal.setVisibility(View.VISIBLE);
                holder._bloggerMedal.setImageResource(R.drawable.ic_medal_blogger_1);
                break;
            case 2:
                holder._bloggerMedal.setVisibility(View.VISIBLE);
                holder._bloggerMedal.setImageResource(R.drawable.ic_medal_blogger_2);
                break;
            case 3:
                holder._bloggerMedal.setVisibility(View.VISIBLE);
                holder._bloggerMedal.setImageResource(R.drawable.ic_medal_blogger_3);
                break;
            default:
                holder._bloggerMedal.setVisibility(View.GONE);
                break;
        }
        // Same rule again, for the recipe drawables.
        switch (post.get_recipeLevel()){
            case 0:
                holder._recipeMedal.setVisibility(View.GONE);
                break;
            case 1:
                holder._recipeMedal.setVisibility(View.VISIBLE);
                holder._recipeMedal.setImageResource(R.drawable.ic_medal_recipe_1);
                break;
            case 2:
                holder._recipeMedal.setVisibility(View.VISIBLE);
                holder._recipeMedal.setImageResource(R.drawable.ic_medal_recipe_2);
                break;
            case 3:
                holder._recipeMedal.setVisibility(View.VISIBLE);
                holder._recipeMedal.setImageResource(R.drawable.ic_medal_recipe_3);
                break;
            default:
                holder._recipeMedal.setVisibility(View.GONE);
                break;
        }



    }

    /**
     * Reads the current list, so it reflects a list passed to set_feeds.
     */
    @Override
    public int getItemCount() {
        return _feeds.size();
    }

    /**
     * Looks up every header view once per inflated layout, so binding reuses the references
     * instead of searching the tree each time.
     */
    public static class MyFeedHeaderViewHolder extends UltimateRecyclerviewViewHolder {

        CircleImageView _display;
        TextView _name, _nick, _time, _withTxt, _tag_and;
        TextView _tag1, _tag2,_type;
        OptRoundCardView _card;
        ImageView _foodieMedal, _discoveryMedal, _bloggerMedal, _recipeMedal;
        RelativeLayout dpBgLayout;

        public MyFeedHeaderViewHolder(View itemView) {
            super(itemView);

            _card = (OptRoundCardView) itemView.findViewById(R.id.my_feed_header_card);
            _display = (CircleImageView) itemView.findViewById(R.id.user_feed_header_image);
            _name = (TextView) itemView.findViewById(R.id.user_feed_header_name);
            _nick = (TextView) itemView.findViewById(R.id.user_feed_header_nick);
            _withTxt = (TextView) itemView.findViewById(R.id.user_feed_header_with);
            _tag1 = (TextView) itemView.findViewById(R.id.user_feed_header_tag_1);
            _tag_and = (TextView) itemView.findViewById(R.id.user_feed_header_tag_and);
            _tag2 = (TextView) itemView.findViewById(R.id.user_feed_header_tag_2);
            _time = (TextView) itemView.findViewById(R.id.user_feed_header_time);
            _type = (TextView) itemView.findViewById(R.id.user_feed_header_post_type);
            _foodieMedal = (ImageView) itemView.findViewById(R.id.medal_foodie_img);
            _discoveryMedal = (ImageView) itemView.findViewById(R.id.medal_discovery_img);
            _bloggerMedal = (ImageView) itemView.findViewById(R.id.medal_blogger_img);
            _recipeMedal = (ImageView) itemView.findViewById(R.id.medal_recipe_img);
            dpBgLayout = (RelativeLayout) itemView.findViewById(R.id.user_feed_dp_bg_layout);
        }
    }
}
