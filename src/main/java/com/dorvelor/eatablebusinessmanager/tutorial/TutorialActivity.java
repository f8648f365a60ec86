/*
 * Runs a fullscreen intro of four slides and tells the caller, through the activity result,
 * whether the user left with back or finished another way. On creation it logs an analytics page
 * view and adds the slides. Pressing back sets a flag that finish then reads to choose the result
 * code.
 */
package com.dorvelor.eatablebusinessmanager.tutorial;

import android.os.Bundle;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.dorvelor.eatablebusinessmanager.R;
import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

public class TutorialActivity extends IntroActivity {

    /**
     * Stays false unless back is pressed, so any other call to finish reports RESULT_OK.
     */
    private boolean _cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen(true);

        super.onCreate(savedInstanceState);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Tutorial Page")
                .putContentType("Page View")
                .putContentId("tutorial-page-view"));

        // The four slides share colors and image and differ only in text; they are shown in the
        // order they are added.
        FragmentSlide slide1 = new FragmentSlide.Builder()
                .background(R.color.eatableBlue)
                .backgroundDark(R.color.eatableBluishViolet)
                .fragment(TutorialFragment.newInstance(R.drawable.ic_launcher_background, "Connect with foodies around you and share your food journeys and experiences with others"))
                .build();
        addSlide(slide1);

        FragmentSlide slide2 = new FragmentSlide.Builder()
                .background(R.color.eatableBlue)
                .backgroundDark(R.color.eatableBluishViolet)
                .fragment(TutorialFragment.newInstance(R.drawable.ic_launcher_background, "Make discoveries of awesome places to eat, party or hangout and share them with friends and followers"))
                .build();
        addSlide(slide2);

        FragmentSlide slide3 = new FragmentSlide.Builder()
                .background(R.color.eatableBlue)
                .backgroundDark(R.color.eatableBluishViolet)
                .fragment(TutorialFragment.newInstance(R.drawable.ic_launcher_background, "Recommend your favorite 'whereabouts' to others and discover awesome places that others recommend"))
                .build();
        addSlide(slide3);

        FragmentSlide slide4 = new FragmentSlide.Builder()
                .background(R.color.eatableBlue)
                .backgroundDark(R.color.eatableBluishViolet)
                .fragment(TutorialFragment.newInstance(R.drawable.ic_launcher_background, "Share and preserve your memories in your journal and search them easily anytime."))
                .build();
        addSlide(slide4);
    }

    @Override
    public void onBackPressed() {
        // Set before finish because finish reads it; super is not called, so the base class's back
        // handling is skipped and back always ends the tutorial at once.
        _cancelled = true;
        finish();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish so the calling activity receives it.
        if (_cancelled)
            setResult(RESULT_CANCELED);
        else
            setResult(RESULT_OK);

        super.finish();
    }
}
