package com.dorvelor.eatablebusinessmanager.network.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide target that passes everything to the target it wraps and tells its subclass how the
 * download of the model (an image URL) goes: onConnecting when the load starts, onDownloading
 * while bytes arrive (ProgressUrlLoader counts them), onDownloaded after the last byte and
 * onDelivered once the image is handed to the wrapped target. An image Glide already holds is
 * delivered without the other steps.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z>, ProgressUrlLoader.ProgressListener {

    private final Target<Z> target;
    private T model;
    private boolean ignoreProgress = true;

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    /**
     * The model must be the one given to Glide's load(), so the progress of its URL reaches this
     * target.
     */
    public final void setModel(T model) {
        // Any earlier model's URL stops reporting here.
        forgetModel();
        this.model = model;
    }

    public final T getModel() {
        return model;
    }

    /**
     * The smallest change, in percent of the body, that is reported through onDownloading.
     */
    public float getGranualityPercentage() {
        return 1.0f;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onProgress(long bytesRead, long expectedLength) {
        if (ignoreProgress) {
            return;
        }
        if (bytesRead >= expectedLength) {
            onDownloaded();
        } else {
            onDownloading(bytesRead, expectedLength);
        }
    }

    private void start() {
        if (model != null) {
            ProgressUrlLoader.expect(model.toString(), this);
        }
        ignoreProgress = false;
        onConnecting();
    }

    private void cleanup() {
        ignoreProgress = true;
        forgetModel();
    }

    private void forgetModel() {
        if (model != null) {
            ProgressUrlLoader.forget(model.toString());
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        target.onLoadStarted(placeholder);
        start();
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        cleanup();
        target.onResourceReady(resource, animation);
        onDelivered();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        cleanup();
        target.onLoadFailed(e, errorDrawable);
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        cleanup();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
