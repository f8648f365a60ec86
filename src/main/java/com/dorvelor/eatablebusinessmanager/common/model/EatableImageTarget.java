/*
 * Drives a DonutProgress ring from the download callbacks of the wrapped Glide target: it is shown
 * at 0 on connecting, updated as a percentage while bytes arrive, and hidden once the image is
 * delivered.
 */
package com.dorvelor.eatablebusinessmanager.common.model;

import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.dorvelor.eatablebusinessmanager.network.util.ProgressTarget;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class EatableImageTarget<Z> extends ProgressTarget<String, Z> {

    private final DonutProgress progress;

    public EatableImageTarget(Target<Z> target, DonutProgress progress) {
        super(target);
        this.progress = progress;
    }

    @Override
    protected void onConnecting() {
        progress.setVisibility(View.VISIBLE);
        progress.setDonut_progress("0");
    }

    @Override
    protected void onDownloading(long bytesRead, long expectedLength) {
        // Multiplies before dividing in long arithmetic, so 512 of 2048 bytes gives 100*512/2048 =
        // 25; a zero expectedLength makes the division throw ArithmeticException.
        int progressInPercentile = (int) (100 * bytesRead / expectedLength);
        progress.setDonut_progress(progressInPercentile + "");
    }

    /**
     * Does nothing; the ring stays visible until onDelivered hides it.
     */
    @Override
    protected void onDownloaded() {

    }

    @Override
    protected void onDelivered() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public float getGranualityPercentage() {
        return 0.1f;
    }
}
