/*
 * Shows the image URLs passed in the "images" extra as a full-screen, swipeable pager with no
 * title bar, and a back button that closes the screen.
 */
package com.dorvelor.eatablebusinessmanager.detailedpost;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorvelor.eatablebusinessmanager.R;
import com.dorvelor.eatablebusinessmanager.common.util.EatableFullBulletAdapter;
import com.dorvelor.eatablebusinessmanager.common.util.EatableFullPager;

import java.util.List;

public class FullscreenPhotoViewerActivity extends AppCompatActivity {

    EatableFullPager _pager;
    ImageView _back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_fullscreen_photo_viewer);

        _pager = (EatableFullPager) findViewById(R.id.full_bullet);
        Intent intent = getIntent();
        // Each string in the "images" list is one URL, and they are handed in order to the pager's
        // adapter.
        List<String> imageUrls = intent.getStringArrayListExtra("images");
        _pager.setAdapter(new EatableFullBulletAdapter(this,imageUrls));

        _back = (ImageView) findViewById(R.id.full_screen_back);
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullscreenPhotoViewerActivity.this.finish();
            }
        });


        // With exactly one image there is nothing to swipe to, so the position indicator is
        // hidden. With two or more images it is shown.
        if(imageUrls.size() == 1){
            _pager.setIndicatorVisibility(false);
        }else{
            _pager.setIndicatorVisibility(true);
        }

    }
}
