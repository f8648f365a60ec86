/*
 * Pages through a list of image URL strings, showing each in a zoomable view while a donut
 * progress view tracks its Glide load. Each page object is the inflated layout itself. It is added
 * in instantiateItem and removed in destroyItem, so isViewFromObject compares identity.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.model.EatableImageTarget;
import com.dorvelor.eatablebusinessmanager.network.util.ProgressTarget;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jsibbold.zoomage.ZoomageView;

import java.util.List;

public class EatableFullBulletAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> _images;

    public EatableFullBulletAdapter(Context mContext,List<String> images) {
        this.mContext = mContext;
        // The list is kept as passed, and getCount reads its current size.
        this._images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.eatable_full_bullet_pager_item, container, false);

        ZoomageView imageView =layout.findViewById(R.id.zoom_full_image);
        DonutProgress progress = layout.findViewById(R.id.donut_progress);

        // The same URL is set as the target's model and passed to load, so both refer to one
        // image.
        ProgressTarget<String,Bitmap> preLoad = new EatableImageTarget<>(new BitmapImageViewTarget(imageView), progress);
        preLoad.setModel( _images.get(position));
        Glide.with(mContext)
                .load(_images.get(position))
                .asBitmap()
                .thumbnail(0.1f)
                .approximate()
                .fitCenter()
                .into(preLoad);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return _images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }
}
