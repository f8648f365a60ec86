// Stand-in for the Branch SDK (io.branch.sdk.android:library): its links need Branch's servers, which
// can't be had here. A small stand-in written from this app's calls: only the link listener is used.
package io.branch.referral;

public class Branch {

    private Branch() {
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
