// Stand-in for the Branch SDK (io.branch.sdk.android:library): its links need Branch's servers, which
// can't be had here. A small stand-in written from this app's calls: the link is built here from the
// content and the link properties, and handed to the listener on the main thread, as Branch does.
package io.branch.indexing;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

public class BranchUniversalObject {

    // Host of the links made here (a Branch link domain in the real SDK).
    private static final String LINK_HOST = "https://links.example";

    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private String imageUrl;
    private CONTENT_INDEX_MODE indexMode;

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    /**
     * Builds https://links.example/<feature>?channel=..&feature=..&<control params>&$canonical_identifier=..
     * &$og_title=..&$og_description=..&$og_image_url=..&$publicly_indexable=.. (values URL-encoded, unset
     * ones left out) and posts it to the listener.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, final Branch.BranchLinkCreateListener callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("channel", linkProperties.getChannel());
        params.put("feature", linkProperties.getFeature());
        params.putAll(linkProperties.getControlParams());
        params.put("$canonical_identifier", canonicalIdentifier);
        params.put("$og_title", title);
        params.put("$og_description", description);
        params.put("$og_image_url", imageUrl);
        params.put("$publicly_indexable", String.valueOf(indexMode == CONTENT_INDEX_MODE.PUBLIC));

        StringBuilder url = new StringBuilder(LINK_HOST).append('/').append(linkProperties.getFeature()).append('?');
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null)
                continue;
            if (url.charAt(url.length() - 1) != '?')
                url.append('&');
            url.append(param.getKey()).append('=').append(encode(param.getValue()));
        }

        final String link = url.toString();
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLinkCreate(link, null);
            }
        });
    }

    // Google search listing needs Google's index; here the request is only logged.
    public void listOnGoogleSearch(Context context) {
        Log.i("BranchSDK", "listOnGoogleSearch " + canonicalIdentifier);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
