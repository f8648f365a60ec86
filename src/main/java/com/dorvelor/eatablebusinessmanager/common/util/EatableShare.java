/*
 * Builds short shareable links for posts, restaurants, places, discoveries and profiles with the
 * Branch SDK, then hands each link to the Android share sheet. Every public static method follows
 * the same path. It picks a title and description, wraps them with a canonical identifier and an
 * image in a BranchUniversalObject, and adds LinkProperties with the channel, feature and desktop
 * and iOS fallback targets. It then asks Branch for a short URL asynchronously. Only when the
 * callback reports no error does a plain-text ACTION_SEND chooser open, with the title as subject
 * and the short URL as text.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.app.Activity;
import android.content.Intent;

import com.dorvelor.eatablebusinessmanager.common.model.FeedPost;
import com.dorvelor.eatablebusinessmanager.common.model.PlaceResult;
import com.dorvelor.eatablebusinessmanager.common.model.Restaurant;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pixplicity.easyprefs.library.Prefs;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EatableShare {

    private void EatableShare(){}

    /**
     * Chooses a title and description from the post's type, then shares a link whose canonical
     * identifier is "post/" plus the post id. The title starts as "<user>'s post" and the
     * description as the fixed slogan. Branches overwrite them only when the field they use is
     * non-empty, so an unrecognised type keeps both defaults.
     */
    public static void sharePost(Activity context,FeedPost post){
        String userName = post.get_userName();
        String type = post.get_type();

        String title = userName+"'s post";
        String desp = "It's a foodie thing!";

        // The type is compared by calling equals on it, so the post's type must not be null. For
        // example, a NORMAL post by u titled "Tacos" gets the title "u's post : Tacos".
        if(type.equals("NORMAL") || type.equals("RESTAURANT_NORMAL")){
            //normal

            title = userName+"'s post";
            if(post.get_feedTitle() != null && post.get_feedTitle().length() > 0){
                title = userName+"'s post : "+post.get_feedTitle();
            }

            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("CHECKIN")){
            //checkin
            if(post.get_feedLocationText() != null && post.get_feedLocationText().length() > 0){
                title = userName+"'s checkin at "+post.get_feedLocationText();
            }
            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("PHOTO") || type.equals("RESTAURANT_PHOTO")){
            //photo
            title = userName+"'s photo";
            // A non-empty feed title replaces the "'s photo" wording with "'s post : <title>", so
            // "'s photo" remains only when the feed title is empty.
            if(post.get_feedTitle() != null && post.get_feedTitle().length() > 0){
                title = userName+"'s post : "+post.get_feedTitle();
            }

            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("JOURNAL")){
            //journal
            if(post.get_feedTitle() != null && post.get_feedTitle().length() > 0){
                title = userName+"'s journal : "+post.get_feedTitle();
            }

            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("DISCOVERY")){
            //discovery: the feed text holds a JSON object with the discovery's name
            ObjectMapper objectMapper = new ObjectMapper();
            // For DISCOVERY the feed text is parsed as JSON into a map, and its "name" entry
            // becomes the description. For example, {"name":"Ramen Bar"} gives "u's new discovery
            // :" and "Ramen Bar".
            String body = post.get_feedText();
            Map<String, Object> myObjects = null;

            try {
                myObjects = objectMapper.readValue(body, HashMap.class);
                // The title is assigned only after readValue succeeds, so on an IOException both
                // title and description keep their defaults and the exception is only logged.
                title = userName+"'s new discovery :";
                desp = (String) myObjects.get("name");
            } catch (IOException exception) {
                exception.printStackTrace();
            }

        }else if(type.equals("STATUS") || type.equals("RESTAURANT_STATUS")){
            //status
            title = userName+"'s status :";
            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("PROFILE_PICTURE")){
            //profile picture
            title = userName+"'s new profile picture";
        }else if(type.equals("RECIPE")){
            //recipe
            title = userName+"'s recipe :";
            if(post.get_feedTitle() != null && post.get_feedTitle().length() > 0){
                // For recipes the feed title goes into the description, and the title stays
                // "<user>'s recipe :".
                desp = post.get_feedTitle();
            }
        }else if(type.equals("RESTAURANT_PROMO")){
            //promo
            title = userName+"'s promo :";
            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }else if(type.equals("EXPERIENCE")){
            //experience
            if(post.get_feedTitle() != null && post.get_feedTitle().length() > 0){
                title = userName+"'s experience : "+post.get_feedTitle();
            }

            if(post.get_feedText() != null && post.get_feedText().length() > 0){
                desp = post.get_feedText();
            }
        }

        // The listener below captures the title, and title is reassigned above, so a final copy is
        // needed to use it inside the anonymous class.
        final String finalTitle = title;

        // The canonical identifier ties the link to this post id. The feed image is passed as the
        // preview image, and PUBLIC indexing mode allows the content to be listed publicly.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("post/"+post.get_postId())
                .setTitle(title)
                .setContentDescription(desp)
                .setContentImageUrl(post.get_feedImage())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        // The desktop fallback opens the same post path by id on the web, while iOS is sent to one
        // fixed mobile page whatever the post.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("post")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/post/"+post.get_postId())
                .addControlParameter("$ios_url", "https://dinerhub.example/m");



        // Link creation is asynchronous. The listener runs later and uses the Activity passed in
        // to start the chooser, so that Activity must still be able to start activities when the
        // link arrives.
        branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                // When Branch reports an error, nothing is shown and nothing is logged or returned
                // to the caller.
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, finalTitle);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        // This runs right after the link request starts, not from inside the callback, so it does
        // not wait for the link.
        branchUniversalObject.listOnGoogleSearch(context);
    }

    /**
     * Shares a restaurant with a fixed description. The canonical identifier uses the restaurant
     * id, while the desktop fallback uses its slug, so both values must be set on the model.
     */
    public static void shareRestaurant(Activity context,Restaurant restaurant){
        final String title = "I had a great time at "+restaurant.get_name();
        String desp = "Check it out now!";

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("restaurant/"+restaurant.get_id())
                .setTitle(title)
                .setContentDescription(desp)
                .setContentImageUrl(restaurant.get_displayPicture())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("restaurant")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/restaurant/"+restaurant.get_slug())
                .addControlParameter("$ios_url", "https://dinerhub.example/m");


        branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        branchUniversalObject.listOnGoogleSearch(context);
    }

    /**
     * Shares the restaurant whose name, id, picture and slug are read from Prefs under the "Latest
     * Restaurant ..." keys. Those values must have been stored earlier, and each read falls back
     * to an empty string when its key is absent.
     */
    public static void shareMyRestaurant(Activity context){
        final String title = "Follow "+ Prefs.getString("Latest Restaurant Name", "")+" on eatable";
        String desp = "Check it out now!";

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("restaurant/"+Prefs.getString("Latest Restaurant Id", ""))
                .setTitle(title)
                .setContentDescription(desp)
                .setContentImageUrl(Prefs.getString("Latest Restaurant Picture", ""))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("restaurant")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/restaurant/"+Prefs.getString("Latest Restaurant Slug", ""))
                .addControlParameter("$ios_url", "https://dinerhub.example/m");


        branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        branchUniversalObject.listOnGoogleSearch(context);
    }

    public static void sharePlace(Activity context, PlaceResult place){
        final String title = "I had a great time at "+place.get_name();
        String desp = "Check it out now!";

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                .setCanonicalIdentifier("places/"+place.get_id())
                .setTitle("Found a great place : "+place.get_name())
                .setContentDescription(desp)
                .setContentImageUrl(place.get_images().isEmpty() ? null : place.get_images().get(0))
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("places")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/places/"+place.get_id())
                .addControlParameter("$ios_url", "https://dinerhub.example/m");


        branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        branchUniversalObject.listOnGoogleSearch(context);
    }

    /**
     * Every shown field comes from the caller. The discovery id keys both the canonical identifier
     * and the desktop fallback path.
     */
    public static void shareDiscovery(Activity context,String title, String description, String imageUrl, String discoveryId){
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("discovery/"+discoveryId)
                .setTitle(title)
                .setContentDescription(description)
                .setContentImageUrl(imageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("discovery")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/discovery/"+discoveryId)
                .addControlParameter("$ios_url", "https://dinerhub.example/m");

        buo.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The title parameter is never reassigned, so the anonymous listener can
                    // capture it directly.
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        buo.listOnGoogleSearch(context);
    }

    /**
     * Profiles are keyed by username, not by a numeric id, in both the canonical identifier and
     * the desktop fallback path.
     */
    public static void shareUser(Activity context,String title, String description, String imageUrl, String username){
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("profile/"+username)
                .setTitle(title)
                .setContentDescription(description)
                .setContentImageUrl(imageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        LinkProperties linkProperties = new LinkProperties()
                .setChannel("all")
                .setFeature("sharing")
                .setFeature("profile")
                .addControlParameter("$desktop_url", "https://dinerhub.example/#/profile/"+username)
                .addControlParameter("$ios_url", "https://dinerhub.example/m");

        buo.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String s, BranchError error) {
                if (error == null) {
                    // url generated
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, s);
                    context.startActivity(Intent.createChooser(shareIntent, "Share now !"));
                }
            }
        });

        buo.listOnGoogleSearch(context);
    }

}
