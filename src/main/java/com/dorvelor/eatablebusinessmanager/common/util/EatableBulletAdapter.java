/*
 * Feeds a ViewPager with one page per image URL. Each page inflates an item layout, loads the
 * image through Glide into a target that also drives a donut progress view, and reports taps to
 * the FeedInterface. Pages are added to and removed from the container directly, and the page view
 * itself serves as the key object.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.EatableImageTarget;
import com.dorvelor.eatablebusinessmanager.main.home.FeedInterface;
import com.dorvelor.eatablebusinessmanager.network.util.ProgressTarget;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.List;

public class EatableBulletAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> _images;
    FeedInterface _caller;
    /**
     * One index for the whole adapter, so a tap on any page passes this same value, not the page
     * position.
     */
    int _index;

    public EatableBulletAdapter(Context context, List<String> images, FeedInterface caller, int index) {
        mContext = context;
        _images = images;
        _caller = caller;
        _index = index;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.eatable_bullet_pager_item, collection, false);
        ImageView imgView = (ImageView) layout.findViewById(R.id.user_post_image);
        DonutProgress progressBarView = (DonutProgress) layout.findViewById(R.id.donut_progress);
        // Wraps the image view target so that load progress for this URL is shown on the donut
        // view; setModel uses the same URL that Glide loads.
        ProgressTarget target = new EatableImageTarget<>(new BitmapImageViewTarget(imgView), progressBarView);
        target.setModel(_images.get(position));
        Glide.with(imgView.getContext())
                .load(_images.get(position))
                .asBitmap()
                .thumbnail(0.1f)
                .approximate()
                .placeholder(R.drawable.image_loader)
                .fitCenter()
                .into(target);

        layout.requestLayout();

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _caller.gotoDetailsImage(_index);
            }
        });

        // The view must be added here and returned, because isViewFromObject matches a page by
        // identity with the returned object.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public java.lang.CharSequence getPageTitle(int position) {
        // Pages have no titles; an empty string is returned for every position.
        return "";
    }

    @Override
    public int getCount() {
        // An empty list yields zero pages, and the list is read live, so notifyDataSetChanged is
        // needed after changing it.
        return _images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
