// Stand-in for material-intro (com.heinrichreimersoftware:material-intro), which no registry here serves.
// A small stand-in written from this app's calls: a pager of the added slides' fragments on the current
// slide's background, with a button that reads "Next", or "Done" on the last slide. The button moves to the
// next page; past the last slide (by the button or by swiping) the activity finishes. Slides may be added
// after super.onCreate: the pager is made there and each added slide updates it.
package com.heinrichreimersoftware.materialintro.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    // Fixed, so that fragments restored after a re-creation find their pager again.
    private static final int PAGER_ID = 0x00fa0001;

    private final List<FragmentSlide> slides = new ArrayList<>();
    private boolean fullscreen;
    private FrameLayout root;
    private ViewPager pager;
    private Button nextButton;

    // Called before super.onCreate.
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
        }

        root = new FrameLayout(this);
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        pager.setAdapter(new SlideAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page after the last slide is empty: reaching it ends the intro.
                if (position == slides.size())
                    finish();
                else
                    showSlide(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        nextButton = new Button(this);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        root.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        setContentView(root);
    }

    public void addSlide(FragmentSlide slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        showSlide(pager.getCurrentItem());
    }

    private void showSlide(int position) {
        FragmentSlide slide = slides.get(position);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
        nextButton.setText(position == slides.size() - 1 ? "Done" : "Next");
    }

    private class SlideAdapter extends FragmentPagerAdapter {

        SlideAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position < slides.size() ? slides.get(position).getFragment() : new Fragment();
        }

        @Override
        public int getCount() {
            return slides.size() + 1;
        }
    }
}
