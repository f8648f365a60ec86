/*
 * Opens a timeline post's photos full screen and checks the viewer. It gets the post's image URLs
 * as the images extra and shows them as ViewPager pages holding zoomable views. Page dots show for
 * a post with two photos and are hidden for one with a single photo. openPhotos finds the card by
 * its text and taps the image on the first page of its photo pager.
 */
package com.dorvelor.eatablebusinessmanager.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvelor.eatablebusinessmanager.EatableMainActivity;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.detailedpost.FullscreenPhotoViewerActivity;
import com.dorvelor.eatablebusinessmanager.main.home.fragment.TimelineFragment;
import com.jsibbold.zoomage.ZoomageView;

import org.junit.Test;

import java.util.Arrays;

/** Job 29: tapping a photo page of a post opens its photos full screen, as zoomable pages. */
public class PhotoViewerJobTest extends FeedTest {

    @Test
    public void tapAPhotoToSeeThePostsPhotosFullScreen() {
        EatableMainActivity main = openAppAs("manager@tablehub.example", "manager123", "Saffron Court");
        // Tab index 4 is the timeline.
        RecyclerView list = openHomeTab(main, 4, TimelineFragment.class, R.id.around_you_rv);

        FullscreenPhotoViewerActivity viewer = openPhotos(main, list, "Our new thali, plated.");
        // Post p02 has two images, passed in order.
        assertEquals(Arrays.asList("https://images.tablehub.example/posts/p02-1.png", "https://images.tablehub.example/posts/p02-2.png"),
                viewer.getIntent().getStringArrayListExtra("images"));
        View pager = viewer.findViewById(R.id.full_bullet);
        // find locates the first view of that class under the given view.
        assertEquals(2, find(pager, ViewPager.class).getAdapter().getCount());
        assertNotNull(find(pager, ZoomageView.class));
        assertEquals(View.VISIBLE, indicator(pager).getVisibility());
        tap(viewer, R.id.full_screen_back);
        // The back button finishes the viewer.
        assertTrue(viewer.isFinishing());

        // a single photo has no page dots
        viewer = openPhotos(main, list, "That kulfi though");
        assertEquals(1, find(viewer.findViewById(R.id.full_bullet), ViewPager.class).getAdapter().getCount());
        assertEquals(View.GONE, indicator(viewer.findViewById(R.id.full_bullet)).getVisibility());
    }

    private static FullscreenPhotoViewerActivity openPhotos(EatableMainActivity main, RecyclerView list, String postText) {
        // The row is located by its post text, so the test does not depend on timeline order.
        View row = row(list, TimelineJobTest.position(list, postText));
        ViewPager photos = find(row.findViewById(R.id.user_photo_post_pager), ViewPager.class);
        photos.getChildAt(0).findViewById(R.id.user_post_image).performClick();
        return openStarted(main, FullscreenPhotoViewerActivity.class);
    }

    /** The row of page dots: the pager's view after its ViewPager. */
    private static View indicator(View pager) {
        // Relies on the ViewPager being child 0 of the pager layout and the dots child 1.
        return ((ViewGroup) pager).getChildAt(1);
    }
}
