// Stand-in for material-intro (com.heinrichreimersoftware:material-intro), which no registry here serves.
// A small stand-in written from this app's calls: one intro page, a fragment on a background colour.
package com.heinrichreimersoftware.materialintro.slide;

import android.support.v4.app.Fragment;

public class FragmentSlide {

    private final Fragment fragment;
    private final int background;
    private final int backgroundDark;

    private FragmentSlide(Builder builder) {
        fragment = builder.fragment;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
    }

    public Fragment getFragment() {
        return fragment;
    }

    // A colour resource.
    public int getBackground() {
        return background;
    }

    // A colour resource, for the status bar.
    public int getBackgroundDark() {
        return backgroundDark;
    }

    public static class Builder {

        private Fragment fragment;
        private int background;
        private int backgroundDark;

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public FragmentSlide build() {
            return new FragmentSlide(this);
        }
    }
}
