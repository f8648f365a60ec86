/*
 * Creates posts through the new-post screen and checks both what the stubbed server stores and
 * what the timeline shows. The first test hands two generated picture files to the screen as a
 * gallery pick result. It then shares the post and checks the stored fields and each uploaded S3
 * object. The second test covers the empty-post alert, a text-only promo post, and an edit of an
 * existing photo post reached through its post screen. The helpers open the new-post screen from
 * the + menu, open the timeline tab, and write the picture files.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.StubbedAppTest;
import com.dorvelor.eatablebusinessmanager.detailedpost.DetailedPostActivity;
import com.dorvelor.eatablebusinessmanager.post.PostActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 32: new posts (with photos from the device, uploaded to S3) shown on the timeline, and an edit. */
public class NewPostJobTest extends StubbedAppTest {

    @Test
    public void photoPostIsUploadedStoredAndShownOnTheTimeline() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        PostActivity post = newPost(main);
        // Storage permissions are granted before the add-photo tap. The picker the tap starts is
        // then read as the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(post, R.id.new_post_add_photo);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A multi-select result carrying two URIs, one PNG and one JPEG, is fed back to the screen
        // as RESULT_OK.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(image("a.png", "png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg", "jpeg"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, picked);
        RecyclerView strip = post.findViewById(R.id.new_post_image_rv);
        // Three strip items: the two photos plus the add card.
        assertEquals(3, strip.getAdapter().getItemCount());
        // photo cards are narrow, so the "add" card shows beside them
        assertTrue(row(strip, 0).getWidth() < strip.getWidth() / 4);
        // the compressed copies are announced to the media scanner under their real path
        String files = post.getFilesDir().getAbsolutePath() + File.separator;
        // Passes if any saved path lies under the app's files directory.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(p -> p.startsWith(files)));

        type(post, R.id.new_post_text, "Brunch is back #sunday");
        tap(post, R.id.new_post_btn);
        // A shared post closes its screen, so finishing marks the upload and save as done.
        waitUntil("post shared", post::isFinishing);

        // The post is found by its text, and its server-given id forms the expected image URLs and
        // S3 keys.
        JsonNode stored = find("posts", "feedText", "Brunch is back #sunday");
        String id = stored.get("postId").asText();
        assertEquals("RESTAURANT_PHOTO", stored.get("type").asText());
        assertEquals("#sunday", stored.get("hashTags").get(0).get("text").asText());
        assertEquals(2, stored.get("feedImages").size());
        // Images are numbered from 0 and stored as .jpeg whatever their source format. For an id
        // X, the second image is posts/X/1.jpeg.
        assertEquals("https://tablehub-post-images.s3.amazonaws.com/posts/" + id + "/1.jpeg", stored.get("feedImages").get(1).asText());
        for (int i = 0; i < 2; i++) {
            byte[] jpeg = server.s3Object("tablehub-post-images", "posts/" + id + "/" + i + ".jpeg");
            // 0xFF 0xD8 is the JPEG start-of-image marker, so even the PNG pick was re-encoded as
            // JPEG before upload.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
        View first = row(openTimeline(main), 0);
        assertEquals("Brunch is back #sunday", text(first, R.id.user_post_text));
        // A post with photos shows its photo pager on the timeline card.
        assertEquals(View.VISIBLE, first.findViewById(R.id.user_photo_post_pager).getVisibility());
    }

    @Test
    public void emptyPostAlertsTextPostIsSavedAndEditKeepsPhotos() throws Exception {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        PostActivity post = newPost(main);
        // With no text and no photo, the tap only raises an alert and the screen stays open.
        tap(post, R.id.new_post_btn);
        assertEquals("Please write something or add a photo", latestAlertText());
        type(post, R.id.new_post_text, "Mocktail hour from 5");
        ((CheckBox) post.findViewById(R.id.new_post_promo)).setChecked(true);
        // The checked promo box makes the type RESTAURANT_PROMO. With no photos the stored post
        // has no feedImages field at all.
        tap(post, R.id.new_post_btn);
        waitUntil("post shared", post::isFinishing);
        JsonNode promo = find("posts", "feedText", "Mocktail hour from 5");
        assertEquals("RESTAURANT_PROMO", promo.get("type").asText());
        assertFalse(promo.has("feedImages"));

        // edit the photo post from its post screen: only the text changes
        RecyclerView timeline = openTimeline(main);
        // Scans timeline rows until the card with this text is found. The loop ends only through
        // the break.
        for (int i = 0; ; i++) {
            if (text(row(timeline, i), R.id.user_post_text).equals("Our new thali, plated.")) {
                row(timeline, i).findViewById(R.id.timeline_post_card).performClick();
                break;
            }
        }
        DetailedPostActivity detail = openStarted(main, DetailedPostActivity.class);
        // The post screen's list must have its adapter before the option menu is used.
        waitUntil("post", () -> recycler(detail.findViewById(R.id.details_post_rv)).getAdapter() != null);
        tap(detail, R.id.detailed_post_option);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.post_option_edit).performClick();
        PostActivity edit = openStarted(detail, PostActivity.class);
        // The edit screen comes filled with the post's text, and the add-photo button is hidden,
        // so photos cannot change in an edit.
        assertEquals("Our new thali, plated.", text(edit.findViewById(android.R.id.content), R.id.new_post_text));
        assertEquals(View.GONE, edit.findViewById(R.id.new_post_add_photo).getVisibility());
        type(edit, R.id.new_post_text, "Our new thali, plated. #thali");
        tap(edit, R.id.new_post_btn);
        waitUntil("post saved", edit::isFinishing);
        JsonNode p02 = find("posts", "feedText", "Our new thali, plated. #thali");
        // The edit keeps postId p02, type and the existing image URLs; only the text and its
        // hashtag change.
        assertEquals("p02", p02.get("postId").asText());
        assertEquals("RESTAURANT_PHOTO", p02.get("type").asText());
        assertEquals("https://images.tablehub.example/posts/p02-2.png", p02.get("feedImages").get(1).asText());
        assertEquals("#thali", p02.get("hashTags").get(0).get("text").asText());
    }

    /** Opens the new-post screen from the + button's menu. */
    private static PostActivity newPost(EatableMainActivity main) {
        // The + button opens a menu dialog, and its photo entry starts PostActivity.
        tap(main, R.id.add_fab);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photo_menu).performClick();
        return openStarted(main, PostActivity.class);
    }

    /** Opens the Home page's timeline tab and waits for its posts. */
    private static RecyclerView openTimeline(EatableMainActivity main) {
        selectHomeTab(main, 4);
        RecyclerView timeline = recycler(main.findViewById(R.id.around_you_rv));
        // Waits until the tab's list has an adapter and more than two rows.
        waitUntil("timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 2);
        return timeline;
    }

    /** A small picture file, as a gallery app would hand it over. */
    private static File image(String name, String format) throws Exception {
        // A 40 by 30 RGB image. Red is x*6 and green is y*8, both under 256 so neither spills into
        // the next channel, and blue is 0x40. For example, pixel (10, 5) is 0x3C2840.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                img.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | 0x40);
            }
        }
        // Written to the app's cache dir so a file URI can point at it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, format, file);
        return file;
    }
}
