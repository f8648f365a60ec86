// Stand-in for the Branch SDK (io.branch.sdk.android:library): its links need Branch's servers, which
// can't be had here. A small stand-in written from this app's calls: links are built locally and never
// fail, so no error is ever made; the app only compares the error with null.
package io.branch.referral;

public class BranchError {

    private BranchError() {
    }
}
