package com.dorvelor.eatablebusinessmanager.network.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Glide's URL loader (its own HttpUrlFetcher) with the body stream counted. A listener expecting
 * a URL hears, on the main thread, how many bytes of it were read. Registered for GlideUrl by
 * EatableApplication.
 */
public class ProgressUrlLoader implements StreamModelLoader<GlideUrl> {

    public interface ProgressListener {
        /**
         * Called on the main thread; expectedLength is the body's Content-Length.
         */
        void onProgress(long bytesRead, long expectedLength);

        float getGranualityPercentage();
    }

    private static final Map<String, ProgressListener> LISTENERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized void expect(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static synchronized void forget(String url) {
        LISTENERS.remove(url);
    }

    private static synchronized ProgressListener listenerFor(String url) {
        return LISTENERS.get(url);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
        final HttpUrlFetcher fetcher = new HttpUrlFetcher(model);
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                InputStream stream = fetcher.loadData(priority);
                // Glide wraps the body in a ContentLengthInputStream when the server sent its
                // length unencoded; available() is that length before anything is read.
                long expected = -1;
                if (stream instanceof ContentLengthInputStream && stream.available() > 0) {
                    expected = stream.available();
                }
                return new ProgressInputStream(stream, model.toStringUrl(), expected);
            }

            @Override
            public void cleanup() {
                fetcher.cleanup();
            }

            @Override
            public String getId() {
                return fetcher.getId();
            }

            @Override
            public void cancel() {
                fetcher.cancel();
            }
        };
    }

    private static class ProgressInputStream extends FilterInputStream {

        private final String _url;
        private final long _expected;
        private long _read = 0;
        private float _lastReportedPercent = -1;
        private boolean _finished = false;

        ProgressInputStream(InputStream in, String url, long expected) {
            super(in);
            _url = url;
            _expected = expected;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            counted(b < 0 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            counted(n);
            return n;
        }

        @Override
        public long skip(long count) throws IOException {
            long n = super.skip(count);
            counted((int) n);
            return n;
        }

        private void counted(int n) {
            if (n > 0) {
                _read += n;
            }
            // Nothing is reported for a body of unknown length, nor after its last byte.
            if (_expected <= 0 || _finished) {
                return;
            }
            final ProgressListener listener = listenerFor(_url);
            if (listener == null) {
                return;
            }
            // Only a change of at least the listener's granularity (in percent) is reported, and
            // always the first and the last byte.
            float percent = 100f * _read / _expected;
            _finished = _read >= _expected;
            if (!_finished && _lastReportedPercent >= 0
                    && percent - _lastReportedPercent < listener.getGranualityPercentage()) {
                return;
            }
            _lastReportedPercent = percent;
            final long read = _read;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(read, _expected);
                }
            });
        }
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ProgressUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
